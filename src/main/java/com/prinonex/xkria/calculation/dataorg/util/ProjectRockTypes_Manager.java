/*
 * Declares a class with no fields or methods.
 */
package com.prinonex.xkria.calculation.dataorg.util;

public class ProjectRockTypes_Manager {

    
}
