package com.petrabytes.icons.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Icon resource paths of the actions, by action class name (icons.properties next to this class);
 * actions not listed get the default icon.
 */
public class PetrabytesIconLoader {

    public static final String DEFAULT_ICON = "com/petrabytes/icons/utilities/action.png";
    private static PetrabytesIconLoader instance;
    private final Properties paths = new Properties();

    private PetrabytesIconLoader() {
        try (InputStream in = PetrabytesIconLoader.class.getResourceAsStream("icons.properties")) {
            if (in != null) {
                paths.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized PetrabytesIconLoader getInstance() {
        if (instance == null) {
            instance = new PetrabytesIconLoader();
        }
        return instance;
    }

    /**
     * @return the class-path resource path of the icon for the key (an action class name)
     */
    public String getIconPath(String key) {
        return paths.getProperty(key, DEFAULT_ICON);
    }
}
