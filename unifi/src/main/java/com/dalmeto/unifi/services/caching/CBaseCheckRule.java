/*
 * Expiry rule used by the cache checker: an entry is expired only when its stats hold a
 * "dateOfExp" Timestamp earlier than the current time.
 */
package com.dalmeto.unifi.services.caching;

import java.util.HashMap;

public class CBaseCheckRule implements ICacheRule
{
	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n" + "(c) Copyright Example Vendor Inc. 2007, 2014\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	public CBaseCheckRule()
	{
	}
	public boolean isExpired(HashMap stats)
	{
		java.sql.Timestamp dateOfExpiration = (java.sql.Timestamp)stats.get("dateOfExp");
		// A null date means the entry was stored with no time to live, so it never expires.
		if(dateOfExpiration != null)
		{
			if(dateOfExpiration.before(new java.sql.Timestamp(System.currentTimeMillis())))
					return true;
		}
		else
			return false;
		return false;
	}
}
