/*
 * Builds the Track and Display menus on a menu bar from a static table. Each Track row either
 * invokes the shared instance of a NetBeans system action or runs a job on the log display. That
 * display is found, at click time, by matching the project's active well and wellbore against the
 * opened well windows. The Depth Unit submenu reads and writes one shared piece of state: the unit
 * string of the registry's "Measured Depth" category. Its radio ticks are refreshed from that
 * category each time the submenu opens, and choosing an item changes the category before the
 * display converts.
 */
package com.prinonex.xkria.app;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.energy.plots.actions.AddAnnotation_Action;
import com.prinonex.xkria.energy.plots.actions.AddCoreArea_Action;
import com.prinonex.xkria.energy.plots.actions.AddCoreImages_Action;
import com.prinonex.xkria.energy.plots.actions.AddDepthTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddHistogramPanelTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddHistogramTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddInfoNodeTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddMultiHistogramPanel_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewArea_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewCoreImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewMultiImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewPlugImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddPlugDepth_Action;
import com.prinonex.xkria.energy.plots.actions.AddSeismicTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddTable_Action;
import com.prinonex.xkria.energy.plots.actions.AddThinSections_Action;
import com.prinonex.xkria.energy.plots.actions.HistogramAction;
import com.prinonex.xkria.energy.plots.mod.XKria_Plot_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * The "Track" and "Display" menus of the main window. Track: the 001 track actions (each adds its
 * track to the well window of the active well and wellbore, or acts on its selected track), the
 * pore-pressure track and the histogram dialog. Display: what the log display's missing toolbar
 * held: zoom out, moving the selected track, and the depth unit.
 */
public class XKriaTrackMenu {

    /**
     * Menu text (null: the action's own name) and action class, or what to do with the active log
     * display, in menu order; null rows are separators.
     */
    private static final Object[][] TRACK_ACTIONS = {
        {null, AddNewTrack_Action.class}, {null, AddDepthTrack_Action.class},
        {"Add Core Depth Track", AddCoreArea_Action.class}, {"Add Plug Depth Track", AddPlugDepth_Action.class},
        {"Add Seismic Track", AddSeismicTrack_Action.class}, {"Add Info Node Track", AddInfoNodeTrack_Action.class},
        {"Add Annotation Track", AddAnnotation_Action.class}, {"Add Histogram Track", AddHistogramTrack_Action.class},
        {"Add New Histogram Track", AddHistogramPanelTrack_Action.class}, {null, AddMultiHistogramPanel_Action.class},
        {"Add Pore Pressure Track", (Consumer<Xkria_Log_Master_Panel>) mp -> mp.addCompositor(
            XKria_Plot_Manager.getInstance().createPorePressurePlot())},
        null,
        {null, AddNewArea_Action.class}, {null, AddNewCoreImage_Action.class}, {null, AddNewMultiImage_Action.class},
        {null, AddNewPlugImage_Action.class},
        null,
        {"Add Table", AddTable_Action.class}, {"Add Thin Sections", AddThinSections_Action.class},
        {"Add Core Images", AddCoreImages_Action.class},
        null,
        {"Histogram", HistogramAction.class}};

    /**
     * Holds only static members, so it is never instantiated.
     */
    private XKriaTrackMenu() {
    }

