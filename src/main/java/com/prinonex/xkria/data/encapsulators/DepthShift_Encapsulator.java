/*
 * Holds one depth shift record: a shift id, a wellbore id, start and end depths, the shift amount
 * and a uom string, each with a plain getter and setter. Depths are float, so they keep only about
 * seven significant digits. The ids default to zero and uom to null until set. No order between
 * the start and end depths is enforced here.
 */
package com.prinonex.xkria.data.encapsulators;

public class DepthShift_Encapsulator
{
    private long shiftDepthID;
    private long wellBoreID;
    /**
     * Float keeps about seven significant digits, so a depth such as 12345.678 is stored only
     * approximately.
     */
    private float startDepth;
    private float endDepth;
    private float depthShift;
    /**
     * The uom stays null until set and is not checked against the depth values.
     */
    private String uom;
    // getter and setter
    public long getShiftDepthID()
    {
        return shiftDepthID;
    }

    public void setShiftDepthID(long shiftDepthID)
    {
        this.shiftDepthID = shiftDepthID;
    }

    public long getWellBoreID()
    {
        return wellBoreID;
    }

    public void setWellBoreID(long wellBoreID)
    {
        this.wellBoreID = wellBoreID;
    }

    public float getStartDepth()
    {
        return startDepth;
    }

    public void setStartDepth(float startDepth)
    {
        this.startDepth = startDepth;
    }

    public float getEndDepth()
    {
        return endDepth;
    }

    public void setEndDepth(float endDepth)
    {
        this.endDepth = endDepth;
    }

    public float getDepthShift()
    {
        return depthShift;
    }

    public void setDepthShift(float depthShift)
    {
        this.depthShift = depthShift;
    }

    public String getUom()
    {
        return uom;
    }

    public void setUom(String uom)
    {
        this.uom = uom;
    }
    
}
