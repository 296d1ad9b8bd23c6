package com.dalmeto.unifi.tx.util;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.properties.IProperties;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Extends - nothing
 */
public class ITxRxBaseProperties implements IProperties {
    public final static String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright Sample Vendor 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    /**
     * Standard logger
     */
    private static final IDWLLogger logger = DWLLoggerManager.getLogger(ITxRxBaseProperties.class);
    

	private ResourceBundle cvRb;

	// Centralized file name for specifying the property filename
	private static String PROPFILENAME = "Base";

/**
 * ITxRxBaseProperties constructor.
 */
public ITxRxBaseProperties() {
	this(PROPFILENAME);
}
/**
 * ITxRxBaseProperties constructor comment.
 * @param pPropFile java.lang.String
 */
public ITxRxBaseProperties(String pPropFile) {
	super();
	// getResourceBundle returns null instead of throwing, so the check below turns a missing
	// bundle into a MissingResourceException at construction.
	cvRb = getResourceBundle(pPropFile);
	if (cvRb == null)
		throw new MissingResourceException("Can't find resource base name for " + pPropFile, pPropFile, "");
	}
/**
 * Get property specified. Taken from the resource bundle passed in.
 *
 * @param propertyName java.lang.String - property name
 * @return java.lang.String property name
 */
public String getPropertyName (String propertyName) {
	try{
		// A null name returns null, because ResourceBundle.getString would throw on it.
		if ((propertyName == null) || (cvRb == null))
			return null;
		return cvRb.getString(propertyName);
	}catch (MissingResourceException me){
	    logger.error(me);
	    return null;
	}
}

/**
 * Get the resource bundle with the specified name
 *
 * @param fileName java.lang.String - resource bundle name
 * @return ResourceBundle resource bundle
 */
public ResourceBundle getResourceBundle(String fileName) {
	try{
		return ResourceBundle.getBundle(fileName);
	}catch (MissingResourceException me){
        logger.error(me);
	    return null;
	}
}

/**
 * Delegates to getPropertyName, so a missing key gives null despite the throws clause.
 */
public String getProperty(String propertyName) throws Exception {
	return getPropertyName(propertyName);
}
/**
 * The init overloads do nothing, since the bundle is fixed at construction.
 */
public void init(String propFile) throws Exception {
}
public void init() throws Exception {
}
public void init(String propFile, Locale locale) throws Exception {
}
public void init(String propFile, Locale locale, ClassLoader loader) throws Exception {
}
}
