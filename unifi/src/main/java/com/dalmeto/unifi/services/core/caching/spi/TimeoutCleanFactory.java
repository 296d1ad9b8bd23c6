package com.dalmeto.unifi.services.core.caching.spi;

import com.dalmeto.unifi.services.core.caching.CacheFactory;
import com.dalmeto.unifi.services.core.caching.CacheMan;
import com.dalmeto.unifi.services.core.caching.EntryObject;
import com.dalmeto.unifi.services.core.caching.KeyObject;
import com.dalmeto.unifi.services.monitor.EventSource;
import com.dalmeto.unifi.services.monitor.IMonitorManager;

/**
 * Factory for timeout clean cache.
 * 
 */
public class TimeoutCleanFactory extends CacheFactory {
	/**
	 * Copyright notice for this class.
	 */
	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n(c) Copyright Examplesoft Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	/**
	 * The Cache Manager instance that is constructed by this factory class.
	 */
	private CacheMan cman = null;
	
	/**
	 * Constructs an instance.  
	 * 
	 * @param mman    the monitor manager the cache cleaner is registered with
	 * @param expire  the expire time, in millisecond
	 */
	public TimeoutCleanFactory(IMonitorManager mman, long expire) {
		// The cleaner is built and registered once, here. Every getCacheMan call returns this same
		// instance.
		cman = new CacheTimeoutClean(expire);
		// The cast holds because CacheTimeoutClean implements EventSource. If mman is null, this
		// fails after the cache has already been built.
		mman.add((EventSource)cman);
	}
	
	/** 
	 * Retrieve a concrete instance of the Cache Manager. 
	 * 
	 * @return CacheMan  
	 */
	public CacheMan getCacheMan() {
		return cman;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dalmeto.unifi.services.core.caching.CacheFactory#createEntryObject(java.lang.Object, com.dalmeto.unifi.services.core.caching.KeyObject)
	 */
	public EntryObject createEntryObject(Object newEntity, KeyObject newKey) {
		// Entries carry a creation time for doCheck to age them, hence CacheEntryObject.
		return new CacheEntryObject(newEntity, newKey);
	}

}
