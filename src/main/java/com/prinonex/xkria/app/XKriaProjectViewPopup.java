package com.prinonex.xkria.app;

import com.prinonex.xkria.views.windows.ProjectViewTopComponent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

/**
 * The project view's tab popup (Add New Track, Add Logs, Save and Remove Project View). Under the
 * NetBeans DummyWindowManager each window opens in a frame of its own, without a tab, so the popup
 * opens on a right-click into the window's free area, outside its tracks.
 */
public class XKriaProjectViewPopup {

    public static void install() {
        TopComponent.getRegistry().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (TopComponent.Registry.PROP_TC_OPENED.equals(evt.getPropertyName())
                        && evt.getNewValue() instanceof ProjectViewTopComponent) {
                    _attach((ProjectViewTopComponent) evt.getNewValue());
                }
            }
        });
    }

    private static void _attach(final ProjectViewTopComponent view) {
        MouseAdapter popup = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                _show(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                _show(e);
            }

            private void _show(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    // built at each click: the Save and Remove items name the current view
                    Utilities.actionsToPopup(view.getActions(), view.getLookup()).show(e.getComponent(), e.getX(), e.getY());
                }
            }
        };
        view.getLogPanelContainer().addMouseListener(popup);
        // the scroll pane's viewport, where the tracks leave room
        view.getLogPanelContainer().getParent().addMouseListener(popup);
    }
}
