/*
 * String codes that name failures in the transaction layer, used as exception messages and as the
 * code given to the exception handler service.
 */
package com.dalmeto.unifi.tx.exception;

public class CITxRxStaticExceptionMessages {
	
	public static final String copyright = "Licensed Materials -- Property of Example Corp.\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
/**
 *  Constants for code values
 */
	public static final String GENERIC_ERR_CODE                   = "GenericException";
	/**
	 * Values are plain strings, not an enum, so nothing ties a code to the exception type it goes
	 * with; the caller picks both.
	 */
	public static final String CLF_MSG_EX                         = "ClassFactoryGetMessageLogException";
	public static final String CLF_HANDLER_EX                     = "ClassFactoryGetTxHandlerException";
	public static final String CLF_QUEUE_EX                       = "ClassFactoryGetQueueException";
	public static final String CLF_TXRX_EX                        = "ClassFactoryGetTxRxException";
	public static final String CLF_BUSPROX_EX                     = "ClassFactoryGetBusProxyException";
	public static final String DATACOMP_EX                        = "DataCompletionException";
	public static final String SECURITY_EX                        = "SecurityException";
	public static final String INQMSG_EX                          = "InquiryMessageException";
	public static final String CTRLMSG_EX                         = "ControlMessageException";
	public static final String OBJMSG_EX                          = "ObjectMessageException";
	public static final String STRMSG_EX                          = "StringMessageException";
	public static final String DATAVAL_EX                         = "DataValidationException";
    public static final String MSGTYPE_EX                         = "MessageTypeException";
    public static final String MSGID_EX                           = "MessageIdException";
    public static final String EXEOBJ_EX                          = "ExecuteObjectException";
    /**
     * CBaseProxy.execute(String) uses this one value twice, as the handleException code and as the
     * message of the BusinessProxyException wrapping the cause, so a change here shows in both.
     */
    public static final String EXESTR_EX                          = "ExecuteStringException";
    public static final String EXE_EX                             = "ExecuteException";
    /**
     * CBaseProxy raises neither this code nor POSTEXE_EX; a failure in its preExecute or
     * postExecute step is reported under EXESTR_EX, like a failure in executeTx.
     */
    public static final String PREEXE_EX                          = "PreExecuteException";
    public static final String POSTEXE_EX                         = "PostExecuteException";
    public static final String GETELEMENTALVALUES_EX              = "GetElementalValuesException";
    /**
     * The queue classes do not draw on this set; they pass their own literal codes such as
     * QueueManagerPutMessageException.
     */
    public static final String SETXML_EX                          = "SetXMLException";
}
