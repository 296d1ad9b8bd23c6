package com.dalmeto.unifi.tx.manager.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the transactive handler bean.
 */
public interface SBTxBaseHandlerHome extends EJBHome {

	public SBTxBaseHandler create() throws CreateException, RemoteException;
}
