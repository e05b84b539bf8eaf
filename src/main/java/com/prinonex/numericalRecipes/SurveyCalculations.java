package com.prinonex.numericalRecipes;

import com.prinonex.dataorg.WellSurveyPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Directional-survey maths.
 */
public class SurveyCalculations {

    private SurveyCalculations() {
    }

    /**
     * Survey points by the minimum-curvature method. Angles are in degrees; TVD, north and east come
     * out in the unit of md. The first station is the tie-in with TVD = MD (vertical above it).
     * Stations with a NaN value, or whose MD does not exceed the previous one, are skipped.
     */
    public static List<WellSurveyPoint> calculate(float[] md, float[] inc, float[] azm) {
        List<WellSurveyPoint> points = new ArrayList<WellSurveyPoint>();
        if (md == null || inc == null || azm == null) {
            return points;
        }
        int cnt = Math.min(md.length, Math.min(inc.length, azm.length));
        WellSurveyPoint prev = null;
        for (int i = 0; i < cnt; i++) {
            if (Float.isNaN(md[i]) || Float.isNaN(inc[i]) || Float.isNaN(azm[i])
                    || (prev != null && md[i] <= prev.getMd())) {
                continue;
            }
            WellSurveyPoint p = new WellSurveyPoint();
            p.setMd(md[i]);
            p.setInclination(inc[i]);
            p.setAzimuth(azm[i]);
            if (prev == null) {
                p.setTvd(md[i]);
            } else {
                double i1 = Math.toRadians(prev.getInclination()), i2 = Math.toRadians(inc[i]);
                double a1 = Math.toRadians(prev.getAzimuth()), a2 = Math.toRadians(azm[i]);
                double dogleg = getDogleg(i1, a1, i2, a2);
                double half = (md[i] - prev.getMd()) / 2.0 * getRatioFactor(dogleg);
                p.setTvd(prev.getTvd() + half * (Math.cos(i1) + Math.cos(i2)));
                p.setNorth(prev.getNorth() + half * (Math.sin(i1) * Math.cos(a1) + Math.sin(i2) * Math.cos(a2)));
                p.setEast(prev.getEast() + half * (Math.sin(i1) * Math.sin(a1) + Math.sin(i2) * Math.sin(a2)));
                p.setDogleg(Math.toDegrees(dogleg));
            }
            points.add(p);
            prev = p;
        }
        return points;
    }

    /**
     * Dogleg angle (radians) between two directions given by inclination and azimuth in radians.
     */
    public static double getDogleg(double inc1, double azm1, double inc2, double azm2) {
        double c = Math.cos(inc2 - inc1) - Math.sin(inc1) * Math.sin(inc2) * (1 - Math.cos(azm2 - azm1));
        return Math.acos(Math.max(-1.0, Math.min(1.0, c)));
    }

    /**
     * Minimum-curvature ratio factor 2/dl * tan(dl/2) for a dogleg in radians (1 for a straight
     * course).
     */
    public static double getRatioFactor(double dogleg) {
        return dogleg < 1e-9 ? 1.0 : 2.0 / dogleg * Math.tan(dogleg / 2.0);
    }
}
