package com.dalmeto.unifi.services.caching;

/**
 * Objects are addressed by an object identifier within a named cache instance. In getFromCache and
 * removeFromCache the object identifier comes first and the cache identifier second.
 * CTreeCacheManager relies on this order to store a saved tree under its cache identifier inside
 * the reserve cache.
 */
public interface ICacheManager extends ICacheManagerBase {

	public static final String copyright = "Licensed Materials -- Property of Acme Software Ltd.\n(c) Copyright Acme Software Ltd. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.";

	// These are the default adds for when a default instance gets added to the
	// cache.

	public static final String DEFAULT_ADD_FILE = "AddFileCache";
	public static final String DEFAULT_ADD_DB = "AddDBCache";
	public static final String DEFAULT_ADD_MEMORY = "AddMemoryCache";

	/**
	 * getFromCache
	 * 
	 * @param i_objectIdentifier
	 * @return
	 * @throws CUCachingException
	 *             Get an object out of the cache
	 */

	public Object getFromCache(String i_objectIdentifier,
			String i_cacheIdentifier) throws CUCachingException;

	/**
	 * putInCache
	 * 
	 * @param i_obj
	 * @param i_objectIdentifier
	 * @param i_minutesToLive
	 * 
	 * @throws CUCachingException
	 *             Put an object in the cache
	 */

	public void putInCache(Object i_obj, String i_objectIdentifier,
			String i_cacheIdentifier, int i_minutesToLive)
			throws CUCachingException;

	/**
	 * putInCache
	 * 
	 * @param i_obj
	 * @param i_objectIdentifier
	 * @param i_minutesToLive
	 * @param i_priority
	 * @throws CUCachingException
	 *             Put an object in the cache with a priority
	 */

	public void putInCache(Object i_obj, String i_objectIdentifier,
			String i_cacheIdentifier, int i_minutesToLive, int i_priority)
			throws CUCachingException;

	/**
	 * removeFromCache
	 * 
	 * @param i_cacheIdentifier
	 * @param i_objectIdentifier
	 * @throws CUCachingException
	 *             Remove an object from the cache
	 */
	public void removeFromCache(String i_objectIdentifier,
			String i_cacheIdentifier) throws CUCachingException;

}
