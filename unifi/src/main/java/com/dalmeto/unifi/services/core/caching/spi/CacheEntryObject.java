package com.dalmeto.unifi.services.core.caching.spi;

import com.dalmeto.unifi.services.core.caching.EntryObject;
import com.dalmeto.unifi.services.core.caching.KeyObject;

/**
 * A concrete implement of EntryObject interface.
 * 
 */
public class CacheEntryObject extends EntryObject {
	/**
	 * Copyright notice for this class.
	 */
	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n(c) Copyright Examplesoft Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

	/**
	 * The time stamp of the cache object. 
	 */
	private final long timestamp = System.currentTimeMillis();
	
	/**
	 * The timestamp is final and set at construction, so an entry's age counts from when it was
	 * created, not from when it was last read.
	 */
	public CacheEntryObject(Object newEntity, KeyObject newKey) {
		super(newEntity, newKey);
	}
	
	public long getTimestamp() {
		return timestamp;
	}
}
