/*
 * Maps the integer regime codes NF, RF and SS to a fixed display Color and to a short name. Both
 * lookups switch on the same three constants, and any other code gives a null color and an empty
 * name.
 */
package com.prinonex.xkria.data.encapsulators;

import java.awt.Color;

public class TectonicAreaLookUp {

    public final static int NF = 1;
    public final static int RF = 2;
    public final static int SS = 3;
    /**
     * The Color objects are shared static values, so every call to getColor for a given code
     * returns the same instance.
     */
    private static Color nfColor = new Color(204, 229, 255);
    private static Color ssColor = new Color(255, 204, 204);
    private static Color rfColor = new Color(204, 204, 255);

    public static Color getColor(int regime) {
        Color color;
        switch (regime) {
            case NF: {
                color = nfColor;
                break;
            }

            case RF: {
                color = rfColor;
                break;
            }

            case SS: {
                color = ssColor;
                break;
            }

            default: {
                color = null;
                break;
            }
        }
        return color;
    }

    public static String getRegimeName(int regime) {
        String color;

        switch (regime) {
            case NF: {
                color = "NF";
                break;
            }

            case RF: {
                color = "RF";
                break;
            }

            case SS: {
                color = "SS";
                break;
            }

            default: {
                color = "";
                break;
            }
        }

        return color;
    }
}
