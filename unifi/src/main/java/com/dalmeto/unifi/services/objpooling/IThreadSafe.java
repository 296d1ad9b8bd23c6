package com.dalmeto.unifi.services.objpooling;

/**
 * marker interface.
 * If the service is stateless and thread safe, the object has to be unique.
 * Multiple instances are not allowed.
 * At the same time, multiple objects can share a service.
 *
 */

public interface IThreadSafe {
	/**
	 * The pools keep one shared instance per key for objects marked with this. get hands it out
	 * without removing it, and release never returns it.
	 */
	public static final String copyright = "Licensed Materials -- Property of Acme\n" + //$NON-NLS-1$
		"(c) Copyright Acme Ltd. 2007, 2014\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$
}
