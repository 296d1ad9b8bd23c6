/*
 * Variant of the common contract whose transaction methods take and return Serializable, not
 * Object, limiting messages and results to serializable types.
 */
package com.dalmeto.unifi.tx;

import com.dalmeto.unifi.tx.exception.ITxRxException;

import java.io.Serializable;
import java.rmi.RemoteException;

public interface ITxRxBean extends ITx
{
	static final String copyright = "Licensed Materials -- Property of IBM\n"
			+ "(c) Copyright IBM Corp. 2007, 2014\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * String is itself Serializable, so an argument typed as String resolves to the more specific
     * String overload below.
     */
    public Serializable processTx(String strToken, Serializable msgObj) throws RemoteException, ITxRxException;
    public Serializable processTx(String strToken, String xmlTx) throws RemoteException, ITxRxException;
}
