/*
 * Builds a track's right-click menu and routes each item either straight to the JFreeChart panel
 * (options, anti-aliasing, grid lines, copy, save) or to an overridable hook method. The
 * constructor lays out the items once, in a fixed order, through _item; owners then tailor the
 * menu by hiding items with the set...Visible methods, setting check marks with the set...Selected
 * methods and appending their own submenus. The chart actions share the chartPanel reference,
 * which clearAllReferences sets to null so the guarded handlers turn into no-ops. The depth-unit
 * hook also writes a unit category shared through UOMRegistry, so its effect reaches beyond this
 * panel.
 */
package com.prinonex.common.ui.components;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.openide.windows.TopComponent;

/**
 * Right-click menu of a track chart panel. Its items call the hook methods below; chart panels
 * subclass the menu (usually anonymously) and do their own part after the base part of a hook.
 * The first four items are, by position, "Chart Options", "Remove Panel", "Show Data" and the
 * smart (smooth) rendering item. Datum codes of the datum items: 0 RT, 1 MSL, 2 GL, 3 SS.
 */
public class PrinonexChartPanelPopupMenu extends JPopupMenu {

    /**
     * Used only to record a failed Save as.
     */
    private static final Logger LOG = Logger.getLogger(PrinonexChartPanelPopupMenu.class.getName());
    /**
     * Not final because clearAllReferences sets it to null, which is why the chart handlers check
     * it before use.
     */
    private ChartPanel chartPanel;
    private final JMenuItem chartOptionItem = new JMenuItem("Chart Options");
    private final JMenuItem removePanelItem = new JMenuItem("Remove Panel");
    private final JMenuItem showDataItem = new JMenuItem("Show Data");
    private final JCheckBoxMenuItem smoothRenderingItem = new JCheckBoxMenuItem("Smart Rendering");
    private final JMenu overlayMainMenu = new JMenu("Overlay");
    private final JMenuItem addOverlayTrack = new JMenuItem("Add Overlay Track");
    private final JMenu formationOverlaySettings = new JMenu("Formation Settings");
    private final JMenu removeLogDataMenu = new JMenu("Remove Log");
    private final JMenu addNewTrackMenu = new JMenu("Add New Track");
    private final JMenuItem customTrackItem = new JMenuItem("Custom Track");
    private final JMenuItem addDepthAxisItem = new JMenuItem("Add Depth Axis");
    private final JCheckBoxMenuItem showHideDepthAxisItem = new JCheckBoxMenuItem("Show Depth Axis", true);
    private final JCheckBoxMenuItem fillLithologyItem = new JCheckBoxMenuItem("Fill Lithology");
    private final JMenu depthScaleMenu = new JMenu("Depth Scale");
    private final JRadioButtonMenuItem mdMenuItem = new JRadioButtonMenuItem("MD");
    private final JRadioButtonMenuItem tvdMenuItem = new JRadioButtonMenuItem("TVD");
    private final JMenu depthDataMenu = new JMenu("Depth Datum");
    private final JRadioButtonMenuItem rtMenuItem = new JRadioButtonMenuItem("RT");
    private final JRadioButtonMenuItem mslMenuItem = new JRadioButtonMenuItem("MSL");
    private final JRadioButtonMenuItem glMenuItem = new JRadioButtonMenuItem("GL");
    private final JRadioButtonMenuItem ssMenuItem = new JRadioButtonMenuItem("SS");
    private final JMenu depthUnitMenu = new JMenu("Depth Unit");
    private final JRadioButtonMenuItem metreMenuItem = new JRadioButtonMenuItem("m");
    private final JRadioButtonMenuItem feetMenuItem = new JRadioButtonMenuItem("ft");
    private final JMenu gridLineMenu = new JMenu("Grid Lines");
    /**
     * Both grid items start checked; for a chart whose grid lines start off, the owner calls the
     * matching set...Selected method, which changes only the check mark.
     */
    private final JCheckBoxMenuItem horizontalGridItem = new JCheckBoxMenuItem("Horizontal Grid Lines", true);
    private final JCheckBoxMenuItem verticalGridItem = new JCheckBoxMenuItem("Vertical Grid Lines", true);
    private final JMenu annotationModeMenu = new JMenu("Legends");
    private final JCheckBoxMenuItem annotationModeItem = new JCheckBoxMenuItem("Annotation Mode");
    private final JMenuItem editAnnotationItem = new JMenuItem("Edit Annotations");
    private final JCheckBoxMenuItem showAnnotationItem = new JCheckBoxMenuItem("Show Legends");
    private final JCheckBoxMenuItem nctItem = new JCheckBoxMenuItem("Show NCT", true);
    private final JMenuItem masterPanelSettingsItem = new JMenuItem("Master Panel Settings");

