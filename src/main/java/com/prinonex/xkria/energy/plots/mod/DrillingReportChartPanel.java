/*
 * Chart panel whose secondary range axis shows mud weight and is kept in the unit set in the
 * registry's Mud Weight category. emwUnit holds the unit the axis bounds are currently in.
 * updateUnits converts those bounds when the registry unit changes, then forwards the update to
 * the master panel if one was given.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.plot.IDrillingReportChartPanel;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import javax.swing.JMenu;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;

public class DrillingReportChartPanel extends CompareResultChartPanel implements IDrillingReportChartPanel {

    private IDDR_MasterPanel masterPanel;
    private String emwUnit;
    private JMenu displayMenu = null;

    public DrillingReportChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel, boolean overlay) {
        super(chart, enableSmartRenderer, enableRemovePanel, overlay);
    }

    /**
     * Only this constructor keeps a master panel; panels built with the other constructor leave it
     * null, so their updateUnits forwards nothing.
     */
    public DrillingReportChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel, IDDR_MasterPanel masterPanel) {
        super(chart, enableSmartRenderer, enableRemovePanel);
        this.masterPanel = masterPanel;
    }

    public void addDisplayMenu(JMenu displayMenu) {
        this.displayMenu = displayMenu;
        getPopup().addMenu(displayMenu);
    }

    /**
     * @return the emwUnit
     */
    public String getEmwUnit() {
        return emwUnit;
    }

    /**
     * @param emwUnit the emwUnit to set
     */
    public void setEmwUnit(String emwUnit) {
        this.emwUnit = emwUnit;
    }

    public void updateUnits() {
        ValueAxis axis = getChart().getXYPlot().getRangeAxis(1);
        Range range = axis.getRange();
        UnitCategory emwC = UOMRegistry.getUnitCategoryForName("Mud Weight");
        UOM mwUom = emwC.getUom();
        String emw = emwC.getUnitString();
        // A null emwUnit means no unit is known yet, so the axis is left as it is and the registry
        // unit is only recorded.
        if (emwUnit != null) {
            if (!emw.equalsIgnoreCase(emwUnit)) {
                axis.setLabel("Mud Weight ( " + emw + " )");
                // Both bounds are converted from the old unit to the new one, and emwUnit is then
                // updated, so a repeated call finds the units equal and does nothing.
                double low = mwUom.convert(range.getLowerBound(), emwUnit, emw);
                double high = mwUom.convert(range.getUpperBound(), emwUnit, emw);
                axis.setRange(low, high);
                emwUnit = emw;
            }
        } else {
            this.emwUnit = emw;
        }
        // Runs on every call when a master panel is set, even when nothing was converted.
        if (masterPanel != null) {
            masterPanel.updateUnits();
        }
    }

    public JMenu getDisplayMenu() {
        return displayMenu;
    }
}
