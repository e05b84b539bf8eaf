package com.prinonex.xkria.rockproperties.calculation;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.calculation.dataorg.util.LithologyCalculationUtil;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.ParameterItem;
import com.prinonex.xkria.data.encapsulators.ProjectRockTypesEncapsulator;
import com.prinonex.xkria.data.encapsulators.RockData;
import com.prinonex.xkria.data.encapsulators.ScientificEquation;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.rockproperties.calculation.util.RockEquationsRegistry;

public class UCSCalculator {

    /**
     * singleton instance of this class 
     */
    private static UCSCalculator singleton;
    private static final UOM depthUnit = UOMRegistry.createUOM("length");
    private static final UOM sonicUnit = UOMRegistry.createUOM("slowness");
    private String[] _varibles;
    private String[] _values;
    private ParameterItem[] inputItems;
    private double var;
    private RockData rockData;
    private final UOM ucsUnit;
    private ScientificEquation sequation;
    private LithologySegment currentLithSegment;

    private final LithologyCalculationUtil litholgyUtil;

    /**
     * Sets up the UCS unit (psi), the depth unit (m) and the lithology helper.
     */
    public UCSCalculator() {
        // The UCS category's unit is switched to psi, the unit every output value is converted to.
        UnitCategory unitCategoryForUCS = UOMRegistry.getUnitCategoryForName("UCS");
        ucsUnit = unitCategoryForUCS.getUom();
        ucsUnit.setCurrentUnitSymbol("psi");
        depthUnit.setCurrentUnitSymbol("m");
        litholgyUtil = new LithologyCalculationUtil(null);
    }

    /**
     *
     * @return an instance of this class
     */
    @Deprecated
    public static UCSCalculator getInstance() {
        if (singleton == null) {
            singleton = new UCSCalculator();
        }
        return singleton;
    }

    /**
     *
     * @param Outputseries The output Data series.
     * @param sonicDataSeries The sonic log data series
     * @param segmentsList The Lithologiy segments from the interpretation wizard
     * @param projectRockTypes The Project rock types from the project
     * properties.
     */
    @Deprecated
    public void computeUCS_Sonic(
            SegmentEncapsulator segmentsList,
            DataSeries sonicDataSeries,
            DataSeries Outputseries, ProjectRockTypesEncapsulator projectRockTypes) {

        //set the unit categories for x & y axis.
        Outputseries.setXunits(ucsUnit);
        // The axis units are set even when the inputs are null and nothing is added.
        Outputseries.setYunits(depthUnit);

        /**
         * checks if the sonic series, the segment list & the rock types are not null.
         */
        if (segmentsList != null && sonicDataSeries != null && projectRockTypes != null) {

            //initialize the current lithlogy segment.
            currentLithSegment = null;
            
            /**
             * initialize the lithlogy segments and the project rock types.
             */
            litholgyUtil.setSegmentList(segmentsList);
            litholgyUtil.setProjectRockTypes(projectRockTypes);

            /**
             * get the unit symbol for the sonic data series
             */
            String sonicUnitStr = sonicDataSeries.getXunits().getCurrentUnitSymbol();

            int i;
            double depth_md, ucs, sonic, depth_meter;
            for (i = 0; i < sonicDataSeries.getItemCount(); i++) {
                depth_md = sonicDataSeries.getY(i).doubleValue();
                // floatValue narrows the sonic value to float precision before it is widened back
                // to double.
                sonic = sonicDataSeries.getX(i).floatValue();
                /**
                 * Check if sonic & depth are valid or not.
                 */
                if (Double.isNaN(sonic) || Double.isNaN(depth_md)) {
                    continue;
                }
                // Output depth is in metres. Segment lookup below still uses depth_md in the
                // series' own unit.
                depth_meter = depthUnit.convert(depth_md, sonicDataSeries.getYunits().getCurrentUnitSymbol(), "m");

                /**
                 * boolean variable to check if litholgiy segment is changed.
                 */
                boolean isLithSegmentChanged=false;
                // A segment is looked up only when none is cached or the depth leaves its Y1 to Y2
                // range. Consecutive samples inside one segment reuse it.
                if (currentLithSegment == null )
                {
                    currentLithSegment = litholgyUtil.getLitholgySegment(depth_md);
                    isLithSegmentChanged=true;
                }
                else if (depth_md > currentLithSegment.getY2() || depth_md < currentLithSegment.getY1())
                 {
                    currentLithSegment = litholgyUtil.getLitholgySegment(depth_md);
                    isLithSegmentChanged=true;
                }
                // Samples at depths that no segment covers are skipped.
                if (currentLithSegment != null) {
                    if(isLithSegmentChanged)
                    {
                        /**
                     * get the lithcode for the current lithlogy segment.
                     */
                    int lithCode = currentLithSegment.getLithCode();
                    rockData = litholgyUtil.getRockDataForLithCode(lithCode);
                    sequation = rockData.getUCSScientificEquation();
                    // Fallback order: the rock's own UCS equation, then the registry default for
                    // the rock name, then the Sandstone default.
                    if (sequation == null) {
                        sequation=RockEquationsRegistry.getInstance().getDefaultUCSScientificEqn(rockData.getRockName());
                                if(sequation==null)
                                {
                                   sequation=RockEquationsRegistry.getInstance().getDefaultUCSScientificEqn("Sandstone"); 
                                }
                    }
                     // Variable names and array sizes are rebuilt only when the segment changes.
                     // _values is refilled on every sample.
                     _initVariables(sequation);
                    }
                    _initValues(sequation,sonic,sonicUnitStr);
                    ucs = UCSEquations.getInstance().calculate(sequation.getEquationForm(), _varibles, _values);
                    // The result is converted from the equation's declared output unit to psi.
                    ucs = ucsUnit.convert(ucs, sequation.getOutputItem().getParameterUnitSymbol(), "psi");
                    Outputseries.add(ucs, depth_meter);
                }
            }
            Outputseries.setNotify(true);
        }
    }
     /**
      * Allocates both arrays at the length of the equation's input list, so _initValues must
      * follow this for the same equation.
      */
     private void _initVariables(ScientificEquation se) {
        inputItems = se.getInputItem();
        _varibles = new String[inputItems.length];
        _values = new String[inputItems.length];
        for (int i = 0; i < inputItems.length; i++) {
            _varibles[i] = inputItems[i].getParameter();
        }
    }

    /**
     * Only DTCO and Vp parameters are filled. Slots for any other parameter keep whatever value
     * they held before.
     */
    private void _initValues(ScientificEquation se, double DTCO, String sonicUnitStr) {
        for (int i = 0; i < inputItems.length; i++) {
            if (inputItems[i].getParameter().equalsIgnoreCase("DTCO")) {

                var = sonicUnit.convert(DTCO, sonicUnitStr, inputItems[i].getParameterUnitSymbol());
                _values[i] = String.valueOf(var);
            } else if (inputItems[i].getParameter().equalsIgnoreCase("Vp")) {
                var = sonicUnit.convert(DTCO, sonicUnitStr, "us/ft");

                // slowness to velocity, then scaled by 1/3.28084 and 1/1000
                var = 1 / var * 1000000;
                var = var / 3.28084;
                var = var / 1000;
                _values[i] = String.valueOf(var);
            }
        }
    }
}
