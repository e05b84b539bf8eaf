/*
 * Hosts an interactive chart on which the user draws, reshapes and deletes straight depth segments
 * for one log type. The segments are kept in a SegmentEncapsulator keyed by integer, and a
 * background recalculation starts when they change. Segments are stored with X in the
 * encapsulator's current X unit and Y in metres, while the mouse handlers work in the renderer's
 * display units, so the shared fields x1, y1, x2 and y2 are converted both ways on each step.
 * Hovering in mouseMoved decides whether the next press starts a new segment, moves a whole line
 * or moves one endpoint; mousePressed and mouseDragged then build or reshape the series.
 * mouseReleased trims overlapping segments, stores the result, saves it through the module manager
 * and starts the calculation, after which listed chart panels are told to update. Editing only
 * happens in TVD mode with zoom off and the renderer in log scale mode.
 */
package com.prinonex.xkria.nct.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.calculation.dataorg.CalculationAttributes;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.INCTInputChartPanel;
import com.prinonex.xkria.energy.plots.mod.NCTSegmentRenderer;
import com.prinonex.xkria.energy.plots.mod.PorePressureOutputPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import com.prinonex.xkria.nct.ui.NCT_Properties_Dialog;
import com.prinonex.xkria.views.utils.Views_Utility;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.StandardXYSeriesLabelGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

/**
 * Keeps one extra dataset, collection, whose series each mirror one stored segment and are named
 * with that segment's integer key, so a series name can be parsed back to find its segment. The
 * fields x1, y1, x2, y2 and nCTSegment are scratch state overwritten by many methods, so their
 * value depends on whichever call ran last.
 */
public class NCTInputChartPanel extends GenericChartPanel implements ComponentUpdatable, INCTInputChartPanel {

	/**
	 * Log type given at construction; it picks the default calculation method and forms the
	 * subtitle, the progress message and the value of the nct.notify.update system property.
	 */
	private String type;
	/**
	 * Per-instance identifier from the unique ID generator, returned by getId.
	 */
	private String id;
	/**
	 * Series currently being drawn, moved or reshaped; its points are in stored units (X in the
	 * encapsulator's current unit, Y in metres). Redraw loops reassign it to each series they add,
	 * so afterwards it is the last segment's series.
	 */
	private DataSeries lineSeries;
	/**
	 * Endpoint X values in display units, shared between the mouse handlers. They start at 5 and
	 * are replaced by the domain axis centre when the chart's first dataset has a series; loading
	 * a segment whose X is NaN keeps the previous values.
	 */
	private double x1 = 5;
	private double x2 = 5;
	/**
	 * Endpoint depths in the renderer's current Y unit; NaN until a press or a stored segment sets
	 * them.
	 */
	private double y1 = Double.NaN;
	private double y2 = Double.NaN;
	/**
	 * Renderer of the segment dataset; it supplies the display X and Y units, the highlight list
	 * read in mouseMoved and the log scale flag that gates editing.
	 */
	private NCTSegmentRenderer movementRenderer;
	/**
	 * Segment dataset, added after the chart's existing datasets; a series' position here is the
	 * series index that chart entities and the highlight list report, while its name is the
	 * segment key.
	 */
	private XYSeriesCollection collection;
	/**
	 * Axis values of the mouse during a move; the initial pair is reset to the final one after
	 * each accepted step, so every drag event applies only the change since the previous one.
	 */
	private double finalMovePointY = 0;
	private double finalMovePointX = 0;
	private double initialMovePointY = 0;
	private double initialMovePointX = 0;
	/**
	 * Set during hover: canPointMove when the cursor is over an endpoint of the segment dataset,
	 * canLineMove when a line is highlighted. Press, drag and release read them to choose between
	 * drawing, moving a line and moving a point.
	 */
	private boolean canPointMove = false;
	private boolean canLineMove = false;
	/**
	 * Collection position of the first highlighted series, or -1 when none is highlighted.
	 */
	private int lineMoveIndex = -1;
	/**
	 * Last hovered chart entity with its item and series index; movePoint uses series as the
	 * collection position and item to pick the end being moved.
	 */
	private XYItemEntity xyItemEntity = null;
	private int item = -1;
	private int series = -1;
	/**
	 * First series of the chart's primary dataset at construction; updateOutPutSeries adds items
	 * to it.
	 */
	private XYSeries outputSeries;
	private PrinonexChartPanelPopupMenu _popup;
	private String wellboreName;
	/**
	 * Scratch reference to a segment; loops and handlers reassign it, so outside a method it only
	 * holds the last segment touched.
	 */
	private transient NCT_Interval_Segment nCTSegment;
	private transient SegmentEncapsulator encapsulator;
	private PorePressureOutputPanel ppPanel;
	private transient NCT_Module_Manager _moduleMangerRef;
	private NCT_Properties_Dialog propertiesDialog;
	/**
	 * Cleared while a moved segment is saved after a drag, so update() does nothing during that
	 * span.
	 */
	private boolean canCalculate = true;
	private transient XKria_Unit_Conversion_Utility utility;
	/**
	 * Set by any editing drag, then read and cleared by the release handler to tell a click from a
	 * drag.
	 */
	private boolean dragged;
	/**
	 * Mirrors the range zoom flag; while it is true none of the mouse handlers edit segments.
	 */
	private boolean zoomEnabled;
	private boolean isUpdated = false;
	/**
	 * Set by the first press and cleared on release; a second press before release is ignored, and
	 * release work is scheduled only when a press was recorded.
	 */
	private boolean isPressed = false;
	boolean segmentcheck = true;
	/**
	 * Counter bumped on every drag event and on each switch out of TVD while a current series
	 * exists; the MD-scale warning in mouseDragged appears only when it is even.
	 */
	int segmentWarning = 1;
	/**
	 * Fully qualified class names of chart components that updateOtherPlots calls update() on;
	 * matching ignores case.
	 */
	private ArrayList<String> _updatableListClassNames = new ArrayList<String>();
	/**
	 * Lower piece split off an existing segment during adjustEncapsulatorBySegment; null when no
	 * split happened.
	 */
	private NCT_Interval_Segment seg;

	/**
	 * Builds the segment layer on top of the given chart. The segment dataset goes at the index
	 * equal to the current dataset count and the order is FORWARD, so JFreeChart draws it after,
	 * and over, the existing datasets. With no encapsulator a fresh one with length Y units holds
	 * a default segment under key 0; otherwise null entries are filled first. initSegmentSeries
	 * runs last because it reads the settled encapsulator.
	 */
	public NCTInputChartPanel(NCT_Module_Manager _moduleMangerRef, JFreeChart chart, String type, SegmentEncapsulator _encapsulator) {
		super(chart);
		
		this.type = type;
		nCTSegment = new NCT_Interval_Segment();
		// The default segment is made before the encapsulator is known and is only stored when
		// none is passed in.
		nCTSegment.setNCTCalcMethod(getDefaultcalcMthod(type));
		nCTSegment.setNonShales(true);
		id = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		PB_Project_Settings projectSettings = activeProject.getProjectSettings();
		String measuredDepthUnit = projectSettings.getMeasuredDepthUnit();
		// For type "density" the subtitle reads "DENSITY NCT".
		TextTitle textTitle = new TextTitle(type.toUpperCase(Locale.UK) + " NCT");
		textTitle.setMaximumLinesToDisplay(1);
		chart.addSubtitle(textTitle);
		collection = new XYSeriesCollection();
		movementRenderer = new NCTSegmentRenderer(true, false);
		movementRenderer.setBaseShapesVisible(true);
		movementRenderer.setSeriesPaint(0, Color.green);
		movementRenderer.setUseFillPaint(false);
		movementRenderer.setSeriesShapesFilled(0, false);
		movementRenderer.setLegendItemToolTipGenerator(new StandardXYSeriesLabelGenerator("Tooltip {0}"));
		movementRenderer.setDrawSeriesLineAsPath(true);
		movementRenderer.setCurrentYUnit(measuredDepthUnit);
		// Unfilled circle marker on each endpoint; these shapes become the chart entities that
		// _identifyPointSelection hit-tests for point dragging.
		movementRenderer.setSeriesShape(0, new Ellipse2D.Double(-4, -4, 10, 10));
		utility = XKria_Unit_Conversion_Utility.getInstance();
		// With no encapsulator the unit utility is asked with null for the display X unit symbol.
		String currentXUnitSymbol = utility.getCurrentXUnitSymbol(_encapsulator == null ? null : _encapsulator.getxUnits());
		movementRenderer.setCurrentSeriesUnit(0, currentXUnitSymbol);
		movementRenderer.setWellID(_moduleMangerRef.getWellID());
		movementRenderer.setWellboreID(_moduleMangerRef.getWellboreID());
		movementRenderer.updateSurvey();
		movementRenderer.setRendererMode(GenericChartDisplaySetting.getInstance().getRenderingMode());
		addMouseListener(this);
		addMouseMotionListener(this);
		int datasetCount = getChart().getXYPlot().getDatasetCount();
		getChart().getXYPlot().setDataset(datasetCount, collection);
		getChart().getXYPlot().setRenderer(datasetCount, movementRenderer);
		getChart().getXYPlot().setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		// Depth grows downward on screen.
		getChart().getXYPlot().getRangeAxis().setInverted(true);
		// This is the primary dataset at index 0, not the segment collection; its first series
		// becomes outputSeries and both endpoint X values start at the domain axis centre.
		XYSeriesCollection dataset = (XYSeriesCollection) getChart().getXYPlot().getDataset();
		if (dataset != null) {
			if (dataset.getSeriesCount() > 0) {
				DataSeries series = (DataSeries) dataset.getSeries(0);
				if (series != null) {
					outputSeries = dataset.getSeries(0);
				}
				double centralValue = getChart().getXYPlot().getDomainAxis().getRange().getCentralValue();
				x1 = centralValue;
				x2 = centralValue;
			}
		}
		// Zoom is off so a left drag draws a segment instead of a zoom rectangle; this also sets
		// zoomEnabled false through setRangeZoomable.
		_setAxisesZoomable(false);
		encapsulator = _encapsulator;
		if (encapsulator == null) {
			encapsulator = new SegmentEncapsulator();
			encapsulator.setyUnits(UOMRegistry.createUOM("length"));
			encapsulator.add(nCTSegment, 0);
		} else {
			_initNCTSegment();
		}
		getChart().getXYPlot().getDomainAxis().setAutoRange(true);
		initSegmentSeries();
		// Only this interpretation panel class is refreshed after a calculation.
		_updatableListClassNames.add("com.prinonex.interpretation.ui.XKria_Interpretation_Panel");
	}

