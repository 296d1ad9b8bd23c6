package com.dalmeto.unifi.services.messagelog;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;
import com.dalmeto.unifi.services.perfmon.IPerfMon;
import com.dalmeto.unifi.services.util.Sequence;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds one log for each numbered db and file entry in the property bundle, and sends every
 * message to those logs under one generated ID.
 */
public class MessageLogFacade implements IMessageLog_3x, IThreadSafe, IService {
	
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(MessageLogFacade.class);
	
	/**
	 * Keyed by log name for DB logs and by filename for file logs. File logs are created after DB
	 * logs, so a file log with the same key replaces the DB log.
	 */
	private Hashtable logList= new Hashtable(); //there is one entry in here for each DB log and for each file log
	private MessageLogProperties initObj=null;
	/**
	 * Stays false until init() runs, and the constructors do not call it. performanceMonitor is
	 * only used while this is true.
	 */
	private boolean unifiDebug = false;
      private IPerfMon performanceMonitor = null;
      
      public MessageLogFacade(){
            initObj = new MessageLogProperties();
            createLogs();
      }
    
      public void init() throws Exception {
            try {
                  //read the debug mode and get the performance monitor
                  unifiDebug = (new Boolean((String)ServiceLocator.getInstance().getConfigurationManager().getProperty("debug_mode"))).booleanValue();
                  performanceMonitor = (IPerfMon) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.perfmon.IPerfMon");
      } catch(Exception ex) {
        logger.error(ex);
            // Without a monitor nothing is measured.
            unifiDebug = false;
            IExceptionHandler m_exceptionHandler = (IExceptionHandler) com.dalmeto.unifi.services.ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
            m_exceptionHandler.handleException(this+"", this.getClass().getName(), "init()", ex);
      }
    }

	public MessageLogFacade(String propertyFileName) {
		initObj = new MessageLogProperties(propertyFileName);
		createLogs();
	}

