package com.dalmeto.unifi.services.caching;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.services.objpooling.CObjectPool;

/**
 * This caching service provides a means to maintain different types
 * of cache usually used in caching persistent objects.
 */

class CCacheServiceLocator  implements IService {


/**
 * logger
 */
private static final IDWLLogger logger = DWLLoggerManager.getLogger(
		CCacheServiceLocator.class);
		
		/**
		 * The caching service needs no initialization.
		 */	
			public void init() throws Exception {
	}



/**
 * This method returns a cache object according to the type, which is included,
 * in the given CCacheProperties.  The cache object will have the property 
 * values that the properties intends.
 * 
 * @param cacheType
 */
	public static  ICache getCache
	(CCacheProperties cacheType) { 
		// init runs on every call with the given properties, including when the instance came from
		// the pool.
		ICache returnObj =CCacheServiceLocator.getCache(cacheType.cacheClassName);
		returnObj.init(cacheType);
		return returnObj;
	}

	private static  ICache getCache
	(String cacheClassName) { 
		try {
			ICache cache =(ICache)CObjectPool.get(cacheClassName);
			if (cache!=null) {
				return cache;
			} else {
				cache = (ICache)Class.forName(cacheClassName).newInstance();
				CObjectPool.put(cache);
				// Returns what the pool hands out for the class name after the put, not the new
				// instance itself.
				return (ICache)CObjectPool.get(cacheClassName);
			}
		} catch (Exception e) {
			// Any failure is logged and yields null. Examples are an unknown class, no public
			// no-argument constructor, or a class that is not an ICache.
			logger.error(e);
			System.err.println(e.getMessage());
		}
		return null;
	}




/**
	 * This method returns a pooled instance of the given rule 
	 * class, creating it when the pool has none.
	 * 
	 * @param ruleClassName
	 */
	public static ICacheRule getRuleClass (String ruleClassName) { 
	try {	
			ICacheRule rule = (ICacheRule)CObjectPool.get(ruleClassName);
			if (rule != null) {
				return rule;
			} else {
				rule = (ICacheRule)Class.forName(ruleClassName).newInstance();
				CObjectPool.put(rule);
				// Unlike getCache, the new instance is returned directly.
				return rule;
			}		
	} catch (Exception e) {
		logger.error(e);
		System.err.println(e.getMessage());
	}
	return null;
}

/**
 * This method releases a given object back into the pool.
 * 		 
 * @param m_obj
 */
	public static void release(Object m_obj) {
			CObjectPool.release(m_obj);
	}
				
}
