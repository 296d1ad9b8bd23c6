package com.dalmeto.unifi.services.messagelog;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.properties.IProperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Flat name/value table loaded from a resource bundle. Every value is read as a String.
 */
public class MessageLogProperties implements IProperties {
	public final static String copyright = "Licensed Materials -- Property of Example Corp\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - " + 
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final IDWLLogger logger = DWLLoggerManager.getLogger(MessageLogProperties.class);
	
	/**
	 * Every load adds to this one table, so a later bundle replaces the values of keys it shares
	 * with an earlier one.
	 */
	private Hashtable prop = new Hashtable();
	//All possible keywords listed below

	private static String PROPFILENAME = "MessageLog";

	//constants for accessing Hashtable prop
	protected static final String INI_CTX_FACTORY="INITIAL_CONTEXT_FACTORY";
	protected static final String PRVD_URL="PROVIDER_URL";
	protected static final String DRIVER="Driver";
	protected static final String DATASRC="DataSourceJndi";
	protected static final String USERID="User_ID";
	protected static final String PASS="Password";
	protected static final String DB_URL="dbUrl";
	protected static final String	DB_LOGTYPE = "dbLog_Type";
	protected static final String	FILE_PATH = "path";
	protected static final String	FILE_LOGTYPE = "fileLog_Type";

	//Hash for SQL statements
	protected static final String	ALL_SQL = "ALLSQL";
	protected static final String	SQL_SELECTLOGID = "SEL_LODID_LOG";
	protected static final String	CREATE_LOG = "CREATE_LOG";
	protected static final String	LOG_MESSAGE = "LOG_MESSAGE";

	protected static final String  	DB_LOGNAME = "Log_Name";

	//property setting for database log
	protected static final String	DB_PREFIX = "db";
	/**
	 * Keys are built as prefix + number + "_" + name, e.g. "db" + 0 + "_" + "Log_Name" gives
	 * db0_Log_Name. The bare name serves as the generic fallback.
	 */
	protected static final String	FILEANDDB_POSTFIX = "_";

	protected static final String  	FILE_FILENAME = "filename";

	//property setting for file log
	protected static final String	FILE_PREFIX = "file";

	//database column names
	protected static final String	LOGID = "log_id";
	protected static final String	LOGNAME = "log_name";
	protected static final String	MESSAGEID = "message_id";
	protected static final String	MESSAGE = "message";

	protected static final String	AUTO_POST_AT = "auto_post_at";

	

	public MessageLogProperties() {
		super();
		loadPropertyFile(PROPFILENAME);
	}

	
	/**
	 * This method should not be called once the service is initialized by using the xml or the constructor.
	 *
	 * @throws Exception - if an exception happens
	 */
	public void init() throws Exception {
		// Adds the "UnifiSQL" bundle on top of the table already loaded by the constructor.
		loadPropertyFile("UnifiSQL");
	}	

	/**
	 * This method should not be called once the service is initialized by using the xml or the constructor.
	 *
	 * @param String i_strPropFile - fully-qualified property file name (name of bundle)
	 * @throws Exception - if an exception happens
	 */
	
	public void init(String i_strPropFile) throws Exception {
		loadPropertyFile(i_strPropFile);
	}
	/**
	 * Does nothing.
	 *
	 * @param String i_strPropFile - fully-qualified property file name (name of bundle)
	 * @param Locale locale
	 * @throws Exception - if an exception happens
	 */
	public void init(String i_strPropFile, Locale locale) throws Exception {
	}

	/**
	 * Does nothing.
	 *
	 * @param String i_strPropFile - fully-qualified property file name (name of bundle)
	 * @param Locale locale
	 * @param ClassLoader loader
	 * @throws Exception - if an exception happens
	 */
	public void init(
		String i_strPropFile,
		Locale locale,
		ClassLoader loader)
		throws Exception {
	}
	
	public MessageLogProperties(String propFileName) {
		super();
		loadPropertyFile(propFileName);
	}

	
	/**
	 * When the code requests the value for a specific entry using this method, 
	 * this method returns the value in the hashtable for the name value pair
	 *
	 * @param propertyName IN - name of the property
	 * @return String - the value in the hashtable for the name value pair, or null
	 */
	public String getProperty(String propertyName) {
		try{
			// A null name returns null. An absent key also returns null, which callers treat as
			// "not configured".
			if (propertyName == null || prop == null) {
				return null;
			}

			return (String) prop.get(propertyName);
		} catch(Exception ex) {
			logger.error(ex);
			return null;
		}
	}


	/**
	 * retrieves the resource bundle with the given name.
	 *
	 * @param strFileName	name of the property file we want the information from.
	 *
	 */
	public ResourceBundle getResourceBundle(String strFileName){
		return ResourceBundle.getBundle(strFileName);
	}

	/**
	 * private helper function that loads the property file with the associated
	 * name.  
	 *
	 *@param propFile	name of property file.
	 *
	 */

	private void loadPropertyFile(String propFile) {
		try {
		
			String key = "";
			String value = "";
			
			// A missing bundle is caught below and only logged. The table stays as it was and
			// lookups return null, so the facade creates no logs from it.
			ResourceBundle rb = ResourceBundle.getBundle(propFile);
			Enumeration allKeys = rb.getKeys();
	
		//The enumeration of the bundle is created.
		//Based on the bundle loop through all the resources and populate
		//the hashtable with the name value pairs.
			while (allKeys.hasMoreElements()) {
				key = (String) allKeys.nextElement();
				value = rb.getString(key);
				prop.put(key, value);
			}
		} catch(MissingResourceException ek) {
			logger.error(ek);
			System.out.print("MessageLogProperties.loadPropertyFile for("+propFile+"):");
			System.out.println(ek);
		} catch(Exception e) {
			logger.error(e);
			System.out.println(e);
		}

	}
	// implementation of method defined in IProperties
	public String getPropertyName(String propertyName){
		return null;
	} 

}
