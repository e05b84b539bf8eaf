/*
 * Draws formation intervals as horizontal bands on a well-log chart and rebuilds those bands from
 * formation-marker XML. updateFormation reads the marker dataset for the current well and wellbore
 * from the active project. It fills formationIntervalSeries (x 0, y at mid-depth, start and end at
 * top and bottom), builds a parallel colour array and one text annotation per marker. drawItem
 * then draws each interval by index. It moves both depths to TVD when needed, shifts them by the
 * selected datum and the well's datum shift, and maps them to pixels across the full domain width.
 * Air gap and water depth are worked out once at item 0 and reused by the later items of the pass,
 * and annotations are shown once the last item has been drawn.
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
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;

public class DynamicFormationLineRendererExt extends DynamicFormationLineRenderer
{
	@Override
	public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass)
	{
		// The cast needs an IntervalXYDataset, because the band's top and bottom come from the
		// start and end Y values; any other dataset type throws ClassCastException here.
		IntervalXYDataset intervalDataset = (IntervalXYDataset) dataset;
		GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
		setBasePaint(getAppositeColor(instance.getPlotBGColorForDisplay()), false);
		// With both lines and fill turned off nothing is painted, but the last item still triggers
		// the annotations so that labels stay visible.
		if (!formationLineVisible && !fillFormation)
		{
			if (annotationsVisible && item == intervalDataset.getItemCount(series) - 1)
			{
				showAnnotations();
			}
			return;
		}

		double yLow = intervalDataset.getStartYValue(series, item);
		// tmpAirGap and tmpWaterDepth are set only at item 0 and reused for the other items, so a
		// pass must begin with item 0. In MD mode with a path, water depth becomes an MD
		// difference: an air gap of 20 and a water depth of 100 give tmpWaterDepth = MD(120) -
		// MD(20) and tmpAirGap = MD(20).
		if (item == 0)
		{
			tmpAirGap = getAirGap();
			tmpWaterDepth = getWaterdepth();
			if (getRendererMode() == WellAttributes.MD_MODE && getWpe() != null)
			{
				tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
				tmpAirGap = getWpe().getMD(tmpAirGap);
			}
		}
		// In TVD mode the path encapsulator takes precedence, and the referenced WellPath with
		// mdvalues is used only when wpe is null; in any other mode the stored depth is used as it
		// is.
		if (rendererMode == WellAttributes.TVD_MODE && wpe != null)
		{
			double tvd = wpe.getTVD(yLow);
			yLow = tvd;
		}
		else if (rendererMode == WellAttributes.TVD_MODE && wellpathReference != null)
		{
			final double tvd = ((WellPath) wellpathReference.get()).getTVD(yLow, mdvalues);
			yLow = tvd;
		}
		datamRatio = 1.0;

		// This is the size of one metre in currentYUnit, used to scale the air gap and water
		// depth. For feet it is about 3.28, so a 20 m air gap moves the depth by about 65.6.
		datamRatio = lengthUnit.convert(1.0, "m", currentYUnit);
		// The datum codes depend on location. Offshore, code 1 subtracts the air gap and code 3
		// subtracts the air gap plus the water depth. Onshore, only code 2 subtracts the air gap.
		// Every other code leaves the depth as it is.
		if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE))
		{
			if (getDatum() == 1)
			{
				yLow -= tmpAirGap * datamRatio;
			}
			else if (getDatum() == 3)
			{
				yLow -= (tmpAirGap + tmpWaterDepth) * datamRatio;
			}
		}
		else
		{
			if (getDatum() == 2)
			{
				yLow -= tmpAirGap * datamRatio;
			}
		}

		// The per-well datum shift is subtracted after the datum step, and it is 0 when no
		// well-info reference is held.
		double datumshift = (wellinfoReference == null) ? 0 : ((Well_Information) wellinfoReference.get()).getDatumShift();
		yLow = yLow - datumshift;

		double airgap = (wellinfoReference == null) ? 0 : ((Well_Information) wellinfoReference.get()).getAirgap();
		airgap = lengthUnit.convert(airgap, "m", depthUnitString);

		double waterDepth = (wellinfoReference == null) ? 0 : ((Well_Information) wellinfoReference.get()).getTfZero();
		waterDepth = lengthUnit.convert(waterDepth, "m", depthUnitString);
		waterDepth += airgap;

		// The bottom depth must go through the same TVD, datum and shift steps as the top, or the
		// band would be drawn with a skewed thickness.
		double yHigh = intervalDataset.getEndYValue(series, item);
		if (rendererMode == WellAttributes.TVD_MODE && wpe != null)
		{
			double tvd = wpe.getTVD(yHigh);
			yHigh = tvd;
		}
		else if (rendererMode == WellAttributes.TVD_MODE && wellpathReference != null)
		{
			final double tvd = ((WellPath) wellpathReference.get()).getTVD(yHigh, mdvalues);
			yHigh = tvd;
		}
		if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE))
		{
			if (getDatum() == 1)
			{
				yHigh -= tmpAirGap * datamRatio;
			}
			else if (getDatum() == 3)
			{
				yHigh -= (tmpAirGap + tmpWaterDepth) * datamRatio;
			}
		}
		else
		{
			if (getDatum() == 2)
			{
				yHigh -= tmpAirGap * datamRatio;
			}
		}
		yHigh = yHigh - datumshift;

		// Both ends are converted from currentYUnit into the unit currently selected for the
		// Measured Depth category, the unit the range axis is drawn in. No conversion happens when
		// currentYUnit is null.
		if (currentYUnit != null)
		{
			UOM lengthUom = UOMRegistry.getUnitCategoryForName("Measured Depth").getUom();
			yLow = lengthUom.convert(yLow, currentYUnit, lengthUom.getCurrentUnitSymbol());
			yHigh = lengthUom.convert(yHigh, currentYUnit, lengthUom.getCurrentUnitSymbol());
		}

		RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
		double yyLow = rangeAxis.valueToJava2D(yLow, dataArea, yAxisLocation);
		double yyHigh = rangeAxis.valueToJava2D(yHigh, dataArea, yAxisLocation);

		RectangleEdge xAxisLocation = plot.getDomainAxisEdge();

		// Each band spans the whole visible domain range, whatever the item's x value.
		double up = domainAxis.getUpperBound();
		double low = domainAxis.getLowerBound();

		double xxLow = domainAxis.valueToJava2D(low, dataArea, xAxisLocation);
		double xxHigh = domainAxis.valueToJava2D(up, dataArea, xAxisLocation);

		boolean inverted = domainAxis.isInverted();
		double width = xxHigh - xxLow;
		double height = yyHigh - yyLow;
		height = yyHigh - yyLow;
		// Both extents are made non-negative because the Rectangle2D below needs a positive width
		// and height, while pixel order depends on axis direction.
		if (height < 0)
		{
			height = height * (-1);
		}
		if (width < 0)
		{
			width = width * (-1);
		}
		// The colour falls back to gray when there is no colour array, when the array is shorter
		// than the item index, or when the entry is null.
		Color color = Color.GRAY;
		if (formationColors != null && formationColors.length > item)
		{
			color = formationColors[item];
		}
		if (color == null)
		{
			color = Color.GRAY;
		}
		g2.setPaint(color);
		if (item == 0)
		{
			g2.setStroke(new BasicStroke(1));
		}
		// The top and bottom boundaries are drawn as full-width lines at truncated integer pixel
		// positions.
		g2.drawLine((int) xxLow, (int) yyLow, (int) xxHigh, (int) yyLow);
		g2.drawLine((int) xxLow, (int) yyHigh, (int) xxHigh, (int) yyHigh);
		if (fillFormation)
		{
			g2.setPaint(color);
			if (item == 0)
			{
				g2.setStroke(new BasicStroke(1));
			}
			// On an inverted domain axis the upper bound maps to the left, so the rectangle starts
			// at xxHigh instead.
			if (!inverted)
			{
				_rectCache1.setRect(xxLow, yyLow, width, height);
			}
			else
			{
				_rectCache1.setRect(xxHigh, yyLow, width, height);
			}
			g2.fill(_rectCache1);
		}

		// Annotations are shown once per series, after its last interval.
		if (annotationsVisible && item == intervalDataset.getItemCount(series) - 1)
		{
			showAnnotations();
		}
	}

	@Override
	protected void updateFormation()
	{
		PetraBytes_Project activeProject = null;
		// This starts as true so the finally block does not touch the project when the method
		// returns before the file state is read, for example when there is no active project.
		boolean isFileOpen = true;
		try
		{
			// The series is cleared first, so a missing project, a missing well, blank XML or a
			// parse failure all leave no intervals drawn.
			formationIntervalSeries.clear();
			activeProject = PetraBytes_Manager.getInstance().getActiveProject();
			if (activeProject == null)
			{
				return;
			}
			isFileOpen = activeProject.isFileOpen();
			// The project file is opened here if it was closed, and the finally block restores the
			// closed state whatever happens in between.
			if (!isFileOpen)
			{
				activeProject.setFileOpen(true);
			}
			PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
			String projectName = project_Properties.getProjectName();
			String hfdFilePath = project_Properties.getHDFFilePath();
			if (wellID == null)
			{
				return;
			}
			String uid = wellID;
			PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
			ObjFormationMarkers formationMarkers = null;
			String formationDatasetXML = instance.getFormationDataset(activeProject.getHdfFile(), projectName, uid, wellboreID);
			if (formationDatasetXML != null && !formationDatasetXML.trim().isEmpty())
			{
				try
				{
					formationMarkers = ObjFormationMarkers.Factory.parse(formationDatasetXML);
				}
				catch (XmlException ex)
				{
					Exceptions.printStackTrace(ex);
					return;
				}

				ObjFormationMarker[] formationMarkerArray = formationMarkers.getFormationMarkerArray();
				Color[] formationsColors = null;
				formationsColors = new Color[formationMarkerArray.length];
				int[] rgbColors = new int[formationMarkerArray.length];
				XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
				UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");
				WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
				// The visibility flag is saved and restored around hideAnnotations, so clearing
				// the old labels does not change whether new ones will be shown.
				boolean wasAnnotationsVisible = annotationsVisible;
				hideAnnotations();
				annotationsVisible = wasAnnotationsVisible;
				annotations.clear();
				for (int i = 0; i < formationMarkerArray.length; i++)
				{
					ObjFormationMarker formationMarker = formationMarkerArray[i];
					double formationTopMeter = formationMarker.getMdTopSample().getDoubleValue();
					double thicknessMeter = formationMarker.getThicknessBed().getDoubleValue();
					// Marker tops and thicknesses come in metres and are converted into
					// currentYUnit. A top of 1000 and a thickness of 50 give a bottom of 1050 and
					// a y of 1025.
					double formationTop = utility.getConvertedValue(lengthUnitUom, formationTopMeter, "m", currentYUnit);
					double thickness = utility.getConvertedValue(lengthUnitUom, thicknessMeter, "m", currentYUnit);
					double formationbottom = formationTop + thickness;
					final double y = formationTop + ((formationbottom - formationTop) / 2);
					rgbColors[i] = i;
					formationIntervalSeries.add(0, y, formationTop, formationbottom);
					String formationName = formationMarker.getName();
					String formationColor = formationMarker.getFormationColor();

					try
					{
						// The marker colour is read as a decimal packed RGB integer. A null or
						// non-numeric value throws NumberFormatException and falls back to gray.
						formationsColors[i] = new Color(Integer.parseInt(formationColor));
					}
					catch (NumberFormatException numberFormatException)
					{
						formationsColors[i] = Color.GRAY;
					}
					GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
					// The annotation receives the raw metre top and thickness together with the
					// path, air gap, water depth, datum and location, while the interval series
					// holds converted values.
					DynamicXYTextAnnotation annotation = new DynamicXYTextAnnotation(formationName, 0, formationTopMeter, thicknessMeter);
					annotation.setWellID(wellID);
					annotation.setWellboreID(wellboreID);
					annotation.setCurrentYUnit(currentYUnit);
					annotation.setWpe(wellPathEncapsulator);
					annotation.setAirGapMeters(getAirGapMeters());
					annotation.setWaterDepthMeters(getWaterdepthMeters());
					annotation.setDatum(datum);
					annotation.setWellLocation(wellLocation);
					annotation.setRendererMode(displaySetting.getRenderingMode());
					Font formationFont = new Font(displaySetting.getFormationSettings().getFontStyle(), displaySetting.getFormationSettings().getFontType(), displaySetting.getFormationSettings().getFontSize());
					Color color = new Color(displaySetting.getFormationSettings().getSelectedColor());
					TextAnchor formationPosition = displaySetting.getAnchorPosition(displaySetting.getFormationSettings().getTextPosition());
					annotation.setFont(formationFont);
					annotation.setPaint(color);
					annotation.setTextAnchor(formationPosition);
					annotations.add(annotation);
				}
				// The colours are indexed like the series items, which drawItem looks up as
				// formationColors[item].
				setFormationColors(formationsColors);
				setLithologyFill(false);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (!isFileOpen)
			{
				activeProject.setFileOpen(false);
			}
		}
	}
}
