/*
 * Fracture gradient composite input panel that stores the composite output through the composite
 * module manager and tells other chart panels to refresh. Both constructors replace the inherited
 * list of updatable class names with the compositor output panel class alone. When the composite
 * is cleared or recalculated, the matching log descriptors in this panel and in the FG output
 * panels are first marked hidden or visible. The composite is then stored on the event thread,
 * cached chart panels for the current view are notified, and the progress panel is finished.
 * Update reloads the input series and then sets the domain label visibility and the renderers.
 */
package com.prinonex.xkria.fracGradient.impl.mod.util;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.xkria.compositor.util.CompositorOutputChartPanel;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * This class handles the rendering part of the compositor.
 */
public class FractureGradient_CompositorPanel extends CompositorInputChartPanel {

    /**
     * Reference to the module manager of this panel
     */
    private transient FGComposite_Module_Manager fgCompositeManager;

    /**
     * The constructor stores the module manager reference
     * and restricts the updates to the compositor output plots.
     * @param fgCompositeManager
     * @param chart
     * @param CompositorType
     * @param composite
     */
    public FractureGradient_CompositorPanel(FGComposite_Module_Manager fgCompositeManager,JFreeChart chart,String CompositorType,DataSeries composite) {
        // The superclass builds the panel from the same manager, chart, type and composite series;
        // the manager is also kept here for the FG-specific calls.
        super(fgCompositeManager, chart, CompositorType,composite);
        this.fgCompositeManager=fgCompositeManager;
        // The inherited list is emptied and then given a single entry, so update notifications
        // reach only that class; because the class is named by a string, moving or renaming it
        // would stop the match.
        _updatableListClassNames.clear();
        _updatableListClassNames.add("com.prinonex.xkria.compositor.util.CompositorOutputChartPanel");
    }

    public FractureGradient_CompositorPanel(H5File hdffile, FGComposite_Module_Manager fgCompositeManager, JFreeChart chart, String CompositorType,DataSeries composite) {
         // This works the same way as the other constructor, but the superclass also receives the
         // HDF5 file.
         super(hdffile, fgCompositeManager, chart, CompositorType, composite);
         this.fgCompositeManager = fgCompositeManager;
         _updatableListClassNames.clear();
        _updatableListClassNames.add("com.prinonex.xkria.compositor.util.CompositorOutputChartPanel");
    }
    
     /**
     * Gets the output series renderer for this calculation.
     * @param collection
     * @param wellID
     * @param activeWellbore
     * @return the renderer for the composite series
     */
    @Override
    protected DynamicUnitAndWellMDTVDRenderer getCompositeSeriesRenderer(XYSeriesCollection collection, String wellID, String activeWellbore) {
        // The renderer is the provider's pore pressure renderer, passed the collection, well and
        // wellbore with a final argument of 1.
        return Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(collection, wellID, activeWellbore, 1);
    }
    
    /**
     * Gets the output series renderer for this calculation.
     * @param hdffile
     * @param collection
     * @param wellID
     * @param activeWellbore
     * @return the renderer for the composite series
     */
    @Override
    protected DynamicUnitAndWellMDTVDRenderer getCompositeSeriesRenderer(H5File hdffile, XYSeriesCollection collection, String wellID, String activeWellbore) {
        // This is the HDF5 variant of the renderer lookup, with the same final argument of 1.
        return Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(hdffile,collection, wellID, activeWellbore, 1);
    }

