/*
 * Loads the UDS resource bundle into a static map when init runs, and getProperty and getAllKeys
 * then read from that map. Because the map is static, all instances share it. Before init runs,
 * lookups return null and the key set is empty.
 */
package com.dalmeto.unifi.services.configuration;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

public class UConfigurationManagerPropertyFile implements IConfigurationManager, IThreadSafe {

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
			+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	private static Map mapUnifiConfigProperties = new HashMap();

	private static final IDWLLogger logger = DWLLoggerManager.getLogger(UConfigurationManagerPropertyFile.class);

	@Override
	public Iterator getAllKeys() throws Exception {
		return mapUnifiConfigProperties.keySet().iterator();
	}

	@Override
	public Object getProperty(String name) {
		return mapUnifiConfigProperties.get(name);
	}

	/* (non-Javadoc)
	 * @see com.dalmeto.unifi.services.IService#init()
	 */
	@Override
	public void init() throws Exception {
		try {
			// Read all properties from the UDS resource bundle.
			ResourceBundle rb = ResourceBundle.getBundle("UDS");
			// Keys and values are trimmed before they are stored, so a key written with
			// surrounding spaces is found under its trimmed name. If two keys trim to the same
			// text, the one enumerated later replaces the earlier value.
			for (Enumeration allKeys = rb.getKeys(); allKeys.hasMoreElements();) {
				String key = (String) allKeys.nextElement();
				String value = rb.getString(key);
				mapUnifiConfigProperties.put(key.trim(), value.trim());
			}
		} catch (Exception ex) {
			// A failure such as a missing bundle is logged, not rethrown. init then returns
			// normally, and the map keeps any entries put before the failure.
			logger.error(ex);
		}
	}

}