	/**
	 * Same setup as the other constructor, except the renderer's survey is loaded from the given
	 * HDF file and no well ID is passed to it.
	 */
	public NCTInputChartPanel(H5File hdffile, NCT_Module_Manager _moduleMangerRef, JFreeChart chart, String type, SegmentEncapsulator _encapsulator) {
		super(chart);
		
		this.type = type;
		nCTSegment = new NCT_Interval_Segment();
		nCTSegment.setNCTCalcMethod(getDefaultcalcMthod(type));
		nCTSegment.setNonShales(true);
		id = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		PB_Project_Settings projectSettings = activeProject.getProjectSettings();
		String measuredDepthUnit = projectSettings.getMeasuredDepthUnit();
		TextTitle textTitle = new TextTitle(type.toUpperCase(Locale.UK) + " NCT");
		textTitle.setMaximumLinesToDisplay(1);
		chart.addSubtitle(textTitle);
		collection = new XYSeriesCollection();
		movementRenderer = new NCTSegmentRenderer(true, false);
		movementRenderer.setBaseShapesVisible(true);
		movementRenderer.setSeriesPaint(0, Color.green);
		movementRenderer.setUseFillPaint(false);
		movementRenderer.setSeriesShapesFilled(0, false);
		movementRenderer.setLegendItemToolTipGenerator(new StandardXYSeriesLabelGenerator("Tooltip {0}"));
		movementRenderer.setDrawSeriesLineAsPath(true);
		movementRenderer.setCurrentYUnit(measuredDepthUnit);
		movementRenderer.setSeriesShape(0, new Ellipse2D.Double(-4, -4, 10, 10));
		utility = XKria_Unit_Conversion_Utility.getInstance();
		String currentXUnitSymbol = utility.getCurrentXUnitSymbol(_encapsulator == null ? null : _encapsulator.getxUnits());
		movementRenderer.setCurrentSeriesUnit(0, currentXUnitSymbol);
		movementRenderer.setWellboreID(_moduleMangerRef.getWellboreID());
		movementRenderer.updateSurvey(hdffile);
		movementRenderer.setRendererMode(GenericChartDisplaySetting.getInstance().getRenderingMode());
		addMouseListener(this);
		addMouseMotionListener(this);
		int datasetCount = getChart().getXYPlot().getDatasetCount();
		getChart().getXYPlot().setDataset(datasetCount, collection);
		getChart().getXYPlot().setRenderer(datasetCount, movementRenderer);
		getChart().getXYPlot().setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		getChart().getXYPlot().getRangeAxis().setInverted(true);
		XYSeriesCollection dataset = (XYSeriesCollection) getChart().getXYPlot().getDataset();
		if (dataset != null) {
			if (dataset.getSeriesCount() > 0) {
				DataSeries series = (DataSeries) dataset.getSeries(0);
				if (series != null) {
					outputSeries = dataset.getSeries(0);
				}
				double centralValue = getChart().getXYPlot().getDomainAxis().getRange().getCentralValue();
				x1 = centralValue;
				x2 = centralValue;
			}
		}
		_setAxisesZoomable(false);
		encapsulator = _encapsulator;
		if (encapsulator == null) {
			encapsulator = new SegmentEncapsulator();
			encapsulator.setyUnits(UOMRegistry.createUOM("length"));
			encapsulator.add(nCTSegment, 0);
		} else {
			_initNCTSegment();
		}
		getChart().getXYPlot().getDomainAxis().setAutoRange(true);
		initSegmentSeries();
		_updatableListClassNames.add("com.prinonex.interpretation.ui.XKria_Interpretation_Panel");
	}
	
	
	/**
	 * Segments appear only in TVD mode. Entering TVD redraws every segment; any other mode clears
	 * the current series and the whole segment dataset. The new mode is handed to reDrawSegments
	 * explicitly because super.setMode runs last, so isTvdMode still reports the old mode at that
	 * point.
	 */
	@Override
	public void setMode(int mode) {
		if(mode==WellAttributes.TVD_MODE){
			reDrawSegments(mode);
		}
		
		else if (lineSeries!=null) {
			lineSeries.clear();
			collection.removeAllSeries();
			segmentcheck=true;
			segmentWarning++;
		}
		
		
		super.setMode(mode);
	}

	/**
	 * Loads each stored segment into the display-unit fields and, in TVD mode, adds one series per
	 * segment named with its key. It does not clear the collection first; refresh does that before
	 * calling it. When the loop ends the fields and nCTSegment hold the last segment visited.
	 */
	private void initSegmentSeries() {
		encapsulator.getSegmentsMap().forEach((i, segment) -> {
			nCTSegment = (NCT_Interval_Segment) encapsulator.getSegment(i);
			if (nCTSegment != null) {
				if (!Double.isNaN(nCTSegment.getX1()) && !Double.isNaN(nCTSegment.getX2())) {
					UOM xUnits = encapsulator.getxUnits();
					String currentDispUnit = movementRenderer.getCurrentSeriesUnit(0);
					// Stored X is in the encapsulator's current unit and is converted to the
					// renderer's display unit; a NaN X leaves x1 and x2 as they were.
					x1 = xUnits.convert(nCTSegment.getX1(), xUnits.getCurrentUnitSymbol(), currentDispUnit);
					x2 = xUnits.convert(nCTSegment.getX2(), xUnits.getCurrentUnitSymbol(), currentDispUnit);
				}
				UOM yUnits = encapsulator.getyUnits();
				String currentDispYunit = movementRenderer.getCurrentYUnit();
				// Stored depths are in metres, hence the fixed "m" source unit.
				y1 = yUnits.convert(nCTSegment.getY1(), "m", currentDispYunit);
				y2 = yUnits.convert(nCTSegment.getY2(), "m", currentDispYunit);
				if (isTvdMode()) {
					lineSeries = new DataSeries(i + "", false, true);
					lineSeries.setShowAxis(false);
					lineSeries.setXunits(encapsulator.getxUnits());
					lineSeries.setYunits(encapsulator.getyUnits());
					// The series keeps stored units, not the converted display values; the units
					// set just above travel with it.
					lineSeries.add(nCTSegment.getX1(), nCTSegment.getY1());
					lineSeries.add(nCTSegment.getX2(), nCTSegment.getY2());
					collection.addSeries(lineSeries);
				}
			}
		});
	}

	/**
	 * Replaces any key whose segment is null with a default segment for this type, so later loops
	 * can cast and read each entry.
	 */
	private void _initNCTSegment() {
		encapsulator.getSegmentsMap().forEach((i, segment) -> {
			nCTSegment = (NCT_Interval_Segment) encapsulator.getSegment(i);
			if (nCTSegment == null) {
				nCTSegment = new NCT_Interval_Segment();
				nCTSegment.setNCTCalcMethod(getDefaultcalcMthod(type));
				nCTSegment.setNonShales(true);
				encapsulator.add(nCTSegment, i);
			}
		});
	}

	public NCT_Module_Manager getModuleMangerRef() {
		return _moduleMangerRef;
	}

	public void setModuleMangerRef(NCT_Module_Manager _moduleMangerRef) {
		System.out.println("module manager reference setting called");
		this._moduleMangerRef = _moduleMangerRef;
	}

	public String getWellboreName() {
		return wellboreName;
	}

	public void setWellboreName(String wellboreName) {
		this.wellboreName = wellboreName;
	}

	public void refreshNCT() {
		
	}

	public String getId() {
		return id;
	}

	@Override
	protected void handleRealeasedEvent() {
		super.handleRealeasedEvent();
		
	}

	@Override
	protected void displayPopupMenu(int x, int y) {
		super.displayPopupMenu(x, y);
		
	}

