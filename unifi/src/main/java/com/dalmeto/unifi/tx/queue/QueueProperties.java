package com.dalmeto.unifi.tx.queue;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.dal.UDal;
import com.dalmeto.unifi.services.properties.IProperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Extends - nothing
 *
 * This class reads and  parses the "Queue.properties" file.
 * It also maintains the dal that runs the preparedStatemnts that inserts, deletes and retrievs
 * data from the table "QUEUEDETAILS"
 */
public class QueueProperties implements IProperties {

    public final static String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright Sample Vendor 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    /**
     * Standard logger
     */
    private static final IDWLLogger logger = DWLLoggerManager.getLogger(QueueProperties.class);

	// Constant for the defaultQueue from Queue.properties
	public static final String DEFAULTQUEUE = "defaultQueue";

    /**
     * Each instance builds its own UDal, which stays non-null even when its init fails.
     */
    protected UDal queueDal = null;  // dal for executing prepared statements.

    // queuedetails prepared statement names
    protected final static String PROPFILENAME = "Queue";
    protected final static String psDelete_queuedetails_messageId = "psDelete_queuedetails_messageId";
    protected final static String psSelect_queuedetails_queueName_criteria = "psSelect_queuedetails_queueName_criteria";
    protected final static String psInsert_queudetails_putTime_scheduleTime_message_queueName_securityToken_standardType_messageType_messageId =
        "psInsert_queudetails_putTime_scheduleTime_message_queueName_securityToken_standardType_messageType_messageId";
    protected final static String update_queuedetails_message_response = "update_queuedetails_message_response";
    protected final static String psSelect_response = "psSelect_response";
    
    private static final String DATASRC = "DataSourceJndi";
    private static final String DB_URL = "dbUrl";
    private static final String DRIVER = "Driver";
    private static final String INI_CTX_FACTORY = "INITIAL_CONTEXT_FACTORY";
    private static final String PASS = "Password";
    private static final String PRVD_URL = "PROVIDER_URL";
    private static final String USERID = "User_ID";

    /**
     * This table is static, so every instance loads into the same one. A later constructor with
     * another file adds keys and overwrites earlier values, and nothing is ever removed.
     */
    private static Hashtable prop = new Hashtable();

/**
 * QueueProperties constructor.
 */
public QueueProperties() {
	super();
	// Loading must run before initializeDal, which reads the connection settings from prop.
	loadPropertyFile(PROPFILENAME);
	initializeDal();
}

/**
 * QueueProperties constructor.
 */
public QueueProperties(String propFileName) {
	super();
	loadPropertyFile(propFileName);
	initializeDal();
}

/**
 * Always returns null; loaded values are read through getPropertyName.
 */
public String getProperty(String propertyName) throws Exception {
	return null;
}

/**
 * Get property specified. Taken from the resource bundle passed in.
 *
 * @param propertyName java.lang.String - property name
 * @return java.lang.String property name
 */
public String getPropertyName (String propertyName) {
	try{
		// A null name returns null here, because Hashtable.get would throw on it.
		if ((propertyName == null) || (prop == null)) {
			return null;
		}
		// A key that is not present gives null.
		return (String) prop.get(propertyName);
	}
	catch (Exception ex){
        logger.error(ex);
		return null;
	}
}

/**
 * Get the resource bundle with the specified name
 *
 * @param strFileName java.lang.String - resource name
 * @return ResourceBundle resource bundle
 */
public ResourceBundle getResourceBundle(String strFileName) {
	return ResourceBundle.getBundle(strFileName);
}

/**
 * The init overloads do nothing, since all loading happens in the constructors.
 */
public void init(String propFile) throws Exception {
}
public void init() throws Exception {
}
public void init(String propFile, Locale locale) throws Exception {
}
public void init(String propFile, Locale locale, ClassLoader loader) throws Exception {
}
private void initializeDal() {

	queueDal = new UDal();

	// Any of these is null when the file lacks the key, and is passed on unchanged.
	String dataSrc = (String) prop.get(DATASRC);
	String dbUrl = (String) prop.get(DB_URL);
	String driver = (String) prop.get(DRIVER);
	String iniCtxFactory = (String) prop.get(INI_CTX_FACTORY);
	String pass = (String) prop.get(PASS);
	String prvdUrl = (String) prop.get(PRVD_URL);
	String userID = (String) prop.get(USERID);

	// A failure is only logged, so construction completes even if the dal could not be
	// initialised.
	try {
		queueDal.init(
			iniCtxFactory,
			prvdUrl,
			driver,
			dataSrc,
			userID,
			pass,
			dbUrl);
	}
	catch (Exception e) {
	    logger.error(e);
	}
}
/**
 * This method gets all the keys from the resource bundle and puts them in a Hashtable
 * for later use
 *
 * @param propFile String - name of the file we are querying
 * @return void
 */
private void loadPropertyFile(String propFile){
	try {
		String key = "";
		String value = "";
		ResourceBundle rb = null;

		// A missing bundle is logged and leaves prop as it was; the constructor still goes on to
		// initializeDal.
		rb = ResourceBundle.getBundle(propFile);

		Enumeration allKeys = rb.getKeys();

		while (allKeys.hasMoreElements()) {
			key = (String) allKeys.nextElement();
			value = rb.getString(key);
			prop.put(key, value);
		}
	}catch (MissingResourceException ek){
        logger.error(ek);
	}catch (Exception e){
        logger.error(e);
	}
}
}
