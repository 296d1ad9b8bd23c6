/*
 * Holds one queued message and its metadata as a serializable bean, with plain getters and setters
 * over eight fields. There are no checks, defaults or derived values, so a getter returns exactly
 * what its setter received, null included.
 */
package com.dalmeto.unifi.tx.queue;

import java.io.Serializable;

/**
 * Extends - nothing
 *
 * This bean encapsulate the data for the queue system. 
 */
public class ObjUMessage implements Serializable {
    public final static String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright Sample Vendor 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	private String message;
	private String message_id;
	private String message_type;
	/**
	 * Times are held as plain strings, and no format is checked or converted here.
	 */
	private String put_time;
	/**
	 * Kept as an Integer, so it reads as null until set; unboxing that null into an int throws
	 * NullPointerException.
	 */
	private Integer queue_id;
	private String schedule_time;
	private String security_token;
	private String standard_type;
/**
 * ObjUMessage constructor.
 */
public ObjUMessage() {
	// Every field starts as null after construction.
	super();
}

public String getMessage() {
	return message;
}

public String getMessage_id() {
	return message_id;
}

public String getMessage_type() {
	return message_type;
}

public String getPut_time() {
	return put_time;
}

public Integer getQueue_id() {
	return queue_id;
}

public String getSchedule_time() {
	return schedule_time;
}

public String getSecurity_token() {
	return security_token;
}

public String getStandard_type() {
	return standard_type;
}

public void setMessage(String newMessage) {
	message = newMessage;
}

public void setMessage_id(String newMessage_id) {
	message_id = newMessage_id;
}

public void setMessage_type(String newMessage_type) {
	message_type = newMessage_type;
}

public void setPut_time(String newPut_time) {
	put_time = newPut_time;
}

public void setQueue_id(Integer newQueue_id) {
	queue_id = newQueue_id;
}

public void setSchedule_time(String newSchedule_time) {
	schedule_time = newSchedule_time;
}

public void setSecurity_token(String newSecurity_token) {
	security_token = newSecurity_token;
}

/**
 * The parameter name differs, but this sets the same field that getStandard_type returns.
 */
public void setStandard_type(String newType) {
	standard_type = newType;
}

}
