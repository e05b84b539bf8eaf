/*
 * Keeps a single shared cache, created on the first getInstance call, that maps wellbore keys to a
 * last MD value. It also holds airgap and water depth values in meters as plain fields.
 */
package com.prinonex.xkria.energy.plots.util;

import java.util.HashMap;

public class CasingCache {
	/**
	 * Keyed by the wellbore string. A second addLastMD call for the same key replaces the earlier
	 * value.
	 */
	private HashMap<String, Double> hashMap = new HashMap<String, Double>();
	private double airgapMeter;
	private double waterDepthMeter;

	private static CasingCache singletone;

	private CasingCache() {
	}

	public double getAirgapMeter() {
		return airgapMeter;
	}

	public void setAirgapMeter(double airgapMeter) {
		this.airgapMeter = airgapMeter;
	}

	public double getWaterDepthMeter() {
		return waterDepthMeter;
	}

	public void setWaterDepthMeter(double waterDepthMeter) {
		this.waterDepthMeter = waterDepthMeter;
	}

	public static CasingCache getInstance() {
		if (singletone == null) {
			singletone = new CasingCache();
		}
		return singletone;
	}

	/**
	 * Empties only the wellbore map; airgap and water depth keep their values.
	 */
	public void clearCache() {
		hashMap.clear();
	}

	/**
	 * An unknown wellbore yields NaN, so callers must test the result with Double.isNaN, since NaN
	 * never equals itself.
	 */
	public double getLastMD(String wellbore) {
		Double lastMD = hashMap.get(wellbore);
		if (lastMD == null) {
			return Double.NaN;
		}
		return lastMD.doubleValue();
	}

	public void addLastMD(String wellbore, double value) {
		hashMap.put(wellbore, value);
	}

}
