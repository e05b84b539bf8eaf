package com.prinonex.dataorg;

import com.prinonex.unitsystem.UOM;

import java.util.Date;

import org.jfree.data.time.TimePeriodValues;

/**
 * Time-based log with value and y units and the ids of its log, well and wellbore.
 */
public class TimePeriodValuesExt extends TimePeriodValues {

    private static final long serialVersionUID = 1L;
    private UOM xunits;
    private UOM yunits;
    private String logID;
    private String wellID;
    private String wellboreID;

    public TimePeriodValuesExt(String name) {
        super(name);
    }

    public String getLogID() {
        return logID;
    }

    public void setLogID(String id) {
        this.logID = id;
    }

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String id) {
        this.wellID = id;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String id) {
        this.wellboreID = id;
    }

    public UOM getXunits() {
        return xunits;
    }

    public void setXunits(UOM xunits) {
        this.xunits = xunits;
    }

    public UOM getYunits() {
        return yunits;
    }

    public void setYunits(UOM yunits) {
        this.yunits = yunits;
    }

    /** Earliest start of the periods, null when empty. */
    public Date getMinDate() {
        return getItemCount() == 0 ? null : getTimePeriod(getMinStartIndex()).getStart();
    }

    /** Latest end of the periods, null when empty. */
    public Date getMaxDate() {
        return getItemCount() == 0 ? null : getTimePeriod(getMaxEndIndex()).getEnd();
    }
}
