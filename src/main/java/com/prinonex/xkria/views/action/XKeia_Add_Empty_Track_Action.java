/*
 * Adds a blank log track to each open project view when a project and active well exist.
 * performAction reads each view's depth axis range, depth label and log range bounds. It passes
 * them to addTrackToMasterPanel, which builds an inverted-depth JFreeChart plot, wraps its chart
 * panel in a Resizable and appends it to the view's log panel container.
 */
package com.prinonex.xkria.views.action;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.views.utils.ViewResultChartPanel;
import com.prinonex.xkria.views.windows.ProjectViewTopComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Set;

import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class XKeia_Add_Empty_Track_Action extends CallableSystemAction
{

	@Override
	public void performAction()
	{
		// Both guards only stop the action; the well itself is not used later.
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject == null)
			return;

		ObjWell activeWell = activeProject.getActiveWell();
		if (activeWell == null)
			return;

		Range chartRange = null;
		Range range = null;

		// The new track takes its depth and log ranges from each open project view.
		TopComponent.Registry reg = TopComponent.getRegistry();
		Set<TopComponent> set = reg.getOpened();
		// Every opened window is checked, so with two project views open, each gets its own new
		// track.
		for (TopComponent t : set)
		{
			if (t instanceof ProjectViewTopComponent)
			{
				ProjectViewTopComponent projectView = (ProjectViewTopComponent) t;
				JPanel masterPanel = projectView.getLogPanelContainer();
				range = projectView.getDepthAxisRange();
				String depthLabel = projectView.getDepthLabel();

				// Either bound may be NaN; addTrackToMasterPanel applies the pair only when both
				// are numbers.
				double chartMin = projectView.getChartPanelMinLogRangeValue();
				double chartMax = projectView.getChartPanelMaxLogRangeValue();

				// A view with no depth range is skipped; the other views still get a track.
				if (range == null)
					continue;

				addTrackToMasterPanel(masterPanel, range, depthLabel, chartMin, chartMax);
			}
		}
	}

	/**
	 * Builds one empty chart track and appends it; any exception while building it is swallowed,
	 * so that view just gets no track.
	 */
	private void addTrackToMasterPanel(JPanel masterPanel, Range range, String depthLabel, double chartMin, double chartMax)
	{

		try
		{
			XYPlot plot = new XYPlot();
			NumberAxisExt numberAxis = new NumberAxisExt(depthLabel);
			if (range != null)
				numberAxis.setRange(range);

			// Inverting the range axis makes depth values grow downward, as on a well log.
			numberAxis.setInverted(true);
			plot.setRangeAxis(numberAxis);
			plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
			plot.setBackgroundPaint(Color.BLACK);
			plot.setDomainAxis(new NumberAxisExt("Unknown"));

			// An empty title in a size-0 font and no legend leave the whole panel to the plot.
			JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);

			ViewResultChartPanel chartPanel = new ViewResultChartPanel(chart, false, true);
			chartPanel.setDomainZoomable(false);
			// If the view reported NaN for either bound, the chart panel keeps its own default log
			// range.
			if (!Double.isNaN(chartMin) && !Double.isNaN(chartMax))
				chartPanel.setLogRanges(chartMin, chartMax);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Resizable resizable = new Resizable(chartPanel, screenSize.height);
			// The track goes after any existing tracks in the container.
			masterPanel.add(resizable);
		} catch (Exception e)
		{

		}

	}

	@Override
	public HelpCtx getHelpCtx()
	{
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public String getName()
	{
		return "Add New Track";
	}

	/**
	 * Returning false makes the NetBeans platform run performAction synchronously on the event
	 * thread, which the Swing changes here need.
	 */
	@Override
	protected boolean asynchronous()
	{
		return false;
	}

}
