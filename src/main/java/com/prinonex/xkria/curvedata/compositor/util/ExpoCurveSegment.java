/*
 * Holds a three-point curve segment (first point and last point in the superclass, middle point in
 * midX/midY) and fits y = A·e^(B·x) + C through it with ExponentialCurveSolver. Every public
 * operation that takes unit symbols first rescales all stored coordinates into those units and
 * records them on the UOM objects. calculate then refits the curve, so A, B and C always follow
 * the stored points when the fit succeeds. The fitted function drives the sampled DataSeries, the
 * hit test in contains, the slope check and the recomputation of x values from y values.
 */
package com.prinonex.xkria.curvedata.compositor.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.energy.plots.util.ExponentialCurveSolver;
import com.prinonex.xkria.energy.plots.util.ExponentialCurveSolverException;
import com.prinonex.xkria.energy.plots.util.ExponentialFunction;

import java.text.DecimalFormat;

public class ExpoCurveSegment extends CurveSegment
{
	/**
	 * Middle control point; the first and last points live in the superclass x1/y1 and x2/y2, and
	 * every fit and series uses the order first, middle, last.
	 */
	private double midX, midY;
	/**
	 * Coefficients of y = A·e^(B·x) + C, written only by a successful calculate; after a failed
	 * fit they keep their previous values while curveSolver is null.
	 */
	private double A, B, C;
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
	private boolean moveFreely;

	/**
	 * @return the moveFreely
	 */
	public boolean isMoveFreely() {
		return moveFreely;
	}

	/**
	 * @param moveFreely the moveFreely to set
	 */
	public void setMoveFreely(boolean moveFreely) {
		this.moveFreely = moveFreely;
	}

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
	 * @return the A
	 */
	public double getA() {
		return A;
	}

	/**
	 * @param A the A to set
	 */
	public void setA(double A) {
		this.A = A;
	}

	/**
	 * @return the B
	 */
	public double getB() {
		return B;
	}

	/**
	 * @param B the B to set
	 */
	public void setB(double B) {
		this.B = B;
	}

	/**
	 * @return the C
	 */
	public double getC() {
		return C;
	}

	/**
	 * @param C the C to set
	 */
	public void setC(double C) {
		this.C = C;
	}
	/**
	 * Non-null only when the most recent calculate succeeded, so it serves as the "fit is valid"
	 * flag for getExponentialFunction.
	 */
	private ExponentialCurveSolver curveSolver = null;
	/**
	 * Rounds to at most one decimal and drops a trailing zero; contains compares the resulting
	 * strings.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("##.#");
	private String name = "";

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stored points are converted to the given units first, so x1 and y1 must already be in those
	 * units. The fit is refreshed after the new point is stored.
	 */
	public void setP1(double x1, double y1, String currentXunits, String currentYunits)
	{
		_convertCurveSegmentToCurrentUnit(
				currentYunits,
				yunit,
				currentXunits,
				xunit);

		super.setX1(x1);
		super.setY1(y1);
		calculate();
	}

	/**
	 * Replaces the middle point after rescaling the stored points to the given units, then refits.
	 */
	public void setP2(double x2, double y2, String currentXunits, String currentYunits)
	{
		_convertCurveSegmentToCurrentUnit(
				currentYunits,
				yunit,
				currentXunits,
				xunit);

		midX = x2;
		midY = y2;
		calculate();
	}

