/*
 * Declares a store of queued messages and their responses. putMessage returns a String, and the
 * other calls address a message by a String message ID; every operation reports failure as a
 * QueueException.
 */
package com.dalmeto.unifi.tx.queue;

import java.util.Vector;

/**
 * A store of queued messages and their responses.
 */
public interface IQueue
{
	public String putMessage(String i_strQueueNm, Object i_objMsg) throws QueueException;

	public Vector getMessage(String i_strQueueNm, String i_strScheduledTime) throws QueueException;

	public Object getResponse(String i_strMessageID, String i_securityToken) throws QueueException;

	public boolean putResponse(String i_strMessageID, Object i_response) throws QueueException;

	public void removeMessage(String i_strMsgId) throws QueueException;
}
