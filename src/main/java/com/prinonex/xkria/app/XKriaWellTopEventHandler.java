package com.prinonex.xkria.app;

import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.xkria.energy.lithlogy.util.GenericWellTopEventHandeler;
import com.prinonex.xkria.energy.plots.mod.IXkria_Log_Master_Panel;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * Tells the open well windows and the project tree that stored data changed (a module stored its
 * results).
 */
public class XKriaWellTopEventHandler extends GenericWellTopEventHandeler {

    /**
     * Marks stale tracks in every open well window and reloads the project tree, on the event
     * thread.
     */
    @Override
    public void updateTopcomponentForDataChange() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                    IXkria_Log_Master_Panel mp = _masterPanel(tc);
                    if (mp != null) {
                        mp.UpdateAllChartWithDataChangeNotification();
                    }
                    if (tc instanceof DataBrowserUpdatable) {
                        ((DataBrowserUpdatable) tc).showOrHideDefaultLogs();
                    }
                }
            }
        });
    }

    /**
     * Relays out the tracks of every open well window.
     */
    @Override
    public void fireComponents() {
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            IXkria_Log_Master_Panel mp = _masterPanel(tc);
            if (mp != null) {
                mp.fireComponentUpdated();
            }
        }
    }

    static IXkria_Log_Master_Panel _masterPanel(TopComponent tc) {
        if (!(tc instanceof DynamicWellTopComponent)) {
            return null;
        }
        JPanel panel = ((DynamicWellTopComponent) tc).getCurrentPanel();
        Object mp = panel instanceof WellDisplayPanelInterface ? ((WellDisplayPanelInterface) panel).getLogMasterPanel() : null;
        return mp instanceof IXkria_Log_Master_Panel ? (IXkria_Log_Master_Panel) mp : null;
    }
}
