/*
 * Checked exception for point sets that the exponential curve solver rejects as invalid.
 */
package com.prinonex.xkria.energy.plots.util;

public class ExponentialCurveSolverException extends Exception 
{
	ExponentialCurveSolverException(String msg)
	{
		super(msg);
	}
}
