/*
 * Shows fracture gradient results in a chart and keeps them in step with the module manager that
 * computes them. The constructor gives the panel a generated id and a one-line uppercase subtitle.
 * The popup menu sends each inherited action on to this panel and adds a "Calculation Settings"
 * item. That item opens a dialog whose recalculation runs the manager's calculate and then this
 * panel's update. Update reloads the series through the manager, shows or hides each domain axis
 * from the calculation attributes, refreshes the renderers and forces the surrounding panel to lay
 * out again. After clearData drops the manager reference, updates only refresh the renderers.
 */
package com.prinonex.xkria.fracGradient.impl.mod.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.fracGradient.impl.mod.FractureGradient_Module_Manager;
import com.prinonex.xkria.fracGradient.impl.mod.dialog.FracCalcSettingsDialog;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributes;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.Container;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.windows.WindowManager;

public class FractureGradientOutPutChartPanel extends GenericChartPanel implements ComponentUpdatable{
    /**
     * _moduleMangerRef for this FractureGradientOutPutChartPanel
     */
    private FractureGradient_Module_Manager _moduleMangerRef;
    /**
     * Wellbore name of the plot panel
     */
    private String wellboreName;
    /**
     * Id of the Plot Panel
     */
    private String id;

    private String _uid;
    
    /**
     * Creates a new instance of FractureGradientOutPutChartPanel
     */
    public FractureGradientOutPutChartPanel(JFreeChart chart,String type, FractureGradient_Module_Manager _moduleMangerRef) {
        // The chart must be handed to the superclass before it is changed, because the subtitle
        // below is added to the same chart object.
        super(chart);
        this._moduleMangerRef=_moduleMangerRef;
        // The id is fixed for the panel's lifetime, since it is set only here and has no setter.
        id=String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        
        // The type must not be null, because toUpperCase is called on it; for example, "fg output"
        // gives the subtitle "FG OUTPUT".
        TextTitle textTitle=new TextTitle(type.toUpperCase());
        textTitle.setMaximumLinesToDisplay(1);
        chart.addSubtitle(textTitle);
    }

    public FractureGradient_Module_Manager getModuleMangerRef() {
        return _moduleMangerRef;
    }

    public void setModuleMangerRef(FractureGradient_Module_Manager _moduleMangerRef) {
        this._moduleMangerRef = _moduleMangerRef;
    }

    public String getWellboreName() {
        return wellboreName;
    }

    public void setWellboreName(String wellboreName) {
        this.wellboreName = wellboreName;
    }

    public String getId() {
        return id;
    }

    @Override
    protected JPopupMenu createPopupMenu(boolean properties, boolean copy, boolean save, boolean print, boolean zoom) {
        // Each override calls the inherited handler first and then the matching method of the
        // outer panel, so the default menu behaviour runs before this panel's own handling.
        PrinonexChartPanelPopupMenu popup = new PrinonexChartPanelPopupMenu(this) {
            // Menu Handling
            @Override
            protected void _removeMenuItemHandler() {
                super._removeMenuItemHandler();
            }

            @Override
            protected void depthScaleMenuAction(String scale) {
                super.depthScaleMenuAction(scale);
                FractureGradientOutPutChartPanel.this.depthScaleMenuActionPer(scale);
            }

            @Override
            protected void newTrackMenuHandlar(String trackType) {
                super.newTrackMenuHandlar(trackType);
                FractureGradientOutPutChartPanel.this.addNewTrackHandler(trackType);
            }

            @Override
            public void handledMasterPanelSettings() {
                super.handledMasterPanelSettings();
                FractureGradientOutPutChartPanel.this.showMasterPanelSettingDialog();
            }

            @Override
            protected void depthDataMenuAction(int datum) {
                super.depthDataMenuAction(datum);
                FractureGradientOutPutChartPanel.this.handledDepthDataMenuAction(datum);
            }

            @Override
            protected void handledAddDepthPanel() {
                super.handledAddDepthPanel();
                FractureGradientOutPutChartPanel.this.addDepthPanel();
            }

            @Override
            public void convertDomainAxisToAnnotations(boolean isSelected) {
                super.convertDomainAxisToAnnotations(isSelected);
                // The selected state of this menu action goes to this panel's showLegend, which
                // chooses between annotations and visible domain axes.
                FractureGradientOutPutChartPanel.this.showLegend(isSelected);
            }
        };
        
        // Extra menu items are added after the inherited ones, so "Calculation Settings" appears
        // at the end of the menu.
        popup.setOverlayVisible(false);
        popup.add(new JMenuItem("Calculation Settings")).addActionListener(e -> _showCalcSettingsDialg());
        return popup;
    }

