/*
 * Checked exception that only passes a message and, where given, a cause up to ChainedException.
 */
package com.dalmeto.unifi.tx.exception;

import com.dalmeto.unifi.base.ChainedException;

public class DomParserException extends ChainedException{

	public static final String copyright = "Licensed Materials -- Property of Example Corp.\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public DomParserException() {
		super();	
	    }

	/**
	 * @param inString
			 *            java.lang.String
		 */
	public DomParserException(String inString) {
		super(inString);
	
	    }

	/**
 * @param inString java.lang.String
 * @param inThrowable java.lang.Throwable
 */
public DomParserException (String inString, java.lang.Throwable inThrowable){
	// Unlike BusinessProxyException and ITxRxException, there is no constructor that takes only a
	// cause, so a wrapper must supply a message too.
	super(inString, inThrowable);
	}
}
