package com.dalmeto.unifi.tx.manager;

import java.util.Vector;

/**
 * Runs the business proxies of a transaction type on a message.
 */
public interface IExecuteTransaction {

	public Vector executeBusinessProxy(String txType, String msg) throws Exception;
}