	/**
	 * Scans db0_, db1_, ... until a Log_Name entry is missing. Numbering must start at 0 with no
	 * gaps, because entries after a gap are ignored.
	 */
	private void createDBLogs(){
		//the SQL statements shared by all db logs
		Hashtable sqlStatementsHash=new Hashtable();
		// One table of statements is shared by every DB log.
		sqlStatementsHash.put(MessageLogProperties.SQL_SELECTLOGID,initObj.getProperty(MessageLogProperties.SQL_SELECTLOGID)); //SEL_LODID_LOG
		sqlStatementsHash.put(MessageLogProperties.CREATE_LOG,initObj.getProperty(MessageLogProperties.CREATE_LOG)); //CREATE_LOG
		sqlStatementsHash.put(MessageLogProperties.LOG_MESSAGE,initObj.getProperty(MessageLogProperties.LOG_MESSAGE)); //LOG_MESSAGE

		int logNum=0;
		while (true) {
			String nameTag=null;
			String strLogname=null;
			Hashtable newLogProperties = new Hashtable();
			//look for properties for this DB log number
			try {
				// For logNum 0 this builds "db0_Log_Name".
				nameTag = MessageLogProperties.DB_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.DB_LOGNAME; //db0_Log_Name
				strLogname=initObj.getProperty(nameTag);
				if (strLogname == null) {
					//this means that there is no entry for this log 
					//so there is no more DBLogs to process
					//so we return
					return;
				}else{
					//we valid entries so we're continuing...
					newLogProperties.put(MessageLogProperties.DB_LOGNAME,strLogname);
					//we're looking for the auto post
					//db0_auto_post_at
					String auto=MessageLogProperties.DB_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.AUTO_POST_AT;
					//auto_post_at=<value>
					if(initObj.getProperty(auto)!=null){
						// Each setting below uses the numbered key (e.g. db0_auto_post_at) when
						// present, and otherwise the unnumbered generic key.
						newLogProperties.put(MessageLogProperties.AUTO_POST_AT,initObj.getProperty(auto)); 
					}else{
						//this log number doesn't have a specific auto post value
						//look for the generic value
						newLogProperties.put(MessageLogProperties.AUTO_POST_AT,initObj.getProperty(MessageLogProperties.AUTO_POST_AT)); 
					}
					String ctx=MessageLogProperties.DB_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.INI_CTX_FACTORY;
					//INITIAL_CONTEXT_FACTORY=<value>
					if(initObj.getProperty(ctx)!=null){
						newLogProperties.put(MessageLogProperties.INI_CTX_FACTORY,initObj.getProperty(ctx));
					}else{
						//look for generic value
						newLogProperties.put(MessageLogProperties.INI_CTX_FACTORY,initObj.getProperty(MessageLogProperties.INI_CTX_FACTORY));
					}
					//PROVIDER_URL=<value>
					String prvdurl=MessageLogProperties.DB_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.PRVD_URL;
					if(initObj.getProperty(prvdurl)!=null){
						newLogProperties.put(MessageLogProperties.PRVD_URL,initObj.getProperty(prvdurl));
					}else{
						//look for generic value
						newLogProperties.put(MessageLogProperties.PRVD_URL,initObj.getProperty(MessageLogProperties.PRVD_URL));
					}
					//Driver=<value>
					String driver=MessageLogProperties.DB_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.DRIVER;
					if(initObj.getProperty(driver)!=null){
						newLogProperties.put(MessageLogProperties.DRIVER,initObj.getProperty(driver));
					}else{
						//look for generic value
						newLogProperties.put(MessageLogProperties.DRIVER,initObj.getProperty(MessageLogProperties.DRIVER));
					}
					//USER ID=<value>
					String userid=MessageLogProperties.DB_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.USERID;
					if(initObj.getProperty(userid)!=null){
						newLogProperties.put(MessageLogProperties.USERID,initObj.getProperty(userid));
					}else{
						//look for generic value
						newLogProperties.put(MessageLogProperties.USERID,initObj.getProperty(MessageLogProperties.USERID));
					}
					//Password=<value>
					String password=MessageLogProperties.DB_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.PASS;
					if(initObj.getProperty(password)!=null){
						newLogProperties.put(MessageLogProperties.PASS,initObj.getProperty(password));
					}else{
						//look for generic value
						newLogProperties.put(MessageLogProperties.PASS,initObj.getProperty(MessageLogProperties.PASS));
					}
					//dbUrl=<value>
					String dburl=MessageLogProperties.DB_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.DB_URL;
					if(initObj.getProperty(dburl)!=null){
						newLogProperties.put(MessageLogProperties.DB_URL,initObj.getProperty(dburl));
					}else{
						//look for generic value
						newLogProperties.put(MessageLogProperties.DB_URL,initObj.getProperty(MessageLogProperties.DB_URL));
					}
					//DataSourceJndi=<value>
					String datasrc=MessageLogProperties.DB_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.DATASRC;
					if(initObj.getProperty(datasrc)!=null){
						newLogProperties.put(MessageLogProperties.DATASRC,initObj.getProperty(datasrc));
					}else{
						//look for generic value
						newLogProperties.put(MessageLogProperties.DATASRC,initObj.getProperty(MessageLogProperties.DATASRC));
					}
					newLogProperties.put(MessageLogProperties.ALL_SQL,sqlStatementsHash);
				}
			}catch(Exception e){ 
				logger.error(e);
				IExceptionHandler exHandler=(IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
				exHandler.handleException("MessageLogFacade", "createDBLogs()", "error looking up the DB log proprerties", e);
				ServiceLocator.release(exHandler);
			}
			// Runs even if the property lookup above threw, using whatever was gathered. A failure
			// is reported and the loop moves on to the next number.
			try {
				String typeTag;
				IMessageLogPrivate_3x currentLog=null;
				//trying to find the class information for this db log
				//db0_dbLog_Type 
				typeTag=MessageLogProperties.DB_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.DB_LOGTYPE;
				String logType;
				if (initObj.getProperty(typeTag) != null) {
					logType = initObj.getProperty(typeTag);
				} else {
					//if you can't find that specific db log type,
					//use the global/generic one
					logType = initObj.getProperty(MessageLogProperties.DB_LOGTYPE);
				}
				// The class must implement IMessageLogPrivate_3x and have a public no-argument
				// constructor. It is configured through init, not through the Hashtable
				// constructor.
				currentLog = (IMessageLogPrivate_3x)Class.forName(logType).newInstance();
				currentLog.init(newLogProperties);
				// Only logs created and initialised without an exception are registered.
				logList.put(strLogname,currentLog);
			}catch(Exception e){ 
				logger.error(e);
				IExceptionHandler exHandler=(IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
				exHandler.handleException("MessageLogFacade", "createDBLogs()", "error create the db log instance", e);
				ServiceLocator.release(exHandler);
			}
			logNum++;
			
		}
		
	}

	/**
	 * Same scan as the DB logs, over file0_, file1_, ... A missing filename ends the scan.
	 */
	private void createFileLogs() {
		int logNum=0;
		//look at file0_filename first
		//if more than one log, look at file1_, file2_, ...
		while (true) {
			//look for file0_filename
			String nameTag=MessageLogProperties.FILE_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.FILE_FILENAME;
			String strFilename=initObj.getProperty(nameTag);
			if (strFilename == null) {
				//this means that there is no entry for this log 
				//so there is no more FileLogs to process
				//so we return
				return;
			}
			//this is a dictionary for the log that will keep 
			//the property name (key) and the value
			Hashtable newLogProperties = new Hashtable();
			newLogProperties.put(MessageLogProperties.FILE_FILENAME,strFilename); //file0_filename=<value>
			String auto=MessageLogProperties.FILE_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.AUTO_POST_AT;
			if(initObj.getProperty(auto)!=null){
				//file0_auto_post_at=<value>
				newLogProperties.put(MessageLogProperties.AUTO_POST_AT,initObj.getProperty(auto)); 
			}else{
				//look for generic value
				newLogProperties.put(MessageLogProperties.AUTO_POST_AT,initObj.getProperty(MessageLogProperties.AUTO_POST_AT)); 
			}
			String pathTag=MessageLogProperties.FILE_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.FILE_PATH;
			//file0_path=<value>
			if(initObj.getProperty(pathTag)!=null){
				newLogProperties.put(MessageLogProperties.FILE_PATH,initObj.getProperty(pathTag));
			}else{
				//look for the generic value
				newLogProperties.put(MessageLogProperties.FILE_PATH,initObj.getProperty(MessageLogProperties.FILE_PATH));
			}
			try {
				String typeTag;
				IMessageLogPrivate_3x currentLog=null;
				//trying to find the class information for this file log
				//file0_fileLog_Type 
				typeTag=MessageLogProperties.FILE_PREFIX+logNum+MessageLogProperties.FILEANDDB_POSTFIX+MessageLogProperties.FILE_LOGTYPE;
				String logType;
				if (initObj.getProperty(typeTag) != null) {
					logType = initObj.getProperty(typeTag);
				} else {
					//if you can't find that specific file log type,
					//use the global/generic one
					logType = initObj.getProperty(MessageLogProperties.FILE_LOGTYPE);
				}
				currentLog = (IMessageLogPrivate_3x)Class.forName(logType).newInstance();
				currentLog.init(newLogProperties);
				logList.put(strFilename,currentLog);
			}catch(Exception e){ 
				logger.error(e);
				IExceptionHandler exHandler=(IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
				exHandler.handleException("MessageLogFacade", "createFileLogs()", "error looking up the file log proprerties", e);
				ServiceLocator.release(exHandler);
			}	
			
			logNum++;

	
		}


	}

	/**
	 * createLogs creates the db logs (using values defined by db0_*, db1_*,...)
	 * and the file logs (using values defined by file0_*, file1_*, file2_*,...)
	 * 
	 */
	private void createLogs(){
		// DB logs are created first, then file logs. This order decides which log wins on a shared
		// key.
		createDBLogs();
		//createFileLogs looks for properties for all the log files that need to be 
		//created and will create one log for each one of those logs.	
		createFileLogs();		
	}
	
	/**
	 * Order follows Hashtable enumeration, not the order of configuration.
	 */
	public Vector getLogNames(){
		Enumeration keyList = logList.keys();
		Vector logNames = new Vector();
		while(keyList.hasMoreElements()){
			logNames.add((String)keyList.nextElement());
		}
		return logNames;
	}

	private String getMsgID() {
		Sequence seq = new Sequence(12345);
		return seq.getLongKey().toString();		
	}

	public String logMessage(String strMsg){		
        if(unifiDebug)
        	performanceMonitor.start(1,this.getClass().toString() , "logMessage("+strMsg+")");
        
		// The same ID goes to every log, so one message can be matched across DB and file logs. It
		// is returned so the caller can refer to it.
		String strMsgID = getMsgID();
		Enumeration logs = logList.elements();
		while(logs.hasMoreElements()){
			IMessageLogPrivate_3x currentLog = (IMessageLogPrivate_3x)logs.nextElement();
			currentLog.logMessage(strMsg,strMsgID);
			
		}
        if(unifiDebug)
        	performanceMonitor.stop(1,this.getClass().toString() , "logMessage("+strMsg+")");

		return strMsgID;
	}

	/**
	 *	adds a log message to a named log, generating a new msgID for it.
	 *
	 *	@param 	String	m_strMsg
	 *	@param 	String	logName
	 */
	public void logMessage(String strMsg, String logName){
        // The second argument is used as a log name and matched against logList keys. An unknown
        // name logs nothing, and the generated ID is not returned.
        if(unifiDebug)
        	performanceMonitor.start(1,this.getClass().toString() , "logMessage("+strMsg+","+logName+")");

		String strMsgID = getMsgID();
		if(logList.containsKey(logName)){
			IMessageLogPrivate_3x currentLog = (IMessageLogPrivate_3x)logList.get(logName);
			currentLog.logMessage(strMsg,strMsgID);
		}
        if(unifiDebug)
        	performanceMonitor.stop(1,this.getClass().toString() , "logMessage("+strMsg+","+logName+")");
	}
	/**
	 * a way of posting messages to the log when a configurable number of
	 * messages are reached. User of the log can also call this method to
	 * force the flushing of the log messages to the file/db backed by the log
	 * 
	 */
        public void postPendingMessages(){
            if(unifiDebug)
            	performanceMonitor.start(1,this.getClass().toString() , "postPendingMessages()");

            // Flushes every registered log, including those whose counters have not reached
            // auto_post_at.
            Enumeration logs = logList.elements();
            while(logs.hasMoreElements()){
                  IMessageLogPrivate_3x currentLog = (IMessageLogPrivate_3x)logs.nextElement();
                  currentLog.postPendingMessages();
            }
            if(unifiDebug)
            	performanceMonitor.stop(1,this.getClass().toString() , "postPendingMessages()");

        }

}
