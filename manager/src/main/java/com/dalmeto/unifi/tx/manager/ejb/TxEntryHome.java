package com.dalmeto.unifi.tx.manager.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the transaction entry bean.
 */
public interface TxEntryHome extends EJBHome {

	public TxEntry create() throws CreateException, RemoteException;
}
