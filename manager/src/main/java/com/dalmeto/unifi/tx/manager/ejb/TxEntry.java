package com.dalmeto.unifi.tx.manager.ejb;

import com.dalmeto.unifi.tx.manager.TxFacadeHandlerException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * The transaction entry bean: the facade's transactive call enters the container through it.
 */
public interface TxEntry extends EJBObject {

	public Object handleTransaction(String token, Object msgObj, String handlerName, String respHandlerName)
			throws RemoteException, TxFacadeHandlerException;
}
