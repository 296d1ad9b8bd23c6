/*
 * Gathers shared string and char constants. RUNTIME_ and SERVICE_ fields hold fully qualified
 * interface or class names as plain text. Other groups name property keys, request and session
 * keys, HTTP header names, MIME types, file names, merge types, component type codes, JNDI setting
 * names and login error keys. Every member is a static final constant, so values are inlined into
 * the classes that compile against them. Changing a value here takes effect in those classes only
 * after they are recompiled.
 */
package com.dalmeto.unifi.base;

public class UStandardNames
{

    public static final String copyright = "Licensed Materials -- Property of Examplesoft\n" +
        "(c) Copyright Examplesoft 2007, 2014\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * The two property keys use different separators, an underscore and a dot, so lookups must
	 * spell each one exactly.
	 */
	public static final String PROPERTY_DEBUG_MODE = "debug_mode";
	public static final String PROPERTY_DEBUG_LEVEL = "debug.level";
	/**
	 * These names are plain strings, so the compiler does not check them. Renaming or moving one
	 * of the named types means editing the matching string by hand.
	 */
	public static final String RUNTIME_DEVICE =
    "com.dalmeto.unifi.runtime.device.IDevice";
	public static final String RUNTIME_STATE =
		"com.dalmeto.unifi.runtime.state.IState";
	public static final String RUNTIME_DISPATCHER =
		"com.dalmeto.unifi.runtime.control.IDispatcher";
	public static final String RUNTIME_DICTIONARY =
		"com.dalmeto.unifi.runtime.dictionary.IDictionary";
	public static final String RUNTIME_PERSISTENT =
		"com.dalmeto.unifi.runtime.persistency.IPersistentStore";
	public static final String RUNTIME_NAVIGATION =
		"com.dalmeto.unifi.runtime.navigation.INavigation";
	public static final String RUNTIME_BACK = "com.dalmeto.unifi.runtime.back.IBack";
	public static final String RUNTIME_SECURITYCLIENT =
		"com.dalmeto.unifi.runtime.authentication.ISecurityClient";
	public static final String RUNTIME_AUTHENTICATION =
		"com.dalmeto.unifi.runtime.authentication.IAuthentication";
	public static final String RUNTIME_AUTORIZATION =
		"com.dalmeto.unifi.runtime.authorization.IAuthorization";
	public static final String RUNTIME_DECORATOR =
		"com.dalmeto.unifi.runtime.decorator.IResponse";
	public static final String RUNTIME_DECORATOR_DATA =
		"com.dalmeto.unifi.runtime.decorator.IResponseData";
	public static final String RUNTIME_PREPROCESS =
		"com.dalmeto.unifi.runtime.control.preprocess.IPreprocess";
	public static final String RUNTIME_APPLICATIONCHANGE =
		"com.dalmeto.unifi.runtime.applicationchange.IApplicationChange";
	public static final String RUNTIME_APPLICATIONCHANGES =
		"com.dalmeto.unifi.runtime.applicationchange.ApplicationChange";

	public static final String RUNTIME_INTERNATIONALIZATION =
	    "com.dalmeto.unifi.runtime.internationalization.ILocaleService";


	public static final String RUNTIME_WPSMESSAGING =
	    "com.dalmeto.unifi.runtime.wpsmessaging.IWPSMessaging";

	/**
	 * The SERVICE_ group follows the same pattern as RUNTIME_: each value is a fully qualified
	 * name held as text.
	 */
	public static final String SERVICE_CODETABLECLIENTREADER =
    "com.dalmeto.unifi.services.codetable.ICodeTableClientReader";

	public static final String SERVICE_CODETABLESERVICEREADER =
    "com.dalmeto.unifi.services.codetable.ICodeTableServiceReader";



