package com.dalmeto.unifi.services.util;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;

import java.sql.Timestamp;

public class UStringConverter {
	/*
	 * Filename   UStringConverter.java
	 */

	/**
	 * UStringConverter is a class that has static methods to convert string
	 * values passed as String to other datatypes native to Java. The first
	 * letter of the method should determine the type to which the string is
	 * converted.
	 */

	 public static final String copyright =
	    "Licensed Materials -- Property of Example Vendor\n"
	        + "(c) Copyright Example Vendor 2007, 2014\n"
	        + "US Government Users Restricted Rights - "
	        + "Use, duplication or disclosure restricted by GSA ADP Schedule "
	        + "Contract with Example Vendor.";


	//DWLLogging
	 private static final IDWLLogger logger = DWLLoggerManager.getLogger(UStringConverter.class);
	/**
	 * private UStringConverter constructor doesn't allow this class to be
	 * instantiated from outside.
	 */
	private UStringConverter() {
	}

	/**
	 * This method checks if the String is either of the following: y, Y, yes,
	 * YES, Yes, true, TRUE, True.
	 * 
	 * @param uString
	 *                  String value to be converted
	 * @return boolean
	 */
	public static boolean booleanValue(String uString) {
		// Matching ignores case but does not trim, so " yes" is false.
		if (uString == null || uString.equals(""))
			return false;
		else if (uString.equalsIgnoreCase("y")
			|| uString.equalsIgnoreCase("yes")
			|| uString.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}
	
	/**
	 * This method converts an input date inthe format of "yyyy-MM-dd" to an end datetime string.
	 * 
	 * @param uString
	 *                  Date String value to be converted
	 * @return String
	 */
	public static String convertToEndDateTimeString(String uString) {
		// Keeps the first 10 characters and appends the end of day, so "2014-03-05T10:00" gives
		// "2014-03-05 23:59:59.999999". Null or empty gives "". Input shorter than 10 characters
		// throws StringIndexOutOfBoundsException.
		String temp = new String();
		if (uString == null || uString.equals(""))
			return temp;
		else
		{
		String temp1 = uString.substring(0,10);
		temp = temp1.concat(" 23:59:59.999999");
	    }
		return temp;
	}
	
	/**
	 * This method tries to converts the String to an Integer and returns
	 * null if fails (Assuming that the String will be null if does not have a ZERO value).
	 * 
	 * @param uString
	 *                  String value to be converted to Integer
	 * @return Integer
	 */
	public static Integer convertToInteger(String uString) {
		// Null, empty, padded (" 5") and out-of-range input all give null.
		try {
			if (uString == null || uString.equals(""))
				return null;
			else
				return Integer.valueOf(uString);
		} catch (Exception ex) {
			logger.error(ex);
			System.out.println("String is not a num type");
            return null;
		} 
	}
	
	/**
	 * This method tries to converts the String to a Long and returns
	 * null if fails.
	 * 
	 * @param uString
	 *                  String value to be converted to Long
	 * @return Long
	 */
	public static Long convertToLong(String uString) {
		try {
			if (uString == null || uString.equals(""))
				return null;
			else
				return Long.valueOf(uString);
		} catch (Exception ex) {
			logger.error(ex);
			System.out.println("String is not a num type");
			return null;
		} 
	}
	
	/**
	 * This method tries to converts the String to a Short and
	 * returns null if fails.
	 * 
	 * @param uString
	 *                  String value to be converted to Short
	 * @return Short
	 */
	public static Short convertToShort(String uString) {
		// Out-of-range input such as "40000" gives null.
		try {
			if (uString == null || uString.equals(""))
				return null;
			else
				return Short.valueOf(uString);
		} catch (Exception ex) {
                logger.error(ex);
                System.out.println("String is not a num type");
                return null;
		} 
	}
	
	/**
	 * This method converts an input date inthe format of "yyyy-MM-dd" to an start datetime string.
	 * 
	 * @param uString
	 *                  Date String value to be converted
	 * @return String
	 */
	public static String convertToStartDateTimeString(String uString) {
		String temp = new String();
		if (uString == null || uString.equals(""))
			return temp;
		else
		{
		// Keeps the first 10 characters and appends the start of day. Null or empty gives "".
		// Input shorter than 10 characters throws.
		String temp1 = uString.substring(0,10);
		temp = temp1.concat(" 00:00:00.000000");
	    }
		return temp;
	}


	/**
	 * This method tries to converts the String to a Timestamp and
	 * returns null if fails.
	 * 
	 * @param uString
	 *                  String value to be converted to Timestamp
	 * @return Timestamp
	 */
	public static Timestamp convertToTimestamp(String uString) {
		// Needs a date and a time, so "2014-03-05" alone gives null.
		try {
			if (uString == null || uString.equals(""))
				return null;
			else
				return Timestamp.valueOf(uString);
		} catch (Exception ex) {
            logger.error(ex);
            System.out.println("String is not a num type");
            return null;
		} 
	}

	/**
	 * This method tries to converts the String to an int and returns
	 * default int value if fails.
	 * 
	 * @param uString
	 *                  String value to be converted to int
	 * @return int
	 */
	public static int intValue(String uString) {
		// Failure and "0" both return 0; callers cannot tell them apart.
		try {
		if (uString == null || uString.equals(""))
			return 0;
		else
			return Integer.parseInt(uString);
	} catch (Exception ex) {
        logger.error(ex);
        System.out.println("String is not a num type");
        return 0;
	} 
	}

	/**
	 * This method tries to converts the String to a long and returns
	 * default long value if fails.
	 * 
	 * @param uString
	 *                  String value to be converted to long
	 * @return long
	 */
	public static long longValue(String uString) {
		try {
			if (uString == null || uString.equals(""))
				return 0;
			else
				return Long.parseLong(uString);
		} catch (Exception ex) {
			logger.error(ex);
			System.out.println("String is not a num type");
			return 0;
		} 
	}

	/**
	 * This method tries to converts the String to a short and returns
	 * default short value if fails.
	 * 
	 * @param uString
	 *                  String value to be converted to short
	 * @return short
	 */
	public static short shortValue(String uString) {
		// Out-of-range input such as "40000" returns 0.
		try{
		if (uString == null || uString.equals(""))
			return 0;
		else
			return Short.parseShort(uString);
		}catch (Exception ex) {
			logger.error(ex);
            System.out.println("String is not a num type");
            return 0;
			} 
	}

	/**
	 * This method removes leading and trailing blank spaces from the String,
	 * and returns a null if the String is null, or empty.
	 * 
	 * @param uString
	 *                  String value to be trimmed
	 * @return String
	 */
	public static String trimString(String uString) {
		// The empty check runs before trimming, so "   " returns "", not null.
		if (uString == null || uString.equals(""))
			return null;
		else
			return uString.trim();
	}

	/**
	 * This method does the equivalent of the Java valueOf method. The reason
	 * for this implementation is to provide a valueOf method for Strings and
	 * null objects. If the String is null or empty, it will return an empty
	 * String. If the String is not null, it will return toString().
	 * 
	 * @param obj
	 *                  Object value to be converted
	 * @return String
	 */
	public static String valueOf(Object obj) {
		return (obj == null) ? "" : obj.toString();
	}

	/**
	 * This is an equivalent of the ternary operator. The method will check the
	 * boolean value of the parameter, and return one of two strings to be
	 * selected. If the boolean is true, it will return the first value. If it
	 * is false, it will return the second value.
	 * 
	 * @param condition
	 *                  boolean value to be checked
	 * @param first
	 *                  String value to be returned if condition is true
	 * @param second
	 *                  String value to be returned if condition is false
	 * @return String
	 */
	public static String valueOf(boolean condition, String first, String second) {
		return (condition) ? first : second;
	}
}
