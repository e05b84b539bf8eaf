/*
 * Hosts the project tree in a window and keeps its log check boxes in step with what the open well
 * windows show. updateLogCheckBox looks at every opened window that is a DynamicWellTopComponent
 * and searches the components under its current panel for chart panels. It then passes the set of
 * visible logs to the list panel. showOrHideDefaultLogs reloads the tree first and then sets the
 * boxes.
 */
package com.prinonex.petrabytes.ui.window;

import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.ui.panels.PB_LogListPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.openide.windows.TopComponent;

/**
 * The data browser: the project tree in a window, its log check boxes showing which logs the open
 * well windows display.
 */
public class DataBrowserTopComponent extends TopComponent implements DataBrowserUpdatable {

    public static final String PREFERRED_ID = "DataBrowserTopComponent";
    private final PB_LogListPanel logListPanel = new PB_LogListPanel(true);

    public DataBrowserTopComponent() {
        setName("Data Browser");
        setLayout(new BorderLayout());
        add(logListPanel, BorderLayout.CENTER);
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    @Override
    public int getPersistenceType() {
        // The window is not saved across sessions.
        return PERSISTENCE_NEVER;
    }

    @Override
    public void updateLogCheckBox() {
        // Built anew on each call, so logs hidden since the last call drop out of the set.
        Set<String> shown = new HashSet<String>();
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof DynamicWellTopComponent && ((DynamicWellTopComponent) tc).getCurrentPanel() != null) {
                _collectShownLogs(((DynamicWellTopComponent) tc).getCurrentPanel(), shown);
            }
        }
        logListPanel.setShownLogs(shown);
    }

    /**
     * Reloads the tree (new composite or calculated logs appear) and its check boxes.
     */
    @Override
    public void showOrHideDefaultLogs() {
        logListPanel.updateTree();
        // Runs after the reload so the boxes are set on the reloaded tree.
        updateLogCheckBox();
    }

    private static void _collectShownLogs(Component c, Set<String> shown) {
        if (c instanceof DynamicChartPanelInterface) {
            List<PB_LogDiscriptor> logs = ((DynamicChartPanelInterface) c).getLogProperties();
            if (logs != null) {
                for (PB_LogDiscriptor log : logs) {
                    if (log.isIsLogVisible()) {
                        // Keys join the wellbore id and the data id with an underscore: wellbore
                        // "WB1" and log "GR" give "WB1_GR".
                        shown.add(log.getWellBoreID() + "_" + log.getDataID());
                    }
                }
            }
        }
        // The search goes on below a chart panel too, so nested charts are found at any depth.
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                _collectShownLogs(child, shown);
            }
        }
    }
}
