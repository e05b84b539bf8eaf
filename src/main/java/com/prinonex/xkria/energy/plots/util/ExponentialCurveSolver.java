/*
 * Fits y = A·exp(B·x) + C exactly through three points. The constructor checks that both arrays
 * hold three values, sorts the points by x and rejects points whose y values are not monotone. It
 * then solves for C with Brent's method, on a bracket found by getInterval, and derives B and A
 * from C. If no bracket is found or the solver fails, A, B and C all become NaN and the stack
 * trace prints to standard output; the constructor does not throw in that case.
 */
package com.prinonex.xkria.energy.plots.util;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.solvers.BrentSolver;

public class ExponentialCurveSolver 
{
	private double A;
	private double B;
	private double C;
	private double[] x;
	private double[] y;
	
	private static final double delta = 1.0e-16;

	// y = A*exp(B*x) + C
	public ExponentialCurveSolver(double[] x, double[] y) throws Exception
	{
		if(x.length != 3 || y.length != 3)
		{
			throw new Exception("Dimension Error! ");
		}
		// The arrays are stored, not copied, so sortData reorders the caller's own x and y arrays
		// in place.
		this.x = x;
		this.y = y;
		if(!isValid())
		{
			// Invalid Exception
			throw new ExponentialCurveSolverException("Input points not valid for ExponentialCurveSolver!");
		}
		calculate_Parameters();
	}
	public double getA()
	{
		return A;
	}
	public double getB()
	{
		return B;
	}
	public double getC()
	{
		return C;
	}
	public String getEquationDefined()
	{
		String equation = "y = A exp(B x) + C";
		return equation;
	}
	
	private boolean isValid()
	{
		sortData();
		double deltay0 = y[1] - y[0];
		double deltay1 = y[2] - y[1];
		// The two y steps must not have opposite signs: y = 1, 3, 2 gives 2 × -1 < 0 and is
		// rejected, while a flat step makes the product zero and passes.
		return deltay0*deltay1 >= 0;
	}
	private void sortData()
	{
		double[] xx = new double[x.length];
		double[] yy = new double[y.length];
		for(int i = 0; i < x.length; ++i)
		{
			xx[i] = x[i];
			yy[i] = y[i];
		}
		
		for(int i = 0; i < x.length - 1; ++i)
		{
			for(int j = i + 1;j < x.length; ++j)
			{
				if(xx[i] > xx[j])
				{
					double temp = xx[i];
					xx[i] = xx[j];
					xx[j] = temp;
					temp = yy[i];
					yy[i] = yy[j];
					yy[j] = temp;
				}
			}
		}
		for(int i = 0; i < x.length; ++i)
		{
			x[i] = xx[i];
			y[i] = yy[i];
		}
	}
	
	private void calculate_Parameters() throws Exception
	{
		BrentSolver solver = new BrentSolver(delta);
		CEquationFunction equationFunction = new CEquationFunction(x, y);

		try
		{
			double[] interval = getInterval(equationFunction);
			
			C = solver.solve(1000, equationFunction, interval[0], interval[1]);
			// Once C is known, the first two points give B = ln((y1 − C)/(y0 − C))/(x1 − x0), and
			// A follows from y0.
			B = Math.log((y[1] - C)/(y[0] - C))/(x[1] - x[0]);
			A = (y[0] - C)/Math.exp(B*x[0]);
			
		}
		catch(Exception e)
		{
			A = Double.NaN;
			B = Double.NaN;
			C = Double.NaN;
			e.printStackTrace(System.out);
		}
	}
	/**
	 * Tries brackets in this order: [ymax, 2^i] for i below 32, skipping powers below ymax; then
	 * [-2^i, ymin]; then inner intervals between y0 and y1, and finally between y1 and y2. Any
	 * test whose function value is NaN fails, because a product with NaN is never negative.
	 */
	private double[] getInterval(CEquationFunction equationFunction) throws Exception
	{
		double[] interval = new double[2];
		
		double ymin = Math.min(y[0], Math.min(y[1], y[2]));
		double ymax = Math.max(y[0], Math.max(y[1], y[2]));
		
		//  find sign change interval from ymax to positive infinity
		for(int i = 0; i < 32; ++i)
		{
			interval[1] = Math.pow(2, i);
			interval[0] = ymax;
			if(interval[0] > interval[1])
			{
				continue;
			}
			if(equationFunction.value(interval[0])*equationFunction.value(interval[1]) < 0)
			{
				return interval;
			}
		}
		
		// find sign change interval from ymin to negative infinity
		for(int i = 0; i < 32; ++i)
		{
			interval[0] = -Math.pow(2, i);			
			interval[1] = ymin;
			if(interval[0] > interval[1])
			{
				continue;
			}
			if(equationFunction.value(interval[0])*equationFunction.value(interval[1]) < 0)
			{
				return interval;
			}
		}
		
		// find sign change, widening from the middle of y[0], y[1] towards both ends
		double distance = (y[1] - y[0])/2.0;
		for(int i = 0; i < 128; ++i)
		{
			// At i = 0 both ends sit at the midpoint, and each later i moves them halfway closer
			// to y0 and y1.
			interval[1] = y[1] - distance/Math.pow(2, i);
			interval[0] = y[0] + distance/Math.pow(2, i);
			if(equationFunction.value(interval[0])*equationFunction.value(interval[1]) < 0)
			{
				return interval;
			}
		}
		

		// find sign change, widening from the middle of y[1], y[2] towards both ends
		distance = (y[2] - y[1])/2.0;
		for(int i = 0; i < 128; ++i)
		{
			interval[1] = y[2] - distance/Math.pow(2, i);
			interval[0] = y[1] + distance/Math.pow(2, i);
			if(equationFunction.value(interval[0])*equationFunction.value(interval[1]) < 0)
			{
				return interval;
			}
		}
		
		
		// This exception is caught in calculate_Parameters, which then sets all three coefficients
		// to NaN.
		throw new Exception("Can not find sign change interval! ");
	}
	
	
	private class CEquationFunction implements UnivariateFunction
	{

		private double[] x;
		private double[] y;
		
		private double d;
		
		public CEquationFunction(double[] x, double[] y) throws Exception
		{
			if(x.length != 3 || y.length != 3)
			{
				throw new Exception("Dimension Error! ");
			}
			this.x = x;
			this.y = y;
			
			calculateConstant();
		}
		
		private void calculateConstant()
		{
			// d is the ratio of the x gaps. The exponential makes ln((y2 − c)/(y1 − c)) equal
			// d·ln((y1 − c)/(y0 − c)), so value is zero at the true C.
			d = (x[2] - x[1])/(x[1] - x[0]);
		}
		
		public double value(double c)
		{
			// For the points (0,2), (1,3), (2,5), d is 1 and c = 1 gives ln 2 − ln 2 = 0. Then B =
			// ln 2 and A = 1, and the curve gives 4 + 1 = 5 at x = 2.
			return d*Math.log((y[1] - c)/(y[0] - c)) - Math.log((y[2] - c)/(y[1] - c));
		}
	}
}