    /**
     * Adds the Track and Display menus to the bar.
     */
    public static void addTo(JMenuBar bar) {
        // JMenuBar.add returns the menu it was given, so track is the menu now on the bar.
        JMenu track = bar.add(new JMenu("Track"));
        // Rows are read in table order: row[0] is the item text and row[1] is either an action
        // class or a job for the log display.
        for (Object[] row : TRACK_ACTIONS) {
            // A null row in the table becomes a separator between groups of items.
            if (row == null) {
                track.addSeparator();
                continue;
            }
            // Job rows, such as the pore-pressure track, go through _item, so they run only when a
            // matching log display is open and do nothing otherwise.
            if (row[1] instanceof Consumer) {
                @SuppressWarnings("unchecked")
                Consumer<Xkria_Log_Master_Panel> job = (Consumer<Xkria_Log_Master_Panel>) row[1];
                _item(track, (String) row[0], job);
                continue;
            }
            // SystemAction.get hands back the action's shared instance, creating it on first
            // request; the cast relies on every non-job row naming a CallableSystemAction
            // subclass.
            @SuppressWarnings("unchecked")
            final CallableSystemAction action = SystemAction.get((Class<CallableSystemAction>) row[1]);
            // The menu item is not tied to the action's enabled state, because the listener below
            // calls performAction itself.
            action.setEnabled(true);
            // called directly, so it runs on the event thread, where the actions' Swing work belongs
            track.add(new JMenuItem(row[0] == null ? action.getName() : (String) row[0])).addActionListener(e -> action.performAction());
        }

        // Every Display item is built through _item, so a click with no matching well window does
        // nothing.
        JMenu display = bar.add(new JMenu("Display"));
        _item(display, "Zoom Out", Xkria_Log_Master_Panel::zoomOut);
        _item(display, "Move Selected Track Left", Xkria_Log_Master_Panel::prevoiusBtnAction);
        _item(display, "Move Selected Track Right", Xkria_Log_Master_Panel::nextBtnAction);
        // Final because the anonymous listener below reads this submenu's children.
        final JMenu unit = new JMenu("Depth Unit");
        ButtonGroup units = new ButtonGroup();
        // The two unit items share one ButtonGroup, so at most one of them is ticked at a time.
        for (final String symbol : new String[]{"m", "ft"}) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(symbol);
            units.add(item);
            // Each item passes its own label to _setDepthUnit, so the labels are also the
            // registry's unit strings.
            unit.add(item).addActionListener(e -> _setDepthUnit(symbol));
        }
        // The ticks are recomputed each time the submenu opens, so they follow the registry rather
        // than the last click.
        unit.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                // If the category is missing, both items are left unticked.
                UnitCategory md = UOMRegistry.getUnitCategoryForName("Measured Depth");
                // The cast holds because only radio items are added to this submenu. With the unit
                // string "ft", "ft" is ticked and "m" is not; a string that matches neither label
                // leaves both unticked.
                for (Component c : unit.getMenuComponents()) {
                    ((JRadioButtonMenuItem) c).setSelected(md != null && ((JRadioButtonMenuItem) c).getText().equals(md.getUnitString()));
                }
            }

            // Closing the submenu needs no work, because the ticks are rebuilt on the next open.
            @Override
            public void menuDeselected(MenuEvent e) {
            }

            // A cancelled submenu likewise needs no work.
            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        // Added last, after its items and listener are in place.
        display.add(unit);
    }

    /**
     * The log display is looked up when the item is clicked, not when the menu is built, so each
     * click acts on whichever well window matches at that moment.
     */
    private static void _item(JMenu menu, String text, final Consumer<Xkria_Log_Master_Panel> job) {
        menu.add(new JMenuItem(text)).addActionListener(e -> {
            Xkria_Log_Master_Panel mp = activeMasterPanel();
            if (mp != null) {
                job.accept(mp);
            }
        });
    }

    /**
     * Makes symbol the measured-depth display unit and converts the active well window's tracks to it.
     */
    private static void _setDepthUnit(String symbol) {
        // The category is looked up fresh on each call rather than cached.
        UnitCategory md = UOMRegistry.getUnitCategoryForName("Measured Depth");
        // The panel is resolved before the unit changes. If none is found, only the registry is
        // updated.
        Xkria_Log_Master_Panel mp = activeMasterPanel();
        // The old unit is kept so the display can convert from it after the registry holds the new
        // one.
        String previous = md.getUnitString();
        // Choosing the unit already in use, such as "m" while the unit is "m", returns before any
        // conversion.
        if (symbol.equals(previous)) {
            return;
        }
        // The registry changes even when no well window is open, so the new unit is in place for
        // later displays.
        md.setUnitString(symbol);
        if (mp != null) {
            // By this point the registry already holds the new unit; the panel is given the one it
            // replaces.
            mp.updateDepthUnit(previous);
        }
    }

    /**
     * The log display of the open well window of the active well and wellbore, or null.
     */
    static Xkria_Log_Master_Panel activeMasterPanel() {
        // With no active project or no active well, there is nothing to match, so the result is
        // null.
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return null;
        }
        // The well is matched by its UID, and the wellbore by the project's active wellbore for
        // that well.
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        // Opened windows are scanned in registry order, and the first match is returned.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof DynamicWellTopComponent) {
                DynamicWellTopComponent well = (DynamicWellTopComponent) tc;
                // IDs compare case-insensitively. A null active wellbore matches no window, and a
                // window showing some other panel is skipped.
                if (wellID.equalsIgnoreCase(well.getWellId()) && wellboreID != null && wellboreID.equalsIgnoreCase(well.getWellBoreId())
                        && well.getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
                    return (Xkria_Log_Master_Panel) well.getCurrentPanel();
                }
            }
        }
        // The result is null when no opened well window shows the active well and wellbore.
        return null;
    }
}
