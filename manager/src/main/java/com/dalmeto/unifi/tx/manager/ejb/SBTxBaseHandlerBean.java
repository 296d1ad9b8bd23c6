/*
 * Runs a named handler inside the container's transaction. setHandler stores the name, and each
 * processTx looks the handler up through ServiceLocator, sets a CTxBaseHandler to TRANSACTIVE and
 * calls it on the caller's thread. The handler is then released in finally. setHandler must come
 * first, since getHandler looks up whatever name is stored.
 */
package com.dalmeto.unifi.tx.manager.ejb;

import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.tx.ITxRx;
import com.dalmeto.unifi.tx.exception.ITxRxException;
import com.dalmeto.unifi.tx.manager.CTxBaseHandler;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Stateful session bean behind SBTxBaseHandler. The handler named by setHandler is found through
 * ServiceLocator and, when it is a CTxBaseHandler, runs its proxies as TRANSACTIVE, on the
 * caller's thread.
 */
public class SBTxBaseHandlerBean implements SessionBean {

	private String handlerName = null;

	public void setHandler(String handlerName) {
		this.handlerName = handlerName;
	}

	public Serializable processTx(String strToken, String xmlTx) throws RemoteException, ITxRxException {
		ITxRx handler = getHandler();
		try {
			// The handler's result must be Serializable, or the cast throws ClassCastException.
			return (Serializable) handler.processTx(strToken, xmlTx);
		} finally {
			// The release sits in finally so the handler is given back even when processTx throws.
			ServiceLocator.release(handler);
		}
	}

	public Serializable processTx(String strToken, Serializable msgObj) throws RemoteException, ITxRxException {
		ITxRx handler = getHandler();
		try {
			// The (Object) cast picks the Object overload of ITxRx.processTx, not the String one.
			return (Serializable) handler.processTx(strToken, (Object) msgObj);
		} finally {
			ServiceLocator.release(handler);
		}
	}

	private ITxRx getHandler() throws ITxRxException {
		ITxRx handler = (ITxRx) ServiceLocator.getInstance().getService(handlerName);
		if (handler == null) {
			// A missing service is reported as an ITxRxException that names the handler, instead
			// of failing later with a NullPointerException.
			throw new ITxRxException("SBTxBaseHandlerBean: no handler for " + handlerName);
		}
		// Only a CTxBaseHandler gets its type set; any other handler runs as it is.
		if (handler instanceof CTxBaseHandler) {
			((CTxBaseHandler) handler).setType(CTxBaseHandler.TRANSACTIVE);
		}
		return handler;
	}

	public void ejbCreate() {
	}

	public void setSessionContext(SessionContext ctx) {
	}

	public void ejbRemove() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}
}
