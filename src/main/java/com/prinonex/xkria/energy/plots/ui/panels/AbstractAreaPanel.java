package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.awt.BorderLayout;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

/**
 * Base of the image and area tracks of a log master panel: holds the track's depth chart (an
 * empty log track, depth increasing downward) and a drop target for nodes dragged from the
 * project tree; subclasses handle the drop.
 */
public abstract class AbstractAreaPanel extends JPanel implements DropTargetListener {

    protected Xkria_Log_Master_Panel log_Master_Panel;
    protected DropTarget dropTarget;
    private final ChartPanel wellChart;

    public AbstractAreaPanel(Xkria_Log_Master_Panel log_Master_Panel) {
        this.log_Master_Panel = log_Master_Panel;
        setLayout(new BorderLayout());
        wellChart = Xkria_Log_Plot_Manager.getInstance().createEmptyChartpanel();
        add(wellChart, BorderLayout.CENTER);
        dropTarget = new DropTarget(this, this);
    }

    /**
     * @return the depth chart of the track
     */
    public ChartPanel getWellChart() {
        return wellChart;
    }

    @Override
    public abstract void drop(DropTargetDropEvent dtde);

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }
}
