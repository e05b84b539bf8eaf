package com.prinonex.xkria.energy.plots.mod;

import java.awt.Point;

public class PlotCalculationUtility {

	/**
	 * To get the X that lies on a line forming with (x1, y1) & (x2,y2) at a
	 * given Y
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param y
	 * @return
	 */
	public static int getXOnLine(int x1, int y1, int x2, int y2, int y) {
		// The multiply happens before the integer division, e.g. (10-0)*(3-0)=30, divided by (4-0) gives x1+7.
		// Equal y1 and y2 throw ArithmeticException.
		int difx = (x2 - x1) * (y - y1) / (y2 - y1);
		return x1 + difx;
	}

	/**
	 * To get the X that lies on a line forming with (x1, y1) & (x2,y2) at a
	 * given Y
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param y
	 * @return
	 */
	public static double getXOnLine(double x1, double y1, double x2, double y2,
			double y) {
		// Equal y1 and y2 give an infinite or NaN result, not an exception.
		double difx = (x2 - x1) / (y2 - y1) * (y - y1);
		return x1 + difx;
	}

	/**
	 * To get the X that lies on a line forming with p1 & p2 at a
	 * given Y
	 * 
	 * @param p1
	 * @param p2
	 * @param y
	 * @return
	 */
	public static double getXOnLine(Point p1, Point p2, int y) {
		double difx = (p2.getX() - p1.getX()) / (p2.getY() - p1.getY()) * (y - p1.getY());
		return p1.getX() + difx;
	}

}
