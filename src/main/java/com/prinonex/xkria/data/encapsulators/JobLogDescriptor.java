/*
 * One job log entry, made up of a date string, a UTC time, an event text and a display flag, that
 * sorts chronologically. compareTo reformats each date from its own pattern to yyyy-MM-dd and
 * appends the time to form an ISO instant string. It then turns that string into a millisecond
 * value through DateConversionUtility and MilliSecondExt and compares the two values.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.common.utils.DateConversionUtility;

import org.jfree.data.time.MilliSecondExt;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class JobLogDescriptor implements Comparable<JobLogDescriptor>{
  private String dateUTC;
  private String timeUTC; //00:00:00
  private String event;
  /**
   * Kept as a string with a default of "true"; nothing in this class reads it.
   */
  private String _display="true";
  /**
   * Joda pattern that compareTo uses to parse dateUTC. An entry whose date does not match it makes
   * Joda throw IllegalArgumentException during the comparison, which can abort a sort.
   */
  private String pattern="M/dd/yyyy";

  public String getDateUTC() {
    return dateUTC;
  }

  public void setDateUTC(String dateUTC) {
    this.dateUTC = dateUTC;
  }

  public String getTimeUTC() {
    return timeUTC;
  }

  public void setTimeUTC(String timeUTC) {
    this.timeUTC = timeUTC;
  }

  public String getEvent() {
    return event;
  }

  public void setEvent(String event) {
    this.event = event;
  }
  
  public String getPattern()
  {
  	return pattern;
  }
  
  public void setPattern(String pattern)
  {
  	this.pattern = pattern;
  }
  
  public void setDisplay(String display)
  {
  	_display = display;
  }
  
  public String getDisplay()
  {
  	return _display;
  }
  
  /**
   * Parses in UTC so the local offset cannot shift the calendar day, then prints the result as
   * yyyy-MM-dd for the instant string built in compareTo.
   */
  private String getFormatedDate(String dateUTC) 
  {
  	String pattern0 = pattern; 
  	String pattern1 = "yyyy-MM-dd";
  	
  	DateTimeFormatter dtf0 = DateTimeFormat.forPattern(pattern0);
  	DateTimeFormatter dtf1 = DateTimeFormat.forPattern(pattern1);
  		
  	DateTimeFormatter withUTCZone = dtf0.withZone(DateTimeZone.UTC);
    DateTime utcDateTime = withUTCZone.parseDateTime(dateUTC);
    return utcDateTime.toString(dtf1);
  }
  
  /**
   * Returns the first millisecond of the MilliSecondExt built from the string, as a double so that
   * compareTo can subtract two values.
   */
  private double getJobLogXValue(String utcDateTimeString)
  {
		MilliSecondExt time = getTime(utcDateTimeString);
		Long firstMillisecond = time.getFirstMillisecond();
		return firstMillisecond.doubleValue();
	}
	/**
	 * Copies the parsed date-time field by field, from milliseconds up to year, into the
	 * MilliSecondExt constructor.
	 */
	private MilliSecondExt getTime(String timeString) {
		DateTime stringValuesAsUTCDate = DateConversionUtility.getStringValuesAsUTCDate(timeString);
		MilliSecondExt time = new MilliSecondExt(stringValuesAsUTCDate.getMillisOfSecond(), 
				stringValuesAsUTCDate.getSecondOfMinute(), stringValuesAsUTCDate.getMinuteOfHour(), 
				stringValuesAsUTCDate.getHourOfDay(), 
				stringValuesAsUTCDate.getDayOfMonth(), stringValuesAsUTCDate.getMonthOfYear(), 
				stringValuesAsUTCDate.getYear());
		return time;		
	}

	/**
	 * Orders entries by date and time. Each side builds date + "T" + timeUTC + ".000Z", so timeUTC
	 * must be HH:mm:ss. Each entry's date is parsed with that entry's own pattern.
	 * signum turns the millisecond difference into -1, 0 or 1: entries one day apart differ by
	 * 86,400,000 ms and give 1.
	 */
	@Override
	public int compareTo(JobLogDescriptor jobLog) {
		String thisString=getFormatedDate(getDateUTC())+"T"+getTimeUTC()+".000Z";
		String jobLogString=jobLog.getFormatedDate(jobLog.getDateUTC())+"T"+jobLog.getTimeUTC()+".000Z";
		double x=getJobLogXValue(thisString);
		double x0=getJobLogXValue(jobLogString);
		return (int) Math.signum(x-x0);
	}
}
