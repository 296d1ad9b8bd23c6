/*
 * Passes a class name, SQL and parameters to a new UMLOFactory and returns the Vector it produces,
 * or an empty Vector when it throws.
 */
package com.dalmeto.unifi.services.util;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.dal.IMLOFactory;
import com.dalmeto.unifi.services.dal.UMLOFactory;
import com.dalmeto.unifi.services.dal.UPSInputValue;

import java.util.Vector;

public class UMLOClient {
	
	 public static final String copyright =
	    "Licensed Materials -- Property of Example Vendor\n"
	        + "(c) Copyright Example Vendor 2007, 2014\n"
	        + "US Government Users Restricted Rights - "
	        + "Use, duplication or disclosure restricted by GSA ADP Schedule "
	        + "Contract with Example Vendor.";
	 
	    //DWLLogging
	    private static final IDWLLogger logger = DWLLoggerManager.getLogger(UMLOClient.class);
	 
	/**
	 * Being static synchronized, every call in the JVM runs one at a time on the class lock.
	 */
	public static synchronized Vector getMLOObjects(
			String i_className,
			String i_sql,
			UPSInputValue[] i_parms,
			boolean i_fetchAll) {
		Vector vector = null;
		try {
			IMLOFactory mloF = new UMLOFactory();
			vector =
				mloF.getMLOObjects(
					i_className,
					i_sql,
					i_parms,
					i_fetchAll);
		} catch (Exception e) {
			logger.error(e);
			System.out.println("UCUtil:getMLOObjects():" + e);
			// Callers see failure the same as an empty result; the cause goes only to the log and
			// standard output.
			vector = new Vector();
		}
		return vector;
	}

}
