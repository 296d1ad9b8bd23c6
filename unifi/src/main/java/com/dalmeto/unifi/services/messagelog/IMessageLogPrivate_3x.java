package com.dalmeto.unifi.services.messagelog;

import java.util.Hashtable;

/**
 * One log behind MessageLogFacade (a database log or a file log), set up from its own properties.
 */
public interface IMessageLogPrivate_3x
{
	public void init(Hashtable prop);

	public void logMessage(String strMsg, String strMsgID);

	public void postPendingMessages();
}
