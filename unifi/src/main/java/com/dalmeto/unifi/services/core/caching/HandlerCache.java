/*
 * Exposes one HandlerCacheImpl through getInstance. handle takes a call's arguments and a Handler
 * and returns the call's result.
 */
package com.dalmeto.unifi.services.core.caching;

import com.dalmeto.unifi.services.core.caching.spi.HandlerCacheImpl;

public abstract class HandlerCache {

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
		+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/**
	 * The instance is created when the class loads, so getInstance never returns null.
	 */
	private static HandlerCache instance = new HandlerCacheImpl();

	public static HandlerCache getInstance() {
		return HandlerCache.instance;
	}

	public abstract Object handle(Object[] args, Handler handler) throws Throwable;

}
