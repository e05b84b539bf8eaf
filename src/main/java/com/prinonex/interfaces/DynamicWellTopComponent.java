package com.prinonex.interfaces;

import javax.swing.JPanel;

/**
 * The window showing the log display of one well and wellbore.
 */
public interface DynamicWellTopComponent {

    /**
     * @return the content panel: the log master panel, or a WellDisplayPanelInterface holding it
     */
    public JPanel getCurrentPanel();

    public String getCurrentViewName();

    public String getWellId();

    public String getWellBoreId();

    public void updateCaliperOnWellDesign();

    public void updateViewSettings(String viewName);
}
