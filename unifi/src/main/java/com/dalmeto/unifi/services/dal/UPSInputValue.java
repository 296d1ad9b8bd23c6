package com.dalmeto.unifi.services.dal;

import java.io.Serializable;

/**
 * Pairs a value with an int order. The factory passes arrays of these to runPSReturnRS. The
 * no-argument constructor leaves order 0 and value null.
 */
public class UPSInputValue implements Serializable
{

    public static final String copyright = com.dalmeto.base.copyright.CopyRight.txt;

	private int order;
	private Object value;
  
	public UPSInputValue()
	{
	}
           
	public UPSInputValue(int order, Object value)
	{
		this.order = order;
		this.value = value;
	}
  
	/**
	 * Get the value order
	 */
	public int getOrder()
	{
		return order;
	}
  
	/**
	 * Get the value
	 */
	public Object getValue()
	{
		return value;
	}
    
	/**
	 * Set an object's order
	 */
	public void setOrder(int newOrder)
	{
		order = newOrder;
	}
	            
	/**
	 * Set an object's value
	 */
	public void setValue(Object newValue)
	{
		value = newValue;
	}

}