	public static final String SERVICE_SQL_FACTORY =
		"com.dalmeto.unifi.services.dal.ISqlFactory";
	public static final String SERVICE_MLO_FACTORY =
      "com.dalmeto.unifi.services.dal.IMLOFactory";
	public static final String SERVICE_XMLMERGE =
		"com.dalmeto.unifi.services.merge.IXMLMerge";
	public static final String SERVICE_PROPERTIES =
		"com.dalmeto.unifi.services.properties.IProperties";
	public static final String SERVICE_ENCRYPTION =
		"com.dalmeto.unifi.services.encryption.IEncryption";
	public static final String SERVICE_IXMLIFIER =
		"com.dalmeto.unifi.services.xml.IXMLifier";
	public static final String SERVICE_EJBLOOKUP =
		"com.dalmeto.unifi.services.ejblookup.IEJBLookup";
	public static final String SERVICE_EJBLOOKUPSERVICE =
		"com.dalmeto.unifi.services.ejblookup.IEJBLookupService";



	public static final String SERVICE_SECURITY =
		"com.dalmeto.unifi.services.security.ISecurity";
	public static final String SERVICE_DOMFACADE =
		"com.dalmeto.unifi.services.xml.IDOMFacade";

	public static final String SERVICE_PORTABLECONTEXT =
		"com.dalmeto.unifi.services.ejbportable.IPortableContext";
	public static final String SERVICE_PERFMON =
		"com.dalmeto.unifi.services.perfmon.IPerfMon";
	public static final String SERVICE_DAL = "com.dalmeto.unifi.services.dal.IDal";
	public static final String SERVICE_DEBUG =
		"com.dalmeto.unifi.services.debug.IDebug";
	/**
	 * SERVICE_ERRORHANDLING and SERVICE_EXCEPTIONHANDLING further down hold the identical string,
	 * so code comparing values cannot tell them apart.
	 */
	public static final String SERVICE_ERRORHANDLING =
		"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler";
	public static final String SERVICE_CACHE =
		"com.dalmeto.unifi.services.caching.ICacheManager";
	public static final String SERVICE_OBJPOOLING =
		"com.dalmeto.unifi.services.objpooling.IObjectPool";
	public static final String SERVICE_EXCEPTIONHANDLING = 
		"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler";
	public static final String SERVICE_RESOURCEMONITOR =
	  	"com.dalmeto.unifi.services.monitor.IMonitorManager";


	/**
	 * Application-level keys share the "UUnifi." prefix, which keeps them apart from the bare
	 * lowercase keys below.
	 */
	public static final String APPLICATION_SECURED_DIRECTORIES =
		"UUnifi.SecuredDirectories";
	public static final String APPLICATION_SECURED_STATES =
		"UUnifi.SecuredStates";
	public static final String DEFAULT_APPLICATION_NAME =
		"UAPPLICATION_APPLICATIONNAME";
	public static final String RUNTIME_HELP_TEMPLATE_DIRECTORY =
		"runtime_help_template_directory";
	public static final String RUNTIME_WORKFLOW_ENGINE_TEMPLATE =
		"runtime_workflow_engine_template";
	public static final String RUNTIME_APPLICATION_BASE_DIRECTORY =
		"uapplicationbase";
	public static final String RUNTIME_APPLICATION_DESIGN_PAGE_DIRECTORY =
		"uapplicationdesignpage";
	public static final String RUNTIME_LOGIN_TEMPLATE_DIRECTORY =
		"uds_templatedirectory";
	public static final String RUNTIME_DESIGN_PATH = "sourcePath";
	public static final String RUNTIME_COMP_PATH = "compilationPath";
	public static final String RUNTIME_CONTROL_PAGE = "controlPagePath";
	public static final String RUNTIME_DESTINATION_PATH = "destinationPath";

	public static final String RUNTIME_EJB_PROVIDER = "ejbprovider";
	public static final String DWL_TOP_FRAME = "dwltop";

	/**
	 * Keys for limits on login count and a login time window; the window has separate start and
	 * end keys.
	 */
	public static final String MAX_LOGIN = "maxLogin";
	public static final String MAX_LOGIN_NUM = "maxLoginNum";
	public static final String TIME_LOGIN = "timeLogin";
	public static final String TIME_LOGIN_START = "timeLogin_start";
	public static final String TIME_LOGIN_END = "timeLogin_end";

	public static final String LOGIN_DETAIL_ERROR = "detailLoginError";
	
	public static final String STOKEN = "STOKEN";

