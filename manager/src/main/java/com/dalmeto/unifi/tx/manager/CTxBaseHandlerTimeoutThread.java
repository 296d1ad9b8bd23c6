package com.dalmeto.unifi.tx.manager;

import java.util.Vector;

/**
 * Runs a transaction's business proxies on a thread of its own, so that the handler can wait for
 * it no longer than its timeout.
 */
public class CTxBaseHandlerTimeoutThread extends Thread {

	private final String txType;
	private final String msg;
	private final IExecuteTransaction handler;
	private volatile boolean complete = false;
	private volatile Exception exception = null;
	private volatile Vector response = null;

	public CTxBaseHandlerTimeoutThread(String txType, String msg, IExecuteTransaction handler) {
		this.txType = txType;
		this.msg = msg;
		this.handler = handler;
	}

	public void run() {
		try {
			response = handler.executeBusinessProxy(txType, msg);
			complete = true;
		} catch (Exception e) {
			exception = e;
		}
	}

	/**
	 * True only once the proxies have run without an error.
	 */
	public boolean isComplete() {
		return complete;
	}

	public boolean isError() {
		return exception != null;
	}

	public Exception getException() {
		return exception;
	}

	public Vector getResponse() {
		return response;
	}
}
