/*
 * Wraps a cached object with its identifier and a stats map. The keys dateOfExp, dateLast,
 * numTimesAccessed and priority are read by the expiry rule and updated by the manager on each
 * hit. getStats returns the map itself, so changes made through it change the wrapper.
 */
package com.dalmeto.unifi.services.caching;

import java.util.HashMap;

class CCacheObjectWrapper implements ICacheable, java.io.Serializable
{
	private String identifier = null;
	private Object cacheObj = null;
	private HashMap stats = null;
	public CCacheObjectWrapper(String m_objIdentifier, Object m_obj, int m_millisecondsToLive)
	{
		stats = new HashMap();
		// A zero or negative lifetime stores a null expiry date, which CBaseCheckRule treats as
		// never expiring; otherwise, for example, 60000 sets expiry one minute after construction.
		if(m_millisecondsToLive > 0)		
			stats.put("dateOfExp", new java.sql.Timestamp(System.currentTimeMillis() + m_millisecondsToLive));
		else
			stats.put("dateOfExp", null);		
		stats.put("dateLast", null);
		stats.put("numTimesAccessed", new Integer(0));
		// A null priority marks an entry created without one.
		stats.put("priority", null);
		cacheObj = m_obj;
		identifier = m_objIdentifier;    
	}
	public CCacheObjectWrapper(String m_objIdentifier, Object m_obj, int m_millisecondsToLive, int m_priority)
	{
		stats = new HashMap();
		if(m_millisecondsToLive > 0)
			stats.put("dateOfExp", new java.sql.Timestamp(System.currentTimeMillis() + m_millisecondsToLive));
		else
			stats.put("dateOfExp", null);		
		stats.put("dateLast", null);
		stats.put("numTimesAccessed", new Integer(0));
		stats.put("priority", new Integer(m_priority));
		cacheObj = m_obj;
		identifier = m_objIdentifier;
	}
	public String getIdentifier()
	{
		return identifier;
	}
	public Object getObj()
	{
		return cacheObj;
	}
	public HashMap getStats()
	{
		return stats;
	}
	public void incrementNumTimesAccessed()
	{
		// A missing count is treated as zero, so the first increment stores 1.
		Integer curNum = (Integer)stats.get("numTimesAccessed");
		if(curNum != null)
			stats.put("numTimesAccessed", new Integer(curNum.intValue() + 1));
		else
			stats.put("numTimesAccessed", new Integer(1));
	}
	public void setDateLastAccessed(java.sql.Timestamp i_date)
	{
		stats.put("dateLast", i_date);
	}
	public void setDateofExpiration(java.sql.Timestamp i_date)
	{
		stats.put("dateOfExp", i_date);
	}
	public void setNumTimesAccessed(int i_numTimesAccessed)
	{
		stats.put("numTimesAccessed", new Integer(i_numTimesAccessed));
	}
	public void setPriority(int i_priority)
	{
		stats.put("priority", new Integer(i_priority));
	}
}
