package com.dalmeto.unifi.base;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Serializable holder of common record metadata. Most fields are public, so they can be read and
 * written without the accessors.
 */
public class ObjUnifiCommon implements Serializable {

	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n"
			+ "(c) Copyright Examplesoft 2007, 2014\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	public String numOfRec;
	public Long totalNumberOfRecord;
	private String applicationName;
	public Timestamp lastUpdateDate;
	public int version;

	/**
	 * This will return the application name
	 * @return java.lang.String
	 */
	public java.lang.String getApplicationName() {
		return applicationName;
	}

	/**
	 * This will return the EJB Version
	 * @return int
	 */
	public int getEJBVersion() {
		// Reads the public field version, the same field that setEJBVersion writes.
		return version;
	}

	/**
	 * This will return the Timestamp
	 * @return java.sql.Timestamp
	 */
	public java.sql.Timestamp getLastUpdateDate() {
		return lastUpdateDate;
	}


	/**
	 * This will return the number of records as String
	 * @return java.lang.String
	 */
	public String getNumOfRec() {		
		return numOfRec;
	}


	/**
	 * This will remove the reference to object
	 */
	public void removeRef() {
		// Only object references are cleared. The primitive version keeps its value, so a cleared
		// object still reports its old EJB version.
		numOfRec = null;
		totalNumberOfRecord = null;
		applicationName = null;
		lastUpdateDate = null;
	}

	/**
	 * This will store the application name
	 * @param: String
	 */
	public void setApplicationName(java.lang.String anAppl) {
		applicationName = anAppl;
	}


	/**
	 * This will set the EJB version
	 * @param: int
	 */
	public void setEJBVersion(int version) {
		this.version = version;
	}

	/**
	 * This will setup the Timestamp
	 * @param: Timestamp
	 */
	public void setLastUpdateDate(java.sql.Timestamp date) {
		lastUpdateDate = date;
	}
	

	
	/**
	 * This will set up the number of records
	 * @param: String
	 */
	
	public void setNumOfRec(String num) {
		numOfRec = num;
	}
	
	
}
