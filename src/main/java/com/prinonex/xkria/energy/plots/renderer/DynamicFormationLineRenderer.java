/*
 * Draws a wellbore's formation markers on a JFreeChart XY plot as horizontal top and bottom lines,
 * or filled bands, across the whole domain width, with a text annotation for each formation.
 * updateSurvey looks up the well path and calls initDetumData to load air gap, water depth, well
 * location and datum. It then calls updateFormation, which parses the formation marker XML from
 * the project's HDF file. That fills the interval series, the per-item color array and the
 * annotation list. drawItem moves each interval's top and bottom into TVD when needed, applies the
 * datum shift and converts to the axis unit before drawing. After the last item it re-adds the
 * annotations to the plot, which needs setXYPlot and, for placement, setCurrentDomainAxis.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPath;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.Well_Information;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.plot.FormationRenderer;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;
import org.witsml.schemas.x1Series.ObjWell;

public class DynamicFormationLineRenderer extends FormationRenderer {

	/**
	 * Holds only formationIntervalSeries, which the constructor adds, so getCollection and
	 * getFormationCollection expose the same dataset.
	 */
	protected YIntervalSeriesCollection collection = new YIntervalSeriesCollection();
	/**
	 * Auto-sort is off and duplicate x values are allowed: every item has x = 0, and item order
	 * must match the order of formationColors.
	 */
	protected YIntervalSeries formationIntervalSeries = new YIntervalSeries("Formations", false, true);
	protected XYPlot plot;
	/**
	 * One annotation per formation marker, rebuilt by updateFormation; showAnnotations and
	 * hideAnnotations add them to or remove them from the plot.
	 */
	protected List<DynamicXYTextAnnotation> annotations = new ArrayList<>();
	protected boolean annotationsVisible = true;
	protected boolean fillFormation = false;
	protected boolean formationLineVisible = true;
	/**
	 * Used only to place annotations at the domain axis lower bound; while it is null, annotations
	 * keep their current X.
	 */
	protected ValueAxis currentDomainAxis = null;
	protected String yUnit;

	public DynamicFormationLineRenderer() {
		// Sets the inherited flag that marks this renderer as a formation line renderer; the
		// series is registered in the collection straight away.
		formationLineRenderer = true;
		collection.addSeries(formationIntervalSeries);
	}

	public String getyUnit() {
		return yUnit;
	}

	public void setyUnit(String yUnit) {
		this.yUnit = yUnit;
	}

	public YIntervalSeriesCollection getCollection() {
		return collection;
	}

	public void setCurrentDomainAxis(ValueAxis currentDomainAxis) {
		this.currentDomainAxis = currentDomainAxis;
	}


	public void setXYPlot(XYPlot plot) {
		this.plot = plot;
	}

	public YIntervalSeriesCollection getFormationCollection() {
		return collection;
	}

	public YIntervalSeries getFormationIntervalSeries() {
		return formationIntervalSeries;
	}

	public boolean isFillFormation() {
		return fillFormation;
	}

	public void setFillFormation(boolean fillFormation) {
		this.fillFormation = fillFormation;
	}

	public boolean isFormationLineVisible() {
		return formationLineVisible;
	}

	public void setFormationLineVisible(boolean formationLineVisible) {
		this.formationLineVisible = formationLineVisible;
		if (plot != null) {
			// Turning notification on makes the plot fire a change event, so the chart redraws
			// with the new line setting.
			plot.setNotify(true);
		}
	}

	public void setShowAnnotations(boolean showAnnotations) {
		this.annotationsVisible = showAnnotations;
		// Both showAnnotations and hideAnnotations also set the flag themselves, so the assignment
		// above only matters while no plot is attached.
		if (annotationsVisible) {
			showAnnotations();
		} else {
			hideAnnotations();
		}
	}

	public boolean isAnnotationsVisible() {
		return this.annotationsVisible;
	}

	@Override
	public void updateSurvey() {
		// Order matters: the datum data must be loaded before updateFormation copies datum, air
		// gap, water depth and location into each new annotation. Nothing happens while no
		// wellbore is set.
		if (getWellboreID() != null) {
			WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellboreID());
			setWpe(wellPathEncapsulator);
			initDetumData();
			updateFormation();
		}
	}

	@Override
	public void setCurrentYUnit(String currentYUnit) {

		// this.currentYUnit is dereferenced here, so it must already be set. Series values are
		// converted in place from the old unit to the new one, and only when the unit actually
		// changes.
		if (!this.currentYUnit.equals(currentYUnit)) {
			for (DynamicXYTextAnnotation annotation : annotations) {
				annotation.setCurrentYUnit(currentYUnit);
			}

			//Converting the Depth Unit values on series
			XKria_Unit_Conversion_Utility.getInstance().convertSeriesDepthUnit(formationIntervalSeries,
					this.currentYUnit, currentYUnit);
		}

		// The superclass updates currentYUnit only after the conversion above, because that
		// conversion still needs the old unit.
		super.setCurrentYUnit(currentYUnit);

	}

	public void showAnnotations() {
		annotationsVisible = true;
		if (plot != null) {
			// For safe side we first hide the already added annotations
			hideAnnotations();
			// As we are re-adding the annotation, it might have a problem where
			// the annotation will be misplaced from that of initial position.
			// If the X position of the annotation is not specified, the
			// annotation
			// is always added in opposite axis. So, in order to prevent it
			// first we need to update the position.
			updateAnnotationPosition();
			// Annotations are added with notify false, so no change event is fired for each one.
			for (DynamicXYTextAnnotation annotation : annotations) {
				plot.addAnnotation(annotation, false);
			}
		}
		annotationsVisible = true; // hideAnnotations() above resets the flag,
									// so it is set again here.
	}

	public void hideAnnotations() {
		annotationsVisible = false;
		if (plot != null) {
			for (DynamicXYTextAnnotation annotation : annotations) {
				// Removed with notify false, like the add in showAnnotations; the redraw comes
				// from the caller's own events.
				plot.removeAnnotation(annotation, false);
			}

		}
	}

	private void updateAnnotationPosition() {
		// lets set the annotation of the position
		if (currentDomainAxis != null) {
			for (DynamicXYTextAnnotation annotation : annotations) {
				// Pins every annotation to the left end of the current domain range, so labels
				// stay inside the visible area after the axis changes.
				annotation.setX(currentDomainAxis.getLowerBound());
			}

		}
	}

	
	protected void updateFormation() {
		try {

			// Cleared first, so every early return below leaves an empty series while the old
			// annotations and colors stay in place.
			this.formationIntervalSeries.clear();

			PetraBytes_Manager petraBytes_Manager = PetraBytes_Manager.getInstance();
			PetraBytes_Project activeProject = petraBytes_Manager.getActiveProject();
			if (activeProject == null) {
				return;
			}
			boolean isFileOpen = activeProject.isFileOpen();
			// The project file is marked open only for the duration of this read; the finally
			// block closes it again only if it was closed on entry.
			if (!isFileOpen) {
				activeProject.setFileOpen(true);
			}
			try {
			PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
			String projectName = project_Properties.getProjectName();
			String hfdFilePath = project_Properties.getHDFFilePath();

			if (wellID == null) {
				// Returning here still runs the finally block, so the open flag is restored.
				return;
			}
			String uid = wellID;
			PB_WellBore_IO_Manager write_IO_Manager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
			ObjFormationMarkers formationMarkers = null;

			String formationDatasetXML = write_IO_Manager.getFormationDataset(activeProject.getHdfFile(), projectName,
					uid, wellboreID);
			// Null or blank XML leaves the series empty and skips the rebuild of colors and
			// annotations.
			if (formationDatasetXML != null && !formationDatasetXML.trim().isEmpty()) {
				try {
					formationMarkers = ObjFormationMarkers.Factory.parse(formationDatasetXML);
				} catch (XmlException ex) {
					Exceptions.printStackTrace(ex);
					// On a parse failure the stack trace is printed and the method returns, with
					// the series already cleared.
					return;
				}

				ObjFormationMarker[] formationMarkerArray = formationMarkers.getFormationMarkerArray();
				Color[] formationsColors = null;

				formationsColors = new Color[formationMarkerArray.length];
				int[] rgbColors = new int[formationMarkerArray.length];
				XKria_Unit_Conversion_Utility instance = XKria_Unit_Conversion_Utility.getInstance();
				UOM lengthUnitUom = instance.getCurrentUOMForCategory("length");
				WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
				//First lets clear all annotations
				boolean wasAnnotationsVisible = annotationsVisible;
				hideAnnotations(); // Hide the previous annotations
				annotationsVisible = wasAnnotationsVisible;
				annotations.clear();
				for (int i = 0; i < formationMarkerArray.length; i++) {
					ObjFormationMarker formationMarker = formationMarkerArray[i];
					// Marker depths are read as meters and converted to currentYUnit. Example: a
					// top of 1000 m and a thickness of 50 m in feet give a top of 3280.84 and a
					// bottom of 3444.88.
					double formationTopMeter = formationMarker.getMdTopSample().getDoubleValue();
					double thicknessMeter = formationMarker.getThicknessBed().getDoubleValue();

					double formationTop = instance.getConvertedValue(lengthUnitUom, formationTopMeter, "m", currentYUnit);
					double thickness = instance.getConvertedValue(lengthUnitUom, thicknessMeter, "m", currentYUnit);
					double formationbottom = formationTop + thickness;

					// The item's y value is the interval midpoint, 3362.86 in the example above;
					// drawItem uses only the start and end y values.
					double y = (formationTop + ((formationbottom - formationTop) / 2));
					// Every item shares x = 0; drawItem ignores x and spans the full domain axis.
					double x = 0;

					rgbColors[i] = i;
					formationIntervalSeries.add(x, y, formationTop, formationbottom);

					String formationName = formationMarker.getName();
					String formationColor = formationMarker.getFormationColor();
					try {
						// The color is parsed as a decimal packed RGB integer, and Color(int)
						// makes it opaque. A null or non-numeric value, such as a hex string,
						// throws NumberFormatException and falls back to gray.
						formationsColors[i] = new Color(Integer.parseInt(formationColor));
					} catch (NumberFormatException numberFormatException) {
						formationsColors[i] = Color.GRAY;
					}

					GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
					// The annotation gets the unconverted meter values, together with the unit,
					// well path, air gap, water depth, datum and location set on it below.
					DynamicXYTextAnnotation annotation = new DynamicXYTextAnnotation(formationName, 0,formationTopMeter, thicknessMeter);
					annotation.setWellID(wellID);
					annotation.setWellboreID(wellboreID);
					annotation.setCurrentYUnit(currentYUnit);
					annotation.setWpe(wellPathEncapsulator);
					annotation.setAirGapMeters(getAirGapMeters());
					annotation.setWaterDepthMeters(getWaterdepthMeters());
					annotation.setDatum(datum);
					annotation.setWellLocation(wellLocation);
					annotation.setRendererMode(displaySetting.getRenderingMode());

					// Font, text color and anchor come from the global formation display settings,
					// so every annotation looks the same.
					Font formationFont = new Font(displaySetting.getFormationSettings().getFontStyle(),displaySetting.getFormationSettings().getFontType(),displaySetting.getFormationSettings().getFontSize());
					Color color = new Color(displaySetting.getFormationSettings().getSelectedColor());
					TextAnchor formationPosition = displaySetting.getAnchorPosition(displaySetting.getFormationSettings().getTextPosition());
					annotation.setFont(formationFont);
					annotation.setPaint(color);
					annotation.setTextAnchor(formationPosition);

					annotations.add(annotation);
				}

				// formationColors[i] belongs to series item i, which holds only because the series
				// is never sorted.
				setFormationColors(formationsColors);

				setLithologyFill(false);
			}

			} finally {
				if (!isFileOpen) {
					activeProject.setFileOpen(false);
				}
			}

		} catch (Exception ex) {
			// Any other failure is printed and swallowed; the finally block has already restored
			// the file-open flag by then.
			ex.printStackTrace();
		}

	}

	public void updateSurvey(H5File hdffile) {
		// Same sequence as updateSurvey(), but uses the initDetumData overload that takes the HDF
		// file.
		if (getWellboreID() != null) {
			WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellboreID());
			setWpe(wellPathEncapsulator);
			initDetumData(hdffile);
			updateFormation();
		}
	}

	public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {

		IntervalXYDataset intervalDataset = (IntervalXYDataset) dataset;
		GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
		// The base paint is reset on every item, derived from the plot background display color
		// through getAppositeColor.
		this.setBasePaint(getAppositeColor(instance.getPlotBGColorForDisplay()), false);

		// Nothing to draw; only the annotations are refreshed after the last item
		if (!formationLineVisible && !fillFormation) {
			// Annotations are re-added only once per pass, on the series' last item.
			if (annotationsVisible && item == intervalDataset.getItemCount(series) - 1) {
				showAnnotations();
			}
			return;
		}
		double yLow = intervalDataset.getStartYValue(series, item);

		// Air gap and water depth are computed once per pass, on item 0, and reused for every
		// later item. In MD mode they are mapped onto the well path: with an air gap of 25 and a
		// water depth of 100, tmpWaterDepth becomes MD(125) - MD(25) and tmpAirGap becomes MD(25).
		if (item == 0) {
			this.tmpAirGap = getAirGap();
			tmpWaterDepth = getWaterdepth();
			if (this.getRendererMode() == WellAttributes.MD_MODE && getWpe() != null){
				tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
				tmpAirGap = getWpe().getMD(tmpAirGap);

			}
		}
		// In TVD mode the top depth is mapped through the well path encapsulator when one exists,
		// and through the referenced WellPath with mdvalues otherwise.
		if (rendererMode == WellAttributes.TVD_MODE && wpe != null) {
			double tvd = wpe.getTVD(yLow);
			yLow = tvd;


		} else if (rendererMode == WellAttributes.TVD_MODE && wellpathReference != null) {
			double tvd = ((WellPath) wellpathReference.get()).getTVD(yLow, mdvalues);
			yLow = tvd;

		}

		datamRatio = 1.0;
		// The factor from meters to currentYUnit, for example 3.28084 for feet, because air gap
		// and water depth are kept in meters.
		datamRatio = lengthUnit.convert(1.0, "m", this.currentYUnit);

		// Shift the depth according to the selected datum
		if (this.getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {

			// Offshore, datum 1 removes the air gap and datum 3 removes the air gap plus water
			// depth. For example, with 25 m and 100 m in feet, datum 3 subtracts 125 * 3.28084 =
			// 410.1. Onshore, only datum 2 shifts, by the air gap; datum 0 never shifts.
			if (this.getDatum() == 1) {
				yLow -= tmpAirGap * datamRatio;
			} else if (this.getDatum() == 3) {
				yLow -= (tmpAirGap + tmpWaterDepth) * datamRatio;

			}
		} else {
			if (this.getDatum() == 2) {
				yLow -= tmpAirGap * datamRatio;
			}
		}
		
		// The well information datum shift is subtracted as it is, with no unit conversion.
		double datumshift = wellinfoReference == null ? 0.0 : ((Well_Information) wellinfoReference.get()).getDatumShift();
		yLow -= datumshift;
		
		double airgap = wellinfoReference == null ? 0.0 : ((Well_Information) wellinfoReference.get()).getAirgap();
		airgap = lengthUnit.convert(airgap, "m", this.depthUnitString);
		double waterDepth = wellinfoReference == null ? 0.0 : ((Well_Information) wellinfoReference.get()).getTfZero();
		waterDepth = lengthUnit.convert(waterDepth, "m", this.depthUnitString);
		waterDepth += airgap;//already converted;
		

		// The bottom depth goes through the same TVD mapping and datum shift as the top.
		double yHigh = intervalDataset.getEndYValue(series, item);//depends on the rendering MD/TVD.

		if (rendererMode == WellAttributes.TVD_MODE && wpe != null) {
			double tvd = wpe.getTVD(yHigh);
			yHigh = tvd;
		} else if (rendererMode == WellAttributes.TVD_MODE && wellpathReference != null) {
			double tvd = ((WellPath) wellpathReference.get()).getTVD(yHigh, mdvalues);
			yHigh = tvd;
		}


		if (this.getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {

			if (this.getDatum() == 1) {
				yHigh -= tmpAirGap * datamRatio;
			} else if (this.getDatum() == 3) {
				yHigh -= (tmpAirGap + tmpWaterDepth) * datamRatio;

			}
		} else {
			if (this.getDatum() == 2) {
				yHigh -= tmpAirGap * datamRatio;
			}
		}
		yHigh -= datumshift;

		// Both depths are converted from currentYUnit to the current unit of the Measured Depth
		// category, which is the unit the range axis is plotted in.
		if (this.currentYUnit != null) {
			UOM lengthUom = UOMRegistry.getUnitCategoryForName("Measured Depth").getUom();
			yLow = lengthUom.convert(yLow, this.currentYUnit,
					lengthUom.getCurrentUnitSymbol());

			yHigh = lengthUom.convert(yHigh, this.currentYUnit,
					lengthUom.getCurrentUnitSymbol());
		}
		RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
		double yyLow = rangeAxis.valueToJava2D(yLow, dataArea, yAxisLocation);
		double yyHigh = rangeAxis.valueToJava2D(yHigh, dataArea, yAxisLocation);

		RectangleEdge  xAxisLocation  = plot.getDomainAxisEdge();
		// The x extent always runs from the domain axis lower bound to its upper bound, so every
		// formation spans the full plot width.
		double up = domainAxis.getUpperBound();
		double low = domainAxis.getLowerBound();
		double xxLow  = domainAxis.valueToJava2D(low, dataArea, xAxisLocation);
		double xxHigh = domainAxis.valueToJava2D(up, dataArea, xAxisLocation);
		boolean b = domainAxis.isInverted();

		double width = xxHigh - xxLow;
		double height = yyHigh - yyLow;

		height = yyHigh - yyLow;
		// Inverted axes can yield negative Java2D extents, so height and width are taken as
		// absolute values for the rectangle.
		if (height < 0) {
			height *= -1;
		}

		if (width < 0) {
			width *= -1;
		}
		Color color = Color.GRAY;
		// The color is chosen by item index and falls back to gray when the array is missing, too
		// short or has a null entry.
		if (this.formationColors != null && this.formationColors.length > item) {
			color = this.formationColors[item];

		}
		if (color == null) {
			color = Color.GRAY;
		}
		

		g2.setPaint(color);
		// The stroke is set only on item 0; later items keep whatever stroke the Graphics2D
		// already holds.
		if (item == 0) {
			g2.setStroke(new BasicStroke((float) 1f));
		}

		g2.drawLine((int) xxLow, (int) yyLow, (int) xxHigh, (int) yyLow);
		g2.drawLine((int) xxLow, (int) yyHigh, (int) xxHigh, (int) yyHigh);

		if (fillFormation) {
			g2.setPaint(color);
			if (item == 0) {
				g2.setStroke(new BasicStroke((float) 1f));
			}


			// On an inverted domain axis, xxHigh is the left edge, so the fill rectangle starts
			// there.
			if (!b) {
				_rectCache1.setRect(xxLow, yyLow, width, height);
			} else {
				_rectCache1.setRect(xxHigh, yyLow, width, height);
			}
			g2.fill(_rectCache1);
		}
		// After the last formation is drawn, annotations are re-added at the current domain lower
		// bound, which keeps them in place after zooming or panning.
		if (annotationsVisible && item == intervalDataset.getItemCount(series) - 1) {
			showAnnotations();
		}

	}

	/**
	 * Reads the project's active well's extended info and stores the air gap and water depth in
	 * meters. A null or unparseable value counts as 0. Datums that do not fit the location are
	 * reset to 0 and saved to the project: offshore drops 2, onshore drops 1 and 3. Finally, any
	 * datum stored for this wellbore is applied.
	 */
	protected void initDetumData() {
		PetraBytes_Manager petraBytes_Manager = PetraBytes_Manager.getInstance();
		PetraBytes_Project activeProject = petraBytes_Manager.getActiveProject();
		if (activeProject != null) {
			ObjWell activeWell = activeProject.getActiveWell();
			if (activeWell != null) {
				String welluid = activeWell.getUid();
				WellInfoCacheRegistery cacheRegistery = WellInfoCacheRegistery.getInstance();

				Well_Ext_Info well_Info = cacheRegistery.getWellExtInfo(welluid);
				double airgapMeters;
				if (well_Info != null) {
					String str = well_Info.getAirGap();
					double airgap = 0;

					if (str != null) {
						try {
							// On a parse failure the air gap stays 0.
							airgap = Double.parseDouble(str);
						} catch (NumberFormatException e) {

						}
					}
					airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
					this.setAirGap(airgapMeters);

					String location = well_Info.getLocation();
					this.setWellLocation(location);
					// The location is compared without regard to case.
					boolean isOffshore = location.equalsIgnoreCase(WellAttributes.OFFSHORE);
					if (isOffshore) {
						str = well_Info.getWaterDepth();
						double waterDepth = 0;
						if (str != null) {
							try {
								waterDepth = Double.parseDouble(str);
							} catch (NumberFormatException e) {

							}
						}
						double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(), "m");
						this.setWaterdepth(waterDepthMeters);
						if (this.getDatum() == 2) {
							this.setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);

						}

					} else {
						this.setWaterdepth(0);
						if (this.getDatum() == 1) {
							this.setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);

						} else if (this.getDatum() == 3) {
							this.setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);
						}

					}
				}

				// The stored project datum is applied last, so it overrides the current datum,
				// including any value just reset to 0 above.
				Integer wellBoreDatum = activeProject.getWellBoreDatum(getWellboreID());
				if (wellBoreDatum != null) {
					this.setDatum(wellBoreDatum);
				}

			}
		}

	}

	/**
	 * Performs the same steps as initDetumData(), setting air gap, water depth, location and datum
	 * from the active well's cached info.
	 */
	protected void initDetumData(H5File hdffile) {
		PetraBytes_Manager petraBytes_Manager = PetraBytes_Manager.getInstance();
		PetraBytes_Project activeProject = petraBytes_Manager.getActiveProject();
		if (activeProject != null) {
			ObjWell activeWell = activeProject.getActiveWell();
			if (activeWell != null) {
				String welluid = activeWell.getUid();
				WellInfoCacheRegistery cacheRegistery = WellInfoCacheRegistery.getInstance();

				Well_Ext_Info well_Info = cacheRegistery.getWellExtInfo(welluid);
				double airgapMeters;
				if (well_Info != null) {
					String str = well_Info.getAirGap();
					double airgap = 0;

					if (str != null) {
						try {
							airgap = Double.parseDouble(str);
						} catch (NumberFormatException e) {

						}
					}
					airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
					this.setAirGap(airgapMeters);

					String location = well_Info.getLocation();
					this.setWellLocation(location);
					boolean isOffshore = location.equalsIgnoreCase(WellAttributes.OFFSHORE);
					if (isOffshore) {
						str = well_Info.getWaterDepth();
						double waterDepth = 0;
						if (str != null) {
							try {
								waterDepth = Double.parseDouble(str);
							} catch (NumberFormatException e) {

							}
						}
						double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(), "m");
						this.setWaterdepth(waterDepthMeters);
						// An offshore well cannot use datum 2, so it is reset to 0 both on this
						// renderer and in the project.
						if (this.getDatum() == 2) {
							this.setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);

						}

					} else {
						this.setWaterdepth(0);
						if (this.getDatum() == 1) {
							this.setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);

						} else if (this.getDatum() == 3) {
							this.setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);
						}

					}
				}

				// Applied last, so the project's stored datum for the wellbore wins over the
				// values set above.
				Integer wellBoreDatum = activeProject.getWellBoreDatum(getWellboreID());
				if (wellBoreDatum != null) {
					this.setDatum(wellBoreDatum);
				}

			}
		}

	}

}
