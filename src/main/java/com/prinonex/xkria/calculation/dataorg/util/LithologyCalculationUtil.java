/*
 * Answers depth questions against a map of lithology interval segments taken from a
 * SegmentEncapsulator, and looks up rock data by lithology code in a project rock-type list. The
 * constructor and setSegmentList refresh the map from the encapsulator. setLithologySegmentsMap
 * replaces only the map and leaves segmentList as it was. The depth lookups scan the map in its
 * iteration order and return the first segment whose closed range Y1 to Y2 contains the depth.
 * sortLitholgyDepths must run before the min and max getters; until then they return 0.0.
 */
package com.prinonex.xkria.calculation.dataorg.util;

import com.prinonex.xkria.data.encapsulators.IntervalSegment;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.RockData;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.ScientificEquation;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LithologyCalculationUtil {
    private Map<Integer, IntervalSegment> lithologySegmentsMap;
    private SegmentEncapsulator segmentList;
    private double minDepthValue;
    private double maxDepthValue;
    private LithologySegment lithSegment;
    private RockDataEncapsulator projectRockTypes = null;
    private IntervalSegment intervalSegment;
    public static final int SHALES_CODE = 50;
    
    public LithologyCalculationUtil(SegmentEncapsulator segmentList) {
        this.segmentList = segmentList;
        
        if (segmentList != null) {
            lithologySegmentsMap = segmentList.getSegmentsMap();
        }
        
    }
    
    public Map<Integer, IntervalSegment> getLithologySegmentsMap() {
        return lithologySegmentsMap;
    }
    
    public RockDataEncapsulator getProjectRockTypes() {
        return projectRockTypes;
    }
    
    public void setProjectRockTypes(RockDataEncapsulator projectRockTypes) {
        this.projectRockTypes = projectRockTypes;
    }
    
    public void setLithologySegmentsMap(Map<Integer, IntervalSegment> lithologySegmentsMap) {
        this.lithologySegmentsMap = lithologySegmentsMap;
    }
    
    public SegmentEncapsulator getSegmentList() {
        return segmentList;
    }
    
    public void setSegmentList(SegmentEncapsulator segmentList) {
        this.segmentList = segmentList;
        
        if (segmentList != null) {
            lithologySegmentsMap = segmentList.getSegmentsMap();
        }
    }
    
    /**
     * Returns -1 when the map is null or no segment contains md. Every map value must be a
     * LithologySegment, or the cast throws. A shared boundary is settled by iteration order: with
     * segments 100 to 200 and 200 to 300, a depth of 200 matches whichever comes first.
     */
    public int getLithCodeForDepth(final double md) {
        if (lithologySegmentsMap != null) {
            Set<Integer> keySet = lithologySegmentsMap.keySet();
            
            Iterator<Integer> iterator = keySet.iterator();
            
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                
                // The field lithSegment is overwritten on each pass, so after the call it holds
                // the last segment examined.
                lithSegment = (LithologySegment) lithologySegmentsMap.get(key);
                
                if ((md >= lithSegment.getY1()) && (md <= lithSegment.getY2())) {
                    final int lithCode = lithSegment.getLithCode();
                    return lithCode;
                    
                } else {
                    continue;
                }
                
            }
        }
        
        return -1;
    }
    
    /**
     * The map must be non-null, or keySet() throws.
     */
    public void sortLitholgyDepths() {
        Set<Integer> keySet = lithologySegmentsMap.keySet();
        
        if ((keySet != null) && (!keySet.isEmpty())) {
            // Both bounds of every segment are collected, so the overall minimum and maximum do
            // not depend on the order of the map or on Y1 being below Y2. For example, segments
            // 150 to 300 and 100 to 200 give {150, 300, 100, 200}, which sorts to {100, 150, 200,
            // 300}, so min is 100 and max is 300.
            double lithocodeArray[] = new double[keySet.size() * 2];
            int i = 0;
            
            Iterator iterator = keySet.iterator();
            
            while (iterator.hasNext()) {
                Integer key = (Integer) iterator.next();
                LithologySegment lithSegment = (LithologySegment) lithologySegmentsMap.get(key);
                
                lithocodeArray[i] = lithSegment.getY1();
                i++;
                lithocodeArray[i] = lithSegment.getY2();
                i++;
            }
            
            Arrays.sort(lithocodeArray);
            minDepthValue = lithocodeArray[0];
            // After the loop i equals the array length, so i - 1 is the last sorted element.
            maxDepthValue = lithocodeArray[i - 1];
        } else {
            // An empty map sets both bounds to NaN instead of leaving their earlier values in
            // place.
            minDepthValue = Double.NaN;
            maxDepthValue = Double.NaN;
        }
        
    }
    
    public double getMinDepthValue() {
        return minDepthValue;
    }
    
    public double getMaxDepthValue() {
        return maxDepthValue;
    }
    
    /**
     * Uses the same first-match scan as getLithCodeForDepth but returns the segment itself, or
     * null when none contains md. It also leaves the last segment examined in the field
     * intervalSegment.
     */
    public LithologySegment getLitholgySegment(final double md) {
        if (lithologySegmentsMap != null) {
            for (Map.Entry<Integer, IntervalSegment> entry : lithologySegmentsMap.entrySet()) {
                intervalSegment = entry.getValue();
                
                if ((md >= intervalSegment.getY1()) && (md <= intervalSegment.getY2())) {
                    return (LithologySegment) intervalSegment;
                } else {
                    continue;
                }
                
            }
            
        }
        
        return null;
    }
    
    /**
     * Linear search that returns the first rock type whose code equals lithCode. It returns null
     * when no rock types are set or no code matches.
     */
    public RockData getRockDataForLithCode(final int lithCode) {
        if (projectRockTypes != null) {
            List<RockData> rockTypeList = projectRockTypes.getRockTypeList();
            
            for (int i = 0; i < rockTypeList.size(); i++) {
                if (rockTypeList.get(i).getCode() == lithCode) {
                    return rockTypeList.get(i);
                }
                
            }
        }
        
        return null;
    }
    
    /**
     * Same search as getRockDataForLithCode, but it returns the matching rock type's UCS equation.
     */
    public ScientificEquation getRockTypeEquationForLithCode(final int lithCode) {
        if (projectRockTypes != null) {
            List<RockData> rockTypeList = projectRockTypes.getRockTypeList();
            
            for (int i = 0; i < rockTypeList.size(); i++) {
                if (rockTypeList.get(i).getCode() == lithCode) {
                    return rockTypeList.get(i).getUCSScientificEquation();
                }
                
            }
            
        }
        
        return null;
    }
    
}
