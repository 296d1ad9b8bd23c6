package com.dalmeto.unifi.services.xml.transform;

import com.dalmeto.unifi.base.ChainedException;

/**
 * Checked exception used by Transformation and TransformationFactory. Causes are kept through
 * ChainedException.
 */
public class TransformationException extends ChainedException {

	public static final String copyright = 
		"Licensed Materials -- Property of Example Vendor\n" +
		"(c) Copyright Example Vendor 2007, 2014\n" +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Constructs the TransformationException
	 */
	public TransformationException()
	{
		super();
	}
	
	/**
	 * Constructs the TransformationException with message
	 * @param message
	 */	
	public TransformationException(String message)
	{
		super(message);
	}
	
	/**
	 * Constructs the TransformationException with message and cause
	 * @param message
	 * @param cause
	 */	
	public TransformationException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
	/**
	 * Constructs the TransformationException with message and cause
	 * @param message
	 * @param cause
	 */	
	public TransformationException(String message, Exception cause)
	{
		// An Exception argument binds to this overload rather than the Throwable one, because Java
		// picks the more specific parameter type.
		super(message, cause);
	}
	
	/** 
	 * construct the TransformationException wtih cause
	 * @param cause
	 */
	public TransformationException(Throwable cause)
	{
		super(cause);
	}
}
