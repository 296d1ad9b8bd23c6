/*
 * Exception for the caching layer; every constructor passes its arguments straight to
 * ChainedException. FileObject, ReaderObject and StreamObject throw it when their source is null
 * or cannot be turned into a key.
 */
package com.dalmeto.unifi.services.core.caching;

import com.dalmeto.unifi.base.ChainedException;

public class CachingException extends ChainedException {

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
		+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";


	public CachingException() {
		super();

	}

	/**
	 * @param message
	 */
	public CachingException(String message) {
		super(message);

	}

	/**
	 * @param message
	 * @param cause
	 */
	public CachingException(String message, Throwable cause) {
		super(message, cause);

	}

	/**
	 * @param message
	 * @param cause
	 */
	public CachingException(String message, Exception cause) {
		// A cause declared as Exception resolves to this overload rather than the Throwable one,
		// because Java picks the most specific match.
		super(message, cause);

	}

	/**
	 * @param cause
	 */
	public CachingException(Throwable cause) {
		super(cause);

	}

}
