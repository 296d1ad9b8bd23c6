package com.dalmeto.unifi.tx.manager;

import com.dalmeto.unifi.base.ChainedException;

/**
 * Carries a failure of the facade out of the transaction entry bean.
 */
public class TxFacadeHandlerException extends ChainedException {

	public TxFacadeHandlerException(String errMessage) {
		super(errMessage);
	}

	public TxFacadeHandlerException(String errMessage, Throwable aCause) {
		super(errMessage, aCause);
	}
}
