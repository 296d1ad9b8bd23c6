package com.dalmeto.unifi.services.caching;

import java.util.HashMap;

/**
 * Decides from a cached object's statistics whether it has expired.
 */
public interface ICacheRule
{
	public boolean isExpired(HashMap stats);
}
