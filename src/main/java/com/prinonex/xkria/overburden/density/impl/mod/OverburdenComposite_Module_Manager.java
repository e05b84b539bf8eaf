package com.prinonex.xkria.overburden.density.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.curvedata.compositor.ui.Curve_Data_Compositor_Panel;
import com.prinonex.xkria.curvedata.compositor.util.XKria_CurveData_Plot_Manager;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * The overburden density compositor (track "overburden.density.composite"): the curve-data
 * compositor of type "overburden" over the density composite of the well, where hand-drawn
 * curves are merged into the composite "overburden" and kept as the special log
 * "Overburden_Curve".
 */
public class OverburdenComposite_Module_Manager extends Curve_Data_Module_Manager {

    private static OverburdenComposite_Module_Manager _singleton = null;
    private final String _UID;
    private final String _wellID;

    protected OverburdenComposite_Module_Manager(String UID, String wellID, String wellboreID) {
        super(UID, "overburden", wellID, wellboreID);
        _UID = UID;
        _wellID = wellID;
    }

    /**
     * Builds a new instance whenever the UID, well or wellbore differs, ignoring case.
     */
    public static synchronized OverburdenComposite_Module_Manager getInstance(String UID, String wellID, String wellboreID) {
        if (_singleton == null || !_singleton._UID.equalsIgnoreCase(UID) || !_singleton._wellID.equalsIgnoreCase(wellID)
                || !_singleton.getWellboreID().equalsIgnoreCase(wellboreID)) {
            _singleton = new OverburdenComposite_Module_Manager(UID, wellID, wellboreID);
        }
        return _singleton;
    }

    @Override
    public ChartPanel createInputChartPanel() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String uid = project.getActiveWell().getUid();
        return createInputChartPanel(project, uid, project.getActiveWellbore(uid));
    }

    /**
     * The compositor panel of the well's stored density composite (none: an empty track) and
     * this manager's stored composite.
     */
    @Override
    public ChartPanel createInputChartPanel(PetraBytes_Project project, String uid, String wellboreName) {
        DataSeries density = PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath())
                .getCompositorLog(project, uid, wellboreName, "density");
        Curve_Data_Compositor_Panel panel = new Curve_Data_Compositor_Panel(this,
                Plots.createOverburdenDataPlot(density), getType(), getComposite());
        panel.setWellUid(uid);
        panel.setWellBore(wellboreName);
        return panel;
    }

    /**
     * Reaches the plot builders, which the curve-data plot manager keeps for its subclasses.
     */
    private static final class Plots extends XKria_CurveData_Plot_Manager {

        static JFreeChart createOverburdenDataPlot(DataSeries density) {
            return _createOverburden_Data_Plot("density", density, null);
        }
    }
}
