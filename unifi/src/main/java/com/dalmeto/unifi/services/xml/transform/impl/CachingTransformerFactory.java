package com.dalmeto.unifi.services.xml.transform.impl;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.core.caching.Handler;
import com.dalmeto.unifi.services.core.caching.HandlerCache;
import com.dalmeto.unifi.services.core.caching.KeyObject;
import com.dalmeto.unifi.services.core.caching.Transferee;

import java.lang.reflect.InvocationTargetException;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;

/**
 * TransformerFactory with transform cache mechanism.
 */
public class CachingTransformerFactory extends TransformerFactory implements Transferee {

	public static final String copyright = 
		"Licensed Materials -- Property of Example Vendor\n" +
		"(c) Copyright Example Vendor 2007, 2014\n" +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Example Vendor.";
	
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(CachingTransformerFactory.class);
	
	// point at TransformerFactory which will performs the trasnformation.
	private TransformerFactory adaptee;
	// decide whether cache the result of transformation (xml result when transforming xml).
	private boolean caching = true;

	/**
	 * Creates a CachingTransformerFactory where a TransformerFactory 
	 * instance is specified, the instance will be used as delegant, 
	 * and the transformation result cache is controlled by the
	 * "cachingTemplatesTransform" parameter.
	 *  @param factory A transformer factory instance.
	 *  @param cachingTemplatesTransform
	 *   true means to cache the transformation result. false means not to cache.  
	 */
	public CachingTransformerFactory(
			TransformerFactory factory,
			boolean cachingTemplatesTransform) {
		// factory must not be null, because every delegating method dereferences it.
		adaptee = factory;
		// false caches only Templates (LEVEL_CACHE_1). true also wraps each Transformer in
		// CachingTransformer, so transformation results are cached too (LEVEL_CACHE_2).
		caching = cachingTemplatesTransform;
	}

	/**
	 * Set the URI Resolver.
	 *  @param uri The resolver.
	 */
	public void setURIResolver(URIResolver uri) {
		adaptee.setURIResolver(uri);
	}

	/**
	 * Sets the error listener for the this factory.
	 *  @param err
	 */
	public void setErrorListener(ErrorListener err)
			throws IllegalArgumentException {
		adaptee.setErrorListener(err);
	}

	/**
	 * Sets an attribute.
	 *  @param key
	 *  @param value
	 *  @throws IllegalArgumentException
	 */
	public void setAttribute(String key, Object value)
			throws IllegalArgumentException {
		adaptee.setAttribute(key, value);
	}

	/**
	 * Sets a feature on the underlying factory.
	 *  @param name The feature name.
	 *  @param value Is the feature state true or false.
	 *  @throws TransformerConfigurationException
	 */
	public void setFeature(String name, boolean value)
			throws TransformerConfigurationException {
		adaptee.setFeature(name, value);
	}

	/**
	 * Get a handler for generating a Transformer.
	 *  @param stylesheet
	 *  @return A Transformer Object.
	 *  @throws TransformerConfigurationException
	 */
	public Transformer newTransformer(Source stylesheet)
			throws TransformerConfigurationException {
		// The key identifies the stylesheet: a file for file: system ids, otherwise its stream or
		// reader.
		KeyObject key = TransformerUtil.createKeyObject(stylesheet);
		Templates t = null;
		try {
			// The empty Handler subclass adds nothing. When no entry exists, the value comes from
			// transfer below, that is, from newTemplates.
			t = (Templates) HandlerCache.getInstance().handle(
				new Object[] { stylesheet }, new Handler(this, key) {});
		} catch (Throwable e) {
			logger.error(e);
			// Failures from transfer arrive wrapped by reflection. They are unwrapped so a
			// stylesheet error keeps its TransformerConfigurationException type.
			if (e instanceof InvocationTargetException) {
				InvocationTargetException te = (InvocationTargetException) e;
				e = te.getTargetException();
			}
			if (e instanceof TransformerConfigurationException) {
				throw (TransformerConfigurationException) e;
			} else {
				throw new TransformerConfigurationException(e.toString());
			}
		}
		// A new Transformer is made from the shared Templates on every call. JAXP allows sharing
		// Templates across threads, but not Transformer.
		Transformer trans = t.newTransformer();
		if (caching) {
			return new CachingTransformer(trans, t);
		} else {
			return trans;
		}
	}
	
	/**
	 * Create a new transformer that does copy instead of any transformation.
	 *  @return A Transformer Object.
	 *  @throws TransformerConfigurationException 
	 */
	public Transformer newTransformer() throws TransformerConfigurationException {
		// The identity transformer bypasses the cache entirely.
		return adaptee.newTransformer();
	}

	/**
	 * Get Templates Object from the source.
	 *  @param src The source used to create the transformer.
	 *  @return A Template object.
	 *  @throws TransformerConfigurationException
	 */
	public Templates newTemplates(Source src)
			throws TransformerConfigurationException {
		// Uncached and delegated directly. transfer relies on this to compile a stylesheet without
		// re-entering newTransformer.
		return adaptee.newTemplates(src);
	}

	/**
	 * Gets the URIResolver.
	 *  @return URIResolver.
	 */
	public URIResolver getURIResolver() {
		return adaptee.getURIResolver();
	}

	/**
	 * Looks up the feature state.
	 *  @param key
	 *  @return The current state of the feature: true or false.
	 */
	public boolean getFeature(String key) {
		return adaptee.getFeature(key);
	}

	/**
	 * Gets the error listener associated with this factory.
	 *  @return Current ErroListener, or the default error listener if not set.
	 */
	public ErrorListener getErrorListener() {
		return adaptee.getErrorListener();
	}

	/**
	 * Allows the user to retrieve specific attributes on the underlying
	 * implementation.
	 *  @param key
	 *  @return Attribute value, which is a return value.
	 *  @throws IllegalArgumentException
	 */
	public Object getAttribute(String key) throws IllegalArgumentException {
		return adaptee.getAttribute(key);
	}

	/**
	 * Gets the Source object that represents the style sheet associated 
	 * with the specified linking criteria. This includes stylesheet
	 * elements with a media attribute equal to the media parameter, or
	 * an alternate attribute equal to "false" and a title equal to the title 
	 * parameter, or a media attribute equal to the media parameter, an 
	 * alternate attribute equal to "false" and a title equal to the title parameter. 
	 * If a stylesheet processing instruction is found that includes both a title
	 * and a media attribute that match the given parameters, that is preferred.
	 *  @param src
	 *  @param media
	 *  @param title
	 *  @param charset
	 *  @return This returns the style sheet associated with the XML source,
	 *   returns null if a style sheet is not associated.
	 *  @throws TransformerConfigurationException
	 */
	public Source getAssociatedStylesheet(
			Source src, String media, String title, String charset)
	throws TransformerConfigurationException {
		return adaptee.getAssociatedStylesheet(src, media, title, charset);
	}

	/**
	 * This is invokded by underlying  Transferee method to
	 * create a Templates instance. And creation of a Templates only
	 * happens when there isn't same product in cache. 
	 * 
	 *  @param args This object array contains only one element, which is
	 *  	a source object to used to create a Templates instance.
	 *  @return Object Return the Templates instance.
	 */
	public Object transfer(Object[] args) throws Throwable {
		// args[0] must be a Source; the returned Templates is what HandlerCache stores under the
		// stylesheet key.
		return this.newTemplates((Source)args[0]);
	}

}
