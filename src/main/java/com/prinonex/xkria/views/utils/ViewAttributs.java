/*
 * Holds string constants used as keys and names by the views: input/output key pairs for
 * processing steps, stress and rock-property keys, and drilling-report (DDR) column names. The
 * class has only static final String fields, with no state or behaviour.
 */
package com.prinonex.xkria.views.utils;

public class ViewAttributs {

    /**
     * Paired keys share a prefix and differ only by the ".input" and ".output" suffixes.
     */
    public static final String COMPOSITOR_INPUT = "compositor.input";
    public static final String COMPOSITOR_OUTPUT = "compositor.output";

    public static final String NCT_INPUT = "nct.input";
    public static final String NCT_OUTPUT = "nct.output";

    public static final String LITHOLOGY_INPUT = "lithology.input";
    public static final String LITHOLOGY_OUTPUT = "lithology.output";
 
    public static final String NORMAL_LOG = "normal.log";
    public static final String RESULT_LOG = "result.log";
    
    
    public static final String OVERBURDEN_INPUT = "overburden.input";
    public static final String OVERBURDEN_OUTPUT = "overburden.output";
    
    public static final String SHMIN= "shmin";
    public static final String SHMAX= "shmax";

    /**
     * These values start with capitals, unlike the dotted lower-case keys, so any case-sensitive
     * lookup must use the exact text.
     */
    public static final String INTERPRETATION_INPUT =  "Interpretation.input";
    public static final String FRACTURE_GRADIENT_INPUT = "FractureGradient.input";
       public static final String ROCKPROPRTIES ="RockProprties";
       public static final String PROJECT_VIEW_LOG="project.view.log";
  
       
       //ddr
        public static final String DDR_MD = "MD";
        /**
         * DDR values are underscore-joined names rather than dotted keys; DDR_MD is just "MD".
         */
        public static final String DDR_MUD_WEIGHT = "Mud_Weight";
        public static final String DDR_FIT_LOT = "FIT_LOT";
        public static final String DDR_FIT_LOT_VAL ="FIT_LOT_VAL";

        public static final String DDR_TIGHT_HOLE = "Tight_Hole";
        public static final String DDR_CUTTING = "Cuttings";

        public static final String DDR_REAMING = "Reaming";
        public static final String DDR_TOTAL_LOSSES ="Total_Losses";
        public static final String DDR_PARCIAL_LOSSES ="Parcial_Losses";

        public static final String DDR_GAS ="Gas";

        public static final String DDR_STUCK_PIPE = "Stuck_Pipe";
        public static final String DDR_MD_VS_MUD_WEIGHT ="MD_VS_Mud_Weight";
        /**
         * The value "DrillingInfo" does not follow the constant's name, so code must match the
         * value and not the identifier.
         */
        public static final String DDR_Overlay ="DrillingInfo";
          public static final String TEMPLATE="template";

    
     public static final String SHMAX_EFF_STRESS_RATIO="shmax.eff.stress.ratio";
     public static final String SHMIN_EFF_STRESS_RATIO="shmin.eff.stress.ratio";


        public static final String WELL_DESIGN ="wellDesign";
        public static final String LOG ="log";
        public static final String HORIZONTAL_STRESS ="horizontal.stress";
        public static final String HORIZONTAL_STRESS_PP ="horizontal.stress_pp";

        public static final String SHMAX_AZIMUTH ="shmax.azimuth";
        public static final String SHMIN_INCLINATION ="shmin.inclination";
        public static final String SHMAX_INCLINATION ="shmax.inclination";
        public static final String BIOT_COEFFICIENT ="biot.coefficient";
        public static final String TECTONIC_REGIME ="tectonic.regime";
        
              /**
               * The value ends in "composite" although the constant says COMPOSITOR; the output
               * key adds ".output" to that same value.
               */
              public static final String POREPRESSURE_COMPOSITOR = "porepressure.composite";
    public static final String POREPRESSURE_COMPOSITOR_OUTPUT = "porepressure.composite.output";

    public static final String FG_COMPOSITOR = "FG.composite";
    public static final String FG_COMPOSITOR_OUTPUT = "FG.composite.output";

    public static final String DEPTH_STRETCHING_OFFSET = "depthstretching.offset";
    public static final String DEPTH_STRETCHING_SYNTHETIC = "depthstretching.synthetic";

    public static final String RESULT_ANALYSIS_EMW = "results.analysis.emw";
    public static final String RESULT_ANALYSIS_lithology = "results.analysis.lithology";

    public static final String CHECK_MUD_WEIGHT = "checkmudweight";
    public static final String COLLAPSE_PRESSURE = "collapse.pressure";
    public static final String PREDICT_MUD_WEIGHT = "predict.mud.weight";

    /**
     * The value carries a ".panel1" suffix that the constant name does not show.
     */
    public static final String BREAKOUT_WIDTH = "breakout.width.panel1";
    public static final String BREAKOUT_WIDTH_TENSILE = "brakout.width.tensile";
    /**
     * Its value has a "pb." prefix, unlike the other keys.
     */
    public static final String DEPTH_AXIS ="pb.depth.axis";
}
