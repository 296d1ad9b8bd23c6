package com.dalmeto.unifi.tx.businessproxy;

import com.dalmeto.unifi.tx.exception.BusinessProxyException;

/**
 * Interface for Business Proxy processing.
 */
public interface IBusProxy {

	/**
	 * The two overloads are chosen at compile time: a String argument binds to the String form,
	 * and any other static type binds to the Object form.
	 */
	public static final String copyright = "Licensed Materials -- Property of Example Corp.\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
/**
 * Execute method for proxy.
 * @param objMsg Object
 * @return Object
 */
Object execute(Object objMsg)throws BusinessProxyException;
/**
 * Execute method for proxy.
 * @return String
 * @param i_strXML String
 */
String execute(String i_strXML)throws BusinessProxyException;
}
