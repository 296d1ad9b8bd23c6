/*
 * Pairs a cached result with the KeyObject it was stored under; both are final. Handler reads the
 * key back and calls isObsolete on it before reusing the entity.
 */
package com.dalmeto.unifi.services.core.caching;

public class EntryObject {
	
	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
		+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	protected final Object entity;
	protected final KeyObject key;

	public EntryObject(Object newEntity, KeyObject newKey) {
		super();
		this.entity = newEntity;
		this.key = newKey;
	}

	/**
	 * Gets entity.
	 * @return the entity.
	 */
	public Object getEntity() {
		return entity;
	}

	/**
	 * Gets key.
	 * @return the key.
	 */
	public KeyObject getKey() {
		return key;
	}

	public long getTimestamp(){
		// The base entry carries no time and always reports -1.
		return -1;
	}
}
