/*
 * Base cache key. Subclasses set the key string, which CacheMan uses as its map key, and may
 * override isObsolete so that entries expire.
 */
package com.dalmeto.unifi.services.core.caching;

public abstract class KeyObject {

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
		+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	protected String key;
	
	public abstract Object getObject();
	
	/**
	 * Gets key.
	 * @return the key.
	 */
	public String getKey() {
		return key;
	}
	
	public void appendKey(String  appendent){
		// For key "abc", appendKey("x") gives "abc:x". An entry written before the change is no
		// longer found under the new string.
		key += ":" + appendent;
	}

	public void appendKey(KeyObject  appKey){
		key += ":" + appKey.getKey();
	}

	public boolean isObsolete(){
		return false;
	}
	
}
