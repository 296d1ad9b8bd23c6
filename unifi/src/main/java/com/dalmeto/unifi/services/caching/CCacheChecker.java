/*
 * Thread that repeatedly sweeps one cache and removes each entry whose stats the configured
 * ICacheRule reports as expired, then sleeps timeToSleep milliseconds before the next pass. It is
 * built from the property map that CBaseCache.init fills. expireChecker clears runThread, so the
 * loop ends after its current pass or sleep.
 */
package com.dalmeto.unifi.services.caching;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;

import java.util.Enumeration;
import java.util.HashMap;

public class CCacheChecker extends Thread
{
	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n" + "(c) Copyright Example Vendor Inc. 2007, 2014\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	private ICache cacheToCheck = null;
	private int timeToSleep = 0;
	private ICacheRule checkRule = null;
	/**
	 * Volatile, so the loop sees the flag when expireChecker clears it from another thread.
	 */
	private volatile boolean runThread = true;
    private static final IDWLLogger logger = DWLLoggerManager.getLogger(CCacheChecker.class);
	public CCacheChecker(HashMap i_prop)
	{
		checkRule = CCacheServiceLocator.getRuleClass((String)i_prop.get("ruleClass"));
		cacheToCheck = (ICache)i_prop.get("cacheClass");
		Integer in = (Integer)i_prop.get("timeToSleep");
		if(in != null)
			timeToSleep = in;
		else
			timeToSleep = 1000;
	}
	public void expireChecker()
	{
		runThread = false;
		CCacheServiceLocator.release(checkRule);
		checkRule = null;
		cacheToCheck = null;
	}
	public void run()
	{
		try
		{
			while(runThread)
			{
				// The cache object stays locked for the whole scan, so the key enumeration and
				// every removal run under its monitor.
				synchronized(cacheToCheck)
				{
					Enumeration keys = cacheToCheck.getKeys();
					if(keys != null)
					{
						while(keys.hasMoreElements())
						{
							String key = (String)keys.nextElement();
							ICacheable value = cacheToCheck.get(key);
							if(value == null)
								break;
							HashMap stats = value.getStats();
							if(checkRule.isExpired(stats))
								cacheToCheck.remove(key);
						}
					}
				}
				Thread.sleep(timeToSleep);
			}
		}
		catch(Exception ex)
		{
			logger.error(ex);
		}
	}
	public void setTimeToSleep(int i_time)
	{
		timeToSleep = i_time;
	}
}
