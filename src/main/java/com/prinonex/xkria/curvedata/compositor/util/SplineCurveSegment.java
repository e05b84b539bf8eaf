/*
 * Holds a three-point segment (first and last points in IntervalSegment, middle point in
 * midX/midY) with unit-aware rescaling, but it computes no curve. getY and getX both return 0.
 * Each public operation that takes unit symbols rescales the stored points first. getDataSeries
 * returns an empty series carrying the units, and the curve methods return the three control
 * points. contains applies a bounding-box check and then a proximity test against those zero
 * values.
 */
package com.prinonex.xkria.curvedata.compositor.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.data.encapsulators.IntervalSegment;

public class SplineCurveSegment extends IntervalSegment
{
	static double accuracy = 1000d;
	/**
	 * Middle control point; the ends are the superclass x1/y1 and x2/y2.
	 */
	private double midX, midY;
	private boolean isVisible = true;

	/**
	 * @return the xunit
	 */
	public UOM getXunit() {
		return xunit;
	}

	/**
	 * @param xunit the xunit to set
	 */
	public void setXunit(UOM xunit) {
		this.xunit = xunit;
	}

	/**
	 * @return the yunit
	 */
	public UOM getYunit() {
		return yunit;
	}

	/**
	 * @param yunit the yunit to set
	 */
	public void setYunit(UOM yunit) {
		this.yunit = yunit;
	}
	private UOM xunit, yunit;

	/**
	 * @return the midY
	 */
	public double getMidY() {
		return midY;
	}

	/**
	 * @param midY the midY to set
	 */
	public void setMidY(double midY) {
		this.midY = midY;
	}

	/**
	 * @return the midX
	 */
	public double getMidX() {
		return midX;
	}

	/**
	 * @param midX the midX to set
	 */
	public void setMidX(double midX) {
		this.midX = midX;
	}
	private boolean firstPointFixed = false;

	/**
	 * @return the firstPointFixed
	 */
	public boolean isFirstPointFixed() {
		return firstPointFixed;
	}

	/**
	 * @param firstPointFixed the firstPointFixed to set
	 */
	public void setFirstPointFixed(boolean firstPointFixed) {
		this.firstPointFixed = firstPointFixed;
	}

	/**
	 * @return the isVisible
	 */
	public boolean isIsVisible() {
		return isVisible;
	}

	/**
	 * @param isVisible the isVisible to set
	 */
	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public SplineCurveSegment() {
	}

	/**
	 * The third pair is stored as the superclass x2/y2; no fitting takes place.
	 */
	public SplineCurveSegment(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		midX = x2;
		midY = y2;

		super.setX1(x1);
		super.setY1(y1);

		super.setX2(x3);
		super.setY2(y3);
	}

	public void setSegmentValues(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		midX = x2;
		midY = y2;

		super.setX1(x1);
		super.setY1(y1);

		super.setX2(x3);
		super.setY2(y3);
	}

	/**
	 * Both evaluators return 0, so the proximity test in contains measures distance from zero.
	 */
	private double getY(double X)
	{
		return 0d;
	}

	private double getX(double Y)
	{
		return 0d;
	}
	/**
	 * Rescales the points, then returns a series with units set but no points added.
	 */
	public DataSeries getDataSeries(int key, String currentXunits, String currentYunits)
	{
		_convertCurveSegmentToCurrentUnit(
				currentYunits,
				yunit,
				currentXunits,
				xunit);

		DataSeries dataSeries = new DataSeries(
				key,
				false,
				true);

		dataSeries.setXunits(xunit);
		dataSeries.setYunits(yunit);

		return dataSeries;
	}

	/**
	 * Returns a new series of the three control points in the requested units.
	 */
	public DataSeries getCurveInCurrentUnits(int key, String currentXunits, String currentYunits)
	{
		_convertCurveSegmentToCurrentUnit(
				currentYunits,
				yunit,
				currentXunits,
				xunit);

		DataSeries dataSeries = new DataSeries(
				key,
				true,
				true);

		dataSeries.add(super.getX1(), super.getY1());
		dataSeries.add(midX, midY);
		dataSeries.add(super.getX2(), super.getY2());
		dataSeries.setXunits(xunit);
		dataSeries.setYunits(yunit);

		return dataSeries;
	}

