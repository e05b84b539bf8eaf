/*
 * Declares a class in the calculation package with no fields or methods.
 */
package com.prinonex.xkria.rockproperties.calculation;

public class ResistivityPorosityEquations 
{
}