    @Override
    protected void showLegend(boolean isSelected) {
        super.showLegend(isSelected);
        // Existing annotations are cleared on both branches, so switching back and forth does not
        // stack copies of the same annotations.
        getChart().getXYPlot().clearAnnotations();
        if (isSelected) {
            Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, null, null, 0, 0, 0, 0);
        } else {
            Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);
        }
        // A change event is fired by hand so the plot redraws after the annotations or axes
        // change.
        getChart().fireChartChanged();
    }

    private void _showCalcSettingsDialg() {
        // The cast requires the platform main window to be a JFrame, or it throws
        // ClassCastException.
        JFrame mainframe=(JFrame)WindowManager.getDefault().getMainWindow();
        // The dialog is modal, so setVisible below blocks until it closes, while the recalculation
        // itself is queued on the event thread.
        FracCalcSettingsDialog dialg=new FracCalcSettingsDialog(mainframe, true) {
            @Override
            protected void updateFGCalculation() {
                final PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
                progressPanel.initProgressBarDeterminate("Calculating Fracture Gradients ", 10000, false, false);
                // The work is queued on the event thread, so the progress bar is shown first;
                // finish runs even when the manager has been cleared.
                SwingUtilities.invokeLater(() -> {
                    if (_moduleMangerRef != null) {
                        _moduleMangerRef.calculate();
                        // Update runs only after calculate, so the refreshed series and axis
                        // visibility reflect the new results.
                        FractureGradientOutPutChartPanel.this.update();
                    }
                    progressPanel.finish();
                });
            }
        };
        dialg.setLocationRelativeTo(mainframe);
        dialg.setVisible(true);
    }

    public void fireWellInfoUpdated() {
        // Only the renderers are refreshed here, and no series are reloaded from the manager.
        XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot()); 
    }

    @Override
    public void update() {
        if (_moduleMangerRef!=null) {
            _moduleMangerRef.refreshSeries();
            // This runs after refreshSeries so the datasets it reads carry their current series
            // keys.
            showAndHideDomainLabels();
        }
        XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());

    }

    @Override
    public void update(H5File file) {
    if (_moduleMangerRef!=null) {
            _moduleMangerRef.refreshSeries(file);
            showAndHideDomainLabels();
        }
        XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
    }

    /**
     * Renderer, dataset and domain axis are paired by the same index i, and the first series key
     * of each dataset picks the attribute flag for that axis. For example, a key of "eaton" with
     * isEatonStatus false hides the axis and paints its label in the background colour. A key that
     * matches none of the six names keeps its current visibility but still gets its label colour
     * set.
     */
    private void showAndHideDomainLabels() {
        // Both callers check that the manager is not null before calling here.
        FGCalculationAttributes fgAttributes=_moduleMangerRef.getFGAttributes();
        XYPlot xyPlot=getChart().getXYPlot();
        for (int i=0;i<xyPlot.getRendererCount();i++) {
            XYDataset dataset=xyPlot.getDataset(i);
            ValueAxis domainAxis=xyPlot.getDomainAxis(i);
            XYItemRenderer renderer=xyPlot.getRenderer(i);
            
            // Indices that lack an XYSeriesCollection, a domain axis or a renderer are skipped.
            if (dataset instanceof XYSeriesCollection && domainAxis!=null && renderer!=null) {
                XYSeriesCollection collection=(XYSeriesCollection)dataset;
                if (collection.getSeriesCount()>0 && collection.getSeries(0) instanceof DataSeries && collection.getSeries(0).getKey()!=null) {
                    DataSeries series=(DataSeries)collection.getSeries(0);
                    String key=series.getKey().toString();
                    if (key.equalsIgnoreCase("HW")) {
                        domainAxis.setVisible(fgAttributes.isHWStatus());
                    } else if (key.equalsIgnoreCase("Eaton")){
                        domainAxis.setVisible(fgAttributes.isEatonStatus());
                    } else if (key.equalsIgnoreCase("Mathews Kelly")) {
                        domainAxis.setVisible(fgAttributes.isMathewsStatus());
                    } else if (key.equalsIgnoreCase("Daines")) {
                        domainAxis.setVisible(fgAttributes.isDainesStatus());
                    } else if (key.equalsIgnoreCase("Cesaroni")) {
                        domainAxis.setVisible(fgAttributes.isCesarniStatus());
                    } else if (key.equalsIgnoreCase("SHmin")) {
                        domainAxis.setVisible(fgAttributes.isShminStatus());
                    }
                    if (!domainAxis.isVisible()) {
                        // The label paint of a hidden axis takes the default label background
                        // colour.
                        domainAxis.setLabelPaint(new JLabel().getBackground());
                    } else {
                        // A visible axis label takes the colour of series 0 from its renderer, so
                        // it matches its curve.
                        domainAxis.setLabelPaint(renderer.getSeriesPaint(0));
                    }
                }
            }
        }
        // Temporarily detach the listeners and add/remove a dummy child to force a relayout of the container
        if (getParent()!=null && getParent().getParent()!=null) {
            // The grandparent, not the direct parent, is the panel that is made to lay out again.
            Container jpanel=getParent().getParent();
            if (jpanel instanceof JPanel) {
                JPanel p=(JPanel)jpanel;
                // A cloned copy is kept so the listeners can be added back in their original order
                // once they have all been removed.
                ComponentListener[] componentListeners = (ComponentListener[])p.getComponentListeners().clone();
                ComponentListener[] componentListeners1 = p.getComponentListeners();
                int i=componentListeners1.length-1;
                for (;i>=0;i--)
                    p.removeComponentListener(componentListeners1[i]);
                JPanel p1 =new JPanel();
                // The child is added while the component listeners are detached, and adding it
                // marks the container's layout invalid.
                p.add(p1);
                i= componentListeners.length-1;
                for (;i>=0;i--)
                    p.addComponentListener(componentListeners[i]);
                p.remove(p1);
                
            }
        }
    }
    @Override
    public void clearData()
    {
        // The superclass clears first, then this panel's event listeners are removed, and last the
        // manager reference is dropped; from then on update and recalculation skip all manager
        // calls.
        super.clearData();
        Views_Utility.getInstance().clearEventListeners(this);
        _moduleMangerRef=null;
    }
}
