/*
 * Exception raised by the caching services; each of its constructors hands an empty, message-only,
 * or message-and-cause form straight to ChainedException.
 */
package com.dalmeto.unifi.services.caching;

import com.dalmeto.unifi.base.ChainedException;

public class CUCachingException extends ChainedException {

	public static final String copyright = "Licensed Materials -- Property of Acme Software Ltd.\n(c) Copyright Acme Software Ltd. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.";

	/**
	 * Constructor
	 */
	public CUCachingException() {
		super();
	}

	/**
	 * Constructor
	 */
	public CUCachingException(String message) {
		super(message);
	}

	/**
	 * Constructor
	 */
	public CUCachingException(String message, Throwable cause) {
		// The cause is passed along with the message.
		super(message, cause);
	}

}
