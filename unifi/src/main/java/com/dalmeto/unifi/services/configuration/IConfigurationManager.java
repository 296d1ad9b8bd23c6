package com.dalmeto.unifi.services.configuration;

import com.dalmeto.unifi.services.IService;

import java.util.Iterator;

/**
 * Read access to configuration properties by name. getProperty returns Object, so callers must
 * cast the value themselves.
 */
public interface IConfigurationManager extends IService {

	public final static String copyright = "Licensed Materials -- Property of Example Vendor\n"
		+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/**
	 * Get all the property keys defined in the configuration manager.
	 */
	Iterator getAllKeys() throws Exception;

	/**
	 * Gets the property value back from config manager based on property name key.
	 */
	Object getProperty(String name);

}
