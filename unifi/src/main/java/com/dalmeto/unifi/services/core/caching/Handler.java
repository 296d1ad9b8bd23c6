/*
 * Proxy invocation handler that caches a target method's result in the CacheMan under one fixed
 * key. On a hit it returns the stored entity. On a miss, or when the stored key reports obsolete,
 * it calls the target and stores the new result.
 */
package com.dalmeto.unifi.services.core.caching;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public abstract class Handler implements InvocationHandler{

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
		+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	protected Object target;
	protected KeyObject key;

	/**
	 * @param target
	 * @param newKey
	 */
	public Handler(Object target, KeyObject newKey) {
		super();

		this.target = target;
		this.key = newKey;
	}


	/**
	 * This method will be called when cache hits occur.
	 * 
	 * @param result a cache hit result.
	 */
	public void copyResult(Object[] args, Object result) throws Throwable {
		
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		CacheFactory factory = CacheFactory.getFactory();
		CacheMan cm = factory.getCacheMan();
	
		EntryObject cacheEntry = null;
		Object result = null;
		
		// The lookup uses the key given at construction, not the call's arguments, so every call
		// through this handler shares one cache entry.
		cacheEntry = cm.read(this.key);
		if(cacheEntry != null){
			KeyObject key = cacheEntry.getKey();
			if(key.isObsolete())
				cacheEntry = null;
		}
		
		if (cacheEntry == null) {
			result = method.invoke(this.target, args);

			cacheEntry = factory.createEntryObject(result, this.key);
			
			cm.write(this.key, cacheEntry);
		} else {
			result = cacheEntry.getEntity();
			// On a hit, copyResult lets a subclass pass the cached value back into the arguments;
			// the base version does nothing.
			this.copyResult(args, result);
		}

		return result;
	}

}
