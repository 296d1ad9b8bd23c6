package com.dalmeto.unifi.tx.queue;

/**
 * Contract for queue callers: put a message and start its checker, fetch the response by id and
 * token, then remove the message.
 */
public interface ITxQueueManager {
	public static final String copyright = "Licensed Materials -- Property of Example Corp.\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * The class name is kept as a string, so the compiler does not check it and a rename does not
	 * update it.
	 */
	public static final String DEFAULT_QUEUE_CLASS_NAME = "com.dalmeto.unifi.util.queue.CQueueManager";
/**
 * Gives the queue corresponding to the queue name.
 * @return IQueue - Implementation of a queue that implements IQueue
 * @param i_strQueueName - String Queue name- The property name for the
 * corresponding queue implementation should exist in the queue properties.
 */
public IQueue getQueue(String i_strQueueName)
                             throws QueueException;
/**
 * <P>
 * Description: Returns the response to the calling 
 * application. 
 */
public Object getTxtResponse(String i_strQueueName, String msgId, String securityToken)
												throws QueueException;
/**
 * <P>
 * Description: This method puts the message onto the queue specified and
 * starts the checker that processes it at its scheduled time. The queue 
 * has to be specified in the property file.
 * @param i_strQueueName Name of the queue to where the message is to be sent.
 * @param i_objMsg Message to be sent to the queue 
 * @param i_TxHandler Name of the transaction handler that processes the message
 * @exception QueueException Generic exception that is thrown when an error occurs while 
 * putting a message on to a queue
 */
public void putTxtMsg(String i_strQueueName, Object i_objMsg, String i_TxHandler)
                                	 throws QueueException;
/**
 * removeTxtMsg method
 *
 * @param i_strQueueName java.lang.String
 * @param i_strMsgId java.lang.String
 * @exception QueueException 	Generic exception that is thrown when an error occurs while 
 * removing a message from a queue
 */
public void removeTxtMsg(String i_strQueueName, String i_strMsgId)
			throws QueueException;
/**
 * <P>
 * Description: Used to receive the time when the queue needs to be checked.
 */
public void startQueueChecker(String i_strQueueName,String i_scheduledTime, String i_msgHandler) throws QueueException;

}
