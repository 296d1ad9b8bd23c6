/*
 * Holds one process-wide CacheFactory that Handler fetches through getFactory, both to reach the
 * CacheMan and to wrap results in EntryObject instances.
 */
package com.dalmeto.unifi.services.core.caching;

public abstract class CacheFactory {

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
		+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	protected CacheFactory() {
		super();
	}

	/**
	 * Gets factory.
	 * 
	 * @return the instance.
	 */
	public static CacheFactory getFactory() {
		return instance;
	}

	/**
	 * Set instance.
	 * 
	 * @param newInstance
	 */
	public static void setInstance(CacheFactory newInstance) {
		instance = newInstance;
	}

	/**
	 * This stays null until setInstance is called, so a caller of getFactory gets null before
	 * then.
	 */
	private static CacheFactory instance = null;

	public abstract CacheMan getCacheMan();

	public abstract EntryObject createEntryObject(Object entity, KeyObject key);

}
