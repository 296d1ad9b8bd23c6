package com.dalmeto.unifi.services.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;

public class EjbUrlParser {
	
	public static final String copyright =
		"Licensed Materials -- Property of Example Vendor\n"
			+ "(c) Copyright Example Vendor 2007, 2014\n"
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor.";


	public Map parseUrl(String url) throws Exception {
		Map urlMap = new HashMap(2);
		if(url == null || (url = url.trim()).equals(""))
			throw new Exception("Ejb url can not be blank. URL: " + url);
		int length = url.length();
		int schemeIndex = url.indexOf("://");
		int slashIndex = url.indexOf('/', schemeIndex + 3);
		if(schemeIndex < 1)
			throw new Exception("Can not find host provider. URL: " + url);
		if(slashIndex + 1 == length)
			throw new Exception("Can not find ejb jndi name. URL: " + url);

		// Initial Context Properties Map
		if(slashIndex < 0)
			slashIndex = schemeIndex + 2;
		if(slashIndex != schemeIndex + 2 && (schemeIndex + 3) != slashIndex && !url.substring(schemeIndex + 3, slashIndex).trim().equals("")){
			String providerURL = url.substring(0, slashIndex + 1);
			Properties initialContextProperty = new Properties();
			initialContextProperty.put(Context.PROVIDER_URL, providerURL);
			urlMap.put("InitialContextProperty", initialContextProperty);
		}
		
		// EJB JNDI Name
		int dotIndex = url.lastIndexOf(".");
		if(dotIndex + 1 == length)
			throw new Exception("Can not find ejb jndi name. URL: " + url);
		// Only a dot after the slash picks the last segment; a dot in the host alone leaves the
		// name as everything after the slash.
		if(dotIndex > slashIndex)
			urlMap.put("EjbJndiName", url.substring(dotIndex + 1, length).trim());
		else
			urlMap.put("EjbJndiName", url.substring(slashIndex + 1, length).trim());
		return urlMap;
	}

}
