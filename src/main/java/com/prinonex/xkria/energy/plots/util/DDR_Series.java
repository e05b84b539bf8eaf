package com.prinonex.xkria.energy.plots.util;

import com.prinonex.unitsystem.UOM;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
/**
 * This is an utility class. Instantiating class is responsible to setting text
 * into the internal buffer.
 * 
 * Each value is stored as a String "x,y", so decimal values written with a
 * comma are not separable from the delimiter.
 */
public class DDR_Series {
	/**
	 * Values for seriesType, which defaults to TIMESERIES. These fields are not final.
	 */
	public static String XYSERIES = "xyseries";
	public static String TIMESERIES = "timeseries";
	@XmlElement
	private List<String> series = new ArrayList<String>();
	private String key;
	private String seriesType = TIMESERIES;
	private String name;
	private UOM XUnits;
	private UOM YUnits;

	/**
	 * JAXB needs a no-argument constructor to unmarshal.
	 */
	@SuppressWarnings("unused")
	private DDR_Series() {
	}

	public UOM getXUnits() {
		return XUnits;
	}

	public void setXUnits(UOM XUnits) {
		this.XUnits = XUnits;
	}

	public UOM getYUnits() {
		return YUnits;
	}

	public void setYUnits(UOM YUnits) {
		this.YUnits = YUnits;
	}

	public DDR_Series(String key) {
		this.key = key;
	}

	/**
	 * The x text is stored as given. add("A", 2.5) stores "A,2.5".
	 */
	public void add(String xVal, double yVal) {
		this.series.add(xVal + "," + String.valueOf(yVal));
	}

	public void add(double xVal, double yVal) {
		this.series.add(String.valueOf(xVal) + "," + String.valueOf(yVal));
	}

	/**
	 * Stored as is; nothing checks for the "x,y" form.
	 */
	public void putValue(String value) {
		this.series.add(value);
	}

	/**
	 * Returns the internal list itself, so changes made through it alter this series.
	 */
	public List<String> getData() {
		return series;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSeriesType() {
		return seriesType;
	}

	public void setSeriesType(String seriesType) {
		this.seriesType = seriesType;
	}

	/**
	 * Reads the name field.
	 */
	public String getLogName() {
		return name;
	}

	public void setLogName(String name) {
		this.name = name;
	}
}