    /**
     * Items are added in display order, so their positions in the menu follow the order of these
     * calls; separators split it into chart, track, depth, display and export groups.
     */
    public PrinonexChartPanelPopupMenu(ChartPanel chartPanel) {
        this.chartPanel = chartPanel;
        // Opens JFreeChart's own chart property editor for the panel.
        _item(this, chartOptionItem, e -> {
            if (getChartPanel() != null) {
                getChartPanel().doEditChartProperties();
            }
        });
        // The hook gets no arguments; an overriding subclass decides whether to run the base
        // confirmation and removal.
        _item(this, removePanelItem, e -> _removeMenuItemHandler());
        _item(this, showDataItem, e -> _showData());
        // Toggling sets the chart's anti-aliasing to the item's new check state.
        _item(this, smoothRenderingItem, e -> {
            if (getChartPanel() != null) {
                getChartPanel().getChart().setAntiAlias(smoothRenderingItem.isSelected());
            }
        });
        // Initial check state copies the chart's current anti-aliasing; no panel or no chart
        // leaves it unchecked. setSelected fires no ActionEvent, so the handler above is not run
        // here.
        smoothRenderingItem.setSelected(chartPanel != null && chartPanel.getChart() != null && chartPanel.getChart().getAntiAlias());
        addSeparator();

        // The Logs item is not kept in a field, so it is reachable only through
        // getOverlayMainMenu.
        _item(overlayMainMenu, new JMenuItem("Logs"), e -> overlayMenuAction());
        // Local check items are final so each lambda reads the item's state at click time and
        // passes that new value to its hook.
        final JCheckBoxMenuItem formations = new JCheckBoxMenuItem("Formations");
        _item(overlayMainMenu, formations, e -> overlayFormationMenuAction(formations.isSelected()));
        final JCheckBoxMenuItem lithology = new JCheckBoxMenuItem("Lithology");
        _item(overlayMainMenu, lithology, e -> overlayLithlogyMenuAction(lithology.isSelected()));
        // Shares the track-adding hook with the Add New Track items and is told apart by its fixed
        // type string.
        _item(overlayMainMenu, addOverlayTrack, e -> newTrackMenuHandlar("Overlay Track"));
        add(overlayMainMenu);
        final JCheckBoxMenuItem fill = new JCheckBoxMenuItem("Fill Formations");
        _item(formationOverlaySettings, fill, e -> fillFormations(fill.isSelected()));
        final JCheckBoxMenuItem names = new JCheckBoxMenuItem("Formation Names");
        _item(formationOverlaySettings, names, e -> handledFormationAnnotations(names.isSelected()));
        add(formationOverlaySettings);
        // Starts hidden and empty; owners fill it through getRemoveLogDataMenu and reveal it with
        // setRemoveLogVisible.
        removeLogDataMenu.setVisible(false);
        add(removeLogDataMenu);
        for (String trackType : new String[]{"Track", "Fixed Track"}) {
            // The handler reads the clicked item's text, so the two items pass "Track" and "Fixed
            // Track"; renaming an item changes the string the hook receives.
            _item(addNewTrackMenu, new JMenuItem(trackType), e -> newTrackMenuHandlar(((JMenuItem) e.getSource()).getText()));
        }
        _item(addNewTrackMenu, customTrackItem, e -> newTrackMenuHandlar("Custom Track"));
        add(addNewTrackMenu);
        _item(this, addDepthAxisItem, e -> handledAddDepthPanel());
        _item(this, showHideDepthAxisItem, e -> _showDepthAxis(showHideDepthAxisItem.isSelected()));
        _item(this, fillLithologyItem, e -> fillLithlogyMenuAction(fillLithologyItem.isSelected()));
        // Hidden until setWellDesignPanelPopUP(true) or setFillLithlogyVisible(true).
        fillLithologyItem.setVisible(false);
        addSeparator();

        // The group keeps MD and TVD exclusive; neither starts selected, and the hook receives the
        // item text, "MD" or "TVD".
        ButtonGroup scaleGroup = new ButtonGroup();
        for (JRadioButtonMenuItem item : new JRadioButtonMenuItem[]{mdMenuItem, tvdMenuItem}) {
            scaleGroup.add(item);
            _item(depthScaleMenu, item, e -> depthScaleMenuAction(item.getText()));
        }
        add(depthScaleMenu);
        ButtonGroup datumGroup = new ButtonGroup();
        JRadioButtonMenuItem[] datumItems = {rtMenuItem, mslMenuItem, glMenuItem, ssMenuItem};
        // The loop index is the datum code, so the order of datumItems must match the array in
        // depthDataMenuAction: RT 0, MSL 1, GL 2, SS 3.
        for (int i = 0; i < datumItems.length; i++) {
            // Copied to a final local because the lambda cannot capture the changing loop
            // variable.
            final int datum = i;
            datumGroup.add(datumItems[i]);
            _item(depthDataMenu, datumItems[i], e -> depthDataMenuAction(datum));
        }
        // RT, and metre below, are preselected without calling their hooks, since setSelected
        // fires no ActionEvent.
        rtMenuItem.setSelected(true);
        add(depthDataMenu);
        ButtonGroup unitGroup = new ButtonGroup();
        for (JRadioButtonMenuItem item : new JRadioButtonMenuItem[]{metreMenuItem, feetMenuItem}) {
            unitGroup.add(item);
            _item(depthUnitMenu, item, e -> depthUnitMenuAction(item.getText()));
        }
        metreMenuItem.setSelected(true);
        add(depthUnitMenu);
        addSeparator();

        // Horizontal grid lines are the plot's range grid lines and vertical ones its domain grid
        // lines; each toggle applies the item's new check state.
        _item(gridLineMenu, horizontalGridItem, e -> {
            if (getChartPanel() != null) {
                getChartPanel().getChart().getXYPlot().setRangeGridlinesVisible(horizontalGridItem.isSelected());
            }
        });
        _item(gridLineMenu, verticalGridItem, e -> {
            if (getChartPanel() != null) {
                getChartPanel().getChart().getXYPlot().setDomainGridlinesVisible(verticalGridItem.isSelected());
            }
        });
        add(gridLineMenu);
        // Show Legends sits in the main menu, not in the Legends submenu, and hands its new state
        // to convertDomainAxisToAnnotations.
        _item(this, showAnnotationItem, e -> convertDomainAxisToAnnotations(showAnnotationItem.isSelected()));
        _item(annotationModeMenu, annotationModeItem, e -> setAnnotationModeAction(annotationModeItem.isSelected()));
        _item(annotationModeMenu, new JMenuItem("Edit Legends"), e -> editLegendsAction());
        add(annotationModeMenu);
        _item(this, editAnnotationItem, e -> editAnnotationsAction());
        // One item drives two hooks: checked calls enableNCT, unchecked calls disableNCT.
        _item(this, nctItem, e -> {
            if (nctItem.isSelected()) {
                enableNCT();
            } else {
                disableNCT();
            }
        });
        // Decided once, by reflection on the runtime subclass: because this runs in the base
        // constructor, getClass() already names the subclass, e.g. an anonymous menu that
        // overrides enableNCT, and menus overriding neither hook never show the item.
        nctItem.setVisible(_declares("enableNCT") || _declares("disableNCT"));
        addSeparator();

        _item(this, masterPanelSettingsItem, e -> handledMasterPanelSettings());
        // Copy and Save as use JFreeChart's own clipboard and file-chooser actions.
        _item(this, new JMenuItem("Copy"), e -> {
            if (getChartPanel() != null) {
                getChartPanel().doCopy();
            }
        });
        _item(this, new JMenuItem("Save as..."), e -> {
            try {
                if (getChartPanel() != null) {
                    getChartPanel().doSaveAs();
                }
            } catch (IOException ex) {
                // A failed save is only logged as a warning; the user sees no message.
                LOG.log(Level.WARNING, "Chart not saved", ex);
            }
        });
    }

