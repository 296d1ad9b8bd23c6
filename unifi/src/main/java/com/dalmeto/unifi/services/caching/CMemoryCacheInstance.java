package com.dalmeto.unifi.services.caching;

import java.lang.ref.SoftReference;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This caching service provides a means to maintain the cacheble
 * objects in a cache (expire, add, remove, get keys, etc.)
 * This cache is based on a java.util.Hashtable
 */

class CMemoryCacheInstance extends CBaseCache {

	/**
	 * hash table defined to hold cacheble objects
	 */
	private Hashtable cacheHashMap = new Hashtable();
	

/**
 * This is a default constructor for System type memory
 * Cache Instances
 */
public CMemoryCacheInstance () {super();}
	

	/**
	 * Overrides super for expiring cache with memory instance
	 */
	public void expireCache() {
			super.expireCache();
			cacheHashMap.clear();
	}

	/**
	 * This gets an object from the cache using a specified
	 * hash code.
	 * 
	 * @param i_objIdentifier - hash code (hash id) identifier 
	 */
	public ICacheable get(String i_objIdentifier) {
				synchronized (cacheHashMap) {
					SoftReference sr = (SoftReference) cacheHashMap.get(i_objIdentifier);
				
					if (sr == null) {
						return null;
					}
				
					// Null here means the collector cleared the object. The stale entry stays in
					// the table.
					return (ICacheable) sr.get();
				}
   }

	/**
	 * This returns the Enumeration of the keys
	 * in the hashtable.
	 * 
	 */
	public  Enumeration getKeys() {
		synchronized (cacheHashMap) {
			return cacheHashMap.keys();
		}
	}
	
	/**
	 * This puts an object into a cache.
	 * 
	 * @param i_cacheObj
	 */
	public void put(ICacheable i_cacheObj)
		 {
			 synchronized (cacheHashMap) {
				// A soft reference lets the garbage collector clear the object under memory
				// pressure. get may then return null for a key that getKeys still lists.
				SoftReference sr = new SoftReference(i_cacheObj);
				// Hashtable rejects a null identifier with NullPointerException. An equal
				// identifier replaces the earlier entry.
				cacheHashMap.put(i_cacheObj.getIdentifier(), sr);
			}
	}

	
	/**
	 * This removes an object with a given hash code from a cache.
	 * 
	 * @param i_objIdentifier - hash code (hash id)
	 */
	public void remove(String i_objIdentifier) {
			synchronized (cacheHashMap) {
				cacheHashMap.remove(i_objIdentifier);
			}
	}			
}
