package com.dalmeto.unifi.services.xml.transform.impl;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.core.caching.Handler;
import com.dalmeto.unifi.services.core.caching.HandlerCache;
import com.dalmeto.unifi.services.core.caching.KeyObject;
import com.dalmeto.unifi.services.core.caching.Transferee;

import java.lang.reflect.InvocationTargetException;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;

import org.apache.xalan.processor.TransformerFactoryImpl;

/**
 * TransformerFactory with transform cache mechanism.
 */
public class CachingTransformerFactoryXalanImpl
    extends TransformerFactoryImpl
    implements Transferee {
    
    public static final String copyright = 
        "Licensed Materials -- Property of Example Vendor\n" +
        "(c) Copyright Example Vendor 2007, 2014\n" +
        "US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by " +
        "GSA ADP Schedule Contract with Example Vendor.";
    
    private static final IDWLLogger logger = DWLLoggerManager.getLogger(
        CachingTransformerFactoryXalanImpl.class);
    
    /**
     * Get a handler for generating a Transformer.
     *  @param source
     *  @return A Transformer Object.
     *  @throws TransformerConfigurationException
     */
    public Transformer newTransformer(Source source)
            throws TransformerConfigurationException {
        // Templates are cached per stylesheet exactly as in CachingTransformerFactory.
        KeyObject key = TransformerUtil.createKeyObject(source);
        Templates t = null;
        try {
            t = (Templates) HandlerCache.getInstance()
                .handle(new Object[] { source }, new Handler(this, key) {});
        } catch (Throwable e) {
            logger.error(e);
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
        // Always wrapped in CachingTransformer, so this factory behaves like LEVEL_CACHE_2:
        // results are cached as well as Templates.
        Transformer trans = t.newTransformer();
        return new CachingTransformer(trans, t);
    }

    /**
     * This is invokded by underlying  Transferee method to
     * create a Templates instance. And creation of a Templates only
     * happens when there isn't same product in cache. 
     * 
     *  @param args This object array contains only one element, which is
     *      a source object to used to create a Templates instance.
     *  @return Object Return the Templates instance.
     */
    public Object transfer(Object[] args) throws Throwable {
        // newTemplates is Xalan's inherited compiler, not this class's newTransformer, so a cache
        // miss does not recurse into the cache.
        return this.newTemplates((Source)args[0]);
    }

}
