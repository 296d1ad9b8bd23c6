/*
 * Declares a service with a contract for reporting leveled debug messages tied to an object id,
 * and for flushing what has been reported.
 */
package com.dalmeto.unifi.services.debug;

import com.dalmeto.unifi.services.IService;

/**
 * Define the interface for the UDebug service.
 */
public interface IDebug extends IService {

	public static final String copyright = 
	        "Licensed Materials -- Property of Example Corp\n" +
	        "(c) Copyright Example Corp. 2007, 2014\n"   + 
		    "US Government Users Restricted Rights - "    + 
		    "Use, duplication or disclosure restricted by "  + 
		    "GSA ADP Schedule Contract with Example Corp.";


	/**
	 * UDebug keeps a message only when nLevel is at most its debug.level setting. It flushes once
	 * debug.flush entries are held.
	 */
	public void debug(
			int nLevel,
			String strObjID,
			String strMessage);

	/**
	 * UDebug prints each held entry to standard output, numbered from 1, then empties its buffer.
	 */
	public void flush();
}
