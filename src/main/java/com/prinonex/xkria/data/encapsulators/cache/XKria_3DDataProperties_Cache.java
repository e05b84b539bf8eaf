/*
 * Process-wide map of TimeDataProperties keyed by wellbore id, reached through the instance that
 * getInstance creates on first use. Add, get and remove each act on a single entry, and clearCache
 * empties the whole map.
 */
package com.prinonex.xkria.data.encapsulators.cache;

import com.prinonex.dataorg.TimeDataProperties;

import java.util.HashMap;

public class XKria_3DDataProperties_Cache {

    private HashMap<String, TimeDataProperties> timedataPropertiesMap = new HashMap<String, TimeDataProperties>();
    
    private static XKria_3DDataProperties_Cache singleton;

    public static XKria_3DDataProperties_Cache getInstance() {
        if (singleton == null) {
            singleton = new XKria_3DDataProperties_Cache();
        }
        return singleton;
    }

    public TimeDataProperties get3DDataProperties(String wellboreID) {
        return timedataPropertiesMap.get(wellboreID);
    }

    /**
     * Returns the properties previously stored for that wellbore, or null if there were none.
     */
    public TimeDataProperties add3DDataProperties(String wellboreID, TimeDataProperties timeDataProperty) {
        return timedataPropertiesMap.put(wellboreID, timeDataProperty);
    }

    /**
     * Returns the removed properties, or null if the id was absent.
     */
    public TimeDataProperties remove3DDataProperties(String wellboreID) {
        return timedataPropertiesMap.remove(wellboreID);
    }

    public void clearCache(){
        timedataPropertiesMap.clear();
    }
}
