package com.prinonex.interfaces;

import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.DataFilterEncapsulator;
import java.lang.reflect.Method;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.openide.util.Lookup;

/**
 * Entry point of the data filter: the implementation found in the default Lookup, else the built-in
 * one, which hands a track's filter to the renderers of its plot.
 */
public abstract class AbstractDataFilter_Manager {

    private static AbstractDataFilter_Manager instance;

    public static synchronized AbstractDataFilter_Manager getInstance() {
        if (instance == null) {
            instance = Lookup.getDefault().lookup(AbstractDataFilter_Manager.class);
            if (instance == null) {
                instance = new DefaultDataFilter_Manager();
            }
        }
        return instance;
    }

    /**
     * Prepares a new track for filtering: applies its own filter, or the default one.
     */
    public abstract void initializeDataFilter(ChartPanel cp);

    /**
     * @return a new filter holding the default criteria, all disabled
     */
    public abstract DataFilterEncapsulator getDefaltEncapslator();

    /**
     * Hands the filter to every renderer of the track that takes one, and redraws the track.
     */
    public abstract void applyFilterToTrack(ChartPanel cp, DataFilterEncapsulator filter);

    private static class DefaultDataFilter_Manager extends AbstractDataFilter_Manager {

        @Override
        public void initializeDataFilter(ChartPanel cp) {
            DataFilterEncapsulator filter = null;
            if (cp instanceof DynamicChartPanelInterface) {
                filter = ((DynamicChartPanelInterface) cp).getDataFilterEncapsulator();
            }
            applyFilterToTrack(cp, filter != null ? filter : getDefaltEncapslator());
        }

        @Override
        public DataFilterEncapsulator getDefaltEncapslator() {
            DataFilterEncapsulator filter = new DataFilterEncapsulator();
            filter.addDescriptor(new DataFilterDescriptor("Measured Depth", "Measured Depth", "m"));
            filter.addDescriptor(new DataFilterDescriptor("Formations", null, null));
            filter.addDescriptor(new DataFilterDescriptor("Lithology", null, null));
            return filter;
        }

        @Override
        public void applyFilterToTrack(ChartPanel cp, DataFilterEncapsulator filter) {
            if (cp == null || cp.getChart() == null || !(cp.getChart().getPlot() instanceof XYPlot)) {
                return;
            }
            XYPlot plot = cp.getChart().getXYPlot();
            for (int i = 0; i < plot.getRendererCount(); i++) {
                Object renderer = plot.getRenderer(i);
                if (renderer == null) {
                    continue;
                }
                try {
                    Method setter = renderer.getClass().getMethod("setDataFilterEncapsulator", DataFilterEncapsulator.class);
                    setter.invoke(renderer, filter);
                } catch (NoSuchMethodException e) {
                    // this renderer draws unfiltered
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cp.getChart().fireChartChanged();
        }
    }
}
