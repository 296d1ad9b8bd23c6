package com.dalmeto.unifi.tx.queue;

import com.dalmeto.unifi.base.ChainedException;

/**
 * Represents an exception in the QUEUE transaction processing system and other
 *  transaction squence of processing events.
 * 
 */
public class QueueException extends ChainedException {
    public final static String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright Sample Vendor 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	// Message keys for exceptions
	public static final String QUEMANAGER_PUT_EX = "QueueManagerPutMessageException";
	/**
	 * These constants are the message codes passed to the constructors, not display text, so
	 * changing a value changes the code that catchers see.
	 */
	public static final String QUEMANAGER_GETRESPONSE_EX = "QueueManagerGetTxResponseException";
	public static final String QUE_PUT_EX = "QueuePutMessageException";
	/**
	 * This key and the MISSINGINSERT key narrow QUE_PUT_EX and share its prefix.
	 */
	public static final String QUE_PUT_EX_QUEOBJNULL = "QueuePutMessageException_QueOrObjNull";
	public static final String QUE_PUT_EX_MISSINGINSERT = "QueuePutMessageException_MissingInsert";
	public static final String QUE_GET_EX = "QueueGetMessageException";
	public static final String QUE_PUTRESPONSE_EX = "QueuePutResponseException";
	public static final String QUE_GETRESPONSE_EX = "QueueGetResponseException";
	public static final String QUE_REMOVE_EX = "QueueRemoveException";
	public static final String QUEMANAGER_REMOVE_EX = "QueueManagerRemoveTxtMsgException";
/**
 * QueueException constructor.
 */
public QueueException() {
	super();

}

/**
 * Constructor with no nested exception and a message code
 * @param aMessageCode String
 */
public QueueException(String aMessageCode) {
	// No cause is chained; use the two-argument form when wrapping another exception.
	super(aMessageCode);
}
/**
 * Constructor with nested exception and a message code
 * @param aMessageCode String
 * @param aNestedException Throwable
 */
public QueueException(String aMessageCode, Throwable aNestedException) {
	// Keeps the nested cause so the underlying failure is not lost when it is rethrown as a
	// QueueException.
	super(aMessageCode, aNestedException);
}
}
