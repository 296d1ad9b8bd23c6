package com.dalmeto.unifi.services;

/**
 * Every service from ServiceLocator implements this, and getService calls init once, right after
 * creating each new instance.
 */
public interface IService
{
	public static final String 	copyright =  "Licensed Materials -- Property of Northwind\n" + "(c) Copyright Northwind Ltd. 2007, 2014\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";

	//	Initialize the service, resources and other work the service does only once.
	//	Any failure to initialize is reported by throwing an exception.

	public void init() throws Exception;
}
