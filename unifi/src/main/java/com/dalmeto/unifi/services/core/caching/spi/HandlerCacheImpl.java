/*
 * Runs a call through the given Handler by wrapping it in a dynamic proxy that implements
 * Transferee, so the handler's invoke method receives the transfer call and decides what it
 * returns.
 */
package com.dalmeto.unifi.services.core.caching.spi;

import com.dalmeto.unifi.services.core.caching.Handler;
import com.dalmeto.unifi.services.core.caching.HandlerCache;
import com.dalmeto.unifi.services.core.caching.Transferee;

import java.lang.reflect.Proxy;

/**
 * Implement a cache style handler.
 * 
 */
public class HandlerCacheImpl extends HandlerCache {
	/**
	 * Copyright notice for this class.
	 */
	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n(c) Copyright Examplesoft Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	/**
	 * Default constructor.
	 */
	public HandlerCacheImpl() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.dalmeto.unifi.services.core.caching.HandlerCache#handle(java.lang.Object[], com.dalmeto.unifi.services.core.caching.Handler)
	 */
	public Object handle(Object args[], Handler handler) throws Throwable {
		// The proxy is defined in this class's class loader, which must see Transferee; every
		// method called on the proxy is routed to the handler.
		Transferee t = (Transferee) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Transferee.class }, handler);
		
		// Whatever the handler returns for transfer becomes the result of handle.
		return t.transfer(args);
	}
}
