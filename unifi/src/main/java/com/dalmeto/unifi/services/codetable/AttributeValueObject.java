/*
 * Holds one attribute as a name and value pair of strings; both stay null until set through the
 * setters or the two-argument constructor.
 */
package com.dalmeto.unifi.services.codetable;

public class AttributeValueObject{
	private String attribute_value = null;
	private String attribute_name = null;

	public String getAttribute_name() {
		return attribute_name;
	}

	public String getAttribute_value() {
		return attribute_value;
	}

	public void setAttribute_name(String newAttribute_name) {
		attribute_name = newAttribute_name;
	}

	public void setAttribute_value(String newAttribute_value) {
		attribute_value = newAttribute_value;
	}
	
	public AttributeValueObject() {}
	
	/**
	 * Takes the name first and the value second.
	 */
	public AttributeValueObject(String name, String value){
		this.attribute_name = name;
		this.attribute_value = value;
	}
}
