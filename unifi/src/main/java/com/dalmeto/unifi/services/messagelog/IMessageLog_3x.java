package com.dalmeto.unifi.services.messagelog;

import java.util.Vector;

/**
 * Public logging API. The two-argument logMessage takes an existing ID so one message can share it
 * across logs.
 */
public interface IMessageLog_3x{
	public final static String copyright = "Licensed Materials -- Property of Example Corp\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - " + 
		"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Plain class name string, so renaming the facade requires updating this value.
	 */
	public final static String DEFAULT_MESSAGELOG_CLASS_NAME = "com.dalmeto.unifi.services.messagelog.MessageLogFacade";

	/**
	 *	adds a log message to all defined logs, messageLog will generate the msgID for this message
	 *
	 *	@param 	String	m_strMsg
	 */
	public String logMessage(String m_strMsg);

	/**
	 *	adds a log message to all defined logs by taking msgID from previous messageLog.
	 *
	 *	@param 	String	m_strMsg
	 *	@param  String  m_strMsgID
	 */
	public void logMessage(String m_strMsg, String m_strMsgID);
	
	/**
	 * a way of posting messages to the log when a configurable number of
	 * messages are reached. User of the log can also call this method to
	 * force the flushing of the log messages to the file/db backed by the log
	 * 
	 */
	public void postPendingMessages();
	/**
	 * @return a vector of logs names (one for each database log and one for each file log)
	 */
	public Vector getLogNames( );
}
