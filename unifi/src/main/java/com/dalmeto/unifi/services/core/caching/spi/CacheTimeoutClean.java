package com.dalmeto.unifi.services.core.caching.spi;

import com.dalmeto.unifi.services.core.caching.CacheMan;
import com.dalmeto.unifi.services.core.caching.EntryObject;
import com.dalmeto.unifi.services.monitor.EventCommand;
import com.dalmeto.unifi.services.monitor.EventSource;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class contains the implementation classes for CacheManager
 * 
 */
public class CacheTimeoutClean extends CacheMan implements EventCommand, EventSource {	
	/**
	 * Copyright notice for this class.
	 */
	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n(c) Copyright Examplesoft Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	/**
	 * The expire time that represent the maximum time in cache. In millisecond. 
	 */
	private long expire = -1;
	
	/**
	 * Construct an instance.  Specify the expire time, in millisecond.
	 * 
	 * @param newExpire the expire time, in millisecond
	 */
	protected CacheTimeoutClean(long newExpire) {
		// A value below 1 turns purging off, so doCheck returns at once.
		expire = newExpire;
	}
	
	/** 
	 * Purge objects older than expire limit. 
	 * 
	 */
	public void doCheck() {
		// if no expire limit, do nothing
		if (expire < 1) {
			return;
		}

		// Expired keys are gathered in one pass and removed in a second, so the map is not changed
		// while its key set is being iterated.
		beforeRead();
		
		// collect expired objects from cache		
		List removeKeys = new ArrayList();
		Set keys = cacheSlot.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()) {
			Object key = it.next();
			EntryObject cacheEntry = (EntryObject)cacheSlot.get(key);
			
			// The age test is strict: with an expire of 60000, an entry exactly 60000 ms old stays
			// until the next check.
			if (System.currentTimeMillis() - cacheEntry.getTimestamp() > expire) {
				// object expired, add key to removeKeys
				removeKeys.add(key);
			}
		}
        
		afterRead();
		
		beforeWrite();
		
		// purge expired objects from cache
		for (int i=0; i<removeKeys.size(); i++) {
			Object key = removeKeys.get(i);
			cacheSlot.remove(key);
		}
		
		afterWrite();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.dalmeto.unifi.services.monitor.EventSource#addListener(java.util.EventListener)
	 */
	public void addListener(EventListener l) {
	}

	/*
	 * (non-Javadoc)
	 * @see com.dalmeto.unifi.services.monitor.EventSource#removeListener(java.util.EventListener)
	 */
	public boolean removeListener(EventListener l) {
		// Listeners are never kept, so removal always reports false.
		return false;
	}
}
