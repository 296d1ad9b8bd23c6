/*
 * Guards a static key-to-entry map with a readers-writer scheme under the instance monitor. read
 * and write wrap each map access in before/after calls that count active readers and writers.
 * Several reads can run together, while a write waits until no reader or writer is active.
 */
package com.dalmeto.unifi.services.core.caching;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;

import java.util.HashMap;
import java.util.Map;

public abstract class CacheMan {

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
		+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	private static final IDWLLogger logger = DWLLoggerManager.getLogger(CacheMan.class);

	/**
	 * The map is static, so every CacheMan instance shares the same entries. Entries are keyed by
	 * the String from KeyObject.getKey, not by the KeyObject itself.
	 */
	protected static Map cacheSlot = new HashMap(100);

	private int activeReaders = 0;

	private int activeWriters = 0;

	protected CacheMan() {
		super();
	}
	/**
	 * Read a cache object.
	 * @param keyObj
	 * @return
	 */
	public EntryObject read(KeyObject keyObj) {
		EntryObject cacheEntry = null;

		this.beforeRead();

		cacheEntry = (EntryObject)cacheSlot.get(keyObj.getKey());
		
		this.afterRead();
		
		return cacheEntry;
	}

	/**
	 * Write an entry object into the cache.
	 * @param keyObj
	 * @param cacheEntry
	 */
	public void write(KeyObject keyObj, EntryObject cacheEntry) {
		this.beforeWrite();

		cacheSlot.put(keyObj.getKey(), cacheEntry);
		
		this.afterWrite();
	}

	protected synchronized void beforeRead(){
		while (activeWriters > 0){
			try{
				wait();
			} catch (InterruptedException iex){
				logger.error(iex);	
			}
		}
		activeReaders++;
	}
	
	protected synchronized void afterRead(){
		activeReaders--;
		notifyAll();
	}
	
	protected synchronized void beforeWrite(){
		// A writer waits for both counts to reach zero. Readers can keep entering meanwhile,
		// because beforeRead checks only activeWriters.
		while ((activeReaders > 0) || (activeWriters > 0)){
			try{
				wait();
			} catch (InterruptedException iex){
				logger.error(iex);	
			}
		}
		
		activeWriters++;
	}
	
	protected synchronized void afterWrite(){
		activeWriters--;
		
		notifyAll();
	}

}
