package com.prinonex.common.ui.dialogs;

/**
 * A centroid/buoyancy pressure renderer: the category of the data it draws.
 */
public interface ICentroidBuoyancyRenderer {

    public String getDataCategory();

    public void setDataCategory(String dataCategory);
}
