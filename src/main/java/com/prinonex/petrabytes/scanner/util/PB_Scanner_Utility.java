package com.prinonex.petrabytes.scanner.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Import (scanner) settings, from Scanner.properties next to this class.
 */
public class PB_Scanner_Utility {

    private static Properties properties;

    /**
     * @return the setting's value, "" if it is not set
     */
    public static synchronized String getProperties(String key) {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = PB_Scanner_Utility.class.getResourceAsStream("Scanner.properties")) {
                if (in != null) {
                    properties.load(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties.getProperty(key, "");
    }
}
