package com.dalmeto.unifi.services.caching;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.properties.IProperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to map the file contents used to populate the 
 * properties object. It reads in the Cache properties bundle and 
 * exposes its contents.  This file contains miscellaneous
 * information the caching process needs.
 */
public class CCacheProperties implements  IProperties {

	public static final String copyright =
	    "Licensed Materials -- Property of Example Corp\n"
	    + "(c) Copyright Example Corp. 2007, 2014\n"
	    + "US Government Users Restricted Rights - "
	    + "Use, duplication or disclosure restricted by GSA ADP"
	    + " Schedule Contract with Example Corp.";

	/**
	 * the property object
	 */
	private Hashtable prop;

	/**
	 * Requires a bundle called Cache.properties exists and is available to 
	 * read!
	 */
	private static String PROPFILENAME = "Cache";

	/**
	 * logger
	 */
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(
			CCacheProperties.class);

	/**
	 * attribute keys.
	 */
    public final static String IP_ADDRESS			= "inetaddress";

    public final static String SOCKET					= "port";
    public final static String CACHENAME = "cacheName";
    public final static String CACHE_FILEMAPNAME = "cacheFileMapName";
    public final static String CACHE_CLASS = "cacheClass";
    public final static String RULE_CLASS = "ruleClass";
    public final static String TIME_TO_SLEEP = "timeToSleep";
    public final static String CACHE_PATH = "cachePath";

	/**
	 * initValues fills the class, rule, path and map name fields from the keys above. Each stays
	 * null when its key is missing.
	 */
	public String cacheClassName = null;
	public String ruleClassName = null;
	public Integer timeToSleep = null;
    public String cachePathName = null;
	public String cacheName = null;
	public String cacheFileMapName = null;
	
	public final static String DATE_OF_EXP 						= "dateOfExp";
	public final static String DATE_LAST_ACCESS 				= "dateLast";
	public final static String PRIORITY 						= "priority";
	public final static String NUM_TIMES_ACCESS 				= "numTimesAccessed";
	public final static String ADD_CACHE_EX					 	= "addCacheException";
	public final static String DOES_CACHE_EX 					= "doesCacheExistException";
	public final static String GET_ALL_CACHE_EX 				= "getAllCacheIdentifiersException";
	public final static String GET_FROM_CACHE_EX 				= "getFromCacheException";
	public final static String PUT_IN_CACHE_EX 					= "putInCacheException";
	public final static String REMOVE_CACHE_EX 					= "removeCacheException";
	public final static String REMOVE_FROM_CACHE_EX 			= "removeFromCacheException";
	public final static String INIT_EX			 				= "initializeCacheException";	
	public final static String BROADCAST_EX			 			= "broadcastException";
	
	
/**
 * This method initializes the properties from the default properties file. 
 */
   public void init() throws Exception {
	// Loads the bundle named Cache from the classpath. Keys are added to the existing table, so
	// keys from an earlier load stay unless the new bundle overwrites them.
	loadPropertyFile( PROPFILENAME );
	initValues();
}   

/**
 * Initialize the properties using a given file name
 * 
 * @param i_strPropFile String
 */
	public void init(String i_strPropFile) throws Exception {
		loadPropertyFile( i_strPropFile );
		initValues();
	}
	
	/**
	 * Returns a CCacheProperties with a given property file name 
	 * 
	 * @param i_strPropFile	
	 */
	public CCacheProperties(String i_strPropFile) {
		// The table must exist before loading, because loadPropertyFile only adds to it.
		prop = new Hashtable();
		loadPropertyFile( i_strPropFile );
		initValues();	
	}

	/**
	 * This method returns the particular property that matches a given 
	 * property name.
 *
 * @param propertyName String
 *
 * @return String
 	 */
	public String getProperty(String propertyName) {
		try {
			// A null name, a missing table or a missing key all return null instead of throwing.
			if ((propertyName == null) || (prop == null)) {
				return null;
			}
			return (String) prop.get(propertyName);
		} catch (Exception e) {
			logger.error(e);
			return null;
		}		
	}
	public String getPropertyName(String value) {
		// Always returns null. Values are not mapped back to names.
		return null;
	}
	/**
	 * This method returns the resource bundle of the
	 * particular property file.
	 * 
 * @param i_strFileName String
 *
 * @return ResourceBundle
	*/
	public ResourceBundle getResourceBundle(String i_strFileName) {
		// Throws MissingResourceException when no bundle matches. Unlike loadPropertyFile, nothing
		// is caught here.
		return ResourceBundle.getBundle(i_strFileName);
	}

	/**
	 * This method initializes all the attributes of this class with 
	 * appropriate values in the properties file.
	 */
	private void initValues(){
		//Initialize all values with property file values
			cacheClassName = getProperty(CACHE_CLASS);
			ruleClassName = getProperty(RULE_CLASS);
			cachePathName = getProperty(CACHE_PATH);
			cacheFileMapName = getProperty(CACHE_FILEMAPNAME);
			String strTimeToSleep = getProperty(TIME_TO_SLEEP);
			if (strTimeToSleep != null) {
				// A non-numeric value throws NumberFormatException out of init or the constructor.
				// If the key is absent, the previous value is kept, and it starts as null.
				timeToSleep = new Integer(getProperty(TIME_TO_SLEEP));
			}					
		
	}

	/**
	 * This method reads in a given property file and creates a property
	 * hashtable of them.  The property file must be available on the 
	 * classpath at runtime.
	 * 
	 * @param propFile name of file to load
	 */
	private void loadPropertyFile(String propFile) {
		try {
			//Copy every key and value of the bundle into the property
			//hashtable
			String property = "";
			String value = "";
			// getBundle resolves the base name on the classpath for the default locale. A missing
			// bundle goes to the MissingResourceException branch below and leaves the table
			// unchanged, so every lookup then yields null.
			ResourceBundle rb =
									ResourceBundle.getBundle(propFile);
			Enumeration allKeys = rb.getKeys();
			while (allKeys.hasMoreElements()) {
				property = (String) allKeys.nextElement();
				value =  rb.getString(property);
				// Later loads overwrite equal keys but never clear the table.
				prop.put(property, value);
			}
		} catch (MissingResourceException ek) {
			logger.error(ek);
			System.out.print(
				"MessageLogProperties.loadPropertyFile for("
					+ propFile
					+ "):");
			System.out.println(ek);
		} catch (Exception e) {
			logger.error(e); 
			System.out.println(e);
		}
	}

	public void init(String loader, Locale locale, ClassLoader cl) throws Exception 
	{

	}	

	public void init(String loader, Locale locale) throws Exception 
	{

	}

}