    /**
     * Shows an option in the popup menu for adding the output series to the compositor.
     */
    @Override
    protected void initAddCompositeMenuItem() {
        // The item is added to the inherited popup and runs the same handler as
        // addCompositOutputEvenHandler.
        JMenuItem addCompositeMenuItem = new JMenuItem("Add FG Composite Output");
        addCompositeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addCompositeEventHandler();
            }
        });
        _popup.add(addCompositeMenuItem);

    }

    public void addCompositOutputEvenHandler() {
        // This gives callers outside the menu the same add-composite action as the popup item.
        addCompositeEventHandler();
    }
    
    /**
     * Sets the subtitle to the fracture gradient compositor panel.
     * @param CompositorType
     */
    @Override
    protected void addSubtitle(String CompositorType) {
        // The CompositorType argument is ignored, so the subtitle is always the fixed text.
        TextTitle textTitle = new TextTitle("FG COMPOSITOR");
        textTitle.setMaximumLinesToDisplay(1);
        getChart().addSubtitle(textTitle);
    }

    /**
     * Clears the output series and calls storeFGComposite to store the composite plot.
     */
    @Override
    protected void clearCompositeEventHandler() {
        // to update  Logproperties in project
        updateLogProperties(false);
        // Notification is switched off during clear and then back on, so listeners get a single
        // change event instead of one for each removed item.
        outputSeries.setNotify(false);
        outputSeries.clear();
        outputSeries.setNotify(true);
        // Storing is deferred to the event thread and runs after this handler returns; if the
        // manager has been cleared by then, nothing is stored and the progress panel is not
        // finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (fgCompositeManager != null) {
                    fgCompositeManager.storeFGComposite(outputSeries);
                    // There must be an active project here, because its properties are read
                    // without a null check.
                    PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                    String projectName = activeProject.getProject_Properties().getProjectName();
                    String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(fgCompositeManager.getWellID(), fgCompositeManager.getWellboreID());
                    // Every cached chart panel for this well, wellbore and current view is
                    // notified so it shows the emptied composite.
                    ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView(projectName, fgCompositeManager.getWellID(), fgCompositeManager.getWellboreID(), currentViewID, true);
                    PrinonexProgressPanel.getInstance().finish();
                }

            }
        });
        // This runs at once, before the deferred store above has happened.
        updateDatabrowserLogChecking();
    }

    /**
     * Calls storeFGComposite to store the composite plot.
     */
    @Override
    protected void updateCalculations() {
        // to update  Logproperties in project
        updateLogProperties(true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (fgCompositeManager != null) {
                    // A series without x units returns before storing, notifying or finishing the
                    // progress panel.
                    if (outputSeries.getXunits() == null) {
                        return;
                    }
                    fgCompositeManager.storeFGComposite(outputSeries);
                    PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                    String projectName = activeProject.getProject_Properties().getProjectName();
                    String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(fgCompositeManager.getWellID(), fgCompositeManager.getWellboreID());
                    ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView(projectName, fgCompositeManager.getWellID(), fgCompositeManager.getWellboreID(), currentViewID, true);
                    PrinonexProgressPanel.getInstance().finish();
                }
            }
        });
        updateDatabrowserLogChecking();
    }
    /**
     * Descriptors whose data id equals the output series log id are set to the given visibility,
     * and null ids are skipped. This is done first in this panel and then in each cached
     * CompositorOutputChartPanel whose class name is "FGCompoisteOutput".
     */
    private void updateLogProperties(boolean show) {
        for (PB_LogDiscriptor pb_LogDiscriptor : getLogProperties()) {
            if (pb_LogDiscriptor.getDataID()  != null && pb_LogDiscriptor.getDataID().equals(outputSeries.getLogID())) {
                pb_LogDiscriptor.setIsLogVisible(show);
            }
        }
        List<ChartPanel> chartPanelType = ChartPanelCacheRegistry.getInstance().getChartPanels();
        for (ChartPanel cp : chartPanelType) {
            if (cp instanceof CompositorOutputChartPanel) {
                CompositorOutputChartPanel chartPanel = (CompositorOutputChartPanel) cp;
                // The class name is compared exactly and case-sensitively, so other compositor
                // output panels are left unchanged.
                if (chartPanel.getClassName().equals("FGCompoisteOutput")) {
                    for (PB_LogDiscriptor pb_LogDiscriptor : chartPanel.getLogProperties()) {
                        if (pb_LogDiscriptor.getDataID()  != null && pb_LogDiscriptor.getDataID().equals(outputSeries.getLogID())) {
                            pb_LogDiscriptor.setIsLogVisible(show);
                        }
                    }
                }
            }
        }


    }


    public void fireWellInfoUpdated() {
        XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
    }

    public void update() {
        // The inputs are refreshed before the composite series is read, so the composite and the
        // domain labels use the reloaded data.
        fgCompositeManager.refreshInputSeries();
        initComposite(fgCompositeManager.getFGCompositeSeriesPascal());
        FractureGradient_Plot_Manager.getInstance().showAndHideDomainLabels(this, fgCompositeManager.getFGAttributes());
        XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
    }

    public void update(H5File file) {
        // This is the HDF5 variant, and it follows the same order with the file passed to each
        // manager read.
        fgCompositeManager.refreshInputSeries(file);
        initComposite(fgCompositeManager.getFGCompositeSeriesPascal(file));
        FractureGradient_Plot_Manager.getInstance().showAndHideDomainLabels(this, fgCompositeManager.getFGAttributes());
        XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
    }

    private void initComposite(DataSeries composite) {
    }

    @Override
    public void clearData()
    {
        super.clearData();
        // The output series is checked for null before it is emptied and its units cleared.
        if(outputSeries!=null)
        {
            outputSeries.clear();
            outputSeries.clearUnits();
        }
        Views_Utility.getInstance().clearEventListeners(this);
        // The reference is dropped last, so any deferred store that runs afterwards does nothing.
        fgCompositeManager=null;
    }
}