	public static final String USER_PERSISTENT_STORE = "userpersistentstore";
	public static final String USER_PERSISTENT_DATA = "user_persistent_data";

	public static final String USER_ID = "userid";
	public static final String USER_BACKUP = "user_bakup_id";
	public static final String USER_ROLES = "userroles";
	public static final String RETRY = "retry";
	public static final String CURRENT_AFLS = "current_afls";
	public static final String PASSWORD_ENCRYPTED = "password_encrypted";
	/**
	 * The default user name and its password constant hold the same text.
	 */
	public static final String DEFAULT_USER = "anonymous";
	public static final String DEFAULT_USER_PASSWORD = "anonymous";

	public static final String LOCATION = "location";
	public static final String MIME_TYPE = "mimetype";

	public static final String SESSION_ID = "sessionid";

	/**
	 * Short keys used for application, flavour and context values, next to uppercase ones that
	 * match column names in USQLStrings.
	 */
	public static final String UX = "uX";
	public static final String APPLICATION_NAME = "uAn";
	/**
	 * Built by concatenating constants, so the values are "prev_uAn" and "before_redirect_uAn".
	 * Both remain compile-time constants, so they can be used as switch case labels.
	 */
	public static final String PREV_APPLICATION_NAME = "prev_" + APPLICATION_NAME;
	public static final String BEFORE_REDIRECT_APP_NAME = "before_redirect_" + APPLICATION_NAME;
	public static final String RESULT_ID = "RESULT_ID";
	public static final String STATE_NAME = "STATE_NAME";
	public static final String FLAVOUR_NAME = "uFn";
	public static final String LOCALE_NAME = "LOCALE";
	public static final String WINDOW_NAME = "windowname";

	public static final String UUNIFI_USERNAME = "UUnifi_Username";
	public static final String UUNIFI_PASSWORD = "UUnifi_Password";
	public static final String UUNIFI_LOGOUT = "UUnifi_Logout";

	public static final String RUNTIME_STATISTICS = "statistics";
	
	public static final String USER_PREFERRED_LOCALE = "user_preferred_locale";

	public static final String APPLICATION_CHARSET = "application_charset";
	
	public static final String CURRENT_APPLICATION_LANG = "CURRENT_APPLICATION_LANG";
	public static final String UFORMNAME = "UFormName";


	/**
	 * BCA_UX and BCA_SESSION_ID equal UX and SESSION_ID exactly. The other BCA_ keys differ from
	 * their plain counterparts, for example "applicationname" against "uAn".
	 */
	public static final String BCA_APPLICATION_NAME = "applicationname";
	public static final String BCA_FLAVOUR_NAME = "flavourname";
	public static final String BCA_LOCALE_NAME = "localename";
	public static final String BCA_STATE_NAME = "statename";
	public static final String BCA_UX = "uX";
	public static final String BCA_SESSION_ID = "sessionid";

	/**
	 * These are the markup characters and their escaped forms: '<' becomes "&lt;" and '>' becomes
	 * "&gt;".
	 */
	public static final char LESS_THAN = '<';
	public static final char GREATER_THAN = '>';
	/**
	 * Opens a closing tag. Escaping only '<' and '>' leaves other markup characters such as '&'
	 * untouched.
	 */
	public static final String LESS_THAN_SLASH = "</";
	public static final String LESS_THAN_ENTITY_REFERENCE = "&lt;";
	public static final String GREATER_THAN_ENTITY_REFERENC = "&gt;";

	/**
	 * "Accept" is the HTTP request header name. WML and HDML are short lowercase tokens that sit
	 * beside the matching MIME types below.
	 */
	public static final String ACCEPT = "Accept";
	public static final String WML = "wml";
	public static final String HDML = "hdml";

	/**
	 * Standard HTTP request header names. The servlet API matches header names without regard to
	 * case.
	 */
	public static final String ACCEPT_LANGUAGE = "Accept-Language";
	public static final String ACCEPT_CHARSET = "Accept-Charset";

	//Mime type
	public static final String MIME_TYPE_HDML = "text/x-hdml";
	public static final String MIME_TYPE_HTML = "text/html";
	public static final String MIME_TYPE_WML = "text/vnd.wap.wml";
	