	/**
	 * Builds the chart's popup. The anonymous subclass first lets the base menu act and then
	 * forwards the event to this panel's handler; three items are appended for segment properties,
	 * removing all segments and toggling zoom.
	 */
	@SuppressWarnings("serial")
	protected JPopupMenu createPopupMenu(boolean properties, boolean copy, boolean save, boolean print, boolean zoom) {
		_popup = new PrinonexChartPanelPopupMenu(this) {
			@Override
			protected void newTrackMenuHandlar(java.lang.String trackType) {


				super.newTrackMenuHandlar(trackType);
				NCTInputChartPanel.this.addNewTrackHandler(trackType);
				
			}
			
			@Override
			protected void _removeMenuItemHandler() {
				super._removeMenuItemHandler();
			}
			
			@Override
			protected void depthScaleMenuAction(String scale) {
				super.depthScaleMenuAction(scale);
				
				NCTInputChartPanel.this.depthScaleMenuActionPer(scale);
				
			}
			
			// Only the current series is emptied; other segment series stay in the collection
			// until the next redraw.
			protected void disableNCT() {
				if(lineSeries!=null) {
					lineSeries.clear();
				}
			}
			
			// Rebuilds every segment series from the encapsulator.
			protected void enableNCT() {
				drawSegments();
			}

			@Override
			public void handledMasterPanelSettings() {
				super.handledMasterPanelSettings();
				NCTInputChartPanel.this.showMasterPanelSettingDialog();
				
			}
			
			@Override
			protected void depthDataMenuAction(int datum) {

				super.depthDataMenuAction(datum);
				NCTInputChartPanel.this.handledDepthDataMenuAction(datum);
				
			}

			@Override
			protected void handledAddDepthPanel() { 
				super.handledAddDepthPanel();
				NCTInputChartPanel.this.addDepthPanel();
			}

			protected void overlayLithlogyMenuAction(boolean overlay) {
				NCTInputChartPanel.this.addOverlayLithlogyHandler(overlay);
			}
			
			protected void overlayFormationMenuAction(boolean overlay) {
				NCTInputChartPanel.this.addOverlayFormationHandler(overlay);
			}
			
			protected void fillFormations(boolean fill) {
				NCTInputChartPanel.this.setFillFormations(fill);
			};
			
			protected void handledFormationAnnotations(boolean show) {
				NCTInputChartPanel.this.setAnnotationVisible(show);
			}
			@Override
			protected void overlayMenuAction() {
				super.overlayMenuAction();
				NCTInputChartPanel.this.addOverlayHandler();
				
			}	
			
			@Override
			public void convertDomainAxisToAnnotations(boolean isSelected) {
				super.convertDomainAxisToAnnotations(isSelected);
				NCTInputChartPanel.this.showLegend(isSelected);
			}
			
		};

		_popup.getAddOverlayTrack().setVisible(false);
		_popup.enableSmartRendering(false);

		// Segment properties dialog.
		final JMenuItem ok = new JMenuItem("Segment Properties");
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				handlePropertiesMenuItem();
			}
		});
		_popup.add(ok);

		final JMenuItem removeSegMenuItem = new JMenuItem("Remove All Segments");
		removeSegMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Confirmation is asked only when a segment is stored under key 0; with none there
				// the item returns without asking.
				nCTSegment = (NCT_Interval_Segment) encapsulator.getSegment(0);
				if (nCTSegment == null) {
					return;
				}
				JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
				int result = JOptionPane.showConfirmDialog(mainframe, "Are you sure to remove segment?",
						"Remove Segment", JOptionPane.YES_NO_OPTION);
				if (result == JOptionPane.YES_OPTION) {
					handleRemoveSegMenuItem();
					// Selection state is reset so the next hover does not act on a removed
					// segment.
					canLineMove = false;
					canPointMove = false;
					movementRenderer.getHighlightList().clear();
				}

			}
		});
		_popup.add(removeSegMenuItem);
		final JCheckBoxMenuItem enableZoomMenuItem = new JCheckBoxMenuItem("Enable Zoom");
		enableZoomMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				handleEnableZoomMenuItem(enableZoomMenuItem.isSelected());
			}
		});
		_popup.add(enableZoomMenuItem);
		return _popup;
	}
	
	/**
	 * Existing annotations are removed before either axis annotations are rebuilt or the domain
	 * axes are shown again, then the chart is told to repaint.
	 */
	@Override
	protected void showLegend(boolean isSelected) {
		super.showLegend(isSelected);
		getChart().getXYPlot().clearAnnotations();
		if (isSelected) {
			Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, null, null, 0, 0, 0, 0);
		} else {	
			Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);
		}
		getChart().fireChartChanged();
	}

	// Enable Zoom menu item
	private void handleEnableZoomMenuItem(boolean selected) {
		// Turning zoom on disables all segment editing, since each mouse handler checks
		// zoomEnabled; setRangeZoomable updates the same flag.
		if (selected) {
			zoomEnabled = true;
			setRangeZoomable(true);
		} else {
			zoomEnabled = false;
			setRangeZoomable(false);
		}
	}

	/**
	 * Clears the segment dataset and rebuilds it in the same way as initSegmentSeries, adding
	 * series only in TVD mode.
	 */
	public void drawSegments() {
		collection.removeAllSeries();
		encapsulator.getSegmentsMap().forEach((i, segment) -> {
			nCTSegment = (NCT_Interval_Segment) encapsulator.getSegment(i);
			if (nCTSegment != null) {
				if (!Double.isNaN(nCTSegment.getX1()) && !Double.isNaN(nCTSegment.getX2())) {
					UOM xUnits = encapsulator.getxUnits();
					String currentDispUnit = movementRenderer.getCurrentSeriesUnit(0);
					x1 = xUnits.convert(nCTSegment.getX1(), xUnits.getCurrentUnitSymbol(), currentDispUnit);
					x2 = xUnits.convert(nCTSegment.getX2(), xUnits.getCurrentUnitSymbol(), currentDispUnit);
				}
				UOM yUnits = encapsulator.getyUnits();
				String currentDispYunit = movementRenderer.getCurrentYUnit();
				y1 = yUnits.convert(nCTSegment.getY1(), "m", currentDispYunit);
				y2 = yUnits.convert(nCTSegment.getY2(), "m", currentDispYunit);
				if (isTvdMode()) {
					lineSeries = new DataSeries(i + "", false, true);
					lineSeries.setShowAxis(false);
					lineSeries.setXunits(encapsulator.getxUnits());
					lineSeries.setYunits(encapsulator.getyUnits());
					lineSeries.add(nCTSegment.getX1(), nCTSegment.getY1());
					lineSeries.add(nCTSegment.getX2(), nCTSegment.getY2());
					collection.addSeries(lineSeries);
				}
			}
		});
	}
	/**
	 * Same rebuild as drawSegments, but it tests the given mode instead of isTvdMode, so it works
	 * before the panel's own mode has been switched.
	 */
	public void reDrawSegments(int mode) {
		collection.removeAllSeries();
		encapsulator.getSegmentsMap().forEach((i,segment)->
		{nCTSegment=(NCT_Interval_Segment)encapsulator.getSegment(i);
		if(nCTSegment!=null) {if(!Double.isNaN(nCTSegment.getX1()) && !Double.isNaN(nCTSegment.getX2())) {
			UOM xUnits=encapsulator.getxUnits();
			String currentDispUnit=movementRenderer.getCurrentSeriesUnit(0);
			x1=xUnits.convert(nCTSegment.getX1(),xUnits.getCurrentUnitSymbol(),currentDispUnit);
			x2=xUnits.convert(nCTSegment.getX2(), xUnits.getCurrentUnitSymbol(),currentDispUnit);
		}
		UOM yUnits=encapsulator.getyUnits();
		String currentDispYunit = movementRenderer.getCurrentYUnit();
		y1 = yUnits.convert(nCTSegment.getY1(), "m", currentDispYunit);
		y2 = yUnits.convert(nCTSegment.getY2(), "m", currentDispYunit);
		if(mode==WellAttributes.TVD_MODE) {
			lineSeries = new DataSeries(i + "", false, true);
			lineSeries.setShowAxis(false);
			lineSeries.setXunits(encapsulator.getxUnits());
			lineSeries.setYunits(encapsulator.getyUnits());
			lineSeries.add(nCTSegment.getX1(), nCTSegment.getY1());
			lineSeries.add(nCTSegment.getX2(), nCTSegment.getY2());
			collection.addSeries(lineSeries);
		}
		}
		});
	}

	/**
	 * Opens the properties dialog for the stored segments, in TVD mode only. The display X unit
	 * comes from renderer 0 when it is an MDTVDGapRenderer; otherwise null is passed. When the
	 * dialog reports isCalculate after setVisible returns, a background calculation starts and
	 * update and refresh redraw the chart.
	 */
	protected void handlePropertiesMenuItem() {
		if(isTvdMode()) {
			XYItemRenderer renderer = getChart().getXYPlot().getRenderer(0);
			String currentSeriesUnit = null;
			if (renderer instanceof MDTVDGapRenderer) {
				MDTVDGapRenderer mdtvdRenderer = (MDTVDGapRenderer) renderer;
				currentSeriesUnit = mdtvdRenderer.getCurrentSeriesUnit(0);
			}
			JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
			propertiesDialog = new NCT_Properties_Dialog(mainframe, this, canCalculate, encapsulator, type,
					currentSeriesUnit,this.getDatum().intValue());
			propertiesDialog.openProperties(encapsulator);
			propertiesDialog.setModuleMangerRef(_moduleMangerRef);
			propertiesDialog.setLocationRelativeTo(mainframe);
			propertiesDialog.setVisible(true);
			if (propertiesDialog.isCalculate()) {
	
				_updateCalculationsWithCancelOption();
				update();
				refresh();
			}
		}
		else {
			JOptionPane.showMessageDialog(this, "Can't edit segments in MD Scale.", "Message",
		            JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Rebuilds the segment series from the encapsulator; in MD mode this leaves the dataset empty.
	 */
	public void refresh() {
		collection.removeAllSeries();
		initSegmentSeries();
	}

	/**
	 * Empties the segment map, saves the empty set through the module manager and starts a
	 * recalculation so results no longer use the removed segments.
	 */
	protected void handleRemoveSegMenuItem() {
		if (lineSeries != null) {
			lineSeries.clear();
		}
		collection.removeAllSeries();
		encapsulator.getSegmentsMap().clear();
		_moduleMangerRef.saveNCTSegmentToHDF(encapsulator);
		_updateCalculationsWithCancelOption();
	}

	/**
	 * The match ignores case, so "Density" and "density" both map to the depth-equivalent method;
	 * any other type maps to Eaton.
	 */
	private String getDefaultcalcMthod(String type) {
		if (type.equalsIgnoreCase("density")) {
			return CalculationAttributes.PP_DEPTH_EQUIVALENT;
		} else {
			return CalculationAttributes.PP_EATON;
		}
	}

	/**
	 * Asks the plot's renderers to update after well information changes.
	 */
	public void fireWellInfoUpdated() {
		XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
	}

	/**
	 * Recomputes the displayed log, only with a module manager and while canCalculate is true. The
	 * manager's encapsulator, not this panel's, drives the computation, and the HDF-file overload
	 * is used when the active project has an open file. The local collection below shadows the
	 * field: it is the primary dataset, whose series are replaced by the computed log.
	 */
	@Override
	public void update() {
		if (_moduleMangerRef != null && canCalculate) {
			System.out.println("UPDATING: " + this.getName());
			SegmentEncapsulator nctSegmentFromHDF = _moduleMangerRef.getEncapsulator();
			_initNCTSegment();
			PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
			DataSeries compositorLog;
			if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
				compositorLog = _moduleMangerRef.getUpdatedData2(activeProject.getHdfFile(), nctSegmentFromHDF);
			} else {
				compositorLog = _moduleMangerRef.getUpdatedData2(nctSegmentFromHDF);
			}
			XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
			// In TVD mode the manager's last segment is appended to lineSeries.
			if(isTvdMode()) updateSegment(nctSegmentFromHDF);

			double minx = getChart().getXYPlot().getDomainAxis(0).getLowerBound();
			XYSeriesCollection collection = (XYSeriesCollection) getChart().getXYPlot().getDataset();
			if(collection==null) {
				collection=new XYSeriesCollection();
				getChart().getXYPlot().setDataset(collection);
			}
			
			// nCTSegment is whichever segment ran last. If either X is NaN, Math.min gives NaN,
			// NaN < minx is false and the axis keeps its bound; with X values 3 and 7 and an axis
			// starting at 5, the bound drops to 3.
			double min = Math.min(nCTSegment.getX1(), nCTSegment.getX2());
			if (min < minx) {
				getChart().getXYPlot().getDomainAxis(0).setLowerBound(min);
			}
			collection.removeAllSeries();
			if (compositorLog != null) {
				collection.addSeries(compositorLog);
			}
		}
	}

	/**
	 * Loads the segment under the key equal to map size minus one into the display fields and
	 * appends its two points to lineSeries, creating the series when there is none. With keys 0, 1
	 * and 2 that is key 2. When that key holds nothing, lineSeries is emptied and highlighting
	 * turned off.
	 */
	private void updateSegment(SegmentEncapsulator encapsulator) {
		if (encapsulator != null) {
			UOM xUnits = encapsulator.getxUnits();
			String dispSeriesUnit = movementRenderer.getCurrentSeriesUnit(0);
			NCT_Interval_Segment segment = (NCT_Interval_Segment) encapsulator
					.getSegment(encapsulator.getSegmentsMap().size() - 1);

			if (segment != null) {
				if (!Double.isNaN(segment.getX1()) && !Double.isNaN(segment.getX2())) {
					x1 = xUnits.convert(segment.getX1(), xUnits.getCurrentUnitSymbol(), dispSeriesUnit);
					x2 = xUnits.convert(segment.getX2(), xUnits.getCurrentUnitSymbol(), dispSeriesUnit);
				}
				UOM yUnits = encapsulator.getyUnits();
				String currentYunit = movementRenderer.getCurrentYUnit();
				double convertedy1 = yUnits.convert(segment.getY1(), "m", currentYunit);
				double convertedy2 = yUnits.convert(segment.getY2(), "m", currentYunit);
				y1 = convertedy1;
				y2 = convertedy2;
				if (lineSeries == null) {
					lineSeries = new DataSeries(encapsulator.getSegmentsMap().size() + "", false, true);
					lineSeries.setShowAxis(false);
					lineSeries.setXunits(encapsulator.getxUnits());
					lineSeries.setYunits(encapsulator.getyUnits());
				}
				lineSeries.add(segment.getX1(), segment.getY1());
				lineSeries.add(segment.getX2(), segment.getY2());
			} else {
				if (lineSeries != null) {
					lineSeries.clear();
				}
				movementRenderer.setHighlighted(false);
			}
		}

	}

	public void resetSegmentPoints() {
	}

	/**
	 * Keeps zoomEnabled equal to the range zoom flag whichever path changes it.
	 */
	@Override
	public void setRangeZoomable(boolean flag) {
		super.setRangeZoomable(flag);
		zoomEnabled = flag;
	}

	/**
	 * Hover handling runs only with zoom off and the renderer in log scale mode. The panel point,
	 * scaled like the chart's own coordinates, is given to the renderer as its move point, and the
	 * highlight list is then read to select a line. Point selection runs last and, over an
	 * endpoint of the segment dataset, clears canLineMove, so an endpoint takes precedence over a
	 * line.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		if (!zoomEnabled && movementRenderer.isLogScaleMode()) {
			double x = (e.getX() - this.getInsets().left) / this.getScaleX();
			double y = (e.getY() - this.getInsets().top) / this.getScaleY();
			Point2D.Double p = new Point2D.Double(x, y);
			movementRenderer.setMovePoint(p);
			// Notifies the chart of a change to the current series, skipped while a point move is
			// active.
			if (!canPointMove && lineSeries != null) {
				lineSeries.fireSeriesChanged();
			}
			// Line segment selection
			if (movementRenderer.getHighlightList().size() > 0) {
				canLineMove = true;
				lineMoveIndex = movementRenderer.getHighlightList().get(0);
				loadSegmentInfo();
			} else {
				canLineMove = false;
				lineMoveIndex = -1;
			}
			_identifyPointSelection(e);
		}
	}

	/**
	 * Copies the segment behind the line at lineMoveIndex into the display fields and makes its
	 * series current. The collection position is mapped to a segment key by parsing the series
	 * name, which every series added to this collection carries as an integer string. An index
	 * past the end of the collection leaves both untouched.
	 */
	private void loadSegmentInfo() {
		if (encapsulator != null) {
			if (lineMoveIndex >= 0) {
				UOM xUnits = encapsulator.getxUnits();
				String dispSeriesUnit = movementRenderer.getCurrentSeriesUnit(0);
				NCT_Interval_Segment segment = lineMoveIndex < collection.getSeriesCount() ? (NCT_Interval_Segment) encapsulator
						.getSegment(Integer.parseInt(collection.getSeries(lineMoveIndex).getKey().toString())) : null;
				if (segment != null) {
					if (!Double.isNaN(segment.getX1()) && !Double.isNaN(segment.getX2())) {
						x1 = xUnits.convert(segment.getX1(), xUnits.getCurrentUnitSymbol(), dispSeriesUnit);
						x2 = xUnits.convert(segment.getX2(), xUnits.getCurrentUnitSymbol(), dispSeriesUnit);
					}
					UOM yUnits = encapsulator.getyUnits();
					String currentYunit = movementRenderer.getCurrentYUnit();
					double convertedy1 = yUnits.convert(segment.getY1(), "m", currentYunit);
					double convertedy2 = yUnits.convert(segment.getY2(), "m", currentYunit);
					y1 = convertedy1;
					y2 = convertedy2;
				}
				if (lineMoveIndex < collection.getSeriesCount()) {
					lineSeries = (DataSeries) collection.getSeries(lineMoveIndex);
				}
			}
		}
	}

	/**
	 * Release work runs later on the event thread, and only if a press was recorded. A left drag
	 * with nothing selected turns the drawn line into a stored segment; a left drag that moved a
	 * line or point saves the segment already changed in place. Both paths wait for any running
	 * calculation, then reset the move state and rebuild the series. isPressed is cleared at once,
	 * before the deferred work runs.
	 */
	@Override
	public void mouseReleased(final MouseEvent e) {
		super.mouseReleased(e);
		if(isPressed) {
			System.out.println("Release");
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (SwingUtilities.isLeftMouseButton(e) && !zoomEnabled && isTvdMode() && movementRenderer.isLogScaleMode()) {
						if (dragged && !canLineMove && !canPointMove) {
							NCT_Interval_Segment segment = new NCT_Interval_Segment();
							segment.setNCTCalcMethod(getDefaultcalcMthod(type));
							movementRenderer.setMoving(false);
							XYPlot xy = getChart().getXYPlot();
							Point2D p = translateScreenToJava2D(e.getPoint());
							Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
							// The release point gives the second endpoint in display units; y1
							// still holds the press depth.
							x2 = xy.getDomainAxis().java2DToValue(p.getX(), dataArea, xy.getDomainAxisEdge());
							y2 = xy.getRangeAxis().java2DToValue(p.getY(), dataArea, xy.getRangeAxisEdge());
							UOM yUnits = encapsulator.getyUnits();
							UOM xUnits = encapsulator.getxUnits();
							String dispSeriesUnit = movementRenderer.getCurrentSeriesUnit(0);
							String currentYunit = movementRenderer.getCurrentYUnit();
								if (isTvdMode()) {
									WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance()
											.getWellPathEncapsulator(_moduleMangerRef.getWellboreID());
									if (wellPathEncapsulator != null) {
										// With a well path both depths pass through getMD into
										// metres; without one they are only converted to metres.
										double md = wellPathEncapsulator.getMD(y1, currentYunit, "m");
										y1 = md;

										double md2 = wellPathEncapsulator.getMD(y2, currentYunit, "m");
										y2 = md2;
									} else {
										y1 = yUnits.convert(y1, currentYunit, "m");
										y2 = yUnits.convert(y2, currentYunit, "m");
									}
								}
							// Orders the ends so Y1 is the shallower, and each X moves with its
							// own depth.
							if (y1 < y2) {
								segment.setX1(xUnits.convert(x1, dispSeriesUnit, xUnits.getCurrentUnitSymbol()));
								segment.setY1(y1);
								segment.setX2(xUnits.convert(x2, dispSeriesUnit, xUnits.getCurrentUnitSymbol()));
								segment.setY2(y2);
							} else {
								segment.setX2(xUnits.convert(x1, dispSeriesUnit, xUnits.getCurrentUnitSymbol()));
								segment.setY2(y1);
								segment.setX1(xUnits.convert(x2, dispSeriesUnit, xUnits.getCurrentUnitSymbol()));
								segment.setY1(y2);
							}
							// Cuts off any part above depth 0; see removeNegativeSegmentPart.
							segment = removeNegativeSegmentPart(segment);
							if (segment.getNCTCalcMethod().trim().isEmpty()) {
								segment.setNCTCalcMethod(getDefaultcalcMthod(type));
								segment.setNonShales(true);
							}
							// Existing segments overlapping the new depth range are trimmed, split
							// or blanked, and blanked ones are then dropped, all before the new
							// segment is added.
							adjustEncapsulatorBySegment(encapsulator, segment);
							clearNaNSegment(encapsulator);
							// The segment is appended only when part of it lies below depth 0. It
							// goes under the key after the highest key in use.
							if (segment.getY2() > 0) {
								encapsulator.add(segment, encapsulator.getSegmentsMap().isEmpty() ? 0 : Collections.max(encapsulator.getSegmentsMap().keySet()) + 1);
							}
							nCTSegment = new NCT_Interval_Segment();
							// The save happens before the wait, so the stored set already includes
							// the new segment when the calculation starts.
							_moduleMangerRef.saveNCTSegmentToHDF(encapsulator);
							if (PrinonexProgressPanel.getInstance().isRunning()) {
								JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
										"Please wait, another calculation is running", "Calculation is Running",JOptionPane.INFORMATION_MESSAGE);
							}
							// Polls every 100 ms until the other calculation ends;
							// _updateCalculationsWithCancelOption would otherwise return without
							// calculating.
							while (PrinonexProgressPanel.getInstance().isRunning()) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException ex) {
									Exceptions.printStackTrace(ex);
								}
							}
							if (segment.getY2() > 0) {
								_updateCalculationsWithCancelOption();
							}
						} else {
							// Line and point moves have already written to the segment during the
							// drag.
							if (dragged) {
								movementRenderer.setMoving(false);
								if (SwingUtilities.isLeftMouseButton(e)) {
									// canCalculate stays false through the save and the wait, so
									// update() is a no-op if it is called in that span.
									canCalculate = false;
									_moduleMangerRef.saveNCTSegmentToHDF(encapsulator);
									if (PrinonexProgressPanel.getInstance().isRunning()) {
										JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
												"Please wait, another calculation is running",
												"Calculation is Running",JOptionPane.INFORMATION_MESSAGE);
									}
									while (PrinonexProgressPanel.getInstance().isRunning()) {
										try {
											Thread.sleep(100);
										} catch (InterruptedException ex) {
											Exceptions.printStackTrace(ex);
										}
									}
									// y1 is the moved segment's upper depth as last set in display
									// units; when it is not positive the save stands but no
									// recalculation starts.
									if (y1 > 0) {
										_updateCalculationsWithCancelOption();
									}
									canCalculate = true;
								}
							}
						}
						canPointMove = false;
						dragged = false;
						movementRenderer.setMoving(false);
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						refresh();	
					}
					// Any left release reloads the display fields from the segment under key 0.
					if (SwingUtilities.isLeftMouseButton(e)) {
						updateUnits();
					}
				}

			});
		}
		isPressed = false;
	}

	/**
	 * Drops segments whose X values are both NaN, which adjustSegmentBySegment sets on segments
	 * that the new one fully covers. Keys are collected first and removed after the forEach so the
	 * map is not changed during iteration. Removal goes through the encapsulator field, which is
	 * the same object as encap at the one call site.
	 */
	private void clearNaNSegment(SegmentEncapsulator encap) {
		List<Integer> list = new ArrayList<>();
		encap.getSegmentsMap().forEach((i, seg) -> {
			if (Double.isNaN(seg.getX1()) && Double.isNaN(seg.getX2())) {
				list.add(i);
			}
		});
		list.forEach(i -> encapsulator.remove(i));
	}

	/**
	 * Clips a segment, whose Y1 is not below Y2, to depths from 0 down. When both depths are
	 * positive it is returned unchanged. When Y1 is zero or negative and Y2 positive, X1 moves to
	 * the line's X at depth 0: (10, -100) to (20, 100) becomes (15, 0) to (20, 100). When Y2 is
	 * negative the ends are swapped first, and the result keeps a negative Y2, so the caller
	 * neither stores nor recalculates it.
	 */
	private NCT_Interval_Segment removeNegativeSegmentPart(NCT_Interval_Segment segment) {
		double oldY1 = segment.getY1();
		double oldY2 = segment.getY2();
		double oldX1 = segment.getX1();
		double oldX2 = segment.getX2();
		if (oldY1 > 0 && oldY2 > 0) {
			return segment;
		} else if (oldY2 < 0) {
			double temp = oldY2;
			oldY2 = oldY1;
			oldY1 = temp;
			temp = oldX2;
			oldX2 = oldX1;
			oldX1 = temp;
		}
		double newX1 = getXValue(oldX1, oldX2, oldY1, oldY2, 0);
		double newY1 = 0;
		segment.setX1(newX1);
		segment.setY1(newY1);
		segment.setX2(oldX2);
		segment.setY2(oldY2);
		return segment;
	}

	/**
	 * seg holds at most one split-off lower piece per call, and a later split overwrites an
	 * earlier one. The piece is added under the key after the highest key in use, after the
	 * forEach ends, so the map is not changed while it is being iterated.
	 */
	private void adjustEncapsulatorBySegment(SegmentEncapsulator encap, NCT_Interval_Segment segment) {
		seg = null;
		// The lambda parameter seg hides the field; the field is only written inside
		// adjustSegmentBySegment.
		encap.getSegmentsMap().forEach((i, seg) -> {
			adjustSegmentBySegment(encap, (NCT_Interval_Segment) seg, segment);
		});
		if (seg != null) {
			// The map cannot be empty here, because a split needs an existing segment, which stays
			// in the map.
			encap.add(seg, Collections.max(encap.getSegmentsMap().keySet()) + 1);
		}
	}

	/**
	 * Interpolates, or extrapolates, X at depth y on the line through (x1, y1) and (x2, y2); a
	 * vertical line returns x1 at any depth. Example: (10, 100) and (20, 200) at y 150 gives
	 * (-50)(-10)/(-100) + 20 = 15.
	 */
	private double getXValue(double x1, double x2, double y1, double y2, double y) {
		if (x1 == x2)
			return x1;
		double x = ((y - y2) * (x1 - x2) / (y1 - y2)) + x2;
		return x;
	}

	/**
	 * Trims one stored segment against a new depth range newY1 to newY2, with both ordered shallow
	 * to deep. A segment with both depths NaN, or lying wholly above or below the new range, is
	 * left as it is. All tests are strict, so a shared boundary, such as both ranges starting at
	 * 100, leaves the stored segment unchanged.
	 */
	private void adjustSegmentBySegment(SegmentEncapsulator encap, NCT_Interval_Segment segment,
			NCT_Interval_Segment newSegment) {
		if (Double.isNaN(segment.getY1()) && Double.isNaN(segment.getY2())) {
			return;
		}
		double newY1 = newSegment.getY1();
		double newY2 = newSegment.getY2();
		double oldY1 = segment.getY1();
		double oldY2 = segment.getY2();
		double oldX1 = segment.getX1();
		double oldX2 = segment.getX2();
		if ((oldY1 < newY1 && oldY2 < newY1 && oldY1 < newY2 && oldY2 < newY2)
				|| (oldY1 > newY1 && oldY2 > newY1 && oldY1 > newY2 && oldY2 > newY2)) {
			return;
		}
		// The new range starts inside the old one and runs past its bottom, so the old lower end
		// moves up to newY1. Old (10, 100) to (20, 200) with new 150 to 250 becomes (10, 100) to
		// (15, 150).
		if (newY1 > oldY1 && newY1 < oldY2 && newY2 > oldY1 && oldY2 < newY2) {
			segment.setY2(newY1);
			double newX1 = getXValue(oldX1, oldX2, oldY1, oldY2, newY1);
			segment.setX2(newX1);
		} else if (newY1 < oldY1 && oldY2 > newY1 && newY2 > oldY1 && newY2 < oldY2) {
			segment.setY1(newY2);
			double newX2 = getXValue(oldX1, oldX2, oldY1, oldY2, newY2);
			segment.setX1(newX2);
		} else if (oldY1 < newY1 && oldY1 < newY2 && newY1 < oldY2 && newY2 < oldY2) {
			segment.setY2(newY1);
			double newX1 = getXValue(oldX1, oldX2, oldY1, oldY2, newY1);
			segment.setX2(newX1);
			seg = new NCT_Interval_Segment();
			seg.setNCTCalcMethod(segment.getNCTCalcMethod());
			seg.setNonShales(true);
			seg.setY1(newY2);
			double newX2 = getXValue(oldX1, oldX2, oldY1, oldY2, newY2);
			seg.setX1(newX2);
			seg.setX2(oldX2);
			seg.setY2(oldY2);
		} else if (newY1 < oldY1 && oldY1 < newY2 && newY1 < oldY2 && oldY2 < newY2) {
			segment.setX1(Double.NaN);
			segment.setX2(Double.NaN);
		}
	}

	/**
	 * A left drag with zoom off, in TVD and log scale mode, is an edit: it reshapes a point, moves
	 * a line or, with nothing selected, extends the line started on press. Outside TVD the warning
	 * dialog shows only when segmentWarning is even, and the counter is bumped after each drag
	 * event either way.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		if (SwingUtilities.isLeftMouseButton(e) && !zoomEnabled && isTvdMode() && movementRenderer.isLogScaleMode()) {
			dragged = true;
			if (canPointMove) {
				movePoint(e);
			}
			if (!canLineMove && !canPointMove) {
				_drawLine(e);
			} else {
				if (!canPointMove) {
					movementRenderer.setMoving(true);
					moveLine(e);
				}
			}
			List<Integer> list = movementRenderer.getHighlightList();
			if (list.size() > 0) {
				int index = getSelectLine(e);
				if (index >= 0) {
					moveLine(e);
				}
			}
		}
		else if(!isTvdMode() && segmentWarning%2==0) {
			JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
			JOptionPane.showMessageDialog(mainframe, "Can't edit segments in MD Scale.", "Message",
		            JOptionPane.WARNING_MESSAGE);
			segmentcheck=false;
		}
		segmentWarning++;
	}

	/**
	 * Previews the line being drawn from the press point to the mouse. x2 and y2 take the mouse
	 * position in display units, and the start depth is copied to a local so the field y1 keeps
	 * the press depth. Where the well path's getMD result is greater than a depth, it replaces
	 * that depth. Both depths then go to metres and are shifted by the datum offset before they
	 * replace the two preview points.
	 */
	private void _drawLine(MouseEvent e) {
		movementRenderer.setMoving(false);
		XYPlot xy = getChart().getXYPlot();
		Point2D p = translateScreenToJava2D(e.getPoint());
		Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
		x2 = xy.getDomainAxis().java2DToValue(p.getX(), dataArea, xy.getDomainAxisEdge());
		y2 = xy.getRangeAxis().java2DToValue(p.getY(), dataArea, xy.getRangeAxisEdge());
		UOM xUnits = encapsulator.getxUnits();
		String dispSeriesUnit = movementRenderer.getCurrentSeriesUnit(0);
		double convertedx1 = xUnits.convert(x1, dispSeriesUnit, xUnits.getCurrentUnitSymbol());
		double convertedx2 = xUnits.convert(x2, dispSeriesUnit, xUnits.getCurrentUnitSymbol());
		UOM yUnits = encapsulator.getyUnits();
		String currentYunit = movementRenderer.getCurrentYUnit();
		double y1 = this.y1;
		if (isTvdMode()) {
			WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance()
					.getWellPathEncapsulator(_moduleMangerRef.getWellboreID());
			if (wellPathEncapsulator != null) {
				double md = wellPathEncapsulator.getMD(y1, currentYunit, currentYunit);
				if (md > y1) {
					y1 = md;
				}
				double md2 = wellPathEncapsulator.getMD(y2, currentYunit, currentYunit);
				if (md2 > y2) {
					y2 = md2;
				}
			}
		}
		double convertedy1 = yUnits.convert(y1, currentYunit, "m");
		double convertedy2 = yUnits.convert(y2, currentYunit, "m");
		double waterdepthMeters = 0;
		double airGapMeters = 0;
		// Water depth and air gap come from the first renderer implementing
		// DynamicUnitRendererInterface; with none, both stay 0.
		for (int i = 0; i < getChart().getXYPlot().getRendererCount(); i++) {
			XYItemRenderer renderer1 = getChart().getXYPlot().getRenderer(i);
			if (renderer1 instanceof DynamicUnitRendererInterface) {
				DynamicUnitRendererInterface unitRendererInterface = (DynamicUnitRendererInterface) renderer1;
				waterdepthMeters = unitRendererInterface.getWaterdepthMeters();
				airGapMeters = unitRendererInterface.getAirGapMeters();
				break;
			}
		}
		// Shift the drawn line by the datum offset
		if (getDatum().intValue() == 2 || getDatum().intValue() == 1) {
			// Datum 1 or 2 adds only the air gap.
			convertedy1 += airGapMeters;
			convertedy2 += airGapMeters;
		} else if (getDatum().intValue() == 3) {
			// Datum 3 adds water depth plus air gap, so 1000 m with 200 m of water and a 25 m air
			// gap becomes 1225 m; any other datum adds nothing.
			convertedy1 += waterdepthMeters + airGapMeters;
			convertedy2 += waterdepthMeters + airGapMeters;
		}
		if (lineSeries != null) {
			lineSeries.clear();
			lineSeries.add(convertedx1, convertedy1);
			lineSeries.add(convertedx2, convertedy2);
		}
	}

	/**
	 * Starts a new line or records the start of a move, under the same edit conditions as the drag
	 * handler. A press over a selected line or point only stores the initial axis values that
	 * moveLine and movePoint measure from.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		if(isPressed) {
			return;
		}
		isPressed=true;
		
		if (SwingUtilities.isLeftMouseButton(e) && !zoomEnabled && isTvdMode() && movementRenderer.isLogScaleMode()) {
			Point pt = e.getPoint();
			XYPlot xy = getChart().getXYPlot();
			Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
			Point2D p = translateScreenToJava2D(pt);
			if (canLineMove || canPointMove) {
				initialMovePointY = xy.getRangeAxis().java2DToValue(p.getY(), dataArea, xy.getRangeAxisEdge());
				initialMovePointX = xy.getDomainAxis().java2DToValue(p.getX(), dataArea, xy.getDomainAxisEdge());
			}
			// With nothing selected, a new preview series gets both points at the press position,
			// so it can be drawn at once and _drawLine later replaces them. Its name is the
			// current segment count; the key used on release is computed separately.
			if (!canLineMove && !canPointMove) {
				setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
				x1 = xy.getDomainAxis().java2DToValue(p.getX(), dataArea, xy.getDomainAxisEdge());
				y1 = xy.getRangeAxis().java2DToValue(p.getY(), dataArea, xy.getRangeAxisEdge());
				lineSeries = new DataSeries(encapsulator.getSegmentsMap().size() + "", false, true);
				lineSeries.setShowAxis(false);
				lineSeries.setXunits(encapsulator.getxUnits());
				lineSeries.setYunits(encapsulator.getyUnits());
				UOM xUnits = encapsulator.getxUnits();
				String dispSeriesUnit = movementRenderer.getCurrentSeriesUnit(0);
				double convertedx1 = xUnits.convert(x1, dispSeriesUnit, xUnits.getCurrentUnitSymbol());
				String currentYunit = movementRenderer.getCurrentYUnit();
				UOM yUnits = encapsulator.getyUnits();
				double convertedy1 = yUnits.convert(y1, currentYunit, "m");
				// The start depth goes to metres first and then through the well path's getMD in
				// metres.
				if (isTvdMode()) {
					WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance()
							.getWellPathEncapsulator(_moduleMangerRef.getWellboreID());
					if (wellPathEncapsulator != null) {
						double md = wellPathEncapsulator.getMD(convertedy1, "m", "m");
						convertedy1 = md;
					}
				}
				lineSeries.add(convertedx1, convertedy1);
				lineSeries.add(convertedx1, convertedy1);
				collection.addSeries(lineSeries);
				isUpdated = false;
			}
		}
	}

	/**
	 * Shifts a whole line along X by the same ratio the mouse moved, working in logarithms so the
	 * line keeps its shape on a log axis. If the mouse goes from X 10 to 20, a factor of 2,
	 * endpoints 5 and 8 become 10 and 16. The move is refused when either new X is not positive or
	 * leaves the axis range; a non-positive input gives NaN logs and fails the same test. Depths
	 * are not changed, and the segment is edited in place.
	 */
	private void moveLine(MouseEvent e) {
		Point pt = e.getPoint();
		Range range = getChart().getXYPlot().getDomainAxis().getRange();
		double minX = range.getLowerBound();
		double maxX = range.getUpperBound();
		XYPlot xy = getChart().getXYPlot();
		Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
		Point2D p = translateScreenToJava2D(pt);
		finalMovePointX = xy.getDomainAxis().java2DToValue(p.getX(), dataArea, xy.getDomainAxisEdge());
		double differenceX = Math.log(finalMovePointX) - Math.log(initialMovePointX);
		initialMovePointY = finalMovePointY;
		initialMovePointX = finalMovePointX;
		double xx1 = Math.exp(Math.log(x1) + differenceX);
		double xx2 = Math.exp(Math.log(x2) + differenceX);
		if (xx1 > 0 && xx2 > 0 && xx1 <= maxX && xx1 >= minX && xx2 <= maxX && xx2 >= minX) {
			x1 = xx1;
			x2 = xx2;
			UOM yUnits = encapsulator.getyUnits();
			UOM xUnits = encapsulator.getxUnits();
			String dispSeriesUnit = movementRenderer.getCurrentSeriesUnit(0);
			double convertedx1 = xUnits.convert(x1, dispSeriesUnit, xUnits.getCurrentUnitSymbol());
			double convertedx2 = xUnits.convert(x2, dispSeriesUnit, xUnits.getCurrentUnitSymbol());
			// lineMoveIndex is the collection position; lineSeries, the series there, is named
			// after the segment key.
			if (lineMoveIndex >= 0) {
				lineSeries.clear();
				nCTSegment = (NCT_Interval_Segment) encapsulator.getSegment(Integer.parseInt(lineSeries.getKey().toString()));
				if (nCTSegment != null) {
					nCTSegment.setX1(convertedx1);
					nCTSegment.setX2(convertedx2);
					lineSeries.add(convertedx1, nCTSegment.getY1());
					lineSeries.add(convertedx2, nCTSegment.getY2());
				}
			}
		}
	}

	/**
	 * Any click ends the renderer's moving state.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		movementRenderer.setMoving(false);
	}

	/**
	 * Moves the hovered endpoint by the mouse change since the last step, accepted only while the
	 * mouse is inside both axis ranges with X above 0. Both ends are read from the series in
	 * stored units, converted to display units, and item picks which end moves. In TVD with a well
	 * path, the moved end's depth becomes getMD of the mouse depth instead of the shifted value.
	 * The result is written to the segment and to the series in stored units.
	 */
	private void movePoint(MouseEvent me) {
		Point pt = me.getPoint();
		XYPlot xy = getChart().getXYPlot();
		Range range = getChart().getXYPlot().getDomainAxis().getRange();
		double minX = range.getLowerBound();
		double maxX = range.getUpperBound();
		Range rangeY = getChart().getXYPlot().getRangeAxis().getRange();
		double minY = rangeY.getLowerBound();
		double maxY = rangeY.getUpperBound();
		UOM xUnits = encapsulator.getxUnits();
		String dispSeriesUnit = movementRenderer.getCurrentSeriesUnit(0);
		UOM yUnits = encapsulator.getyUnits();
		String currentYunit = movementRenderer.getCurrentYUnit();
		double convertedy1 = 0;
		double convertedy2 = 0;
		double convertedx1 = 0;
		double convertedx2 = 0;
		Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
		Point2D p = translateScreenToJava2D(pt);
		finalMovePointY = xy.getRangeAxis().java2DToValue(p.getY(), dataArea, xy.getRangeAxisEdge());
		finalMovePointX = xy.getDomainAxis().java2DToValue(p.getX(), dataArea, xy.getDomainAxisEdge());
		if (finalMovePointX > 0 && finalMovePointX <= maxX && finalMovePointX >= minX && finalMovePointY <= maxY
				&& finalMovePointY >= minY) {
			double differenceY = finalMovePointY - initialMovePointY;
			double differenceX = finalMovePointX - initialMovePointX;
			// series and item come from the last hovered chart entity. series is the collection
			// position and the series name is the segment key; item 0 is the upper end and any
			// other item is the lower end.
			lineSeries = (DataSeries) collection.getSeries().get(series);
			x1 = lineSeries.getX(0).doubleValue();
			x1 = xUnits.convert(x1, xUnits.getCurrentUnitSymbol(), dispSeriesUnit);
			y1 = lineSeries.getY(0).doubleValue();
			y1 = yUnits.convert(y1, "m", currentYunit);
			x2 = lineSeries.getX(1).doubleValue();
			x2 = xUnits.convert(x2, xUnits.getCurrentUnitSymbol(), dispSeriesUnit);
			y2 = lineSeries.getY(1).doubleValue();
			y2 = yUnits.convert(y2, "m", currentYunit);
			if (item == 0) {
				y1 += differenceY;
				x1 += differenceX;
			} else {
				y2 += differenceY;
				x2 += differenceX;
			}
			convertedy1 = y1;
			convertedy2 = y2;
			if (isTvdMode()) {
				WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance()
						.getWellPathEncapsulator(_moduleMangerRef.getWellboreID());
				if (wellPathEncapsulator != null) {
					if (item == 0) {
						double md = wellPathEncapsulator.getMD(finalMovePointY, currentYunit, currentYunit);
						convertedy1 = md;
					} else {
						double md = wellPathEncapsulator.getMD(finalMovePointY, currentYunit, currentYunit);
						convertedy2 = md;
					}
				}
			}
			convertedx1 = x1;
			convertedx2 = x2;
			convertedx1 = xUnits.convert(x1, dispSeriesUnit, xUnits.getCurrentUnitSymbol());
			convertedx2 = xUnits.convert(x2, dispSeriesUnit, xUnits.getCurrentUnitSymbol());
			double cy1 = yUnits.convert(convertedy1, currentYunit, "m");
			double cy2 = yUnits.convert(convertedy2, currentYunit, "m");
			nCTSegment = (NCT_Interval_Segment) encapsulator.getSegment(Integer.parseInt(lineSeries.getKey().toString()));
			// A series name with no stored segment leaves both the segment and the series as they
			// were.
			if (nCTSegment == null) {
				return;
			}
			nCTSegment.setX1(convertedx1);
			nCTSegment.setX2(convertedx2);
			nCTSegment.setY1(cy1);
			nCTSegment.setY2(cy2);
			lineSeries.clear();
			lineSeries.add(convertedx1,cy1);
			lineSeries.add(convertedx2,cy2);
			System.out.println("Move Point " + cy2);
			initialMovePointY = finalMovePointY;
			initialMovePointX = finalMovePointX;
		}
	}

	/**
	 * Reloads the display fields from the segment under key 0, converting metres and the stored X
	 * unit to display units; with no such segment the fields keep their values.
	 */
	public void updateUnits() {
		UOM yUnits = encapsulator.getyUnits();
		String currentYunit = movementRenderer.getCurrentYUnit();
		nCTSegment = (NCT_Interval_Segment) encapsulator.getSegment(0);
		if (nCTSegment == null) {
			return;
		}
		y1 = yUnits.convert(nCTSegment.getY1(), "m", currentYunit);
		y2 = yUnits.convert(nCTSegment.getY2(), "m", currentYunit);
		UOM xUnits = encapsulator.getxUnits();
		String currentSeriesUnit = movementRenderer.getCurrentSeriesUnit(0);
		x1 = xUnits.convert(nCTSegment.getX1(), xUnits.getCurrentUnitSymbol(), currentSeriesUnit);
		x2 = xUnits.convert(nCTSegment.getX2(), xUnits.getCurrentUnitSymbol(), currentSeriesUnit);
	}

	/**
	 * Left-pads the message with one &nbsp; entity for each character short of 50, so a
	 * 30-character message gets 20 and a message of 50 or more gets none. The progress panel then
	 * formats the padded text.
	 */
	private String getLabelMessage(String msg) {
		PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
		int length = msg.length();
		int spaceCount = 50 - length;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < spaceCount; i++) {
			buffer.append("&nbsp;");
		}
		buffer.append(msg);
		String _ProgressMessage = progressPanel.get_ProgressMessage(buffer.toString());
		return _ProgressMessage;
	}

	/**
	 * Starts a calculation on a new thread unless one is already running, in which case the
	 * request is dropped rather than queued. The thread runs the module manager's calculation,
	 * changes the progress label, schedules updateOtherPlots on the event thread and finishes the
	 * progress panel straight away, without waiting for that update to run.
	 */
	public void _updateCalculationsWithCancelOption() {
		PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
		if (progressPanel.isRunning()) {
			return;
		}
		String msg = progressPanel.get_ProgressMessage(getLabelMessage("Calculating " + type + " Porepressure"));
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (_moduleMangerRef != null) {
					_moduleMangerRef.calculate();
				}
				PrinonexProgressPanel.getInstance().setLabelMessage("Updating tracks . . . Please Wait . . .", false);
				SwingUtilities.invokeLater(new Runnable() { 
					@Override
					public void run() {
						updateOtherPlots();
					}
				});
				
				PrinonexProgressPanel.getInstance().finish();
			}
		};
		progressPanel.initProgressBarDeterminate(msg, 10000, false, true);
		progressPanel.setProcessType("Calculation");
		progressPanel.setRepaintNeeded(false);
		Thread t = new Thread(runnable);
		t.start();
	}

	/**
	 * Updates the chart components registered by class name after a calculation. The master panel
	 * is taken to be the fifth ancestor of this panel, and the method returns when the chain is
	 * shorter. The log type is published as the nct.notify.update system property before any
	 * component is updated, and progress advances by one per component of the chart collection.
	 */
	public void updateOtherPlots() {
		PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
		if(getParent()==null || getParent().getParent()==null || getParent().getParent().getParent()==null || getParent().getParent().getParent().getParent()==null || getParent().getParent().getParent().getParent().getParent()==null) {
			return;
		}
		Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel)getParent().getParent().getParent().getParent().getParent();
		if (master_Panel == null) {
			return;
		}
		Component[] components = master_Panel.getChartCollectionPanel().getComponents();
		int progressCount = 1;
		progressInstance.setMaximumProgress(components.length);
		System.setProperty("nct.notify.update", type);
		for (Component c : components) {
			progressInstance.setProgress(progressCount);
			progressCount++;
			// Components are wrapped in Resizable, so the wrapped component's class is checked,
			// not the wrapper's.
			if (c instanceof Resizable) {
				Resizable res = (Resizable) c;
				JComponent comp = res.getComp();
				if (comp instanceof ComponentUpdatable) {
					ComponentUpdatable updatable = (ComponentUpdatable) comp;
					Class<? extends ComponentUpdatable> aClass = updatable.getClass();
					String className = aClass.getName();
					for (int i = 0; i < _updatableListClassNames.size(); i++) {
						String cname = _updatableListClassNames.get(i);
						if (cname.equalsIgnoreCase(className)) {
							updatable.update();
						}
					}
				}
			}
		}
	}

	/**
	 * Switches range, domain and mouse zoom together.
	 */
	private void _setAxisesZoomable(boolean flag) {
		this.setRangeZoomable(flag);
		this.setDomainZoomable(flag);
		this.setMouseZoomable(flag);
	}

	/**
	 * Hit-tests the chart entities at the cursor. An item of the segment dataset sets the hand
	 * cursor, remembers item and series, and enables point moving; canMovePoint returns true on
	 * every path, so hovering an endpoint always selects it. An item from another dataset is kept
	 * as xyItemEntity without touching the flags, and no item clears the selection. While an
	 * entity is kept, the cursor's axis values become the initial move point.
	 */
	private void _identifyPointSelection(MouseEvent e) {
		double x = (e.getX() - this.getInsets().left) / this.getScaleX();
		double y = (e.getY() - this.getInsets().top) / this.getScaleY();
		EntityCollection entities = this.getChartRenderingInfo().getEntityCollection();
		ChartEntity entity = entities.getEntity(x, y);
		if (entity != null && entity instanceof XYItemEntity) {
			xyItemEntity = (XYItemEntity) entity;
			XYSeriesCollection collection = (XYSeriesCollection) xyItemEntity.getDataset();
			if (collection == this.collection) {
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				item = xyItemEntity.getItem();
				series = xyItemEntity.getSeriesIndex();
				if (canMovePoint(e)) {
					canPointMove = true;
					canLineMove = false;
				} else {
					canPointMove = false;
					canLineMove = false;
				}
			}
		} else if (!(entity instanceof XYItemEntity)) {
			xyItemEntity = null;
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		if (xyItemEntity == null) {
			canPointMove = false;
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		} else {
			Point pt = e.getPoint();
			XYPlot xy = getChart().getXYPlot();
			Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
			Point2D p = translateScreenToJava2D(pt);
			initialMovePointY = xy.getRangeAxis().java2DToValue(p.getY(), dataArea, xy.getRangeAxisEdge());
			initialMovePointX = xy.getDomainAxis().java2DToValue(p.getX(), dataArea, xy.getDomainAxisEdge());
		}
	}

	/**
	 * Copies items of the given series whose depth lies strictly between the two bounds, given in
	 * either order, into outputSeries, skipping depths it already holds. With bounds 1000 and
	 * 2000, a depth of exactly 1000 is left out. Notification is off during the copy and turned
	 * back on after, so listeners see one change rather than one per item.
	 */
	public void updateOutPutSeries(XYSeries currentSelectedSeries, double seriesStart, double seriesEnd) {
		if (currentSelectedSeries != null) {
			outputSeries.setNotify(false);
			for (int i = 0; i < currentSelectedSeries.getItemCount(); i++) {
				double y = currentSelectedSeries.getDataItem(i).getYValue();
				if (!Double.isNaN(y)) {
					if (seriesEnd > seriesStart) {
						if (y < seriesEnd && y > seriesStart) {
							if (!_contatinsDataItem(y)) {
								outputSeries.addOrUpdate(currentSelectedSeries.getDataItem(i).getX(),
										currentSelectedSeries.getDataItem(i).getY());
							}
						}
					} else {
						if (y > seriesEnd && y < seriesStart) {
							if (!_contatinsDataItem(y)) {
								outputSeries.addOrUpdate(currentSelectedSeries.getDataItem(i).getX(),
										currentSelectedSeries.getDataItem(i).getY());
							}
						}
					}
				}
			}
			outputSeries.setNotify(true);
		}
	}

	/**
	 * Linear scan with exact double equality on Y, so each call costs one pass over outputSeries.
	 */
	private boolean _contatinsDataItem(double y) {
		for (int i = 0; i < outputSeries.getItemCount(); i++) {
			if (outputSeries.getDataItem(i).getYValue() == y) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Empties the segment dataset, the stored segments, the output series and the renderer's
	 * paints and strokes, removes event listeners and drops the module manager, after which
	 * update() does nothing.
	 */
	@Override
	public void clearData() {
		super.clearData();
		collection.removeAllSeries();
		encapsulator.clear();
		if (outputSeries != null) outputSeries.clear();
		movementRenderer.clearSeriesPaints(true);
		movementRenderer.clearSeriesStrokes(true);
		if (ppPanel != null) {
			ppPanel.clearData();
		}
		Views_Utility.getInstance().clearEventListeners(this);
		_moduleMangerRef = null;
	}

	private int getSelectLine(MouseEvent e) {
		Point pt = e.getPoint();
		UOM xUnits = encapsulator.getxUnits();
		String dispSeriesUnit = movementRenderer.getCurrentSeriesUnit(0);
		UOM yUnits = encapsulator.getyUnits();
		String currentYunit = movementRenderer.getCurrentYUnit();
		XYPlot xy = getChart().getXYPlot();
		Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
		Point2D p = translateScreenToJava2D(pt);
		double x = xy.getRangeAxis().java2DToValue(p.getY(), dataArea, xy.getRangeAxisEdge());
		double y = xy.getDomainAxis().java2DToValue(p.getX(), dataArea, xy.getDomainAxisEdge());
		x = xUnits.convert(x, dispSeriesUnit, xUnits.getCurrentUnitSymbol());
		y = yUnits.convert(y, currentYunit, "m");
		return -1;
	}

	private GeneralPath generalPath = new GeneralPath();

	protected void updatePath(double x1, double y1, double x2, double y2) {
		generalPath.reset();
		generalPath.moveTo(x1 + 5, y1 + 5);
		generalPath.lineTo(x2 + 5, y2 + 5);
		generalPath.lineTo(x2 - 5, y2 - 5);
		generalPath.lineTo(x1 - 5, y1 - 5);
	}

	boolean isOk = false;

	private boolean canMovePoint(MouseEvent e) {
		Point pt = e.getPoint();
		UOM yUnits = encapsulator.getyUnits();
		isOk = true;
		XYPlot xy = getChart().getXYPlot();
		Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
		Point2D p = translateScreenToJava2D(pt);
		xy.getRangeAxis().java2DToValue(p.getY(), dataArea, xy.getRangeAxisEdge());
		String currentYunit = movementRenderer.getCurrentYUnit();
		if (encapsulator.getSegmentsMap().isEmpty()) {
			return isOk;
		}
		return isOk;
	}
}