    /**
     * Attaches the listener, then the item; the parent must be a JMenu or a JPopupMenu, since any
     * other container is cast to JPopupMenu and throws ClassCastException.
     */
    private static void _item(Container parent, JMenuItem item, ActionListener listener) {
        item.addActionListener(listener);
        if (parent instanceof JMenu) {
            ((JMenu) parent).add(item);
        } else {
            ((JPopupMenu) parent).add(item);
        }
    }

    /**
     * True when this menu's class (an owner's subclass) declares the named hook itself.
     */
    private boolean _declares(String method) {
        // Walks from the runtime class up to, but not including, this class, so the base class's
        // empty hooks never count and a plain instance of this class returns false at once;
        // getDeclaredMethod without parameter types finds only a no-argument method of that name.
        for (Class<?> c = getClass(); c != PrinonexChartPanelPopupMenu.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod(method);
                return true;
            } catch (NoSuchMethodException e) {
            }
        }
        return false;
    }

    /**
     * The constructor's chart-option, rendering, grid, copy and save handlers read the panel
     * through this getter, so a subclass overriding it redirects them; the other handlers use the
     * field directly.
     */
    protected ChartPanel getChartPanel() {
        return chartPanel;
    }

    /**
     * Hook: "Remove Panel". Asks, then takes the track (the panel's Resizable holder) out of its
     * strip.
     */
    protected void _removeMenuItemHandler() {
        // Nothing to remove when the panel is gone or not placed in a container; no dialog is
        // shown then.
        if (chartPanel == null || chartPanel.getParent() == null) {
            return;
        }
        int input = JOptionPane.showConfirmDialog(chartPanel, "Are you sure you want to remove this Track ? ", "Remove Track",
                JOptionPane.YES_NO_OPTION);
        // Any answer other than Yes, including closing the dialog, leaves the track in place.
        if (input != JOptionPane.YES_OPTION) {
            return;
        }
        // Normally the panel's parent is the track holder and its grandparent the strip, so the
        // holder is removed whole.
        Component track = chartPanel.getParent();
        Container strip = track.getParent();
        // When the holder has no parent, the panel's own parent serves as the strip and only the
        // panel is removed from it.
        if (strip == null) {
            strip = track instanceof Container ? (Container) track : null;
            track = chartPanel;
        }
        if (strip != null) {
            strip.remove(track);
            // Revalidate lays the strip out again without the track, and repaint clears the area
            // it left.
            strip.revalidate();
            strip.repaint();
        }
    }

    /**
     * Hook: "Overlay / Logs" (the panel opens its overlay log list).
     */
    protected void overlayMenuAction() {
    }

    /**
     * Hook: "Overlay / Formations" toggled.
     */
    protected void overlayFormationMenuAction(boolean overlay) {
    }

    /**
     * Hook: "Overlay / Lithology" toggled.
     */
    protected void overlayLithlogyMenuAction(boolean overlay) {
    }

    /**
     * Hook: "Formation Settings / Fill Formations" toggled.
     */
    protected void fillFormations(boolean fill) {
    }

    /**
     * Hook: "Formation Settings / Formation Names" toggled.
     */
    protected void handledFormationAnnotations(boolean show) {
    }

    /**
     * Hook: "Fill Lithology" toggled (well design track).
     */
    protected void fillLithlogyMenuAction(boolean fill) {
    }

    /**
     * Hook: a track of the given type ("Track", "Fixed Track", "Custom Track", "Overlay Track")
     * is to be added next to this one.
     */
    protected void newTrackMenuHandlar(String trackType) {
    }

    /**
     * Hook: "Add Depth Axis".
     */
    protected void handledAddDepthPanel() {
    }

    /**
     * Hook: depth scale "MD" or "TVD" chosen; selects the matching item.
     */
    protected void depthScaleMenuAction(String scale) {
        ("MD".equalsIgnoreCase(scale) ? mdMenuItem : tvdMenuItem).setSelected(true);
    }

    /**
     * Hook: datum chosen (0 RT, 1 MSL, 2 GL, 3 SS); selects the matching item.
     */
    protected void depthDataMenuAction(int datum) {
        // Same order as the constructor's datum items, so the index doubles as the datum code.
        JRadioButtonMenuItem[] items = {rtMenuItem, mslMenuItem, glMenuItem, ssMenuItem};
        // Codes outside 0..3 are ignored, e.g. 4 selects nothing and the previously marked item
        // stays marked.
        if (datum >= 0 && datum < items.length) {
            items[datum].setSelected(true);
        }
    }

    /**
     * Hook: depth unit "m" or "ft" chosen. Makes it the "Measured Depth" display unit. A track of a
     * well display changes the whole display over, as the main window's depth unit does; any
     * other panel redraws its log curves in it, and the open well windows change over as they do
     * after the main window's depth unit.
     */
    protected void depthUnitMenuAction(String unit) {
        // The category is looked up by name in the shared registry, so the change affects every
        // user of Measured Depth, not just this track; without such a category nothing is written
        // and previous stays null.
        UnitCategory category = UOMRegistry.getUnitCategoryForName("Measured Depth");
        // The old unit is read before the overwrite because the well displays are handed the unit
        // they are leaving.
        String previous = category != null ? category.getUnitString() : null;
        if (category != null) {
            category.setUnitString(unit);
        }
        // Finds the nearest enclosing well display panel; a null chartPanel also yields null here.
        Object display = SwingUtilities.getAncestorOfClass(WellDisplayPanelInterface.class, chartPanel);
        // The display branch needs a known previous unit; otherwise control falls to the
        // single-panel branch.
        if (display != null && previous != null) {
            // Choosing the unit already in use, e.g. m while m is current, changes nothing in the
            // display.
            if (!unit.equals(previous)) {
                ((WellDisplayPanelInterface) display).updateDepthUnit(previous);
            }
        } else if (chartPanel != null) {
            // Only renderers of type MDTVDGapRenderer are told the new unit; the plot's other
            // renderers are left unchanged.
            XYPlot plot = chartPanel.getChart().getXYPlot();
            for (int i = 0; i < plot.getRendererCount(); i++) {
                if (plot.getRenderer(i) instanceof MDTVDGapRenderer) {
                    ((MDTVDGapRenderer) plot.getRenderer(i)).setCurrentYUnit(unit);
                }
            }
            // Fires a chart change so the panel repaints with the renderers' new unit.
            chartPanel.getChart().fireChartChanged();
            // Every opened window that is a DynamicWellTopComponent showing a well display panel
            // is then handed the old unit, but only when the unit really changed and the previous
            // one was known.
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (previous != null && !unit.equals(previous) && tc instanceof DynamicWellTopComponent
                        && ((DynamicWellTopComponent) tc).getCurrentPanel() instanceof WellDisplayPanelInterface) {
                    ((WellDisplayPanelInterface) ((DynamicWellTopComponent) tc).getCurrentPanel()).updateDepthUnit(previous);
                }
            }
        }
    }

    /**
     * Hook: "Master Panel Settings".
     */
    public void handledMasterPanelSettings() {
    }

    /**
     * Hook (also called directly): show the x axes as legend annotations, or back as axes.
     */
    public void convertDomainAxisToAnnotations(boolean isSelected) {
        // Keeps the check mark in step when the method is called directly; setSelected fires no
        // ActionEvent, so this does not re-enter the hook, and overrides that skip super leave the
        // mark unchanged.
        showAnnotationItem.setSelected(isSelected);
    }

    /**
     * Hook (also called directly): annotation mode on or off.
     */
    public void setAnnotationModeAction(boolean annotationMode) {
        // As with the legends item, direct calls update the Annotation Mode check mark without
        // firing its listener.
        annotationModeItem.setSelected(annotationMode);
    }

    /**
     * Hook: "Edit Annotations".
     */
    public void editAnnotationsAction() {
    }

    /**
     * Hook: "Legends / Edit Legends".
     */
    protected void editLegendsAction() {
    }

    /**
     * Hook: "Show NCT" switched on (only shown by menus that declare the NCT hooks).
     */
    protected void enableNCT() {
    }

    /**
     * Hook: "Show NCT" switched off.
     */
    protected void disableNCT() {
    }

    private void _showDepthAxis(boolean visible) {
        // Hides or shows the depth (range) axis; does nothing without a panel or a range axis.
        if (chartPanel != null && chartPanel.getChart().getXYPlot().getRangeAxis() != null) {
            chartPanel.getChart().getXYPlot().getRangeAxis().setVisible(visible);
        }
    }

    /**
     * Shows the values of every series of the panel in a table (series, x, y).
     */
    private void _showData() {
        // Without a panel there is nothing to list and no dialog opens.
        if (chartPanel == null) {
            return;
        }
        XYPlot plot = chartPanel.getChart().getXYPlot();
        // Three columns and no rows at first; the override makes every cell read-only.
        DefaultTableModel model = new DefaultTableModel(new Object[]{"Series", "X", "Y"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // One row per data item of every series of every dataset index; null datasets are skipped
        // by the inner loop's condition, and two series of 100 points each give 200 rows.
        for (int d = 0; d < plot.getDatasetCount(); d++) {
            XYDataset dataset = plot.getDataset(d);
            for (int s = 0; dataset != null && s < dataset.getSeriesCount(); s++) {
                for (int i = 0; i < dataset.getItemCount(s); i++) {
                    model.addRow(new Object[]{dataset.getSeriesKey(s), dataset.getXValue(s, i), dataset.getYValue(s, i)});
                }
            }
        }
        // The owner may be null when the panel is not in a window; the dialog is modeless, so the
        // method returns at once and the table is a snapshot taken at this moment.
        Window owner = SwingUtilities.getWindowAncestor(chartPanel);
        JDialog dialog = new JDialog(owner, "Show Data");
        // Disposed on close, so each Show Data click builds a fresh dialog and model.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.add(new JScrollPane(new JTable(model)));
        dialog.setSize(400, 500);
        dialog.setLocationRelativeTo(chartPanel);
        dialog.setVisible(true);
    }

    /**
     * Appends a menu (e.g. a track type's display menu).
     */
    public void addMenu(JMenu menu) {
        // Appended after the last item present, i.e. below Save as or any menu added earlier.
        add(menu);
    }

    /**
     * Drops the reference to the owning panel (cache clean-up).
     */
    public void clearAllReferences() {
        // Afterwards the chart handlers do nothing, but depthUnitMenuAction still writes the
        // shared unit category, though it no longer updates any panel or window.
        chartPanel = null;
    }

    public void enableSmartRendering(boolean enable) {
        // Greys the item out or back in; its check mark and the chart's anti-aliasing stay as they
        // are.
        smoothRenderingItem.setEnabled(enable);
    }

    /**
     * Marks the menu as the well design track's: it offers "Fill Lithology" and cannot remove the
     * track.
     */
    public void setWellDesignPanelPopUP(boolean wellDesign) {
        // False reverses both: Fill Lithology hidden, Remove Panel shown.
        fillLithologyItem.setVisible(wellDesign);
        removePanelItem.setVisible(!wellDesign);
    }

    /**
     * These getters return the live menu components, so callers can change their state, text or
     * children directly.
     */
    public JMenuItem getAddOverlayTrack() {
        return addOverlayTrack;
    }

    public JMenu getFormationOverlaySettings() {
        return formationOverlaySettings;
    }

    public JMenu getOverlayMainMenu() {
        return overlayMainMenu;
    }

    public JMenu getRemoveLogDataMenu() {
        return removeLogDataMenu;
    }

    /**
     * MD and TVD start unselected; owners mark the current scale through these getters, which
     * fires no hook.
     */
    public JRadioButtonMenuItem getMdMenuItem() {
        return mdMenuItem;
    }

    public JRadioButtonMenuItem getTvdMenuItem() {
        return tvdMenuItem;
    }

    public JRadioButtonMenuItem getRtMenuItem() {
        return rtMenuItem;
    }

    public JRadioButtonMenuItem getMslMenuItem() {
        return mslMenuItem;
    }

    public JRadioButtonMenuItem getGlMenuItem() {
        return glMenuItem;
    }

    public JRadioButtonMenuItem getSsMenuItem() {
        return ssMenuItem;
    }

    /**
     * Reports only the Overlay submenu's own visible flag, as set by setOverlayVisible.
     */
    public boolean isOverlayMenuVisible() {
        return overlayMainMenu.isVisible();
    }

    public boolean isShowAnnotationMenuItemSelected() {
        return showAnnotationItem.isSelected();
    }

    /**
     * Changes only the check mark; the legends are not converted, since the listener fires only on
     * a user click.
     */
    public void setShowAnnotationMenuItemSelected(boolean selected) {
        showAnnotationItem.setSelected(selected);
    }

    /**
     * Only the check mark changes; the axis keeps its current visibility.
     */
    public void setShowHideDepthAxisAsSelected(boolean selected) {
        showHideDepthAxisItem.setSelected(selected);
    }

    public void setHorizontalGridLineVisibleSelected(boolean selected) {
        horizontalGridItem.setSelected(selected);
    }

    public void setVerticalGridLineVisibleSelected(boolean selected) {
        verticalGridItem.setSelected(selected);
    }

    /**
     * Selects the feet (true) or metre depth unit item.
     */
    public void setDepthUnitFeet(boolean feet) {
        (feet ? feetMenuItem : metreMenuItem).setSelected(true);
    }

    /**
     * Shared by the visibility setters below; hiding a JMenu hides its whole submenu.
     */
    private static void _show(AbstractButton item, boolean visible) {
        item.setVisible(visible);
    }

    public void setChartOptionVisible(boolean visible) {
        _show(chartOptionItem, visible);
    }

    public void setRemovePanelVisible(boolean visible) {
        _show(removePanelItem, visible);
    }

    public void setShowDataVisible(boolean visible) {
        _show(showDataItem, visible);
    }

    public void setSmoothRenderingVisible(boolean visible) {
        _show(smoothRenderingItem, visible);
    }

    public void setOverlayVisible(boolean visible) {
        _show(overlayMainMenu, visible);
    }

    public void setRemoveLogVisible(boolean visible) {
        _show(removeLogDataMenu, visible);
    }

    public void setAddNewTrackVisible(boolean visible) {
        _show(addNewTrackMenu, visible);
    }

    public void setCustomTrackMenuVisible(boolean visible) {
        _show(customTrackItem, visible);
    }

    public void setAddDepthAxisVisible(boolean visible) {
        _show(addDepthAxisItem, visible);
    }

    public void setShowHideDepthAxisVisible(boolean visible) {
        _show(showHideDepthAxisItem, visible);
    }

    public void setFillLithlogyVisible(boolean visible) {
        _show(fillLithologyItem, visible);
    }

    public void setDepthScaleVisible(boolean visible) {
        _show(depthScaleMenu, visible);
    }

    public void setDepthDataVisible(boolean visible) {
        _show(depthDataMenu, visible);
    }

    /**
     * Hiding a datum item does not unselect it, so a hidden item can remain the group's selected
     * one.
     */
    public void setRTMenuVisible(boolean visible) {
        _show(rtMenuItem, visible);
    }

    public void setMslMenuVisible(boolean visible) {
        _show(mslMenuItem, visible);
    }

    public void setGLMenuVisible(boolean visible) {
        _show(glMenuItem, visible);
    }

    public void setSSMenuVisible(boolean visible) {
        _show(ssMenuItem, visible);
    }

    public void setDepthUnitMenuVisible(boolean visible) {
        _show(depthUnitMenu, visible);
    }

    public void setGeidLineSettingVisible(boolean visible) {
        _show(gridLineMenu, visible);
    }

    public void setAnnotationModeMenuVisible(boolean visible) {
        _show(annotationModeMenu, visible);
    }

    public void setEditAnnotationMenuVisible(boolean visible) {
        _show(editAnnotationItem, visible);
    }

    public void setConvertToAnnotationMenuVisible(boolean visible) {
        _show(showAnnotationItem, visible);
    }

    public void setMasterPanelSettingsVisible(boolean visible) {
        _show(masterPanelSettingsItem, visible);
    }
}
