/*
 * Queue service that stores messages and hands their processing to one background checker per
 * queue name. putTxtMsg resolves the queue through getQueue, which maps the name to a class via
 * QueueProperties and caches one instance per class in queues. It then stores the message and
 * passes its schedule time and handler name to startQueueChecker. That method reuses the checker
 * cached in qCheckers, keeps its earliest time and starts its thread only once. getTxtResponse
 * later reads the stored response and deletes the message once one is found.
 */
package com.dalmeto.unifi.tx.queue;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;

import java.util.Hashtable;

public class CQueueManager implements ITxQueueManager, IThreadSafe,IService {

	
	public static final String copyright = "Licensed Materials -- Property of Example Corp.\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// caches IQueue instances keyed by their class name
	private Hashtable queues;

	private CQueueChecker aChecker;

	//maintains a list of QueueChecker objects
	private Hashtable qCheckers=new Hashtable(); 
	
	private static final IDWLLogger logger = DWLLoggerManager
			.getLogger(CQueueManager.class);

	/**
	* Default constructor
	*/
	public CQueueManager() {

		this.queues = new Hashtable();

	}

	/**
	 * Names mapped to the same class share one instance. Any failure, including a name with no
	 * property, is logged and returns null instead of throwing.
	 */
	public IQueue getQueue(String i_strQueueName) throws QueueException {
	
		IQueue m_queue = null;
		
		try {
						
			QueueProperties aProperties = new QueueProperties();
			String m_IqueueClass = aProperties.getPropertyName(i_strQueueName);	
			m_queue = (IQueue)queues.get(m_IqueueClass);
				
			if(m_queue==null){
				
				Class m_clss = null;
			
				m_clss = Class.forName(m_IqueueClass);
				m_queue = (IQueue)m_clss.newInstance();
		
				queues.put(m_IqueueClass, m_queue);	
			}

		}catch(Exception ex){
			logger.error(ex);
			return null;
		}

		return m_queue;
	}

	/**
	 * getQueueChecker method
	 * @param m_strQueueName java.lang.String
	 */
	private synchronized CQueueChecker getQueueChecker(String m_strQueueName){
		
		CQueueChecker aChecker=null;
			
		aChecker = (CQueueChecker)qCheckers.get(m_strQueueName);
		
		if(aChecker==null){
			aChecker = new CQueueChecker(m_strQueueName);
			qCheckers.put(m_strQueueName,aChecker);	
		}
	
		return aChecker;
	}
	/**
	 * getTxtResponse method
	 * @param i_strQueueName java.lang.String
	 * @param i_strMsgId java.lang.String
	 * @param i_strSecurityToken java.lang.String
	 */
	public Object getTxtResponse(String i_strQueueName, String i_strMsgId,
			String i_strSecurityToken) throws QueueException {

		IQueue m_queue = null;
		
		try {
						
			m_queue = getQueue(i_strQueueName);
			
			if(m_queue == null)
				return null;
			else{	
				Object returnObj = m_queue.getResponse(i_strMsgId,i_strSecurityToken);
				// A null response leaves the message in place for a later call; only a found
				// response deletes it.
				if(returnObj != null)
					m_queue.removeMessage(i_strMsgId);
				return returnObj;
			}
				
		} catch (Exception ex) {
			logger.error(ex);
			throw new QueueException(
					"QueueManagerGetTxResponseException", ex);
		}
	}

	/**
	 * putTextMsg method
	 * 
	 * @param i_strQueueNm
	 *            java.lang.String
	 * @param i_objMsg
	 *            Object
	 * @param i_msgHandler
	 * @throws QueueException
	 */
	public void putTxtMsg(String i_strQueueNm, Object i_objMsg, String i_msgHandler)
			throws QueueException {

		IQueue m_queue = null;
		
		try {
						
			m_queue = getQueue(i_strQueueNm);			
			// If getQueue returned null, this call throws NullPointerException, which the catch
			// below rethrows as QueueManagerPutMessageException.
			String schedTime = m_queue.putMessage(i_strQueueNm, i_objMsg);
			
			startQueueChecker(i_strQueueNm,schedTime, i_msgHandler);
			
		} catch (Exception ex) {
			logger.error(ex);
			throw new QueueException(
					"QueueManagerPutMessageException", ex);
		}

	}
	
	
	/**
	 * removeTxtMsg method
	 * @param i_strQueueName
	 * @param i_strMsgId
	 * @throws QueueException
	 */
	public void removeTxtMsg(String i_strQueueName, String i_strMsgId)
		throws QueueException{
	
		IQueue m_queue = null;
		
		try {
			
			m_queue = getQueue(i_strQueueName);
			
			if(m_queue != null)
				m_queue.removeMessage(i_strMsgId);
			
			

		} catch (Exception ex) {
			logger.error(ex);
			
			throw new QueueException(
					"QueueManagerRemoveTxtMsgException", ex);
		}
	}

	/*
	 * Init the object (non-Javadoc)
	 * 
	 * @see com.dalmeto.unifi.services.IService#init()
	 */
	public void init() throws Exception{
		
	}

	/**
	 * @param i_strQueueName
	 * @param i_scheduledTime
	 * @param i_msgHandler
	 * @throws QueueException
	 */
	public synchronized void startQueueChecker(String i_strQueueName,String i_scheduledTime, String i_msgHandler) throws QueueException{
	
	
		CQueueChecker aChecker=getQueueChecker(i_strQueueName);
		// The earlier time wins: a checker set for 10:00 moves to 09:30 on a 09:30 message but
		// stays at 10:00 on an 11:00 one.
		aChecker.setScheduledTime(i_scheduledTime);
		// Overwritten by each call, so on its next pass the checker runs every pending message
		// with the handler named by the latest put.
		aChecker.setMsgHandler(i_msgHandler);
		// checkers are cached per queue, so only start one that has not run yet
		if (aChecker.getState() == Thread.State.NEW)
			aChecker.start();
		return;
	}

}
