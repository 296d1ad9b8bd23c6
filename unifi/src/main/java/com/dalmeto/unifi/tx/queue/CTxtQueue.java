package com.dalmeto.unifi.tx.queue;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.dal.UPSInputValue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Database-backed queue. Every statement is named by a property, and each method closes the DAL
 * connection after its statement runs.
 */
public class CTxtQueue implements IQueue {
	public static final String copyright = "Licensed Materials -- Property of Example Corp.\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * The queueDal on this properties object runs every statement in this class.
	 */
	private QueueProperties aProperties = new QueueProperties();	
    private static final IDWLLogger logger = DWLLoggerManager.getLogger(CTxtQueue.class);

	
/**
 * Gets a list of messages from the queue
 * @return java.util.Vector - List of messages that matches the queue name
 and the schedule time.
 */
 public Vector getMessage(String i_strQueueNm,String i_strScheduledTime)
                                             throws QueueException {
	Vector m_allObjMeg = new Vector();
	
	ResultSet m_rs = null;

	String m_ps = null;
	ObjUMessage m_objMessage = null;
	
    try {
	    // Parameter 1 is the queue name and parameter 2 the scheduled time; the named statement
	    // must take them in that order.
	    UPSInputValue m_queueId1 = new UPSInputValue(1, i_strQueueNm);
	    Timestamp m_scheduledTime = Timestamp.valueOf(i_strScheduledTime);
	    UPSInputValue m_UpsCurrentTime = new UPSInputValue(2, m_scheduledTime);

	    UPSInputValue[] arrayOfInputParameters =
	    	new UPSInputValue[] { m_queueId1, m_UpsCurrentTime};

		if(aProperties ==null) 
			aProperties = new QueueProperties();
		m_ps = aProperties.getPropertyName("psSelect_queuedetails_queueName_criteria");
		// A missing or empty statement name returns an empty Vector instead of failing.
		if(m_ps!=null && !m_ps.equals("")){
				m_rs = aProperties.queueDal.runPSReturnRS(m_ps, arrayOfInputParameters);
							
				while(m_rs.next()){
					m_objMessage = new ObjUMessage();
					// The statement's result must include the MESSAGE_ID, MESSAGE and
					// SECURITY_TOKEN columns.
					m_objMessage.setMessage_id(m_rs.getString("MESSAGE_ID"));
					m_objMessage.setMessage(m_rs.getString("MESSAGE"));
					m_objMessage.setSecurity_token(m_rs.getString("SECURITY_TOKEN"));
					
					m_allObjMeg.addElement(m_objMessage);
								
				}
		}

		aProperties.queueDal.closeConnection();
		
	return m_allObjMeg;
	} catch (Exception ex) {
	logger.error(ex);
	throw new QueueException("QueueGetMessageException", ex);
	}
}
/**
 * Needs a property named "psSelect_response" that holds the 
 * SQL statement name by which the response is selected from
 * the queue.
 * @return Object - Response associated with the messageID
 * @param i_strMessageID - MessageID associated with the response
 */
 public Object getResponse(String i_strMessageID,String i_securityToken)
                                   throws QueueException {
	ResultSet m_rs = null;
	Vector returnVect = null;
		
	try {
		// The lookup matches both message id and security token, so a different token gives null,
		// just as a missing response does.
		UPSInputValue param_msgid = new UPSInputValue(1, i_strMessageID); 
		UPSInputValue param_securityToken = new UPSInputValue(2, i_securityToken); 
		UPSInputValue[] arrayOfInputParameters = 
					  new UPSInputValue[] {param_msgid,param_securityToken};

		if(aProperties ==null) 
			aProperties = new QueueProperties();
		String m_selectResponse = aProperties.getPropertyName("psSelect_response");
		if(m_selectResponse!=null && !m_selectResponse.equals("")){
				m_rs = aProperties.queueDal.runPSReturnRS(m_selectResponse, arrayOfInputParameters);
					
				// Only the first matching row is read.
				if(m_rs.next()){
					//get the blob 
                    Blob blobObj = m_rs.getBlob("MESSAGE_RESPONSE");
                    //form input stream from it
                    InputStream is = blobObj.getBinaryStream();
                    ObjectInputStream ois = new ObjectInputStream(is);
                    // MESSAGE_RESPONSE holds a Java-serialized Vector as written by putResponse;
                    // any other stored type fails this cast.
                    returnVect=(Vector)ois.readObject();
                    //close the stream for clean up
                    ois.close();
                    is.close();
                }
							
				m_rs=null;
				aProperties.queueDal.closeConnection();
			}

			// Null when no row matches or when psSelect_response is unset.
			return returnVect;

	} catch (Exception ex) {
	logger.error(ex);
	throw new QueueException("QueueGetResponseException", ex);
	}
}
/**
 * <P>
 * Description: This will put a message into the queue table and return the schedule time.
 * It will be needed to start the checker.
 * @return String the schedule time of the message
 * @param i_strQueueNm - QueueName of the queue where the message is put in
 * @param i_objMsg - Message sent
 */
public String putMessage(String i_strQueueNm, Object i_objMsg)
                                 	throws QueueException {
	try {
        
        // The message must be an ObjUMessage, or a ClassCastException is wrapped below. A null
        // message passes the cast and is rejected by the next check.
        ObjUMessage objMsg = (ObjUMessage) i_objMsg;
        // The unparsed string is returned; callers hand it to setScheduledTime, which needs the
        // JDBC timestamp format.
        String scheduleTime = objMsg.getSchedule_time();
        if(i_strQueueNm!=null && !i_strQueueNm.equals("") && i_objMsg!=null) {
        		UPSInputValue m_megId = new UPSInputValue(1, objMsg.getMessage_id()); 
        		// Put and schedule times must be in the JDBC escape format, or valueOf throws
        		// IllegalArgumentException.
        		UPSInputValue m_putTime = new UPSInputValue(2,Timestamp.valueOf( objMsg.getPut_time()));
				UPSInputValue m_scheduleTime = new UPSInputValue(3,Timestamp.valueOf( objMsg.getSchedule_time()));	
				UPSInputValue m_meg = new UPSInputValue(4,objMsg.getMessage());
				UPSInputValue m_queueNm = new UPSInputValue(5, i_strQueueNm); 
	
				UPSInputValue m_securityToken = null;
				// A null token is stored as an empty string, not as null.
				if (objMsg.getSecurity_token() == null) {
					String m_strToken = "";
					m_securityToken = new UPSInputValue(6, m_strToken);	
				} else
					m_securityToken = new UPSInputValue(6,objMsg.getSecurity_token());

				UPSInputValue m_standardType = new UPSInputValue(7, objMsg.getStandard_type());
				UPSInputValue m_megType = new UPSInputValue(8, objMsg.getMessage_type());
			
				// The array order must match the insert's placeholders 1 to 8.
				UPSInputValue[] arrayOfInputParameters = new UPSInputValue[] { m_megId,
						m_putTime,m_scheduleTime,m_meg,m_queueNm,m_securityToken,
						m_standardType,m_megType};

				if(aProperties ==null) 
					aProperties = new QueueProperties();
				String m_ps = aProperties.getPropertyName("psInsert_queudetails_putTime_scheduleTime_message_queueName_securityToken_standardType_messageType_messageId");
				if(m_ps!=null && !m_ps.equals("")) {
	        	
					boolean updateSuccess = aProperties.queueDal.runPrepStmtUpdate(m_ps, arrayOfInputParameters);
					aProperties.queueDal.closeConnection();
					if(!updateSuccess)
						throw new QueueException(
		        			"QueuePutMessageException", 
		        			new SQLException("CTxtQueue.putMessage()"));
				}else {
	        	throw new QueueException(
	        			"QueuePutMessageException_MissingInsert", 
	        			new Exception("CTxtQueue.putMessage()"));
				}

        }else{
        	throw new QueueException(
        			"QueuePutMessageException_QueOrObjNull", 
        			new Exception("CTxtQueue.putMessage()"));
        }
        return scheduleTime;
	}catch(Exception ex){
		logger.error(ex);
		// Every failure, including those thrown above, is rewrapped as QueuePutMessageException,
		// so the specific key is found only in the cause.
		throw new QueueException("QueuePutMessageException", ex);
	}
	
}
/**
 * <P>
 * Description: This will put a response into the queue.
 * @return boolean Successful or failed put into the queue table
 * @param i_strMessageID - MessageID where the response needs to be put in
 * @param i_response - Response associated with the message ID
 */
 public boolean putResponse(String i_strMessageID,Object i_response)
                                                throws QueueException {
	try{
	   byte[] obj_ba = null;
        
	   ByteArrayOutputStream baos = new ByteArrayOutputStream();
       // The response must be Serializable, or writeObject throws NotSerializableException.
       ObjectOutputStream oos = new ObjectOutputStream(baos);
       oos.writeObject(i_response);
       oos.flush();
       oos.close();
	   obj_ba = baos.toByteArray();        
       baos.flush();
       baos.close();
        
	       // The serialized bytes bind to parameter 1 and the message id to parameter 2 of the
	       // update statement.
	       UPSInputValue param_response = new UPSInputValue(1, obj_ba); 
	       UPSInputValue param_msgid = new UPSInputValue(2, i_strMessageID); 
 
	       UPSInputValue[] arrayOfInputParameters =
	                      new UPSInputValue[] {param_response,param_msgid};

	       if(aProperties ==null) 
						aProperties = new QueueProperties();
	       String m_update = aProperties.getPropertyName("update_queuedetails_message_response");
	       if(m_update!=null && !m_update.equals("")){
		       boolean putResponseSuccess =
		        aProperties.queueDal.runPrepStmtUpdate(m_update,arrayOfInputParameters);
		    				
					aProperties.queueDal.closeConnection();
					// A failed update returns false here; it is not thrown, unlike in putMessage.
					return putResponseSuccess;
	       }else{
	       		throw new QueueException(
	       					"QueuePutMessageException_MissingInsert",
	        new Exception("CTxtQueue.putResponse()"));
        }
	}catch(Exception ex){
		logger.error(ex);
		throw new QueueException("QueuePutResponseException", ex);	
	}
}
/**
 * <P>
 * Description: This method is used to remove a message from the queue table.
 * @param i_strMsgId - MessageID of the message to be removed
 */
 public void removeMessage(String i_strMsgId)
                                      throws QueueException {
	try{
		// A null or empty id does nothing.
		if(i_strMsgId!=null && !i_strMsgId.equals("")) {
			UPSInputValue m_msgId = new UPSInputValue(1, i_strMsgId);
			UPSInputValue[] arrayOfInputParameters = 
							new UPSInputValue[] { m_msgId };

			if(aProperties ==null) 
							aProperties = new QueueProperties();
			String m_ps = aProperties.getPropertyName("psDelete_queuedetails_messageId");
			// Unlike putMessage, a missing delete statement name is silently a no-op.
			if(m_ps!=null && !m_ps.equals("")){
					
				boolean removeSuccess = aProperties.queueDal.runPrepStmtUpdate(m_ps, arrayOfInputParameters);
				aProperties.queueDal.closeConnection();
				if(!removeSuccess)
					throw new QueueException(
						"QueueRemoveException", 
						new SQLException("CTxtQueue.removeMessage()"));
			}
		}
	}catch(Exception ex){
		logger.error(ex);
		throw new QueueException("QueueRemoveException", ex);	
	}
}
}
