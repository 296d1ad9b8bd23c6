package com.dalmeto.unifi.tx.manager.ejb;

import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.tx.ITxRx;
import com.dalmeto.unifi.tx.adapter.CBaseAdapter;
import com.dalmeto.unifi.tx.exception.ITxRxException;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * The transaction bean that the application server calls. Tokens, control messages, inquiries and
 * XML transactions go through CBaseAdapter to the facade; object messages go straight to the
 * facade, which CBaseAdapter does not serve.
 */
public class TxRxBean extends CBaseAdapter implements com.dalmeto.unifi.tx.ITxRxBean {

	public void init() {
	}

	public Serializable processTx(String strToken, String xmlTx) throws ITxRxException {
		return (Serializable) super.processTx(strToken, xmlTx);
	}

	public Serializable processTx(String strToken, Serializable msgObj) throws RemoteException, ITxRxException {
		ITxRx facade = (ITxRx) ServiceLocator.getInstance().getService(FACADE_CLASS_NAME);
		try {
			return (Serializable) facade.processTx(strToken, (Object) msgObj);
		} finally {
			ServiceLocator.release(facade);
		}
	}
}
