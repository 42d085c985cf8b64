/*
 * Holds one news search result as plain fields. The title and description setters remove every
 * "<b>" and "</b>" tag when stripping is on, which it is by default, so setStrip must be called
 * before them to take effect. setDate turns a date string ending in a five-character zone offset
 * into a Date fixed at that offset, and getDate returns null until it has run.
 */
package com.caldevio.messi.naver.object.search;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NewsObject {
	private String _title = null;
	private String _originallink = null;
	private String _link = null;	
	private String _description = null;
	private Date _pubDate = null;
	/**
	 * Checked only inside the setters while they run, so switching it later leaves text already
	 * stored as it was.
	 */
	private Boolean isStrip = true; 
	public void setStrip(Boolean isStrip) {
		this.isStrip = isStrip;
	}
	public String getTitle() {
		return _title;
	}
	public void setTitle(String title) {
		_title = title;
		if (isStrip) {
			_title = _title.replace("<b>", "");
			_title = _title.replace("</b>", "");			
		}
	}
	public String getOriginallink() {
		return _originallink;
	}
	public void setOriginallink(String originallink) {
		_originallink = originallink;
	}
	public String getLink() {
		return _link;
	}
	public void setLink(String link) {
		_link = link;
	}
	public String getDescription() {
		return _description;
	}
	public void setDescription(String description) {
		_description = description;
		if (isStrip) {
			_description = _description.replace("<b>", "");
			_description = _description.replace("</b>", "");
		}
	}
	public Date getDate() {
		return _pubDate;
	}
	/**
	 * Relies on fixed widths: a 31-character input loses its 6-character offset suffix and its
	 * 5-character weekday prefix, leaving 20 characters with the day at 0-2, month name at 3-6,
	 * year at 7-11, hour at 12-14, minute at 15-17 and second at 18-20.
	 */
	public void setDate(String strDate) {		
		// Keeps the trailing zone offset (e.g. "+0900") for the calendar, then drops it and the
		// leading weekday, leaving "dd MMM yyyy HH:mm:ss"
		TimeZone zone = TimeZone.getTimeZone("GMT" + strDate.substring(strDate.length() - 5));
		strDate =  strDate.substring(0, strDate.length() - 6);
		strDate =  strDate.substring(5, strDate.length());
		Calendar cal = Calendar.getInstance(zone);
		cal.set(Calendar.YEAR,Integer.parseInt(strDate.substring(7, 11)));
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strDate.substring(0, 2)));
		cal.set(Calendar.MINUTE, Integer.parseInt(strDate.substring(15, 17)));
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strDate.substring(12, 14)));
		cal.set(Calendar.SECOND, Integer.parseInt(strDate.substring(18, 20)));
		// Calendar.getInstance starts from the current moment, so without this the milliseconds of
		// the time of parsing would stay in the result.
		cal.set(Calendar.MILLISECOND, 0);
		// A name outside these twelve English abbreviations leaves the current month in place.
		String month = strDate.substring(3, 6);
		if (month.equals("Jan")) cal.set(Calendar.MONTH, Calendar.JANUARY);
		if (month.equals("Feb")) cal.set(Calendar.MONTH, Calendar.FEBRUARY);
		if (month.equals("Mar")) cal.set(Calendar.MONTH, Calendar.MARCH);
		if (month.equals("Apr")) cal.set(Calendar.MONTH, Calendar.APRIL);
		if (month.equals("May")) cal.set(Calendar.MONTH, Calendar.MAY);
		if (month.equals("Jun")) cal.set(Calendar.MONTH, Calendar.JUNE);
		if (month.equals("Jul")) cal.set(Calendar.MONTH, Calendar.JULY);
		if (month.equals("Aug")) cal.set(Calendar.MONTH, Calendar.AUGUST);
		if (month.equals("Sep")) cal.set(Calendar.MONTH, Calendar.SEPTEMBER);
		if (month.equals("Oct")) cal.set(Calendar.MONTH, Calendar.OCTOBER);
		if (month.equals("Nov")) cal.set(Calendar.MONTH, Calendar.NOVEMBER);
		if (month.equals("Dec")) cal.set(Calendar.MONTH, Calendar.DECEMBER);
		// The fields are read in the zone of the offset, so the instant does not depend on the device.
		_pubDate = cal.getTime();
	}
}
