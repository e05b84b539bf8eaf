/*
 * Defines the view identifiers that TemplateManager adds, in a fixed order, to the older default
 * template's sequence. These values are written into XKriaViews.xml when that file is created.
 * Changing one alters newly written defaults, but not files that already exist. The constants are
 * package-private.
 */
package com.prinonex.xkria.views.template;

public class ViewTypes {
   /**
    * Each value is stored as an exact string, so capitalisation and embedded spaces, as in "shear
    * slowness.compositor", are part of the identifier.
    */
   final static String COMPRESSIONAL_SLOWNESS="Compressionalslowness.compositor";
   final static String SHEAR_SLOWNESS="shear slowness.compositor";
   final static String DENSITY="density.compositor";
   final static String GAMMA="gamma.compositor";
   final static String RESISTIVITY="resistivity.compositor";
   final static String SONIC="sonic.compositor";
   final static String CALIPER="Caliper.compositor";
   final static String WELL_SCHEMATIC="wellschematic.schematic";
   final static String POROSITY="porosity.compositor";
   final static String GR="gr.compositor";
   final static String LITHOLOGY = "lith.lithology";
   final static String OVERBURDEN = "overburden";
   final static String FORMATIONS="Formations.welldesign";
   final static String SONIC_NCT = "sonic.NCT";
   final static String DENSITY_NCT = "density.NCT";
   final static String RESISTIVITY_NCT = "resistivity.NCT";
   final static String INTERPRETED_PORE_PRESSURE ="interpretedPorePressure.interpretation";
   final static String BUOYANCY_OR_CENTROID_EFFECTS="BuoyancyOrCentroid.Effects";
   final static String STRENGTH_PROPERTIES="StrengthProperties";
   final static String ELASTIC_PROPERTIES="ElasticProperties";
   final static String HORIZONTAL_STRESS_MODEL="HorizontalStressModel";
   final static String SHMAX_AZIMUTH_MODEL="SHmaxAzimuthModel";
   final static String FRACTURE_GRADIENT = "FractureGradient";
   final static String FINAL_STRESSES = "FinalStresses";
   final static String BREAK_OUT_PREDICTION = "BreakOutPrediction";
   final static String MUD_PREDICTION = "MudPrediction";
   
}
