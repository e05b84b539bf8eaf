/*
 * Wraps the single JCS cache region "well_survey_cache", which holds well paths by wellbore id.
 * The private constructor opens the region from the cache2.ccf settings and falls back to a
 * default configuration. getInstance builds the one provider on first use, after which store, get
 * and clear all work through the shared _cache field. clearCache swaps that field for a freshly
 * opened region.
 */
package com.prinonex.xkria.data.encapsulators.cache;

import com.prinonex.dataorg.WellPathEncapsulator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.apache.jcs.engine.control.CompositeCacheManager;

public class XKria_Cache_Provider {
    
    private static XKria_Cache_Provider singleton;
    private JCS _cache = null;
    private static final String cacheRegionName = "well_survey_cache"; 

    
    private XKria_Cache_Provider() throws CacheException{
        FileReader fr = null;
        try {
            // The manager is configured from the loaded properties before the region is requested,
            // so the region gets the default attributes that the file defines.
            CompositeCacheManager ccm = CompositeCacheManager.getUnconfiguredInstance();
            Properties props = new Properties();
            
            // The path is relative to the working directory of the process. Errors while loading
            // or configuring are logged or printed here, and the region is then opened with the
            // default configuration.
            File cacheFile = new File("cache2.ccf");
            // The finally block closes this reader whether loading succeeds or fails.
            fr = new FileReader(cacheFile);
            props.load(fr);
            ccm.configure(props);
            _cache=JCS.getInstance(cacheRegionName, ccm.getDefaultCattr());
        } catch (FileNotFoundException ex) {
            Logger.getLogger(XKria_Cache_Provider.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(XKria_Cache_Provider.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }finally{
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException ex) {
                    Logger.getLogger(XKria_Cache_Provider.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        // This block runs when the file was missing or unreadable, or when configuring threw. An
        // empty jcs.default property configures the manager without file settings before the same
        // region is opened. A CacheException thrown here reaches getInstance.
        if (_cache == null) {
            Properties props = new Properties();
            props.setProperty("jcs.default", "");
            CompositeCacheManager ccm = CompositeCacheManager.getUnconfiguredInstance();
            ccm.configure(props);
            _cache = JCS.getInstance(cacheRegionName, ccm.getDefaultCattr());
        }
    }
    
    
    /**
     * A CacheException from construction is logged and null is returned; the next call tries to
     * build the provider again.
     */
    public static XKria_Cache_Provider getInstance(){
        if(singleton == null){
            try {
                singleton = new XKria_Cache_Provider();
            } catch (CacheException ex) {
                Logger.getLogger(XKria_Cache_Provider.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return singleton;
    }
    
    
    /**
     * Storing under an existing wellbore id replaces the earlier entry, and a CacheException from
     * JCS passes to the caller.
     */
    public void storeWellPathEncapsulatorToCache(final String wellboreID, final WellPathEncapsulator wse) throws CacheException{
        _cache.put(wellboreID, wse);
    }
    
    
    /**
     * Returns null when the region holds nothing for the id; otherwise the stored object is cast
     * back to WellPathEncapsulator.
     */
    public WellPathEncapsulator getWellPathEncapsulatorFromCache(final String wellboreID){
        WellPathEncapsulator wse = null;
        Object obj = _cache.get(wellboreID);
        if(obj != null){
            wse = (WellPathEncapsulator)obj;
        }
        return wse;
    }
    
    
    /**
     * Empties the region, then disposes it and opens it afresh before asking for a garbage
     * collection.
     */
    public void clearCache(){
        // If any step throws a CacheException, the remaining steps are skipped and the exception
        // is only logged.
        try {
            _cache.clear();
            _cache.dispose();
            CompositeCacheManager ccm = CompositeCacheManager.getUnconfiguredInstance();
            // The region is freed in the manager before getInstance is called, so the lookup
            // builds a new region.
            ccm.freeCache(cacheRegionName);
            _cache = JCS.getInstance(cacheRegionName, ccm.getDefaultCattr());
            System.gc();
        } catch (CacheException ex) {
            Logger.getLogger(XKria_Cache_Provider.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
}
