package com.dalmeto.unifi.services.caching;

import java.util.Enumeration;

/**
 * One cache instance: memory, file or database. Objects are held as ICacheable wrappers under
 * their identifiers.
 */
public interface ICache
{
	public void init(CCacheProperties initObj);

	public ICacheable get(String i_objIdentifier) throws Exception;

	public void put(ICacheable i_cacheObj) throws Exception;

	public void remove(String i_objIdentifier) throws Exception;

	public Enumeration getKeys() throws Exception;

	public void expireCache();
}
