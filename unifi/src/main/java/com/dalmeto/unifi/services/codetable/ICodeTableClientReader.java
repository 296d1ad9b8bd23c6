package com.dalmeto.unifi.services.codetable;

import java.util.HashMap;
import java.util.Vector;

/**
 * This interface provides a way to read code and list from codetable
 * 
 */
public interface ICodeTableClientReader
{	
	public final static String copyright = "Licensed Materials -- Property of Example Vendor\n" +
		"(c) Copyright Example Vendor Inc. 2007, 2014\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/**
	 * Key names for the filter HashMap passed to the getCodesOrList methods. The javadoc below
	 * lists application_name, list, locale and code as supported; context and date are also
	 * defined here.
	 */
	public final static String APP_PARAM_NAME = "application_name";
	public final static String LOCALE_PARAM_NAME = "locale";
	public final static String LIST_PARAM_NAME = "list";
	public final static String CTX_PARAM_NAME = "context";
	public final static String DATE_PARAM_NAME = "date";
	public final static String CODE_PARAM_NAME = "code";

	/**
	 * This method provides list of available lists for the application and locale
	 * 
	 * @param applicationName
	 * @param locale
	 * @throws Exception
	 * @return Vector
	 */
	Vector getCodeListAsValueObj(String applicationName, String locale) throws Exception;

	/**
	 * This method returns a string xml representing the list of available lists for application and locale
	 * 
	 * @param applicationName
	 * @param locale
	 * @throws Exception
	 * @return String
	 */
	String getCodeListAsXML(String applicationName, String locale) throws Exception;

	/**
	 * This method provides list of codes for an application, locale and list
	 * 
	 * @param applicationName
	 * @param list
	 * @param locale
	 * @throws Exception
	 * @return Vector
	 */
	Vector getCodesAsValueObj(String applicationName, String list, String locale) throws Exception;

	/**
	 * This method returns a xml string representing the list of codes for an application, locale and list
	 * 
	 * @param applicationName
	 * @param list
	 * @param locale
	 * @throws Exception
	 * @return String
	 */
	String getCodesAsXML(String applicationName, String list, String locale) throws Exception;

	/**
	 * This method returns list of codes or list for the values provided in the filter HashMap. The supported HashMap keys are: application_name, list, locale, code
	 * 
	 * @param params
	 * @throws Exception
	 * @return Vector
	 */
	Vector getCodesOrListAsValueObj(HashMap params) throws Exception;

	/**
	 * This method returns an xml string representing the list of codes or list for the values provided in the filter HashMap. The supported HashMap keys are:
	 * application_name, list, locale, code
	 * 
	 * @param params
	 * @throws Exception
	 * @return String
	 */
	String getCodesOrListAsXML(HashMap params) throws Exception;

	/**
	 * Takes the same filter HashMap keys as getCodesOrListAsValueObj.
	 */
	Vector getCodesOrListPlusAttributesAsValueObj(HashMap params) throws Exception;

	/**
	 * Takes the same filter HashMap keys as getCodesOrListAsXML and returns the result as a
	 * string.
	 */
	String getCodesOrListPlusAttributesAsXML(HashMap params) throws Exception;
	
	/**
	 * Declared to return a Vector, not a HashMap, despite the method name. It takes the same
	 * filter keys as above.
	 */
	Vector getCodesOrListAsHashMap(HashMap params) throws Exception;

	/**
	 * Also returns a Vector and takes the same filter HashMap keys as the other getCodesOrList
	 * methods.
	 */
	Vector getCodesOrListPlusAttributesAsHashMap(HashMap params) throws Exception;

	/**
	 * With this method UCodeTableReader can be given the name and location of another properties file to read from.
	 * 
	 * @param propertiesFileName
	 * @throws Exception
	 */
	void init(String propertiesFileName) throws Exception;

	/**
	 * @param connProps
	 * @throws Exception
	 */
	void init(CodeTableReaderProperties connProps) throws Exception;

}
