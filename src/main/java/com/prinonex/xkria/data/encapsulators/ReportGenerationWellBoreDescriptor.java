/*
 * Holds report options for one wellbore. Five flags cover deviation, casing and tubing, rock
 * formation, job log and sensor image node. Three maps link a wellbore ID to view, bookmark and
 * fiber image descriptors. The maps are built by field initializers, so they are never null, and
 * their getters return them live.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.HashMap;

public class ReportGenerationWellBoreDescriptor {
    private boolean deviation;
    private boolean casingTubing;
    private boolean rockFormation;
    private boolean isJoblogApplicable;
    private boolean isSensorImageNodeApplicable;

    /**
     * Deviation, casing/tubing and rock formation start included; job log and sensor image node
     * start excluded.
     */
    public ReportGenerationWellBoreDescriptor() {
        this.deviation = true;
        this.casingTubing = true;
        this.rockFormation = true;
        this.isJoblogApplicable = false;
        this.isSensorImageNodeApplicable = false;
    }

    public boolean isDeviation() {
        return deviation;
    }

    public void setDeviation(boolean deviation) {
        this.deviation = deviation;
    }

    public boolean isCasingTubing() {
        return casingTubing;
    }

    public void setCasingTubing(boolean casingTubing) {
        this.casingTubing = casingTubing;
    }

    public boolean isRockFormation() {
        return rockFormation;
    }
    
    public boolean isIsJoblogApplicable() {
        return isJoblogApplicable;
    }

    public void setIsJoblogApplicable(boolean isJoblogApplicable) {
        this.isJoblogApplicable = isJoblogApplicable;
    }

    public void setRockFormation(boolean rockFormation) {
        this.rockFormation = rockFormation;
    }

    public boolean isIsSensorImageNodeApplicable() {
        return isSensorImageNodeApplicable;
    }

    public void setIsSensorImageNodeApplicable(boolean isSensorImageNodeApplicable) {
        this.isSensorImageNodeApplicable = isSensorImageNodeApplicable;
    }
    
    /**
     * Field initializers run before the constructor body, so this map exists as soon as an
     * instance does.
     */
    private HashMap<String, ReportGenerationViewDescriptor> wellboreMap = new HashMap();

    public HashMap<String, ReportGenerationViewDescriptor> getWellboreMap() {
        return wellboreMap;
    }

    /**
     * A repeated wellboreID replaces the earlier view descriptor.
     */
    public void addEntryToWellBoreHashMap(String wellboreID, ReportGenerationViewDescriptor rgViewDisc) {
        this.wellboreMap.put(wellboreID, rgViewDisc);
    }
    
    private HashMap<String, ReportGenerationBookmarkDescriptor> bookMarkMap = new HashMap();

    /**
     * Returns bookMarkMap itself, so changes made through it affect this descriptor.
     */
    public HashMap<String, ReportGenerationBookmarkDescriptor> getBKMap() {
        return bookMarkMap;
    }

    public void addEntryToBKHashMap(String wellboreID, ReportGenerationBookmarkDescriptor rgBKDisc) {
        this.bookMarkMap.put(wellboreID, rgBKDisc);
    }
    
    /**
     * Keyed by wellboreID like the other two maps; a repeated key in addEntryToImageHashMap
     * replaces the earlier entry.
     */
    private HashMap<String, ReportGenerationFiberDataImageDescriptor> imageMap = new HashMap<String, ReportGenerationFiberDataImageDescriptor>();

    public HashMap<String, ReportGenerationFiberDataImageDescriptor> getImageMap() {
        return imageMap;
    }

    public void addEntryToImageHashMap(String wellboreID, ReportGenerationFiberDataImageDescriptor rgBKDisc) {
        this.imageMap.put(wellboreID, rgBKDisc);
    }
    
    
}
