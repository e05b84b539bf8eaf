/*
 * Maps string keys to shoe image paths and integer codes to left or right casing and tubing image
 * paths, all filled in the constructor. A key or code that was not registered yields null, as
 * HashMap.get does for absent keys.
 */
package com.prinonex.xkria.energy.plots.renderer;

import java.util.HashMap;
import java.util.Map;

/**
 * DefaultResourceLookUp.
 */
public class DefaultResourceLookUp implements IResourceLookUp {
    private static final String RIGHT_SHOE = "com/prinonex/xkria/energy/plots/renderer/image/rightShoe.png"; //NOI18N

    private static final String LEFT_SHOE = "com/prinonex/xkria/energy/plots/renderer/image/leftShoe.png"; //NOI18N
    public static final String RIGHT_SHOE_LOCATION = "RIGHT_SHOE"; //NOI18N

    public static final String LEFT_SHOE_LOCATION = "LEFT_SHOE"; //NOI18N
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Creates a new instance of DefaultResourceLookUp
     */
    public DefaultResourceLookUp() {
        map.put(LEFT_SHOE_LOCATION, LEFT_SHOE);
        map.put(RIGHT_SHOE_LOCATION, RIGHT_SHOE);
        leftMap.put(0, "com/prinonex/xkria/energy/plots/renderer/image/0_Casing_Pipe_Left.jpg");
        leftMap.put(1, "com/prinonex/xkria/energy/plots/renderer/image/1_Tubing_Hanger_Left.jpg");
        rightMap.put(0, "com/prinonex/xkria/energy/plots/renderer/image/0_Casing_Pipe_Right.jpg");
        rightMap.put(1, "com/prinonex/xkria/energy/plots/renderer/image/1_Tubing_Hanger_Right.jpg");
    }

    @Override
    public String getResourceLocation(String key) {
        return map.get(key);
    }
    /**
     * Instance field initializers run before the constructor body, so leftMap and rightMap already
     * exist when the constructor fills them, even though they are declared after it.
     */
    private Map<Integer, String> leftMap = new HashMap<Integer, String>();

    @Override
    public String getLeftImageLocation(int code) {
        return leftMap.get(code);
    }
    private Map<Integer, String> rightMap = new HashMap<Integer, String>();

    @Override
    public String getRightImageLocation(int code) {
        return rightMap.get(code);
    }
}
