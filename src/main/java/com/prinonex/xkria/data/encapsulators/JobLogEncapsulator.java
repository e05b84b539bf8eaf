/*
 * JAXB root element named JobLogEncapsulator that holds the job log entries plus display settings
 * for them: date and time formats, a UTC flag, and a color, font name, style and size. Field
 * access is declared, so each private field, including the formatting settings, is what JAXB
 * binds. The constructor supplies an empty list and default formats; color and font name start
 * null, and style and size start at zero.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="JobLogEncapsulator")
public class JobLogEncapsulator {
	/**
	 * With no wrapper element, each descriptor is written as its own JobLogList element, so a list
	 * of three entries gives three sibling JobLogList elements.
	 */
	@XmlElement(name="JobLogList", type = JobLogDescriptor.class)
  private ArrayList<JobLogDescriptor> jobLogList;
  private String dateFormat;
  private String timeFormat;
  private boolean isUTC;
  private String jobLogColor;
  private String jobLogFontName;
  private int joblogfontStyle;
  private int joblogfontSize;
  
	public JobLogEncapsulator()
	{
		jobLogList = new ArrayList<JobLogDescriptor>();
		dateFormat = "dd-MMM-yyyy";
		// A label rather than a pattern string; nothing in this class interprets it.
		timeFormat = "24 hrs";
		isUTC = false;
	}
  
  public ArrayList<JobLogDescriptor> getJobLogList() {
    return jobLogList;
  }

  public void setJobLogList(ArrayList<JobLogDescriptor> jobLogList) {
    this.jobLogList = jobLogList;
  }

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	
	public String getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}
	
	public boolean isIsUTC() {
		return isUTC;
	}

	public void setIsUTC(boolean isUTC) {
		this.isUTC = isUTC;
	}

	public void setjoblogColor(String jobLogColor) {
		this.jobLogColor = jobLogColor;
	}
	public void setjoblogFontName(String jobLogFontName) {
		this.jobLogFontName = jobLogFontName;
	}
	public void setJoblogfontStyle(int joblogfontStyle) {
		this.joblogfontStyle = joblogfontStyle;
	}
	public void setJoblogfontSize(int joblogfontSize) {
		this.joblogfontSize = joblogfontSize;
	}

	public String getJobLogColor() {
		return jobLogColor;
	}

	public String getJobLogFontName() {
		return jobLogFontName;
	}

	public int getJoblogfontStyle() {
		return joblogfontStyle;
	}

	public int getJoblogfontSize() {
		return joblogfontSize;
	}
	
}
