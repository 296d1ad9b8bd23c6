/*
 * Declares the operations shared by the transaction interfaces. getSecurityToken returns a token
 * string, and processCtrl and processInq take that token as their first argument along with an XML
 * string. The constants hold control keyword values and class names used for service lookup.
 */
package com.dalmeto.unifi.tx;

import com.dalmeto.unifi.tx.exception.ITxRxException;

import java.rmi.RemoteException;

public interface ITx 
{
	static final String copyright = "Licensed Materials -- Property of IBM\n"
			+ "(c) Copyright IBM Corp. 2007, 2014\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * These are fixed string values for control requests, so any code that compares against them
     * depends on these exact spellings.
     */
    public static final String CTRL_POSTPENDINGMESSAGES = "postPendingMessages";
    public static final String CTRL_TURNONTRANSACTIVE = "transactiveTrue";
    public static final String CTRL_TURNOFFTRANSACTIVE = "transactiveFalse";
    public static final String CTRL_TURNONLOGGING = "loggingTrue";
    public static final String CTRL_TURNOFFLOGGING= "loggingFalse";
    public static final String BTM_CACHE = "btmcache";

	static final String XML_DATAHANLDER_SERVICE_NAME =
		"com.dalmeto.unifi.services.xml.XMLDataHandlingHelper";
	/**
	 * CBaseAdapter passes this class name to the service locator to get the facade that its
	 * string-based calls are forwarded to.
	 */
	static final String FACADE_CLASS_NAME =
		"com.dalmeto.unifi.tx.manager.CTxRxFacade";
		
    /**
     * Each method declares RemoteException so remote implementations can throw it. CBaseAdapter's
     * overrides leave it out, which Java allows.
     */
    public String getSecurityToken(String xmlID) throws RemoteException, ITxRxException;
    public String processCtrl(String strToken, String xmlCtrl) throws RemoteException, ITxRxException;
    public String processInq(String strToken, String xmlInquiry) throws RemoteException, ITxRxException;
}
