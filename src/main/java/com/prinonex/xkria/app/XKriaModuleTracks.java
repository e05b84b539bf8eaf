/*
 * Maps a track, given by its manager's class name and a track name, to the chart panel that
 * manager builds, and places that panel in the well window of the active well and wellbore.
 * createMenu builds the menu from the view templates, and each item's click calls openTrack.
 * openTrack finds the matching open well window and only then calls createPanel. createPanel
 * compares the class name with the constants below and returns null for any pair it does not know,
 * so callers must expect null.
 */
package com.prinonex.xkria.app;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.energy.plots.mod.IXkria_Log_Master_Panel;
import com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager;
import com.prinonex.xkria.fracGradient.impl.mod.FractureGradient_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager;
import com.prinonex.xkria.views.template.TemplateManager;
import com.prinonex.xkria.views.template.View_TrackDescriptor;
import com.prinonex.xkria.views.template.XKria_Template_Encapsulator2;
import com.prinonex.xkria.views.template.XKria_View_Template2;
import com.prinonex.xkria.views.utils.ViewAttributs;

import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jfree.chart.ChartPanel;
import org.openide.windows.TopComponent;

/**
 * The module tracks of the view templates (015 TemplateManager names each by manager class and
 * track name): a track's panel comes from its manager's getInstance and create*Panel for the
 * active well and wellbore, and is added as a track to that wellbore's well window.
 */
public class XKriaModuleTracks {

    /**
     * Manager class names, compared by equals with the names the template tracks carry. They come
     * from Class.getName, so they follow a class that is renamed or moved.
     */
    static final String COMPOSITOR = Compositor_Module_Manager.class.getName();
    static final String NCT = NCT_Module_Manager.class.getName();
    static final String HORIZONTAL_STRESS = HorizontalStress_Module_Manager.class.getName();
    static final String FG_COMPOSITE = FGComposite_Module_Manager.class.getName();
    static final String FRACTURE_GRADIENT = FractureGradient_Module_Manager.class.getName();
    static final String OVERBURDEN = Overburden_Module_Manager.class.getName();
    static final String OVERBURDEN_COMPOSITE = OverburdenComposite_Module_Manager.class.getName();
    /** The fracture-gradient output, which no template lists. */
    static final String FG_OUTPUT = "fracgradient.output";

    /**
     * The track's panel for the well and wellbore; null for a track no manager of the program
     * makes. The UIDs are those of the dataflow descriptors.
     */
    public static ChartPanel createPanel(String managerClassName, String trackName, String wellID, String wellboreID) {
        // The track name is lowercased in the UK locale, so the result does not depend on the
        // default locale, and each space becomes an underscore: "Gamma Ray" gives
        // "xkria.compositor.gamma_ray".
        if (COMPOSITOR.equals(managerClassName)) {
            String uid = "xkria.compositor." + trackName.toLowerCase(Locale.UK).replace(' ', '_');
            return Compositor_Module_Manager.getInstance(uid, trackName, wellID, wellboreID).createInputChartPanelWithID();
        }
        // NCT UIDs keep the spaces of the lowercased name and add a ".pp" suffix: "Sonic" gives
        // "xkria.nct.sonic.pp".
        if (NCT.equals(managerClassName)) {
            String uid = "xkria.nct." + trackName.toLowerCase(Locale.UK) + ".pp";
            return NCT_Module_Manager.getInstance(uid, trackName, wellID, wellboreID).createInputChartPanel();
        }
        // The manager is fetched before the track name is checked. Only the input and output track
        // names give a panel; any other name returns null.
        if (FG_COMPOSITE.equals(managerClassName)) {
            FGComposite_Module_Manager manager = FGComposite_Module_Manager.getInstance("FG.composite", wellID, wellboreID);
            if ("fracgradient.composite.input".equals(trackName)) {
                return manager.createFG_CompositePanel();
            }
            return "fracgradient.composite.output".equals(trackName) ? manager.createOutputChartPanel(manager) : null;
        }
        // The overburden manager makes only its output track here. Any other overburden track name
        // fails every later test and ends in null at the horizontal-stress check.
        if (OVERBURDEN.equals(managerClassName) && ViewAttributs.OVERBURDEN_OUTPUT.equals(trackName)) {
            return Overburden_Module_Manager.getInstance("xkria.overburden", wellID, wellboreID).createOutputChartPanel();
        }
        if (OVERBURDEN_COMPOSITE.equals(managerClassName)) {
            return OverburdenComposite_Module_Manager.getInstance("xkria.curvedata", wellID, wellboreID).createInputChartPanel();
        }
        // Reached only through the menu's fixed "Fracture Gradients" item, because _isInProgram
        // leaves this manager out of the template submenus.
        if (FRACTURE_GRADIENT.equals(managerClassName) && FG_OUTPUT.equals(trackName)) {
            return FractureGradient_Module_Manager.getInstance("xkria.fracgradient", wellID, wellboreID).createOutputChartPanel2();
        }
        if (!HORIZONTAL_STRESS.equals(managerClassName)) {
            return null;
        }
        HorizontalStress_Module_Manager manager = HorizontalStress_Module_Manager.getInstance("horizontal.stress", wellID, wellboreID);
        // A String switch on a null trackName throws NullPointerException, so this manager needs a
        // name. Unknown names give null.
        switch (trackName) {
            case "horizontal.stress.shmin_esr":
                return manager.createSHMinEffectiveStressChartPanel();
            case "horizontal.stress.shmax_esr":
                return manager.createSHMaxEffectiveStressChartPanel();
            case "horizontal.stress.tectonic_regime":
                return manager.createTectoniRegimeChartPanel();
            case "horizontal.stress.shmax_azimuth":
                return manager.createSHMaxAzimuthChartPanel();
            case "horizontal.stress.shmin_shmax":
                return manager.createHorizontalStressChartPanel();
            case "horizontal.stress.ob_pp_hstress":
                return manager.createHStress_PP_ChartPanel();
            default:
                return null;
        }
    }

