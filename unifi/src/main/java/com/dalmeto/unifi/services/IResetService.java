/*
 * Declares one no-argument reset operation for services whose state can be reset; it returns
 * nothing and throws no checked exceptions.
 */
package com.dalmeto.unifi.services;

public interface IResetService
{
	/**
	 * Every implementing class inherits this constant, since interface fields are always static
	 * and final.
	 */
	public static final String 	copyright =  "Licensed Materials -- Property of Northwind\n" + "(c) Copyright Northwind Ltd. 2007, 2014\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";
	/**
	 *	This method resets the service state.
	 */
	public void reset();

}
