/*
 * Loads a resource bundle's key/value pairs into one Hashtable and serves them by key, so a
 * consumer such as CCodeTableServiceReader can read connection settings, SQL fragments and XML
 * wrapper names. Both constructors and the two one-argument-or-fewer init methods load a bundle
 * into the same table, so a later load or putRYOProperties replaces values for keys it shares and
 * keeps the rest. getPropertyGroup returns the entries whose keys share a prefix.
 */
package com.dalmeto.unifi.services.codetable;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.properties.IProperties;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is the concrete implementation of the IProperties interface. All 
 * of the service initialization properties can be obtained from this class. 
 */
public class CodeTableReaderProperties  implements IProperties { 

  public static final String	copyright = "Licensed Materials -- Property of Example Vendor";

	/**
	 * Shared store for every load; as a Hashtable it accepts no null keys or values.
	 */
	private Hashtable prop = new Hashtable();
  private static final IDWLLogger logger = DWLLoggerManager.getLogger(CodeTableReaderProperties.class);
  
  /** 
   * Note that the constants within this class specify the names to be used
   * when extracting values from the property file. 
   * <br/>Be careful when modifying this.
   */
  private static String PROPFILENAME	= "Codetable";
  
  /**
   * Each constant is a key looked up in the bundle; CCodeTableServiceReader reads its settings
   * through these names, so renaming one breaks the lookup unless the property file changes too.
   */
  protected final static String CODE_VO_NAME = "codeValueObject";
  protected final static String INI_CTX_FACTORY = "INITIAL_CONTEXT_FACTORY";
  protected final static String PRVD_URL = "PROVIDER_URL";
  protected final static String DRIVER = "Driver";
  protected final static String DATASRC = "DataSourceJndi";
  protected final static String USERID = "User_ID";
  protected final static String PASS = "Password";
  protected final static String DB_URL = "dbUrl";
  
  /**
   * The reader joins these values into SQL text with spaces, commas and " and ", so each value
   * must be a valid fragment and its placeholders must follow the binding order application,
   * locale, list, context, date.
   */
  protected final static String OPN_SEL = "opening_select";
  protected final static String OPN_WHERE = "opening_where";
  protected final static String INR_APP = "innerapplication";
  protected final static String INR_CTX = "innercontext";
  protected final static String INR_LOC = "innerlocale";
  protected final static String FILTER_LOC = "filter_locale";
  protected final static String FILTER_APP = "filter_app";
  protected final static String FILTER_CTX = "filter_ctx";
  protected final static String FILTER_DATE_BEGIN = "filter_date_begin";
  protected final static String FILTER_DATE_END = "filter_date_end";
  protected final static String FILTER_CODE = "filter_code";
  protected final static String FILTER_LIST = "filter_list";
  protected final static String ORDERBY = "orderby";
  
  protected final static String ASS_TBL = "association_tablename";
  protected final static String LOC_TBL = "locale_tablename";
  protected final static String CTX_TBL = "context_tablename";
  protected final static String APP_TBL = "application_tablename";
  protected final static String CODE_TBL = "code_tablename";
  protected final static String LIST_WRAPPER= "list_wrapper";
  protected final static String CODE_WRAPPER= "code_wrapper";
  
  
  protected final static String GET_ATTR="get_attributes";
  protected final static String ATTR_NAME="attribute_name";
  protected final static String ATTR_VALUE="attribute_value";
  
  
  public void init() 
  throws Exception {
    // Loads the default bundle on top of what is already held; nothing is cleared first.
    loadPropertyFile(PROPFILENAME);
  }
  
  
  /**
   * A failed load is only logged, so the object can be empty and every getProperty call then
   * returns null.
   */
  public CodeTableReaderProperties() {
  	loadPropertyFile(PROPFILENAME);
  	
  }
  
  public void init(String i_strPropFile) 
  throws Exception { 
  	loadPropertyFile(i_strPropFile);
  }
	     
    public CodeTableReaderProperties( String propFileName ) {
     	loadPropertyFile(propFileName);
  
     	
    }
    
	 /**
	  * Does nothing; the file name, locale and class loader are ignored.
	  */
	 public void init(String i_strPropFile, Locale locale) 
	 throws Exception {
	 }
	
	 public void init(String i_strPropFile, Locale locale, ClassLoader loader) 
	 throws Exception {
	 }
    
    public String getProperty( String propertyName ) {
    	try {	

    		// Hashtable.get throws NullPointerException on a null key, so a null name returns null
    		// instead.
    		if(propertyName == null || prop == null) return null;
    		// A key absent from every loaded bundle also yields null.
    		return (String) prop.get(propertyName);
    	} 
    	catch (Exception ex) { 
    		logger.error(ex);
    		return null;
    	} 
    }

    public ResourceBundle getResourceBundle(String strFileName) {
		 // Uses the default locale and does not add anything to the stored properties.
		 return ResourceBundle.getBundle(strFileName);
	 }
    
    public String getPropertyName( String propertyName ) {
    	return null;
    }

    private void loadPropertyFile( String propFile ) {

      try {
        String key = "";
        String value = "";
        // Throws MissingResourceException when no bundle of that base name is found on the class
        // path.
        ResourceBundle rb = ResourceBundle.getBundle(propFile);
        
        // getKeys also returns keys inherited from parent bundles; a repeated key keeps the last
        // value put.
        for (Enumeration allKeys=rb.getKeys();allKeys.hasMoreElements();) {
            key = (String)allKeys.nextElement();
            value = rb.getString(key);
            prop.put(key,value);
        }
        
      }
      catch(MissingResourceException ek) {
      	logger.error(ek);
        // The load ends quietly after logging, leaving earlier entries unchanged.
        System.out.print("MessageLogProperties.loadPropertyFile for(" + propFile + "):");
        System.out.println(ek);
      }
      catch(Exception e) {
        logger.error(e);
        System.out.println(e);
      }
      
    }


    public Map getPropertyGroup(String groupName, String separator) {
        Map map;
        // A null or empty group returns the live table itself, so changes to that map change the
        // properties.
        if (groupName == null || groupName.length() == 0)
            map = prop;
        else {
            map = new HashMap();
            
            if (prop != null) {
                Iterator it = prop.keySet().iterator();
                
                // With group "db" and separator ".", key "db.user" is stored under "user"; key
                // "db." leaves an empty suffix and is skipped.
                if (separator != null)
                    groupName += separator;
                
                while (it.hasNext()) {
                    Object obj = it.next();
                    if (obj != null && obj instanceof String) {
                        String key = (String) obj;
                        if (key.startsWith(groupName)) {
                            String gkey = key.substring(groupName.length(), key.length());
                            if (gkey.length() > 0)
                                map.put(gkey, prop.get(key));
                        }
                    }
                }

            }
        }        
        
        return map;
    }


    public void putRYOProperties(Map ryoProp) {
        // Overwrites existing keys; a null map, key or value makes Hashtable throw
        // NullPointerException.
        prop.putAll( ryoProp );
    }
    
    
}
