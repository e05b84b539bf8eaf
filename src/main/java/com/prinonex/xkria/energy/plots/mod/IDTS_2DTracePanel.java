/*
 * Declares what a 2D trace panel must offer for annotations. It loads and saves point descriptors
 * and interval descriptors, and exposes the current ones. It also gives the current and displayed
 * time stamps and re-reads annotations on refresh.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor;
import com.prinonex.xkria.data.encapsulators.FiberOpticAnnotationEncapsulator;
import com.prinonex.xkria.data.encapsulators.FiberOpticIntervalAnnotationEncapsulator;

/**
 *
 * Annotation population mechanism Interface
 *
 *
 */
public interface IDTS_2DTracePanel {

    public FiberOpticAnnotationEncapsulator loadDiscriptor();

    public FiberOpticIntervalAnnotationEncapsulator loadIntervalDiscriptor();

    public void saveDiscriptor();

    public void saveIntervalDiscriptor();

    public FiberOpticAnnotationEncapsulator getAnnotationDescriptor();

    public FiberOpticIntervalAnnotationEncapsulator getIntervalAnnotationDescriptor();

    public String getCurrentTimeStamp();

    /**
     * Takes an annotation descriptor and a plot-view time stamp and returns whether that
     * annotation may be shown.
     */
    boolean canDisplayAnnotation(ChartPanelAnnotationDescriptor desc, String timeStampForPlotView);

    public void refreshAnnotations();

    String getCurrentDisplayTimeStamp();
}