	/**
	 * Replaces the last point, which is stored in the superclass x2/y2 slot, then refits.
	 */
	public void setP3(double x3, double y3, String currentXunits, String currentYunits)
	{
		_convertCurveSegmentToCurrentUnit(
				currentYunits,
				yunit,
				currentXunits,
				xunit);

		super.setX2(x3);
		super.setY2(y3);
		calculate();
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

	public ExpoCurveSegment() {
	}

	/**
	 * The second pair becomes the middle point and the third pair the superclass x2/y2; the fit
	 * runs at once so the coefficients are set if the points are solvable.
	 */
	public ExpoCurveSegment(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		midX = x2;
		midY = y2;

		super.setX1(x1);
		super.setY1(y1);

		super.setX2(x3);
		super.setY2(y3);

		calculate();
	}

	@Override
	public void setSegmentValues(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		midX = x2;
		midY = y2;

		super.setX1(x1);
		super.setY1(y1);

		super.setX2(x3);
		super.setY2(y3);

		calculate();
	}

	/**
	 * Returns null after a failed fit, so every caller must check; otherwise it wraps the current
	 * A, B and C.
	 */
	private ExponentialFunction getExponentialFunction()
	{
		if (curveSolver != null)
			return new ExponentialFunction(
					A, B, C);
		else
			return null;
	}

	/**
	 * Any exception from the solver, its own type or another, clears curveSolver instead of
	 * propagating.
	 */
	public void calculate()
	{
		double[] x = new double[3];
		double[] y = new double[3];

		x[0] = super.getX1();
		x[1] = midX;
		x[2] = super.getX2();

		y[0] = super.getY1();
		y[1] = midY;
		y[2] = super.getY2();

		try
		{
			curveSolver = new ExponentialCurveSolver(x, y);
			A = curveSolver.getA();
			B = curveSolver.getB();
			C = curveSolver.getC();
		}
		catch (ExponentialCurveSolverException exception)
		{
			curveSolver = null;
		}
		catch (Exception exception)
		{
			curveSolver = null;
		}
	}

	private double getY(double X)
	{
		return A * Math.exp(B * X) + C;
	}

	/**
	 * Inverse of getY; needs (Y - C)/A > 0 and B != 0, otherwise the result is NaN or infinite.
	 * Example: A=1, B=1, C=0, Y=e gives 1.
	 */
	private double getX(double Y)
	{
		return Math.log((Y - C) / A) / B;
	}

	
	public DataSeries getDataSeries(
			int key,
			String currentXunits,
			String currentYunits)
	{
		ExponentialFunction function = null;
		DataSeries dataSeries = null;
		double dx, x, y;

		_convertCurveSegmentToCurrentUnit(
				currentYunits,
				yunit,
				currentXunits,
				xunit);

		dataSeries = new DataSeries(
				key,
				false,
				true);

		function = getExponentialFunction();

		if (function != null)
		{
			// Samples the curve by y, not x: y starts at y1 and rises by 1 while below y2. For
			// example, y1=10 and y2=13 give y = 10, 11, 12. y2 itself is left out, and y1 ≥ y2
			// gives an empty series.
			dx = super.getY1();

			while (dx < super.getY2())
			{
				x = function.getXValue(dx);
				y = dx;
				dataSeries.add(x, y);
				dx += 1d;
			}
		}

		dataSeries.setXunits(xunit);
		dataSeries.setYunits(yunit);
		dataSeries.sortY();

		return dataSeries;
	}

	
	public DataSeries getCurveInCurrentUnits(
			int key,
			String currentXunits,
			String currentYunits)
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
		
		// Tags the series as exponential-curve points; it holds only the three control points, not
		// a sampled curve.
		dataSeries.setSeriesType("exponentialCurveSeries");

		dataSeries.add(
				super.getX1(),
				super.getY1());

		dataSeries.add(
				midX,
				midY);

		dataSeries.add(
				super.getX2(),
				super.getY2());

		dataSeries.setXunits(xunit);
		dataSeries.setYunits(yunit);
		dataSeries.setShowAxis(false);

		return dataSeries;
	}

	
	public DataSeries makeCurveInCurrentUnits(
			int key,
			DataSeries dataSeries,
			String currentXunits,
			String currentYunits)
	{
		_convertCurveSegmentToCurrentUnit(
				currentYunits,
				yunit,
				currentXunits,
				xunit);

		// Notification is switched off around the clear and the three adds and switched back on at
		// the end.
		dataSeries.setNotify(false);
		dataSeries.clear();

		dataSeries.add(super.getX1(), super.getY1());
		dataSeries.add(midX, midY);
		dataSeries.add(super.getX2(), super.getY2());
		dataSeries.setXunits(xunit);
		dataSeries.setYunits(yunit);
		dataSeries.setShowAxis(false);
		dataSeries.setNotify(true);

		return dataSeries;
	}

	
	public boolean contains(double x, double y, double prosimityX, double proximityY, String currentXunits, String currentYunits)
	{
		_convertCurveSegmentToCurrentUnit(
				currentYunits,
				yunit,
				currentXunits,
				xunit);

		// Converts the probe point into the segment's current unit symbol, which the rescale above
		// has just set when a symbol was given.
		x = xunit.convert(x,
				currentXunits,
				xunit.getCurrentUnitSymbol());

		y = yunit.convert(y,
				currentYunits,
				yunit.getCurrentUnitSymbol());

		ExponentialFunction exponentialFunction = getExponentialFunction();
		if (exponentialFunction == null)
			return false;

		// The hit test ignores both proximity arguments and matches when x and the curve's x at y
		// format equally. For example, 3.04 and 2.96 both format as "3".
		if (decimalFormat.format(x).equals(
				decimalFormat.format(exponentialFunction.getXValue(y))))
			return true;
		else
			return false;
	}

