package com.prinonex.dataorg;

/**
 * Datum information of a well: the depth shift of the chosen datum, the air gap and the water
 * depth (tfZero).
 */
public class Well_Information {

    private double datumShift;
    private double airgap;
    private double tfZero;

    public Well_Information(double datumShift, double airgap, double tfZero) {
        this.datumShift = datumShift;
        this.airgap = airgap;
        this.tfZero = tfZero;
    }

    /** Depth shift subtracted from depths for the chosen datum. */
    public double getDatumShift() {
        return datumShift;
    }

    public double getAirgap() {
        return airgap;
    }

    /** Water depth. */
    public double getTfZero() {
        return tfZero;
    }
}
