/*
 * Keeps one shared map of images by ID that callers fill, query, read and empty.
 */
package com.prinonex.xkria.energy.plots.util;

import java.awt.image.BufferedImage;
import java.util.HashMap;

public class PB_Image_Registry {

    private HashMap<String, BufferedImage> imageCacheMap;
    private static PB_Image_Registry _singleton = null;
    /**
     * Counts images stored. Remove and clear do not lower it, so once 31 images have been stored,
     * registerImage stores nothing more for the life of the instance.
     */
    private int count = 0;

    private PB_Image_Registry()
    {
        imageCacheMap = new HashMap<String, BufferedImage>();
    }

    public static PB_Image_Registry getInstance()
    {
        if (_singleton == null) {
            _singleton = new PB_Image_Registry();
        }
        return _singleton;
    }

    /**
     * An ID that already has an image keeps its first one.
     */
    public void registerImage(String ID, BufferedImage image)
    {
        BufferedImage value = imageCacheMap.get(ID);
        if (value == null && count <= 30) {
            imageCacheMap.put(ID, image);
            count = count + 1;
        }
    }
    
    public boolean isRegistered(String ID)
    {
        // A missing ID, or one mapped to null, makes getHeight throw; that entry is then removed
        // and false is returned.
        BufferedImage value = imageCacheMap.get(ID);
        try{
            value.getHeight();
            return true;
        }catch(NullPointerException e){
            imageCacheMap.remove(ID);
        }
        
        return false;
    }

    public BufferedImage getImage(String ID)
    {
        BufferedImage value = imageCacheMap.get(ID);        
        return value;        
    }
    
    public void clear()
    {
        imageCacheMap.clear();
    }
    
    public void remove(String ID)
    {
        imageCacheMap.remove(ID);
    }
    
    /**
     * Returns the live map, so changes made through it alter the cache.
     */
    public HashMap <String,BufferedImage> getRegisteredImage()
    {       
        return imageCacheMap;
        
    }


}