	/**
	 * The ratio is the value of one stored unit in the target unit, and all six coordinates are
	 * multiplied by it. For example, if 1 becomes 1000, x1=2.5 becomes 2500. A null symbol leaves
	 * that axis unscaled. The new symbols are then recorded and the curve is refitted, because the
	 * coefficients depend on the units.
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

		if (currentXunits != null)
			xunit.setCurrentUnitSymbol(currentXunits);
		if (currentYunits != null)
			yunit.setCurrentUnitSymbol(currentYunits);

		calculate();
	}

	
	public void move(double x, double y)
	{
		// With the first point fixed, only x shifts; in both cases the curve is refitted
		// afterwards.
		if (!firstPointFixed)
		{
			super.setY1(super.getY1() + y);
			super.setY2(super.getY2() + y);
			midY += y;
		}

		super.setX1(super.getX1() + x);
		super.setX2(super.getX2() + x);
		midX += x;
		calculate();
	}

	
	/**
	 * Three compare-and-swap steps order the points by ascending y and carry each x along. For
	 * example, y = (5, 1, 3) becomes (1, 5, 3), then (1, 3, 5); the third check makes no swap.
	 */
	public void sortByY()
	{
		double tempy, tempx;

		if (getY1() > midY)
		{
			tempy = getY1();
			setY1(midY);
			midY = tempy;

			tempx = getX1();
			setX1(midX);
			midX = tempx;
		}

		if (getY2() < midY)
		{
			tempy = getY2();
			setY2(midY);
			midY = tempy;

			tempx = getX2();
			setX2(midX);
			midX = tempx;
		}

		if (getY1() > midY)
		{
			tempy = getY1();
			setY1(midY);
			midY = tempy;

			tempx = getX1();
			setX1(midX);
			midX = tempx;
		}
	}

	
	/**
	 * Returns true when moveFreely is set. Otherwise it is true when both slope values share a
	 * sign or one is zero, or when either magnitude is below 2000. For example, 3000 and -2500
	 * give false.
	 */
	public boolean isValidSlope()
	{
		if (moveFreely)
			return true;

		double slope1 = 0d;
		double slope2 = 0d;

		slope1 = 2d * A * getX1() + B;
		slope2 = 2d * A * getX2() + B;

		// |(|a| - |b|)| equals |a - b| exactly when a and b do not have opposite signs.
		if (Math.abs(Math.abs(slope1) - Math.abs(slope2)) == Math.abs(slope1 - slope2))
			return true;

		return Math.abs(slope1) < 2000d || Math.abs(slope2) < 2000d;
	}

	

	/**
	 * Recomputes each x from its y with the current A, B and C and does not refit; a y at or
	 * beyond C on the wrong side yields NaN.
	 */
	public void reInitializeX()
	{
		setX1(getX(getY1()));
		setMidX(getX(getMidY()));
		setX2(getX(getY2()));
	}


}
