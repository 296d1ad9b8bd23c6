package com.dalmeto.unifi.services.core.caching;

/**
 * Single-method contract that receives a call's arguments as an Object array. Any Throwable from
 * transfer passes straight to its caller.
 */
public interface Transferee {

	public final static String copyright = "Licensed Materials -- Property of Example Vendor\n" +
										"(c) Copyright Example Vendor Inc. 2007, 2014\n" +
										"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	/**
	 * This method will be called by the Handler to execute the method that would
	 * otherwise be executed by the transfree. If the method result is cached, then
	 * the transfree will not be executed.
	 * 
	 * @param args the arguments for the transfree.
	 * @return the result of the transfree.
	 * @throws Throwable (side effect).
	 */
	Object transfer(Object[] args) throws Throwable;
}
