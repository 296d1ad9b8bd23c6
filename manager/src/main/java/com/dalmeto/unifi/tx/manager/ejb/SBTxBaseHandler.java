package com.dalmeto.unifi.tx.manager.ejb;

import com.dalmeto.unifi.tx.exception.ITxRxException;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * The transactive handler bean: runs the handler named by setHandler inside the container's
 * transaction.
 */
public interface SBTxBaseHandler extends EJBObject {

	public void setHandler(String handlerName) throws RemoteException;

	public Serializable processTx(String strToken, String xmlTx) throws RemoteException, ITxRxException;

	public Serializable processTx(String strToken, Serializable msgObj) throws RemoteException, ITxRxException;
}
