package com.dalmeto.unifi.tx.manager.ejb;

import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.tx.ITx;
import com.dalmeto.unifi.tx.ITxRx;
import com.dalmeto.unifi.tx.manager.TxFacadeHandlerException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session bean behind TxEntry. It runs the facade's processTx again inside the container; the
 * facade has marked the token as started, so this time it goes on to SBTxBaseHandler. A failure
 * comes back as a TxFacadeHandlerException that carries it.
 */
public class TxEntryBean implements SessionBean {

	public Object handleTransaction(String token, Object msgObj, String handlerName, String respHandlerName)
			throws TxFacadeHandlerException {
		ITxRx facade = (ITxRx) ServiceLocator.getInstance().getService(ITx.FACADE_CLASS_NAME);
		try {
			return facade.processTx(token, msgObj);
		} catch (Exception e) {
			throw new TxFacadeHandlerException("TxEntryBean.handleTransaction: " + handlerName, e);
		} finally {
			ServiceLocator.release(facade);
		}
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