	public DataSeries makeCurveInCurrentUnits(int key, DataSeries dataSeries, String currentXunits, String currentYunits)
	{
		_convertCurveSegmentToCurrentUnit(
				currentYunits,
				yunit,
				currentXunits,
				xunit);

		// Notification is suspended while the reused series is cleared and refilled, and restored
		// afterwards.
		dataSeries.setNotify(false);
		dataSeries.clear();

		dataSeries.add(super.getX1(), super.getY1());
		dataSeries.add(midX, midY);
		dataSeries.add(super.getX2(), super.getY2());
		dataSeries.setXunits(xunit);
		dataSeries.setYunits(yunit);
		dataSeries.setNotify(true);

		return dataSeries;
	}

	public boolean contains(double x, double y, double prosimityX, double proximityY, String currentXunits, String currentYunits)
	{
		// The conversion below dereferences both unit objects, so a segment without units never
		// matches.
		if(xunit == null || yunit == null)
			return false;
		
		_convertCurveSegmentToCurrentUnit(
				currentYunits,
				yunit,
				currentXunits,
				xunit);

		x = xunit.convert(x,
				currentXunits,
				xunit.getCurrentUnitSymbol());

		y = yunit.convert(y,
				currentYunits,
				yunit.getCurrentUnitSymbol());

		// The point must lie strictly between the endpoints on both axes, in either order. For
		// example, with x1=1 and x2=5, x=3 passes, while x=5 and x=1 fail.
		if (!((x < super.getX1() && x > super.getX2()) || (x < super.getX2() && x > super.getX1())))
			return false;

		if (!((y < super.getY1() && y > super.getY2()) || (y < super.getY2() && y > super.getY1())))
			return false;

		double x1 = getX(y);
		double y1 = getY(x);

		// With getX and getY both returning 0, this passes only when |x| < prosimityX and |y| <
		// proximityY.
		if (Math.abs(x1 - x) < prosimityX && Math.abs(y1 - y) < proximityY)
			return true;
		else
			return false;
	}

	/**
	 * Multiplies all six coordinates by the value of one current unit in the target unit and does
	 * not refit. The new symbols are recorded only when both unit objects are set.
	 */
	private void _convertCurveSegmentToCurrentUnit(String currentYunits, UOM yUOM, String currentXunits, UOM xUOM)
	{
		double yRatio = 1d;
		double xRatio = 1d;

		if (currentYunits != null)
		{
			String yUnitSymbol = yUOM.getCurrentUnitSymbol();
			yRatio = yUOM.convert(1d,
					yUnitSymbol,
					currentYunits);
		}

		if (currentXunits != null)
		{
			String xUnitSymbol = xUOM.getCurrentUnitSymbol();
			xRatio = xUOM.convert(1d,
					xUnitSymbol,
					currentXunits);
		}

		super.setX1(super.getX1() * xRatio);
		midX = midX * xRatio;
		super.setX2(super.getX2() * xRatio);

		super.setY1(super.getY1() * yRatio);
		midY = midY * yRatio;
		super.setY2(super.getY2() * yRatio);

		if(xunit != null && yunit != null)
		{
			xunit.setCurrentUnitSymbol(currentXunits);
			yunit.setCurrentUnitSymbol(currentYunits);
		}
	}

	/**
	 * Shifts x always and y only when the first point is not fixed; no recalculation follows.
	 */
	public void move(double x, double y)
	{
		if (!firstPointFixed)
		{
			super.setY1(super.getY1() + y);
			super.setY2(super.getY2() + y);
			midY += y;
		}

		super.setX1(super.getX1() + x);
		super.setX2(super.getX2() + x);
		midX += x;
	}
}
