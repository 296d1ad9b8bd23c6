/*
 * Adds transaction processing to the common contract, taking either a message object or an XML
 * string alongside the security token.
 */
package com.dalmeto.unifi.tx;

import com.dalmeto.unifi.tx.exception.ITxRxException;

import java.rmi.RemoteException;

public interface ITxRx extends ITx
{
	static final String copyright = "Licensed Materials -- Property of IBM\n"
			+ "(c) Copyright IBM Corp. 2007, 2014\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Overloads are chosen at compile time, so a String whose static type is Object goes to this
     * method, not the String one.
     */
    public Object processTx(String strToken, Object msgObj) throws RemoteException, ITxRxException;
    public Object processTx(String strToken, String xmlTx) throws RemoteException, ITxRxException;
}
