/*
 * Base for caches: init starts a CCacheChecker thread that sweeps this cache using the configured
 * rule class and sleep interval, and expireCache stops it. The data methods are empty defaults for
 * subclasses to replace.
 */
package com.dalmeto.unifi.services.caching;

import java.util.Enumeration;
import java.util.HashMap;

abstract class CBaseCache implements ICache
{
	private CCacheChecker checker = null;
	public CBaseCache()
	{
	}
	public void expireCache()
	{
		// Needs a prior init, because only init creates the checker.
		checker.expireChecker();
		checker = null;
	}
	public ICacheable get(String i_objIdentifier) throws Exception
	{
		return null;
	}
	public Enumeration getKeys() throws Exception
	{
		return null;
	}
	public void init(CCacheProperties initObj)
	{
		HashMap prop = new HashMap();
		prop.put("ruleClass", initObj.ruleClassName);
		prop.put("cacheClass", this);
		prop.put("timeToSleep", initObj.timeToSleep);
		checker = new CCacheChecker(prop);
		checker.start();
	}
	public void put(ICacheable i_cacheObj) throws Exception
	{
	}
	public void remove(String i_objIdentifier) throws Exception
	{
	}
}
