package com.prinonex.dataorg;

import com.prinonex.numericalRecipes.SurveyCalculations;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Well trajectory built from survey points (see SurveyCalculations.calculate). Converts MD to TVD
 * and back in the depth unit of the stations, following the minimum-curvature arc between
 * stations. Above the first station the well is taken as vertical; below the last one it goes on
 * straight at the last inclination. Without stations TVD equals MD.
 */
public class WellPath implements Serializable {

    private static final long serialVersionUID = 1L;
    /** Below this cosine of the inclination the well counts as horizontal. */
    private static final double HORIZONTAL_COS = 1e-6;
    private List<WellSurveyPoint> surveyPoints = new ArrayList<WellSurveyPoint>();
    private double[] md = new double[0];
    private double[] tvd = new double[0];
    private double[] inc = new double[0];
    private double[] azm = new double[0];

    public WellPath() {
    }

    public void setSurveyPoints(List<WellSurveyPoint> points) {
        surveyPoints = points == null ? new ArrayList<WellSurveyPoint>() : points;
        int n = surveyPoints.size();
        md = new double[n];
        tvd = new double[n];
        inc = new double[n];
        azm = new double[n];
        for (int i = 0; i < n; i++) {
            WellSurveyPoint p = surveyPoints.get(i);
            md[i] = p.getMd();
            tvd[i] = p.getTvd();
            inc[i] = Math.toRadians(p.getInclination());
            azm[i] = Math.toRadians(p.getAzimuth());
        }
    }

    List<WellSurveyPoint> getSurveyPoints() {
        return surveyPoints;
    }

    /**
     * TVD at a measured depth.
     */
    public double getTVD(double md) {
        return getTVD(md, null);
    }

    /**
     * TVD at a measured depth; mdvalues, when it holds the station depths, is searched for the
     * course instead of the path's own copy.
     */
    public double getTVD(double md, double[] mdvalues) {
        int n = this.md.length;
        if (n == 0 || Double.isNaN(md)) {
            return md;
        }
        if (md <= this.md[0]) {
            return tvd[0] - (this.md[0] - md);
        }
        if (md >= this.md[n - 1]) {
            return tvd[n - 1] + (md - this.md[n - 1]) * Math.cos(inc[n - 1]);
        }
        double[] mds = mdvalues != null && mdvalues.length == n ? mdvalues : this.md;
        int i = Arrays.binarySearch(mds, md);
        if (i >= 0) {
            return tvd[i];
        }
        return _tvdInCourse(-i - 2, md);
    }

    /**
     * MD at a TVD: the first point of the path at that TVD. NaN when the TVD lies below a path
     * that ends horizontal (or going up).
     */
    public double getMD(double tvd) {
        int n = md.length;
        if (n == 0 || Double.isNaN(tvd)) {
            return tvd;
        }
        if (tvd <= this.tvd[0]) {
            return md[0] - (this.tvd[0] - tvd);
        }
        for (int i = 0; i < n - 1; i++) {
            double t1 = this.tvd[i], t2 = this.tvd[i + 1];
            if (tvd == t1) {
                return md[i];
            }
            if ((tvd > t1) != (tvd > t2) || tvd == t2) {
                return _mdInCourse(i, tvd);
            }
        }
        double c = Math.cos(inc[n - 1]);
        if (c < HORIZONTAL_COS) {
            return Double.NaN;
        }
        return md[n - 1] + (tvd - this.tvd[n - 1]) / c;
    }

    /** TVD of the last station, NaN without stations. */
    double getLastTVD() {
        return tvd.length == 0 ? Double.NaN : tvd[tvd.length - 1];
    }

    /** TVD of the first station that is horizontal, NaN if the path never gets there. */
    double getHorizontalTVDStart() {
        for (int i = 0; i < inc.length; i++) {
            if (Math.cos(inc[i]) < HORIZONTAL_COS) {
                return tvd[i];
            }
        }
        return Double.NaN;
    }

    /** TVD at md on the arc from station i to station i+1. */
    private double _tvdInCourse(int i, double md) {
        double d = md - this.md[i];
        double courseLength = this.md[i + 1] - this.md[i];
        double dl = SurveyCalculations.getDogleg(inc[i], azm[i], inc[i + 1], azm[i + 1]);
        double sinDl = Math.sin(dl);
        if (dl < 1e-9) {
            return tvd[i] + d * Math.cos(inc[i]);
        }
        if (sinDl < 1e-12) {
            return tvd[i] + (tvd[i + 1] - tvd[i]) * d / courseLength;
        }
        double phi = dl * d / courseLength;
        double cosAtPhi = (Math.sin(dl - phi) * Math.cos(inc[i]) + Math.sin(phi) * Math.cos(inc[i + 1])) / sinDl;
        return tvd[i] + d / 2.0 * (Math.cos(inc[i]) + cosAtPhi) * SurveyCalculations.getRatioFactor(phi);
    }

    /** MD on the arc from station i to station i+1 where the TVD is crossed (bisection). */
    private double _mdInCourse(int i, double tvd) {
        double lo = md[i], hi = md[i + 1];
        boolean rising = this.tvd[i + 1] > this.tvd[i];
        for (int k = 0; k < 100 && hi - lo > 1e-9; k++) {
            double mid = (lo + hi) / 2.0;
            if ((_tvdInCourse(i, mid) < tvd) == rising) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return (lo + hi) / 2.0;
    }
}
