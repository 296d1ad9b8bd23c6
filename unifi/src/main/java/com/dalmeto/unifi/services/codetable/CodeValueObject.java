package com.dalmeto.unifi.services.codetable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Hashtable;

/**
 * Plain holder for one code-table row. Every field is public and starts as null, except
 * attributesHashtable, so callers may use the fields directly or through the accessors below.
 */
public class CodeValueObject 
{
	public final static String copyright = "Licensed Materials -- Property of Example Vendor\n" +
								"(c) Copyright Example Vendor Inc. 2007, 2014\n" +
								"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	public Integer association_id = null; 
	public Integer code_id = null;
	public Integer sort_id = null;
	public Timestamp start_date = null;
	public Timestamp end_date = null;
	public Timestamp last_update_date = null;
	public String application_name = null;
	public String context = null;
	public String list = null;
	public String locale = null;
	public String code = null;
	public String code_value = null;
	public String code_value_short = null;
	public String comments = null;
	/**
	 * Starts as an empty Hashtable rather than null, so entries can be added without a null check.
	 */
	public Hashtable attributesHashtable = new Hashtable();
	public String attributes = null;
	
	public CodeValueObject()
	{
		
	}
	
	/**
	 * Return the application_name
	 * @return
	 */
	public String getApplication_name() {
		return application_name;
	}

	/**
	 * Return the association_id
	 * @return
	 */
	public Integer getAssociation_id() {
		return association_id;
	}

	/**
	 * Method getAttributes.
	 * @return String
	 */
	public String getAttributes() {
		return attributes;
	}

	/**
	 * Return the code
	 * @return
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Return the code_id
	 * @return
	 */
	public Integer getCode_id() {
		return code_id;
	}

	/**
	 * Return the code_value
	 * @return
	 */
	public String getCode_value() {
		return code_value;
	}

	/**
	 * Return the code_value_short
	 * @return
	 */
	public String getCode_value_short() {
		return code_value_short;
	}

	/**
	 * Return the comment
	 * @return
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Return the context
	 * @return
	 */
	public String getContext() {
		return context;
	}

	/**
	 * Return the end_date
	 * @return
	 */
	public Timestamp getEnd_date() {
		return end_date;
	}

	/**
	 * Return the last_update_date
	 * @return
	 */
	public Timestamp getLast_update_date() {
		return last_update_date;
	}

	/**
	 * Return the list
	 * @return
	 */
	public String getList() {
		return list;
	}

	/**
	 * Return the locale
	 * @return
	 */
	public String getLocale() {
		return locale;
	}

	/**
	 * Return the sort_id
	 * @return
	 */
	public Integer getSort_id() {
		return sort_id;
	}

	/**
	 * Return the start_date
	 * @return
	 */
	public Timestamp getStart_date() {
		return start_date;
	}

	/**
	 * Sets the application_name
	 * @param newApplication_name The application_name to set
	 */
	public void setApplication_name(String newApplication_name) {
		application_name = newApplication_name;
	}

	/**
	 * Sets the association_id
	 * @param newAssociation_id The association_id to set
	 */
	public void setAssociation_id(Integer newAssociation_id) {
		association_id = newAssociation_id;
	}

	/**
	 * Overloaded version of setAssociation_id
	 * @param newAssociation_id
	 */
	public void setAssociation_id(BigDecimal newAssociation_id) {
		// intValue() drops any fractional part, so 7.9 becomes 7. A value outside the int range
		// keeps only its low-order 32 bits, and a null argument throws NullPointerException.
		association_id = new Integer(newAssociation_id.intValue());
	}

	/**
	 * Overloaded version of setAssociation_id
	 * @param newAssociation_id
	 */
	public void setAssociation_id(BigInteger newAssociation_id) {
		// intValue() keeps only the low-order 32 bits, so 2^32 + 5 becomes 5. A null argument
		// throws NullPointerException.
		association_id = new Integer(newAssociation_id.intValue());
	}	
	
	/**
	 * Method setAttributes.
	 * @param newAttributes String
	 */
	public void setAttributes(String newAttributes) {
		attributes = newAttributes;
	}

	/**
	 * Sets the code
	 * @param newCode The code to set
	 */
	public void setCode(String newCode) {
		code = newCode;
	}

	/**
	 * Sets the code_id
	 * @param newCode_id The code_id to set
	 */
	public void setCode_id(Integer newCode_id) {
		code_id = newCode_id;
	}

	/**
	 * Overloaded version of setCode_id
	 * @param newCode_id
	 */
	public void setCode_id(BigDecimal newCode_id) {
		// Same conversion as setAssociation_id(BigDecimal): the fraction is dropped, out-of-range
		// values wrap, and null throws.
		code_id = new Integer(newCode_id.intValue());
	}

	/**
	 * Overloaded version of setCode_id
	 * @param newCode_id
	 */
	public void setCode_id(BigInteger newCode_id) {
		// Same conversion as setAssociation_id(BigInteger): only the low 32 bits are kept, and
		// null throws.
		code_id = new Integer(newCode_id.intValue());
	}
	
	/**
	 * Sets the code_value
	 * @param newCode_value The code_value to set
	 */
	public void setCode_value(String newCode_value) {
		code_value = newCode_value;
	}

	/**
	 * Sets the code_value_short
	 * @param newCode_value_short The code_value_short to set
	 */
	public void setCode_value_short(String newCode_value_short) {
		code_value_short = newCode_value_short;
	}

	/**
	 * Sets the comments
	 * @param newComment The comment to set
	 */
	public void setComments(String newComment) {
		comments = newComment;
	}

	/**
	 * Sets the context
	 * @param newContext The context to set
	 */
	public void setContext(String newContext) {
		context = newContext;
	}

	/**
	 * Sets the end_date
	 * @param newEnd_date The end_date to set
	 */
	public void setEnd_date(Timestamp newEnd_date) {
		end_date = newEnd_date;
	}

	/**
	 * Sets the last_update_date
	 * @param newLast_update_date The last_update_date to set
	 */
	public void setLast_update_date(Timestamp newLast_update_date) {
		last_update_date = newLast_update_date;
	}

	/**
	 * Sets the list
	 * @param newList The list to set
	 */
	public void setList(String newList) {
		list = newList;
	}

	/**
	 * Sets the locale
	 * @param newLocale The locale to set
	 */
	public void setLocale(String newLocale) {
		locale = newLocale;
	}

	/**
	 * Sets the sort_id
	 * @param newSort_id The sort_id to set
	 */
	public void setSort_id(Integer newSort_id) {
		sort_id = newSort_id;
	}

	/**
	 * Overloaded version of setSort_id
	 * @param newSort_id
	 */
	public void setSort_id(BigDecimal newSort_id) {
		// Same conversion as the other BigDecimal setters: the fraction is dropped, out-of-range
		// values wrap, and null throws.
		sort_id = new Integer(newSort_id.intValue());
	}

	/**
	 * Overloaded version of setSort_id
	 * @param newSort_id
	 */
	public void setSort_id(BigInteger newSort_id) {
		// Same conversion as the other BigInteger setters: only the low 32 bits are kept, and null
		// throws.
		sort_id = new Integer(newSort_id.intValue());
	}
	
	/**
	 * Sets the start_date
	 * @param newStart_date The start_date to set
	 */
	public void setStart_date(Timestamp newStart_date) {
		start_date = newStart_date;
	}
}
