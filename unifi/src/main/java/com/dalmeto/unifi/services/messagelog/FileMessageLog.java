package com.dalmeto.unifi.services.messagelog;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;

import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Appends buffered messages to a text file, one line per message in the form id=text.
 */
public class FileMessageLog implements IMessageLogPrivate_3x {
	public final static String copyright = "Licensed Materials -- Property of Example Corp\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - " + 
		"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final IDWLLogger logger = DWLLoggerManager.getLogger(FileMessageLog.class);
	
	private Hashtable pendingMessages=null;
	private String FILENAME=null;
	private String PATH=null;
	private String FILEANDPATH=null;
	private int autoPostAt =-1;
	private int autoPostCounter=0;

	
	/**
	 *  Empty FileMessageLog object, init needs to be called to set properties
	*/
	
	public FileMessageLog() {
		super();
	}

	/**
	 *  FileMessageLog object with properties in Hashtable
	*/
	public FileMessageLog(Hashtable properties) {
		init(properties);
	}

	public void init(Hashtable prop) {
		FILENAME = (String)prop.get(MessageLogProperties.FILE_FILENAME);
		PATH = (String)prop.get(MessageLogProperties.FILE_PATH);
		// Plain concatenation, so the path must end with a separator: "logs/" and "msg.log" give
		// "logs/msg.log". A missing path gives a name starting with "null".
		FILEANDPATH = PATH+FILENAME;
		// A missing or non-numeric auto_post_at throws NumberFormatException.
		autoPostAt = new Integer((String)prop.get(MessageLogProperties.AUTO_POST_AT)).intValue();
		autoPostCounter = 0;
	}

    /**
	 * logs a message (log string and a message id) in a file 
	 * when the auto post value is reached makes a call to post pending messages
	 * 
	 * @param strMsg - message to log
	 * @param strMsgID - message ID
	 * @return void
	 */
	public void logMessage(String strMsg,String strMsgID) {

        autoPostCounter ++;

        if(pendingMessages == null){
            pendingMessages = new Hashtable();
        }
        pendingMessages.put(strMsgID, strMsg);
        if(autoPostCounter >= autoPostAt){
            this.postPendingMessages();
            autoPostCounter = 0;
        }
   }

    /**
     * appends the message to the file log
     * 
     * @param strMsgID - message ID
     * @param strMsg - message to log in the file log
     * @return void
     */
	private void postMessage(String strMsgID, String strMsg) {
		// Arguments are ID then text, the reverse of DBMessageLog.postMessage. The file is
		// reopened in append mode for each message and closed by try-with-resources.
		try (FileWriter writer =new FileWriter(FILEANDPATH,true)) {
			writer.write(strMsgID+"="+strMsg+"\n");
			writer.flush();
		}
		catch (Exception e) {
			// A write failure is reported for this message only. postPendingMessages still clears
			// the buffer, so the message is lost.
			logger.error(e);
			IExceptionHandler exHandler=(IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			
			exHandler.handleException("FileMessageLog", "postMessage", "error posting message to the log", e);
			ServiceLocator.release(exHandler);
		}
	}


    /**
     * posts all the messages that haven't been logged yet
     * 
     * @return void
     */
    public void postPendingMessages(){
        if(pendingMessages == null){
            return;
        }
        // Line order follows Hashtable enumeration, not the order of logging.
        Enumeration keys = pendingMessages.keys();
        while(keys.hasMoreElements()){
            String msgID = (String)keys.nextElement();
            postMessage(msgID,(String)pendingMessages.get(msgID));
        }
        pendingMessages = null;
    }

	
}
