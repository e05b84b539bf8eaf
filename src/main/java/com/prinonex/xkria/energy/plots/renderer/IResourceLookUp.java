package com.prinonex.xkria.energy.plots.renderer;

/**
 * Maps ids and image numbers to resource location strings.
 */
public interface IResourceLookUp { 
    //location of the resource for the given id
    public String getResourceLocation(String id);
    //left images
    public String getLeftImageLocation(int imageNo);
    //right images
    public String getRightImageLocation(int imageNo);
}
