/*
 * Central cache service that keeps named ICache instances in a table and wraps stored objects with
 * expiry and access stats. It keeps caches in several processes in step by sending each removal as
 * a UDP datagram to every configured address. Construction reads the address list and port,
 * creates the numbered predefined caches, then starts a CCacheBroadcastReciever that feeds
 * incoming removals back through recieveMessage. init, called separately, adds the default memory
 * cache and reads debug mode and the performance monitor, which the timing calls need.
 */
package com.dalmeto.unifi.services.caching;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;
import com.dalmeto.unifi.services.perfmon.IPerfMon;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CCacheManager implements ICacheManager, ICacheRecieverListener, IThreadSafe, IService
{
	/**
	 * Maps a cache identifier to its ICache; being a Hashtable, each single get, put or remove is
	 * synchronized.
	 */
	private Hashtable managedCaches = new Hashtable();
	private String broadcastIPAddress = null; 
	/**
	 * Target hosts for removal broadcasts, keyed Address1, Address2 and so on; only the values are
	 * used when sending.
	 */
	private Hashtable hsh_ipAddress = null;
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(CCacheManager.class);
	private static final String DEFAULT_IP = "localhost";
	/**
	 * UDP port used both for sending removals and for the local receiver; the "port" property
	 * overrides it.
	 */
	private int broadcastSocket = 9876;
	private CCacheBroadcastReciever reciever = null;
	private static final String PROPFILE = "Cache";
	private static final String SEP = "_";
	private static final String PACKET_DELIMETER = "|";
	/**
	 * Set only in init, so timing calls run only after performanceMonitor has been looked up.
	 */
	private boolean unifiDebug = false;
	private IPerfMon performanceMonitor = null;

	public CCacheManager() throws CUCachingException
	{
		initManager(PROPFILE);
	}
	public CCacheManager(CCacheProperties initProp) throws CUCachingException
	{
		initManager(initProp);
	}
	public CCacheManager(String propFile) throws CUCachingException
	{
		initManager(propFile);
	}
	/**
	 * The identifier is written into the given properties before CCacheServiceLocator builds the
	 * cache from them, and adding again under the same identifier replaces the table entry.
	 */
	public void addCache(String i_cacheIdentifier, CCacheProperties i_cacheType) throws CUCachingException
	{
		try
		{
			i_cacheType.cacheName = i_cacheIdentifier;
			ICache newCache = CCacheServiceLocator.getCache(i_cacheType);
			managedCaches.put(i_cacheIdentifier, newCache);
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new CUCachingException("addCacheException", e);
		}
	}
	private void broadcastRemove(String i_objIdentifier, String i_cacheIdentifier) throws CUCachingException
	{
		try
		{
			// Packet text is objectId|cacheId, and the receiver splits on "|", so neither id may
			// contain that character.
			StringBuffer packetMessage = new StringBuffer(i_objIdentifier);
			packetMessage.append(PACKET_DELIMETER);
			packetMessage.append(i_cacheIdentifier);
			byte[] data = packetMessage.toString().getBytes();
			DatagramPacket packet = new DatagramPacket(data, data.length);
			InetAddress iNetAdd = null;
			DatagramSocket socket = null;

		    // One datagram goes to each configured address, each through a new socket that is
		    // closed in finally; the first failure stops the remaining sends and is rethrown as
		    // CUCachingException.
		    for (Enumeration enumIPs=hsh_ipAddress.elements(); enumIPs.hasMoreElements() ;) {

				iNetAdd = InetAddress.getByName((String)enumIPs.nextElement());
				packet.setAddress(iNetAdd);
				packet.setPort(broadcastSocket);
				socket = new DatagramSocket();
				try
				{
					if(unifiDebug)
						performanceMonitor.start(1, this.getClass().toString(), "start sending packet at : " + iNetAdd.toString());				
					socket.send(packet);
					if(unifiDebug)
						performanceMonitor.stop(1, this.getClass().toString(), "stop sending packet at : " + iNetAdd.toString());
				}
				finally
				{
					socket.close();
				}
		    }

		}
		catch(Exception e)
		{
			logger.error(e);
			throw new CUCachingException("broadcastException", e);
		}
	}
	/**
	 * Builds numbered property keys: for example ("cacheName", 2) gives "cacheName_2".
	 */
	private String buildConcatinatedName(String propName, int counter)
	{
		StringBuffer concatName = new StringBuffer(propName);
		concatName.append(SEP);
		concatName.append(counter);
		return concatName.toString();
	}
	public boolean doesCacheInstanceExist(String i_cacheIdentifier) throws CUCachingException
	{
		try
		{
			ICache cacheInst = (ICache)managedCaches.get(i_cacheIdentifier);
			if(cacheInst != null)
				return true;
			else
				return false;
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new CUCachingException("doesCacheExistException", e);
		}
	}
	public Vector getAllCacheIdentifiers() throws CUCachingException
	{
		try
		{
			Enumeration keys = managedCaches.keys();
			Vector returnVect = new Vector();
			while(keys.hasMoreElements())
				returnVect.add(keys.nextElement());
			return returnVect;
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new CUCachingException("getAllCacheIdentifiersException", e);
		}
	}
	/**
	 * Walks keys and elements side by side, which depends on both enumerations of the same
	 * Hashtable running in the same order while the table is unchanged.
	 */
	protected Vector getAllPersistIdentifiers()
	{
		Enumeration keys = managedCaches.keys();
		Enumeration objs = managedCaches.elements();
		Vector returnVect = new Vector();
		while(objs.hasMoreElements())
		{
			ICache obj = (ICache)objs.nextElement();
			String key = (String)keys.nextElement();
			if(obj instanceof IPersist)
				returnVect.add(key);
		}
		return returnVect;
	}
	/**
	 * Returns the unwrapped object, or null when the cache or the entry is missing; a hit records
	 * the last-access time and raises the access count in the wrapper's stats.
	 */
	public Object getFromCache(String i_objIdentifier, String i_cacheIdentifier) throws CUCachingException
	{
		try
		{
			if(unifiDebug)
				performanceMonitor.start(1, getClass().toString(), "getFromCache(" + i_objIdentifier + ", " + i_cacheIdentifier + ")");
			ICache cacheInst = (ICache)managedCaches.get(i_cacheIdentifier);
			if(cacheInst == null)
				return null;
			ICacheable cachedObj = cacheInst.get(i_objIdentifier);
			if(cachedObj == null)
				return null;
			else
			{
				cachedObj.setDateLastAccessed(new java.sql.Timestamp(System.currentTimeMillis()));
				cachedObj.incrementNumTimesAccessed();
			}
			if(unifiDebug)
				performanceMonitor.stop(1, this.getClass().toString(),"getFromCache(" + i_objIdentifier + ", " + i_cacheIdentifier + ")");
			return cachedObj.getObj();
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new CUCachingException("getFromCacheException", e);
		}
	}
	/**
	 * Parses the comma-separated "inetaddress" property and reads "port"; any failure there
	 * becomes a CUCachingException before any cache or the receiver is created.
	 */
	private void initManager(CCacheProperties initProp) throws CUCachingException
	{
		try
		{
			String ip = initProp.getProperty("inetaddress");
			StringBuffer sb_ip = null;
			int addrIndex = 0;
			hsh_ipAddress = new Hashtable();
			boolean pass = false;		
			// Each pass takes off the text before the first comma. For example, "a, b,c" gives
			// Address1=a, then Address2=b, and since "c" has no comma left, Address3=c.
			while (ip != null && ip.indexOf(",") >= 0) {
				pass = true;				
				if(ip.indexOf(",") >= 0) {
					sb_ip = new StringBuffer(ip);
					String ip_hsh = new String();
					ip_hsh = sb_ip.delete(ip.indexOf(","),ip.length()).toString();								
					ip = new StringBuffer(ip).delete(0,ip.indexOf(",") + 1).toString();	
					addrIndex++;
					hsh_ipAddress.put(new StringBuffer("Address").append(addrIndex).toString(), ip_hsh.trim());					
					if(ip.indexOf(",") < 0 && ip != null) {
						hsh_ipAddress.put(new StringBuffer("Address").append(addrIndex+1).toString(), ip.trim());						
					}
				}					
			}
			// With no comma, an absent or loopback value gives the single target localhost, and
			// any other non-null value becomes Address1 exactly as given, without trimming.
			if(!pass && (ip == null || ip.equals("") || "localhost".equals(ip.trim()) || "127.0.0.1".equals(ip.trim())))
				hsh_ipAddress.put(new StringBuffer("Address1").toString(), DEFAULT_IP);			
			if(!pass && ip != null && !"localhost".equals(ip.trim()) && !"127.0.0.1".equals(ip.trim())) {
				hsh_ipAddress.put(new StringBuffer("Address1").toString(), ip);
			}	
			// A port that cannot be parsed is reported and the current default is kept.
			String soc = initProp.getProperty("port");
			if(soc != null && !soc.equals(""))
			{
				int propSocket = -1;
				try
				{
					propSocket = new Integer(soc).intValue();
				}
				catch(Exception nfe)
				{
					logger.error(nfe);
		        	System.err.println("CCacheManager: socket property not a valid number:");
		        	System.err.println(nfe);
		        	System.err.println("CCacheManager: socket set to default value of:" + broadcastSocket);
				}
				if(propSocket != -1)
					broadcastSocket = propSocket;
			}
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new CUCachingException("initializeCacheException", e);
		}
		// Caches are created only after the addresses and port are set, and the receiver starts
		// last, so incoming removals find the caches already registered.
		initPredefinedCaches(initProp);
		initReciever();
	}
	private void initManager(String propFileName) throws CUCachingException
	{
		CCacheProperties initProp = new CCacheProperties(propFileName);
		initManager(initProp);
	}
	/**
	 * Reads cacheName_1, cacheName_2 and so on up to the first missing number, so a gap ends the
	 * list. Each per-cache key overwrites a field on the one shared properties object, so a value
	 * given for cache 1 carries over to cache 2 when cache 2 leaves it out.
	 */
	private void initPredefinedCaches(CCacheProperties initProp) throws CUCachingException
	{
		try
		{
			int counter = 1;
			String cacheToAdd = initProp.getProperty(buildConcatinatedName("cacheName", counter));
			while(cacheToAdd != null)
			{
				String cacheClass = initProp.getProperty(buildConcatinatedName("cacheClass", counter));
				if(cacheClass != null)
					initProp.cacheClassName = cacheClass;
				String cacheRule = initProp.getProperty(buildConcatinatedName("ruleClass", counter));
				if(cacheRule != null)
					initProp.ruleClassName = cacheRule;
				String timeToSleep = initProp.getProperty(buildConcatinatedName("timeToSleep", counter));
				if(timeToSleep != null)
					initProp.timeToSleep = new Integer(timeToSleep).intValue();
				String cachePath = initProp.getProperty(buildConcatinatedName("cachePath", counter));
				if(cachePath != null)
					initProp.cachePathName = cachePath;
				String cacheFileMapName = initProp.getProperty(buildConcatinatedName("cacheFileMapName", counter));
				if(cacheFileMapName != null)
					initProp.cacheFileMapName = cacheFileMapName;
				try
				{
					addCache(cacheToAdd, initProp);
				}
				catch(CUCachingException e)
				{
					logger.error(e);
					throw e;
				}
				counter++;
				cacheToAdd = initProp.getProperty(buildConcatinatedName("cacheName", counter));
			}
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new CUCachingException("initializeCacheException", e);
		}
	}
	private void initReciever()
	{
		// Passes this manager as the listener, so packets reach recieveMessage on the receiver
		// thread.
		reciever = new CCacheBroadcastReciever(broadcastSocket, this);
		reciever.start();
	}
	protected boolean isCacheInstancePersist(String m_cacheIdentifier)
	{
		ICache cacheInst = (ICache)managedCaches.get(m_cacheIdentifier);
		return cacheInst instanceof IPersist;
	}
	/**
	 * Minutes are converted to milliseconds for the wrapper: 5 gives 300000, while zero or a
	 * negative value stores no expiry date, and a value above 35791 overflows int. If the cache is
	 * missing, the call does nothing.
	 */
	public void putInCache(Object i_cacheObject, String i_objIdentifier, String i_cacheIdentifier, int i_minutesToLive) throws CUCachingException
	{
		try
		{
			if(unifiDebug)
				performanceMonitor.start(1, this.getClass().toString(), "putInCache(" + i_cacheObject + ", " + i_objIdentifier + ", " + i_cacheIdentifier + ", " + i_minutesToLive + ")");
			ICache cacheInst = (ICache)managedCaches.get(i_cacheIdentifier);
			if(cacheInst == null)
				return;
			else
			{
				ICacheable wrappedObj = new CCacheObjectWrapper(i_objIdentifier, i_cacheObject, i_minutesToLive * 60000);
				cacheInst.put(wrappedObj);
			}
			if(unifiDebug)
				performanceMonitor.stop(1, this.getClass().toString(),"putInCache(" + i_cacheObject + ", " + i_objIdentifier + ", " + i_cacheIdentifier + ", " + i_minutesToLive + ")");					
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new CUCachingException("putInCacheException", e);
		}
	}
	/**
	 * Same as the four-argument form, but it also records the priority in the entry's stats.
	 */
	public void putInCache(Object i_cacheObject, String i_objIdentifier, String i_cacheIdentifier, int i_minutesToLive, int i_priority) throws CUCachingException
	{
		try
		{
			if(unifiDebug)
				performanceMonitor.start(1, this.getClass().toString(), "putInCache(" + i_cacheObject + ", " + i_objIdentifier + ", " + i_cacheIdentifier + ", " + i_minutesToLive + ", " + i_priority + ")");
			ICache cacheInst = (ICache)managedCaches.get(i_cacheIdentifier);
			if(cacheInst == null)
				return;
			else
			{
				ICacheable wrappedObj = new CCacheObjectWrapper(i_objIdentifier, i_cacheObject, i_minutesToLive * 60000, i_priority);
				cacheInst.put(wrappedObj);
			}
			if(unifiDebug)
				performanceMonitor.stop(1, this.getClass().toString(),"putInCache(" + i_cacheObject + ", " + i_objIdentifier + ", " + i_cacheIdentifier + ", " + i_minutesToLive + ", " + i_priority + ")");
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new CUCachingException("putInCacheException", e);
		}
	}
	/**
	 * Takes the first two "|"-separated tokens as the object and cache ids and clears only the
	 * local cache, so a received removal is not broadcast again. Failures, such as a packet with
	 * fewer than two tokens, go to the exception-handler service instead of propagating, so the
	 * receiver loop keeps running.
	 */
	public void recieveMessage(String i_strMessage)
	{
		try
		{
			StringTokenizer st = new StringTokenizer(i_strMessage, PACKET_DELIMETER);
			String objIdentifier = st.nextToken();
			String cacheIdentifier = st.nextToken();
			removeFromCacheReciever(objIdentifier, cacheIdentifier);
		}
		catch(Exception e)
		{
			logger.error(e);
            IExceptionHandler exHandler = (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
            exHandler.handleException("CCacheManager", "recieveMessage()", "remove from cache exception", e);
            ServiceLocator.release(exHandler);
		}
	}
	/**
	 * Calls expireCache, which for CBaseCache subclasses stops the checker thread, then drops the
	 * cache from the table and releases it to CCacheServiceLocator. An unknown identifier is
	 * ignored.
	 */
	public void removeCache(String i_cacheIdentifier) throws CUCachingException
	{
		try
		{
			ICache cacheInst = (ICache)managedCaches.get(i_cacheIdentifier);
			if(cacheInst == null)
				return;
			else
			{
				cacheInst.expireCache();
				managedCaches.remove(i_cacheIdentifier);
				CCacheServiceLocator.release(cacheInst);
				cacheInst = null;
			}
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new CUCachingException("removeCacheException", e);
		}
	}
	public void removeFromCache(String i_objIdentifier, String i_cacheIdentifier) throws CUCachingException
	{
		if(unifiDebug)
			performanceMonitor.start(1, this.getClass().toString(), "removeFromCache(" + i_objIdentifier + ", " + i_cacheIdentifier + ")");		
		// The own cache is cleared here too, as only one manager of a process can receive the broadcast.
		removeFromCacheReciever(i_objIdentifier, i_cacheIdentifier);
		broadcastRemove(i_objIdentifier, i_cacheIdentifier);
		if(unifiDebug)
			performanceMonitor.stop(1, this.getClass().toString(),"removeFromCache(" + i_objIdentifier + ", " + i_cacheIdentifier + ")");
	}
	private void removeFromCacheReciever(String i_objIdentifier, String i_cacheIdentifier) throws CUCachingException
	{
		try
		{
			ICache cacheInst = (ICache)managedCaches.get(i_cacheIdentifier);
			if(cacheInst == null)
				return;
			else
				cacheInst.remove(i_objIdentifier);
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new CUCachingException("removeFromCacheException", e);
		}
	}
	/**
	 * Creates the default cache, then reads debug_mode, where a missing value parses as false, and
	 * looks up the perfmon service. Errors are only logged.
	 */
	public void init() {
		try
		{
			// By default create a "DEFAULT CACHE".
			createDefaultCache();
			unifiDebug = new Boolean((String)ServiceLocator.getInstance().getConfigurationManager().getProperty("debug_mode")).booleanValue();
			performanceMonitor = (IPerfMon)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.perfmon.IPerfMon");			
		}
		catch(Exception e)
		{
			logger.error(e);
		}
	}
	/**
	 * Adds the memory cache, using CBaseCheckRule and sweeping hourly, only when nothing is
	 * registered yet under DEFAULT_CACHE_IDENTIFIER.
	 */
	public void createDefaultCache() throws CUCachingException
	{
		String t_strDefaultCacheIdentifier = "DEFAULT_CACHE_IDENTIFIER";
		Object t_objCache = managedCaches.get(t_strDefaultCacheIdentifier);
		if(t_objCache != null)
			return;
		else
		{
			CCacheProperties cachProp = new CCacheProperties("AddMemoryCache");
			cachProp.cacheClassName = "com.dalmeto.unifi.services.caching.CMemoryCacheInstance";
			cachProp.ruleClassName = "com.dalmeto.unifi.services.caching.CBaseCheckRule";
			cachProp.timeToSleep = 3600000; // one hour
			addCache(t_strDefaultCacheIdentifier, cachProp);
		}
	}
}
