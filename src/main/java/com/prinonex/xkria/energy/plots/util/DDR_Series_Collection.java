/*
 * Holds an ordered list of DDR_Series as a JAXB root element, marshalled as data elements; getData
 * returns the stored list itself, not a copy.
 */
package com.prinonex.xkria.energy.plots.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DDR_Series_Collection {

	@XmlElement
	private List<DDR_Series> data = new ArrayList<DDR_Series>();

	public void addSeries(DDR_Series series) {
		this.data.add(series);
	}

	public List<DDR_Series> getData() {
		return this.data;
	}
}
