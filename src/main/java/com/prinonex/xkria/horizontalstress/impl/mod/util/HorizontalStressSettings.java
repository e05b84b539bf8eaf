/*
 * A settings bean for the horizontal stress module, holding the default Shmin and Shmax ratios,
 * the Shmin function options and the Shmin and Shmax equation strings. @XmlRootElement lets JAXB
 * map it to XML through its getter and setter pairs.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.util;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class HorizontalStressSettings {

	private double defaultShminRatio;

	private double defaultShmaxRatio;
	
	//Shmin Fn Calculation
	
	private boolean isShminFnSelected;

	private boolean isAddShminFromLOT;
	private double shminFnValue;
	private String shminEquation;
	//Shmax Fn Calculation
	
	
	private String shmaxEquation;
	
	
	/**
	 * By JavaBean rules the doubled "Is" makes the property name isAddShminFromLOT, and JAXB uses
	 * that name; renaming the accessor pair changes the XML element name.
	 */
	public boolean isIsAddShminFromLOT() {
		return isAddShminFromLOT;
	}

	public void setIsAddShminFromLOT(boolean isAddShminFromLOT) {
		this.isAddShminFromLOT = isAddShminFromLOT;
	}

	public double getDefaultShminRatio() {
		return defaultShminRatio;
	}

	public void setDefaultShminRatio(double defaultShminRatio) {
		this.defaultShminRatio = defaultShminRatio;
	}

	public double getDefaultShmaxRatio() {
		return defaultShmaxRatio;
	}

	public void setDefaultShmaxRatio(double defaultShmaxRatio) {
		this.defaultShmaxRatio = defaultShmaxRatio;
	}

	public boolean isIsShminFnSelected() {
		return isShminFnSelected;
	}

	public void setIsShminFnSelected(boolean isShminFnSelected) {
		this.isShminFnSelected = isShminFnSelected;
	}

	public double getShminFnValue() {
		return shminFnValue;
	}

	public void setShminFnValue(double shminFnValue) {
		this.shminFnValue = shminFnValue;
	}

	public String getShminEquation() {
		return shminEquation;
	}

	public void setShminEquation(String shminEquation) {
		this.shminEquation = shminEquation;
	}

	public String getShmaxEquation() {
		return shmaxEquation;
	}

	public void setShmaxEquation(String shmaxEquation) {
		this.shmaxEquation = shmaxEquation;
	}

}
