package com.dalmeto.unifi.services.core.util;

import com.dalmeto.unifi.base.ChainedException;

/**
 * An exception for Digest operation 
 * 
 */
public class DigestException extends ChainedException {
	/**
	 * Copyright notice for this class.
	 */
	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n(c) Copyright Examplesoft Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	public DigestException() {
		super();
	}

	/**
	 * @param message
	 */
	public DigestException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public DigestException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public DigestException(String message, Exception cause) {
		// A call whose cause is typed as Exception binds to this overload rather than the
		// Throwable one.
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public DigestException(Throwable cause) {
		super(cause);
	}
}
