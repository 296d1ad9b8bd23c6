package com.dalmeto.unifi.services.messagelog;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.dal.UDal;
import com.dalmeto.unifi.services.dal.UPSInputValue;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.util.Sequence;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Buffers messages in memory, keyed by message ID, and writes them as rows under one named log.
 * The row for the log is looked up or created during init.
 */
public class DBMessageLog implements IMessageLogPrivate_3x {
	public final static String copyright = "Licensed Materials -- Property of Example Corp\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - " + 
		"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final IDWLLogger logger = DWLLoggerManager.getLogger(DBMessageLog.class);
	
	private UDal log_Dal=null;
	private String logName=null;
	private String logID=null;
	private Hashtable sqlStatementsHash=null;
	private Hashtable pendingMessages=null;
	private int autoPostAt =-1;
	private int autoPostCounter=0;


	/**
	 * creates an empty message log.
     * init() should be called before records can be logged
	 * 
	 */
	public DBMessageLog() {
		super();
	}
	/**
	 * creates a Database log. MessageLogProperties.DB_LOGNAME 
	 * is the attribute in the log property files that will provide 
	 * the value of the log name.
	 * 
	 * @param properties Hashtable prop - the property file that contains
	 *                                    all the information for the log
	 *                                    (database connection, log name,...)
	 */
	public DBMessageLog(Hashtable properties) {
		init(properties);
	}
	/**
	 * looks for the database record representing this log name 
	 * and populates the log_ID.
	 * If it doesn't find the log, it creates a new record for
	 * this log name
	 */
	public void checkforOrCreateLogInDB(){
		//store the log_id
	    try{
			//get the log ID based on the log name
			ResultSet logResultSet=null;
			// This parameter object is reused at position 1 of the insert below, so the CREATE_LOG
			// statement must take the log name first and the new ID second.
			UPSInputValue psParam_logName = new UPSInputValue(1, logName);
			UPSInputValue[] arrayOfInputParameters = {psParam_logName};
			String psSelectLog = (String)sqlStatementsHash.get(MessageLogProperties.SQL_SELECTLOGID);
			logResultSet = log_Dal.runPSReturnRS(psSelectLog,arrayOfInputParameters);
			// Only the first matching row is used. If the lookup or the insert fails, logID keeps
			// its previous value (null on first init), and later messages are posted with it.
			if (logResultSet.next()){
				logID = logResultSet.getString(MessageLogProperties.LOGID);
			}else{
				//if we didn't find a log ID for this log name, we need to create one...
				Sequence seq = new Sequence(12345);
				String strLogID = seq.getLongKey().toString();
				UPSInputValue psParam_logID = new UPSInputValue(2, strLogID);
				UPSInputValue[] arrayOfUpdateParameters = {psParam_logName,psParam_logID};
				String psInsertLog = (String)sqlStatementsHash.get(MessageLogProperties.CREATE_LOG);
				log_Dal.runPrepStmtUpdate(psInsertLog,arrayOfUpdateParameters);
				logID = strLogID;
			}
		}catch(Exception e){
			logger.error(e);
			IExceptionHandler exHandler=(IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			exHandler.handleException("DBMessageLog", "checkforOrCreateLogInDB", "error creating DB log", e);
			ServiceLocator.release(exHandler);
		}
	}
	
	public void init(Hashtable prop) {
		// The property must hold a decimal integer. A missing or non-numeric value throws here,
		// before any connection is set up.
		autoPostAt = new Integer((String)prop.get(MessageLogProperties.AUTO_POST_AT)).intValue();
		autoPostCounter = 0;
		sqlStatementsHash=(Hashtable)prop.get(MessageLogProperties.ALL_SQL);
		log_Dal = new UDal();
		String dataSrc=(String)prop.get(MessageLogProperties.DATASRC); 
		String dbUrl = (String)prop.get(MessageLogProperties.DB_URL);
		String driver=(String)prop.get(MessageLogProperties.DRIVER); 
		String iniCtxFactory=(String)prop.get(MessageLogProperties.INI_CTX_FACTORY);  
		String pass=(String)prop.get(MessageLogProperties.PASS); 
		String prvdUrl=(String)prop.get(MessageLogProperties.PRVD_URL); 
		String userID=(String)prop.get(MessageLogProperties.USERID); 
		try {
			log_Dal.init(	iniCtxFactory,
			prvdUrl,
			driver,
			dataSrc,
			userID,
			pass,
			dbUrl);
		}catch(Exception ex) {
			logger.error(ex);
			IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			// A connection failure is only reported. Initialisation carries on, and the lookup
			// below runs against the same data access object.
			m_exceptionHandler.handleException(this+"", this.getClass().getName(), "init()", ex);
			ServiceLocator.release(m_exceptionHandler);
		}
		logName=(String)prop.get(MessageLogProperties.DB_LOGNAME);
		// Needs logName and the SQL statements set above, so this call must stay last.
		checkforOrCreateLogInDB();
	}
    /**
     * logs a message (log string and a message id) in the message log when the auto post
     * value is reached makes a call to post pending messages
     * 
     * @param strMsg - message to log
     * @param strMsgID - message ID
     * @return void
     */
	public void logMessage(String strMsg,String strMsgID) {

        // The counter counts calls, not distinct IDs. A repeated ID replaces the earlier text in
        // the table but still advances the counter. With auto_post_at of 1 or less, every call
        // posts at once.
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
     * posts the message to the database log
     * 
     * @param strMsg - message to log in the database log
     * @param strMsgID - message ID
     * @return void
     */
	private void postMessage(String strMsg, String strMsgID){
		try{
			// Parameter order follows the LOG_MESSAGE statement: log ID, message ID, text, then
			// the time of posting rather than the time of logging.
			UPSInputValue psParam_logID = new UPSInputValue(1, logID);
			UPSInputValue psParam_msgID = new UPSInputValue(2, strMsgID);
			UPSInputValue psParam_msg = new UPSInputValue(3, strMsg);
			UPSInputValue psParam_puttime = new UPSInputValue(4, new Timestamp(System.currentTimeMillis()));
			UPSInputValue[] arrayOfInputParameters = {psParam_logID,psParam_msgID,psParam_msg,psParam_puttime};
			String psInsertMsg = (String)sqlStatementsHash.get(MessageLogProperties.LOG_MESSAGE);
			log_Dal.runPrepStmtUpdate(psInsertMsg,arrayOfInputParameters);
		}catch(Exception e) {
			// A failed insert is only logged. The caller still clears the buffer, so that message
			// is dropped.
			logger.error(e);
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
        // Hashtable enumeration order is unspecified, so rows are not inserted in the order they
        // were logged.
        Enumeration keys = pendingMessages.keys();
        while(keys.hasMoreElements()){
            String msgID = (String)keys.nextElement();
            postMessage((String)pendingMessages.get(msgID),msgID);
        }
        // The whole buffer is discarded after one pass, whether or not each insert succeeded.
        pendingMessages = null;
    }

}
