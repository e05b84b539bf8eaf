package com.prinonex.data.util;

/**
 * A renderer filling lithology intervals with the rock-type patterns.
 */
public interface LithRenderer {

    public boolean isLithologyFill();

    public void setLithologyFill(boolean lithologyFill);

    public boolean isOnDDRWellDesign();

    public void setOnDDRWellDesign(boolean onDDRWellDesign);

    public void setIsOnWellDesign(boolean isOnWellDesign);

    public void clearImageMap();
}
