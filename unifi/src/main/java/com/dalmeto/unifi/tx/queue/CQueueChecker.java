package com.dalmeto.unifi.tx.queue;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.tx.ITxRx;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * One polling thread per queue. CQueueManager caches instances by queue name and starts each only
 * while it is in the NEW state.
 */
public class CQueueChecker extends Thread {
	public static final String copyright = "Licensed Materials -- Property of Example Corp.\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private IQueue queueToCheck;
	private String strQueueName;
	private String defaultTxHandler;
	private QueueProperties queueProperties;

	/**
	 * Stays null until setScheduledTime is called; run() compares the clock against it, so it must
	 * be set before start().
	 */
	private Timestamp scheduledTime = null;

	private static final IDWLLogger logger = DWLLoggerManager
			.getLogger(CQueueChecker.class);
/**
 * Default constructor; checks the queue named by the "defaultQueue" property.
 */
public CQueueChecker() {
	// The field has no initializer and is always null here, so each checker builds its own
	// QueueProperties.
	if(queueProperties==null)
		queueProperties = new QueueProperties();
    this.strQueueName = queueProperties.getPropertyName("defaultQueue");
    
}
/**
 * Creates a checker for the given queue name.
 */
public CQueueChecker(String i_strQueueName) {
	if(queueProperties==null)
		queueProperties = new QueueProperties();
    this.strQueueName = i_strQueueName;
    
}
/**
 * Gets the next time for which a message is scheduled.
 *
 * @return the next time for which a message is scheduled.
 */
public String getScheduledTime() {
	// toString gives the JDBC escape format, which CTxtQueue.getMessage parses back with
	// Timestamp.valueOf.
	return scheduledTime.toString();
}
/**
 * Looks up the transaction handler service by name.
 * @param i_strHandler
 */
private ITxRx getTxHandler(String i_strHandler) {
	
    try {	     
       
       // A lookup failure is logged, and null is returned instead of an exception.
       return (ITxRx)ServiceLocator.getInstance().getService(i_strHandler); 
        
    } catch (Exception ex) {
	logger.error(ex);
	
    }
	return null;
}
/**
 * Instantiates the queue class configured for the given queue name.
 * @param i_strQueueName
 */
private IQueue getTxtQueue(String i_strQueueName) {
	
    try {
    	
            if (queueProperties==null)
            	queueProperties = new QueueProperties();
            	
            String m_IqueueClass = queueProperties.getPropertyName(i_strQueueName);
            // The property value must be a fully qualified class name with a public no-arg
            // constructor. This makes a new instance, not the manager's cached one.
            return (IQueue)Class.forName(m_IqueueClass).newInstance();
        
    } catch (Exception ex) {
	logger.error(ex);
	
    }
	
	return null;
}
/**
 * Stores the response for the given message.
 * @param m_responseVector
 * @param msgID
 */
private void putMessageResponse(Vector m_responseVector,String msgID)
    throws QueueException{

	queueToCheck.putResponse(msgID,m_responseVector);
	
}
/**
 * Polls the queue once per second and processes messages once the
 * scheduled time has passed.
 */
public void run() {
	Vector m_allObjMeg = null;
    	
    	ITxRx m_handler = null;
    	ObjUMessage m_ObjMeg = null;
    	
    	
    	try{
	    while (true){
	    	if(queueToCheck == null){
	    		// The queue is resolved on the first pass and reused after that.
	    		queueToCheck = getTxtQueue(strQueueName);
	    	}
	    	// Messages are fetched only after the clock passes the scheduled time. The time is not
	    	// advanced here, so later passes query again with the same time.
	    	if(new Timestamp(System.currentTimeMillis()).after(scheduledTime)) {
				m_allObjMeg = queueToCheck.getMessage(strQueueName, getScheduledTime());

				m_handler = getTxHandler(defaultTxHandler);
			
				for (int i = 0; i < m_allObjMeg.size(); i++) {
					m_ObjMeg = (ObjUMessage)m_allObjMeg.elementAt(i);
					// The handler's result must be a Vector; it is stored under the message's own
					// id. A failing message is reported and answered with its failure, so that it is
					// not picked again and the messages after it still run.
					Vector response;
					try {
						response = (Vector) (m_handler.processTx(m_ObjMeg.getSecurity_token(), m_ObjMeg.getMessage()));
					}catch(Exception ex){
						reportException(ex);
						response = new Vector();
						response.add(ex.toString());
					}
					putMessageResponse(response,m_ObjMeg.getMessage_id());
				}
				// The handler is given back after each pass, as it is looked up anew on the next.
				ServiceLocator.release(m_handler);
				Thread.yield();
			}
			// Polls every second whether or not any messages were processed.
			sleep(1000);
	    }
	}catch(Exception ex){
	    // A failure of the queue itself ends the loop and the thread. The manager starts only NEW
	    // checkers, so it will not restart this one.
	    reportException(ex);
	}
}
private void reportException(Exception ex) {
	    logger.error(ex);
		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		exHandler.handleException("CQueueChecker", "run",
								 "CQueueChecker run exception", ex);
		ServiceLocator.release(exHandler);
}
/**
 * setMsgHandler method
 * @param m_strMsgHandler java.lang.String
 */
public void setMsgHandler(String m_strMsgHandler)
	{
		this.defaultTxHandler = m_strMsgHandler;
	}
/**
 * Sets the next time for which a message is scheduled, keeping the
 * earlier time if one is already set.
 *
 * @param newTimeAsString the scheduled time in JDBC timestamp format.
 */
public void setScheduledTime(String newTimeAsString) {

	// valueOf needs the yyyy-mm-dd hh:mm:ss[.f...] form and throws IllegalArgumentException
	// otherwise. A later time never replaces an earlier one, so the checker waits for the earliest
	// message put.
	Timestamp tempTime = Timestamp.valueOf(newTimeAsString);
	if (scheduledTime == null) {
		scheduledTime = tempTime;
	}
	else if (tempTime.before(scheduledTime)) {
		scheduledTime = tempTime;
	}
}
}
