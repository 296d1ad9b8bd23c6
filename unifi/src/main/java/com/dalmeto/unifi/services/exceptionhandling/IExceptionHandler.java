package com.dalmeto.unifi.services.exceptionhandling;

import com.dalmeto.unifi.services.IService;

import java.util.HashMap;

/**
 * Defines the interface of the service used to handle exceptions.
 */
public interface IExceptionHandler extends IService{

	public static final String copyright = 
		"Licensed Materials -- Property of Example Corp\n" +
		"(c) Copyright Example Corp. 2007, 2014\n"   + 
		"US Government Users Restricted Rights - "    + 
		"Use, duplication or disclosure restricted by "  + 
		"GSA ADP Schedule Contract with Example Corp.";


	/**
	 * looks up user friendly message returned for the given exception that has
	 * occured.
	 * @param ex  Exception that has occured
	 * @param locale  The locale being used
	 * @param list  The list being used
	 */
	public String getUserFriendlyMessage(Exception ex, String locale, String list);
	
	/**
	 * looks up user friendly message returned for the given exception that has
	 * occured.
	 * @param ex  Exception that has occured
	 * @param locale  The locale being used
	 * @param list  The list being used
	 * @param appName	The specified application.
	 */
	public String getUserFriendlyMessage(Exception ex, String locale, String list, String appName);
	
	/**
	 * looks up user friendly message returned for the given exception that has
	 * occured.
	 * @param ex  Exception that has occured
	 * @param codeLookupParameters  Map of code lookup parameters
	 */
	public String getUserFriendlyMessage(Exception ex, HashMap codeLookupParameters);
	
	/**
	 * Handles exceptions.
	 * @param   strContext The context in which the exception occurred
	 * @param   e The offending exception
	 */
	public void handleException(String strContext, Exception e);

	/**
	 * handles the different exceptions
	 * @param   i_strClassName The name of the class where the exception occurred.
	 * @param   i_strMethodName The name of the method where the exception occurred.
	 * @param   i_strMessage A message explaining the error.
	 * @param   e The offending exeption
	 * @return the offending exception
	 */
	public Exception handleException(String i_strClassName, String i_strMethodName, String i_strMessage, Exception e);
}
