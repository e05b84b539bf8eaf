/*
 * Evaluates y = A·exp(B·x) + C and inverts it: getXValue returns ln((y − C)/A)/B, which is NaN
 * when (y − C)/A is negative.
 */
package com.prinonex.xkria.energy.plots.util;

import org.apache.commons.math3.analysis.UnivariateFunction;

public class ExponentialFunction implements UnivariateFunction 
{
	private double A;
	private double B;
	private double C;
	public ExponentialFunction(double A, double B, double C)
	{
		this.A = A;
		this.B = B;
		this.C = C;
	}
	
	public double value(double x) {
		return (A*Math.exp(B*x) + C);
	}
	
	public double getXValue(double y)
	{
		return Math.log((y - C)/A)/B;	
	}

}
