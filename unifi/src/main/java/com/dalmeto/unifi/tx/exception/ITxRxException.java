/*
 * Checked exception with the same four constructors as BusinessProxyException, each handing its
 * arguments unchanged to ChainedException.
 */
package com.dalmeto.unifi.tx.exception;

import com.dalmeto.unifi.base.ChainedException;

public class ITxRxException extends ChainedException{
	
	public static final String copyright = "Licensed Materials -- Property of Example Corp.\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public ITxRxException() {
		super();
	}
	/**
	 * @param inString java.lang.String
	 */
	public ITxRxException(String inString) {
		super(inString);
	}
	/**
	 * @param inString java.lang.String
	 * @param inThrowable java.lang.Throwable
	 */
	public ITxRxException(String inString, java.lang.Throwable inThrowable) {
		// This message-and-cause form matches how CBaseProxy builds its BusinessProxyException,
		// pairing a code from CITxRxStaticExceptionMessages with the caught failure.
		super(inString, inThrowable);
	}
	/**
	 * @param inThrowable java.lang.Throwable
	 */
	public ITxRxException(Throwable inThrowable) {
		super(inThrowable);
	}
}
