package com.dalmeto.unifi.services.xml.transform.impl;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.core.caching.Handler;
import com.dalmeto.unifi.services.core.caching.HandlerCache;
import com.dalmeto.unifi.services.core.caching.KeyObject;
import com.dalmeto.unifi.services.core.caching.Transferee;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

/**
 *  Transformer implements xslt associated with TransformerFactory
 *  with cache mechanism.
 */
public class CachingTransformer extends Transformer implements Transferee {

	public static final String copyright = 
		"Licensed Materials -- Property of Example Vendor\n" +
		"(c) Copyright Example Vendor 2007, 2014\n" +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Example Vendor.";
	
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(CachingTransformer.class);
	
	// transformer instance to do the work.
	private Transformer transAdaptee;
	// identifier corresponses to the creator.
	private Templates associate;
	// parameters set since the last clearParameters, by name; they are part of the cache key.
	private TreeMap parameters = new TreeMap();
		
	/**
	 *  Creates a CachingTransfromer based on the specified transformer
	 *  instance. And CachingTransformer is also associated with the
	 *  specified Templates.
	 *  @param trans
	 *  @param templates 
	 */
	public CachingTransformer(Transformer trans, Templates templates){
		// trans may be null. transform then throws TransformerException, the output-property and
		// error-listener setters and getOutputProperty throw IllegalArgumentException, and the
		// remaining methods do nothing or return null.
		transAdaptee = trans;
		associate = templates;
	}

	/**
	 * Process the source into the output result.
	 *  @param src  The xml source to be transformed.
	 *  @param result The result of the transformation.
	 *  @throws TransformerException
	 */
	public void transform(Source src, Result result)
			throws TransformerException {
		if (transAdaptee == null) {
			throw new TransformerException("no transformer is available.");
		}
		// The key comes from the XML source only: a file for file: system ids, otherwise the
		// stream or reader.
		KeyObject key = TransformerUtil.createKeyObject(src);
		// The Templates hash and the parameters are appended so the same document run through two
		// stylesheets, or with other parameters, gets two cache entries. For example, key(a.xml)
		// plus "4711{}" differs from key(a.xml) plus "815{}" and from key(a.xml) plus "4711{p=1}".
		key.appendKey(associate.hashCode() + "" + parameters);
		try {			
			HandlerCache.getInstance().handle(
				new Object[] { src, result }, new Handler(this, key) {
					// args[0] holds the original argument array {src, result}. The caller's Result
					// is os[1], and the output of the stored result is copied into it.
					public void copyResult(Object[] args, Object result)
							throws Throwable {
						Object[] os = (Object[]) args[0];
						TransformerUtil.copyResult(os[1], result);
					}
				});
		} catch (Throwable e) {
			logger.error(e);
			if (e instanceof InvocationTargetException) {
				InvocationTargetException te = (InvocationTargetException) e;
				e = te.getTargetException();
			}
			if (e instanceof TransformerException) {
				throw (TransformerException) e;
			} else {
				throw new TransformerException(e.toString());
			}
		}
	}

	/**
	 * Set the URI Resolver.
	 *  @param uri The resolver.
	 */
	public void setURIResolver(URIResolver uri) {
		// Unlike the output-property and error-listener setters, this and setParameter silently do
		// nothing without a delegate.
		if (transAdaptee != null) {
			transAdaptee.setURIResolver(uri);
		}
	}

	/**
	 * Affect the establishment of a parameter, which will used in later
	 * transformation, until it is cleared.
	 *  @param key The name of parameter.
	 *  @param value The value of parameter.
	 */
	public void setParameter(String key, Object value) {
		if (transAdaptee != null) {
			transAdaptee.setParameter(key, value);
			parameters.put(key, value);
		}
	}

	/**
	 * Set a global property to this transformer.
	 *  @param key 
	 *  @param value
	 *  @throws IllegalArgumentException If the key is unrecognized.
	 */
	public void setOutputProperty(String key, String value)
			throws IllegalArgumentException {
		if (transAdaptee != null) {
			transAdaptee.setOutputProperty(key, value);
		} else {
			throw new IllegalArgumentException("no transformer is available.");
		}
	}

	/**
	 * Set output properties to this transformer.
	 *  @param prop
	 *  @throws IllegalArgumentException If any of the properties are unrecognized.
	 */
	public void setOutputProperties(Properties prop)
			throws IllegalArgumentException {
		if (transAdaptee != null) {
			transAdaptee.setOutputProperties(prop);
		} else {
			throw new IllegalArgumentException("no transformer is available.");
		}
	}

	/**
	 * Set the errorlistener for this transformer, which will override the default one.
	 *  @param listener The new ErrorListener to be used by the transformation.
	 *  @throws IllegalArgumentException
	 */
	public void setErrorListener(ErrorListener listener)
			throws IllegalArgumentException {
		if (transAdaptee!=null) {
			transAdaptee.setErrorListener(listener);
		} else {
			throw new IllegalArgumentException("no transformer is available.");
		}
	}

	/**
	 * Get a URIResolver, a return will be returned. 
	 *  @return Exist URI resovler in this transformer. 
	 */
	public URIResolver getURIResolver() {
		if (transAdaptee != null) {
			return transAdaptee.getURIResolver();
		} else {
			return null;
		}
	}

	/**
	 * Get the parameter associated with the specified key.
	 *  @param key A String specifying the key of the parameter.
	 *  @return An Object, a return value, which has a null value
	 *   if the given name does not exist.
	 */
	public Object getParameter(String key) {
		if (transAdaptee != null) {
			return transAdaptee.getParameter(key);
		} else {
			return null;
		}
	}

	/**
	 * Get the value of the named property.
	 *  @param key	The output property key.
	 *  @return A string containing the value of the named property.
	 *   If the name is not recognized, null is returned.
	 *  @throws IllegalArgumentException
	 */
	public String getOutputProperty(String key)
			throws IllegalArgumentException {
		if (transAdaptee != null) {
			return transAdaptee.getOutputProperty(key);
		} else {
			throw new IllegalArgumentException("no transformer is available");
		}
	}

	/**
	 * Gets the output properties in this transformer.
	 *  @return Output properties.
	 */
	public Properties getOutputProperties() {
		if (transAdaptee != null) {
			return transAdaptee.getOutputProperties();
		} else {
			return null;
		}
	}

	/**
	 * Gets the error listener of this transormer.
	 *  @return Current default error listener.
	 */
	public ErrorListener getErrorListener() {
		if (transAdaptee != null) {
			return transAdaptee.getErrorListener();
		} else {
			return null;
		}
	}

	/**
	 * Clears all the parameters.
	 */
	public void clearParameters() {
		if (transAdaptee != null) {
			transAdaptee.clearParameters();
			parameters.clear();
		}
	}	

	/**
	 * Performs the actual transformation.
	 * 
	 *  @param args This is an object array, which contains two elements.
	 * 		The first is a source object of xml source,
	 *      the xml source will be trasformed as specified by the
	 *      TransformerFactory.
	 * 		The second is the result which receives the resulting stream. 
	 *  @return Object Result object which contains reult stream from the transform.
	 */
	public Object transfer(Object[] args) throws Throwable {
		 // Computes the value stored by HandlerCache: args is {Source, Result}, and the filled
		 // Result is returned so later callers can copy it. transform has already checked that
		 // transAdaptee is not null.
		 transAdaptee.transform((Source)args[0], (Result)args[1]);
		 return args[1];
	}

}
