/*
 * Declares a properties service for the service framework. Callers pass a parameter to init, then
 * read single string values, whole resource bundles or property names keyed by a parameter. The
 * no-argument init from IService is also kept.
 */
package com.dalmeto.unifi.services.properties;

import com.dalmeto.unifi.services.IService;

import java.util.ResourceBundle;

public interface IProperties extends IService {

public static final String copyright = "Licensed Materials -- Property of Contoso Ltd\n"
        + "(c) Copyright Contoso Ltd 2007, 2014\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";

	public static final String FILENAME = "UnifiSQL";

	/**
	 * @param i_param
	 * @throws Exception
	 */
	void init(String i_param) throws Exception;

	/**
	 * @param i_param
	 * @throws Exception
	 */
	String getProperty(String i_param) throws Exception;

	/**
	 * @param i_param
	 * @throws Exception
	 */
	ResourceBundle getResourceBundle(String i_param) throws Exception;

	/**
	 * @param i_param
	 */
	String getPropertyName(String i_param);

	/**
	 * Redeclares the no-argument init from IService, so implementations offer both init forms.
	 */
	@Override
	void init() throws Exception;

}