	/**
	 * The FILE_NAME_ values end with a dot, so only an extension is appended, as in "Login." +
	 * "html" giving "Login.html".
	 */
	public static final String FILE_TYPE_GHTML = "GHtml";
	public static final String FILE_TYPE_GHDML = "GHdml";
	public static final String FILE_TYPE_GWML = "GWml";
	public static final String FILE_NAME_RETRY = "Retry.";
	public static final String FILE_NAME_LOGIN = "Login.";

	public static final String SETUP_CONFIGURATION_FILE = "UDS";
	public static final String PROSEC_FILE = "ProSec";
	/**
	 * PROSEC_ENCRYPT_KEY and WORKFLOW_ENCRYPT_KEY hold the same key text. The two settings are
	 * told apart by the file name constants beside them, not by the key.
	 */
	public static final String PROSEC_ENCRYPT_KEY = "Encrypt.Key";

	public static final String WORKFLOW_FILE = "WorkFlow";
	public static final String WORKFLOW_ENCRYPT_KEY = "Encrypt.Key";

	public static final String COMPONENT_XML = "component_xml_data";
	public static final String COMPONENT_JSP_DATA ="component_jsp_data"; 

	//Next State
	public static final String REDIRECT_STATE = "redirect_state";
	//Next State Data.
	public static final String REDIRECT_STATE_DATA = "redirect_state_data";
	public static final String NEXT_STATE_URL = "next_state_url";
    
    public static final String STATE_MERGE_TYPE_TOOL   = "state_merge_type_tool";
    
	public static final String REQUEST_TYPE = "uds_requesttype";
	public static final String ALL_REQUEST_TYPES = "urequesttype";

    /**
     * Merge type values are lowercase, so a case-sensitive comparison must use the same case.
     */
    public static final String MERGER_TOOL_UCGUACAMOLE = "merger_tool_gua";
	public static final String MERGER_TYPE_GUACAMOLE    = "guacamole";	
	public static final String MERGER_TYPE_XSLT    = "xslt";
	public static final String MERGER_TYPE_JSP     = "jsp";
	
	/**
	 * Component type codes are uppercase. COMPONENT_TYPE_SLB is the one whose value, "JAVACLASS",
	 * does not repeat the end of its own name.
	 */
	public static final String COMPONENT_TYPE_SLB = "JAVACLASS";
	public static final String COMPONENT_TYPE_TEXT = "TEXT";
	public static final String COMPONENT_TYPE_EJB = "EJB";
	public static final String COMPONENT_TYPE_JNDI = "JNDI";
	public static final String COMPONENT_TYPE_FILE = "FILE";
	public static final String COMPONENT_TYPE_SERVLET = "SERVLET";
	public static final String COMPONENT_TYPE_CGI = "CGI";


	public static final String INITIAL_CONTEXT_PROPERTY = "InitialContextProperty";
	public static final String EJB_JNDI_NAME ="EjbJndiName" ;

	/**
	 * The values spell the field names of javax.naming.Context, such as INITIAL_CONTEXT_FACTORY
	 * and PROVIDER_URL, not the property keys those fields hold. They therefore cannot be passed
	 * to InitialContext as environment keys without translation.
	 */
	public static final String JNDI_CONTEXT_FACTORY = "INITIAL_CONTEXT_FACTORY";

	public static final String JNDI_DIRECTORY_PATH = "PATH";
	public static final String JNDI_DIRECTORY_ATTRIBUTE = "ATTRIBUTE";

    public static final String JNDI_PROVIDER_URL  = "PROVIDER_URL";


	/**
	 * Login error keys share the "login_" prefix and end in "Err", one key for each kind of
	 * failure.
	 */
	public static final String LOGIN_ERROR_GENERAL = "login_GeneralErr";
	public static final String LOGIN_ERROR_NOUSER = "login_NoUserErr";
	public static final String LOGIN_ERROR_INVALIDPASSWORD = "login_InvalidPwdErr";
	public static final String LOGIN_ERROR_DISABLEDUSER = "login_DisabledUserErr";
	public static final String LOGIN_ERROR_NOROLES = "login_NoRolesErr";
}
