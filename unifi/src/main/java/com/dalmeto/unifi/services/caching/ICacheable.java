package com.dalmeto.unifi.services.caching;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashMap;

/**
 * A cached object with its identifier and the statistics the check rules read.
 */
public interface ICacheable extends Serializable
{
	public String getIdentifier();

	public Object getObj();

	public HashMap getStats();

	public void incrementNumTimesAccessed();

	public void setDateLastAccessed(Timestamp i_date);

	public void setDateofExpiration(Timestamp i_date);

	public void setNumTimesAccessed(int i_numTimesAccessed);

	public void setPriority(int i_priority);
}
