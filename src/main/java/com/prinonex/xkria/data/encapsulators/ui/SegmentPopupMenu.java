/*
 * Right-click menu for a segment that shows a single item, Remove Segment, which is wired to
 * handleRemoveSegMenuItem. The handler methods are empty here, so choosing the item does nothing
 * unless a subclass overrides the protected hook.
 */
package com.prinonex.xkria.data.encapsulators.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SegmentPopupMenu extends JPopupMenu {

    private JMenuItem segPropsMenuItem;
    private JMenuItem editSegMenuItem;
    private JMenuItem removeSegMenuItem;

    public SegmentPopupMenu() {
        super();
        initializeMenuItems();
    }

    private void initializeMenuItems() {
        _initRemoveSegmentMenuItem();
    }

    private void _initEditSegMenuItem() {
        editSegMenuItem = new JMenuItem("Edit Segment");
        add(editSegMenuItem);
    }

    /**
     * The anonymous listener calls the overridable hook rather than acting itself, so a subclass
     * decides what removing a segment does.
     */
    private void _initRemoveSegmentMenuItem() {
        removeSegMenuItem = new JMenuItem("Remove Segment");
        removeSegMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                handleRemoveSegMenuItem();
            }
        });
        add(removeSegMenuItem);
    }

    protected void handlePropertiesMenuItem() {
    }

    protected void handleRemoveSegMenuItem() {
    }

    protected void handleEditSegMenuItem() {
    }
}
