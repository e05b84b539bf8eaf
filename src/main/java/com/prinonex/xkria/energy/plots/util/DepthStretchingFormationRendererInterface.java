/*
 * Empty marker interface; implementers take on no methods.
 */
package com.prinonex.xkria.energy.plots.util;

public interface DepthStretchingFormationRendererInterface {

}
