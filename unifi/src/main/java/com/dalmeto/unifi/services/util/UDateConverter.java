package com.dalmeto.unifi.services.util;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Splits a Timestamp into fields using a Calendar in the default time zone.
 */
public class UDateConverter {
	
	 public static final String copyright =
	    "Licensed Materials -- Property of Example Vendor\n"
	        + "(c) Copyright Example Vendor 2007, 2014\n"
	        + "US Government Users Restricted Rights - "
	        + "Use, duplication or disclosure restricted by GSA ADP Schedule "
	        + "Contract with Example Vendor.";


	// fields
	private Timestamp timestamp;

	private Calendar cal;

	// constructor
	public UDateConverter() {
	}

	/**
	 *
	 * @param time Timestamp
	 */
	public UDateConverter(Timestamp time) {
		setTimestamp(time);
	}

	/**
	 *gets timestamp day of the month
	 * @return int
	 */
	public int getDate() {
		// The getters need a timestamp; after the no-argument constructor cal is null.
		return cal.get(Calendar.DATE);
	}

	/**
	 * gets timestamp month
	 * @return int
	 */
	public int getMonth() {
		// Zero-based: January is 0.
		return cal.get(Calendar.MONTH);
	}

	/**
	 * gets timestamp year
	 * @return int
	 */
	public int getYear() {
		return cal.get(Calendar.YEAR);

	}
	/**
	 * @param time The timestamp to set.
	 */
	public void setTimestamp(Timestamp time) {
		timestamp = time;
		cal = Calendar.getInstance();
		cal.setTime(timestamp);
	}

}
