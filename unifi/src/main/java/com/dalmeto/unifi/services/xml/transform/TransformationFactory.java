/*
 * Hands out JAXP TransformerFactory instances for the cache levels defined in Transformation,
 * wrapping a plain factory in CachingTransformerFactory for levels 1 and 2. The single instance
 * first makes sure a core cache factory exists, because the caching wrappers keep their templates
 * and results there. getFactory reuses factories kept in a map, while createFactory builds new
 * ones on every call, and both run each new plain factory through restrictExternalDtd before any
 * wrapping.
 */
package com.dalmeto.unifi.services.xml.transform;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.core.caching.CacheFactory;
import com.dalmeto.unifi.services.core.caching.spi.TimeoutCleanFactory;
import com.dalmeto.unifi.services.monitor.IMonitorManager;
import com.dalmeto.unifi.services.xml.transform.impl.CachingTransformerFactory;
import com.dalmeto.unifi.services.xml.transform.impl.CachingTransformerFactoryXalanImpl;

import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.TransformerFactory;

public class TransformationFactory {

	public static final String copyright = 
		"Licensed Materials -- Property of Example Vendor\n" +
		"(c) Copyright Example Vendor 2007, 2014\n" +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Example Vendor.";
	
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(TransformationFactory.class);
	
	/**
	 * Built when the class loads, so the cache installation in the constructor runs once, before
	 * any caller can reach a factory.
	 */
	private static TransformationFactory instance = new TransformationFactory();

	private Map factorys = new HashMap();

	/**
	 * Milliseconds a cached template or result is kept by the caching levels.
	 */
	private static final long CACHE_EXPIRE = 600000;

	/**
	 * The caching levels keep their templates and results in the core caching service, which is
	 * installed here once, purged by the monitor manager.
	 */
	private TransformationFactory() {
		// A cache factory already set elsewhere is kept; otherwise entries expire after 600000 ms,
		// which is ten minutes.
		if (CacheFactory.getFactory() == null) {
			IMonitorManager mman = (IMonitorManager) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.monitor.IMonitorManager");
			CacheFactory.setInstance(new TimeoutCleanFactory(mman, CACHE_EXPIRE));
		}
	}
	
	public static TransformationFactory getInstance() {
		return instance;
	}

	public synchronized TransformerFactory getFactory(int type)
			throws TransformationException {
		// The plain factory is always stored under "normal", whatever type is asked for. Every
		// wrapper built here wraps that one object, and CachingTransformerFactory passes
		// setAttribute through, so attributes set on any wrapper reach it.
		TransformerFactory factory = (TransformerFactory) factorys.get("normal");
		if (factory == null) {
			try {
				factory = TransformerFactory.newInstance();
			} catch (Error err) {
				logger.error(err);
				throw new TransformationException("cannot instantiate TransformerFactory.", err);
			}
			if (factory == null) {
				throw new TransformationException("cannot instantiate TransformerFactory.");
			}
			restrictExternalDtd(factory);
			factorys.put("normal", factory);
		}
		// The Xalan-based caching factory already caches templates and wraps every transformer in
		// CachingTransformer, so the requested type is ignored for it.
		if (factory instanceof CachingTransformerFactoryXalanImpl)
		{
			return factory;
		}
		switch (type) {
		case Transformation.LEVEL_CACHE_1:
			TransformerFactory f = (TransformerFactory) factorys.get("cache_1");
			if (f == null) {
				// With false the wrapper caches only compiled templates. With true, used at
				// LEVEL_CACHE_2, it also hands out CachingTransformer, which caches results.
				factory = new CachingTransformerFactory(factory, false);
				factorys.put("cache_1", factory);
			} else {
				factory = f;
			}
			break;
		case Transformation.LEVEL_CACHE_2:
			f = (TransformerFactory) factorys.get("cache_2");
			if (f == null) {
				factory = new CachingTransformerFactory(factory, true);
				factorys.put("cache_2", factory);
			} else {
				factory = f;
			}
			break;
		case Transformation.LEVEL_NORMAL:
		// Any other type, for example 7, gets the shared plain factory, because this method does
		// not call Transformation.normalizeLevel.
		default:
			break;
		}
		return factory;
	}
	
	/**
	 * Nothing is kept between calls, so each call gets a new plain factory and, for levels 1 and
	 * 2, a new wrapper. Cached templates and results are reached through
	 * HandlerCache.getInstance(), not through the factory.
	 */
	public TransformerFactory createFactory(int level) throws TransformationException
	{
	    TransformerFactory factory = null;
	    try {
	        factory = TransformerFactory.newInstance();
	    } catch (Error err)
	    {
	        logger.error(err);
	        throw new TransformationException("cannot instantiate TransformerFactory.", err);
	    }
	    if (factory == null)
	    {
	        throw new TransformationException("cannot instantiate TransformerFactory.");
	    }
	    restrictExternalDtd(factory);
	    if (factory instanceof CachingTransformerFactoryXalanImpl)
	    {
	        return factory;
	    }
	    switch (level){
	    case Transformation.LEVEL_CACHE_1:
	        factory = new CachingTransformerFactory(factory, false);
	        break;
	    case Transformation.LEVEL_CACHE_2:
	        factory = new CachingTransformerFactory(factory, true);
	        break;
	    case Transformation.LEVEL_NORMAL:
	    default:
	        break;
	    }
	    return factory;
	}

	/**
	 * Sets the JAXP external-DTD access attribute. An implementation that rejects it throws
	 * IllegalArgumentException, which is ignored, so that factory is used without the attribute.
	 */
	private static void restrictExternalDtd(TransformerFactory factory)
	{
	    try {
	        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	    } catch (IllegalArgumentException e)
	    {
	        // attribute not supported by this implementation
	    }
	}
}
