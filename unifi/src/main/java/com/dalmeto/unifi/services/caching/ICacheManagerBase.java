package com.dalmeto.unifi.services.caching;

import java.util.Vector;

/**
 * What every cache manager offers: named cache instances that are added, listed and removed.
 */
public interface ICacheManagerBase
{
	public void addCache(String i_cacheIdentifier, CCacheProperties i_cacheType) throws CUCachingException;

	public boolean doesCacheInstanceExist(String i_cacheIdentifier) throws CUCachingException;

	public Vector getAllCacheIdentifiers() throws CUCachingException;

	public void removeCache(String i_cacheIdentifier) throws CUCachingException;
}