    /**
     * Adds the track's panel to the well window of the active well and wellbore and returns it;
     * null when that window is not open or no manager makes the track.
     */
    public static ChartPanel openTrack(String managerClassName, String trackName) {
        // With no active project or well there is no window to add to, so nothing is built.
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return null;
        }
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        // The first open window whose master panel shows the active well and wellbore gets the
        // track. Any window for which _masterPanel gives a panel is cast to
        // DynamicWellTopComponent to read its IDs.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            IXkria_Log_Master_Panel mp = XKriaWellTopEventHandler._masterPanel(tc);
            if (mp != null && wellID.equals(((DynamicWellTopComponent) tc).getWellId())
                    && wellboreID.equals(((DynamicWellTopComponent) tc).getWellBoreId())) {
                ChartPanel cp = createPanel(managerClassName, trackName, wellID, wellboreID);
                if (cp != null) {
                    // After addCompositor, the master panel (cast to JComponent) is revalidated so
                    // its layout takes in the new track.
                    mp.addCompositor(cp);
                    ((JComponent) mp).revalidate();
                }
                // The search stops at the first matching window, even when createPanel gave null.
                return cp;
            }
        }
        return null;
    }

    /**
     * "Module Tracks": a submenu per template with the tracks whose manager is in the program,
     * then the fracture-gradient output.
     */
    public static JMenu createMenu() {
        JMenu menu = new JMenu("Module Tracks");
        XKria_Template_Encapsulator2 templates = TemplateManager.getInstance().getTemplateEncapsulator2();
        // With no templates, only the fixed fracture-gradient item is shown. A template whose
        // tracks all fail _isInProgram still adds an empty submenu.
        if (templates != null) {
            for (XKria_View_Template2 template : templates.getTemplateList()) {
                JMenu sub = new JMenu(template.getTemplateName());
                for (View_TrackDescriptor track : template.getTrackList()) {
                    if (_isInProgram(track.getManagerClassName())) {
                        // Compositor and NCT tracks get their role in the label: compositor track
                        // "Gamma Ray" reads "Gamma Ray Compositor". Other managers add nothing.
                        String role = COMPOSITOR.equals(track.getManagerClassName()) ? " Compositor"
                                : NCT.equals(track.getManagerClassName()) ? " NCT" : "";
                        sub.add(_item(track.getTrackName() + role, track.getManagerClassName(), track.getTrackName()));
                    }
                }
                menu.add(sub);
            }
        }
        menu.add(_item("Fracture Gradients", FRACTURE_GRADIENT, FG_OUTPUT));
        return menu;
    }

    private static JMenuItem _item(String text, final String managerClassName, final String trackName) {
        JMenuItem item = new JMenuItem(text);
        // The listener keeps both names and ignores the panel that openTrack returns, so a click
        // with no matching window does nothing.
        item.addActionListener(e -> openTrack(managerClassName, trackName));
        return item;
    }

    /**
     * The managers whose tracks a template submenu may offer.
     */
    private static boolean _isInProgram(String managerClassName) {
        return COMPOSITOR.equals(managerClassName) || NCT.equals(managerClassName)
                || HORIZONTAL_STRESS.equals(managerClassName) || FG_COMPOSITE.equals(managerClassName)
                || OVERBURDEN.equals(managerClassName) || OVERBURDEN_COMPOSITE.equals(managerClassName);
    }
}
