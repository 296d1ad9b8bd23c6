package com.dalmeto.unifi.services.perfmon;

import com.dalmeto.unifi.services.IService;

/**
 * The performance monitor service.
 * 
 */

public interface IPerfMon extends IService {
	/**
	 * Implementations buffer start and stop lines and write them out on flush. In CPerfMon, calls
	 * above the configured level are ignored, and flush empties the buffer.
	 */
	public static final String copyright = "Licensed Materials -- Property of Acme\n" + //$NON-NLS-1$
		"(c) Copyright Acme Ltd. 2007, 2014\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	/**
	 * Flush the collected content of the performance monitor
	 */
	public abstract void flush();

	/**
	 * Start to monitor the performance 
	 * @param i_nLevel Level of  monitor
	 * @param i_strObjId ID of the object
	 * @param i_strMsg Message involved in.
	 */
	public abstract void start(int i_nLevel, String i_strObjId, String i_strMsg);

	/**
	 * Stop to monitor the performance
	 * @param i_nLevel Level of  monitor
	 * @param i_strObjId ID of the object
	 * @param i_strMsg Message involved in.
	 */
	public abstract void stop(int i_nLevel, String i_strObjId, String i_strMsg);

}
