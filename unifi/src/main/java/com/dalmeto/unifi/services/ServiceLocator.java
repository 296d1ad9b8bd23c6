package com.dalmeto.unifi.services;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.caching.ICacheManager;
import com.dalmeto.unifi.services.configuration.IConfigurationManager;
import com.dalmeto.unifi.services.configuration.UConfigurationManagerPropertyFile;
import com.dalmeto.unifi.services.objpooling.CObjectPoolService;
import com.dalmeto.unifi.services.objpooling.IObjectPool;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The locator maps service names to their implementation classes and hands out service instances.
 * 
 */
public class ServiceLocator
{
	public static final String 	copyright =  "Licensed Materials -- Property of Northwind\n" + "(c) Copyright Northwind Ltd. 2007, 2014\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";
	
	/**
	 * Set by the constructor during static initialization, so release can use it once the class is
	 * loaded.
	 */
	private static IObjectPool objpool =  null;
	//	this maps the requested service to its default implementation class name,
	//	used when the configuration does not specify one.
	private static Map mapDefaultServiceImplementations = new HashMap();
	
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(ServiceLocator.class);
	
	private static IConfigurationManager uConfigurationManager = null;
	
	/** map service+method+#arguments keys to method instances. */
	private HashMap mapTheServiceMethodMap = new HashMap();
	
	private InitialContext ctx = null; 
	/**
	 * This runs before the static block below. The constructor therefore sees an empty default map
	 * and a null configuration manager, and must not depend on either.
	 */
	private static ServiceLocator instance = new ServiceLocator();
	
	static
	{
		mapDefaultServiceImplementations.put( 
				"com.dalmeto.unifi.services.dal.IMLOFactory",
				"com.dalmeto.unifi.services.dal.UMLOFactory" );
		mapDefaultServiceImplementations.put( 
				"com.dalmeto.unifi.services.dal.ISqlFactory",
				"com.dalmeto.unifi.services.dal.USqlFactory" );
		mapDefaultServiceImplementations.put( //State definition.
				"com.dalmeto.unifi.runtime.state.IState",
				"com.dalmeto.unifi.runtime.state.UState" );
		mapDefaultServiceImplementations.put( 
				"com.dalmeto.unifi.runtime.control.IDispatcher",
				"com.dalmeto.unifi.runtime.dispatch.Dispatcher" );
		mapDefaultServiceImplementations.put( 
				"com.dalmeto.unifi.runtime.dictionary.IDictionary",
				"com.dalmeto.unifi.runtime.dictionary.UDictionary" );
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.ejblookup.IEJBLookup",
			"com.dalmeto.unifi.services.ejblookup.UEjbUtil" );
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.ejblookup.IEJBLookupService",
			"com.dalmeto.unifi.services.ejblookup.UEjbUtilService" );
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.security.ISecurity",
			"com.dalmeto.unifi.services.security.USecurityProsecModuleDB" );
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.xml.IDOMFacade",
			"com.dalmeto.unifi.services.xml.DOMFacade" );
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.properties.IProperties",
			"com.dalmeto.unifi.services.properties.UProperties");
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.perfmon.IPerfMon",
			"com.dalmeto.unifi.services.perfmon.CPerfMon");
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.encryption.IEncryption",
			"com.dalmeto.unifi.services.encryption.Encryption");
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.debug.IDebug",
			"com.dalmeto.unifi.services.debug.UDebug");
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.dal.IDal",
			"com.dalmeto.unifi.services.dal.UDal");
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.xml.IXMLifier",
			"com.dalmeto.unifi.services.xml.XMLifier");
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.merge.IXMLMerge",
			"com.dalmeto.unifi.services.merge.MergeToolImp");
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler",
			"com.dalmeto.unifi.services.exceptionhandling.CExceptionHandler");
    	mapDefaultServiceImplementations.put(
    			"com.dalmeto.unifi.services.codetable.ICodeTableServiceReader",
    			"com.dalmeto.unifi.services.codetable.CCodeTableServiceReader");	
    	mapDefaultServiceImplementations.put(
    			"com.dalmeto.unifi.runtime.authentication.ISecurityClient",
    			"com.dalmeto.unifi.runtime.authentication.USecurityClient");
    	mapDefaultServiceImplementations.put(
    			"com.dalmeto.unifi.runtime.persistency.IPersistentStore",
    			"com.dalmeto.unifi.runtime.persistency.UStandardSessionAPIWrapper");	
    	mapDefaultServiceImplementations.put(
    			"com.dalmeto.unifi.runtime.device.IDevice",
    			"com.dalmeto.unifi.runtime.device.UDevice");	
    	mapDefaultServiceImplementations.put(
    			"com.dalmeto.unifi.runtime.decorator.IResponse",
    			"com.dalmeto.unifi.runtime.decorator.UHttpNullResponse");
    	mapDefaultServiceImplementations.put(
    			"com.dalmeto.unifi.runtime.decorator.IResponseData",
    			"com.dalmeto.unifi.runtime.decorator.ResponseDataBase");	              
    	mapDefaultServiceImplementations.put(
    			"com.dalmeto.unifi.services.codetable.ICodeTableClientReader",
    			"com.dalmeto.unifi.services.codetable.CCodeTableClientReader");
    	mapDefaultServiceImplementations.put(
    			"com.dalmeto.unifi.runtime.back.IBack",
    			"com.dalmeto.unifi.runtime.back.UHttpBack");
    	mapDefaultServiceImplementations.put(
    			"com.dalmeto.unifi.services.caching.ICacheManager",
    			"com.dalmeto.unifi.services.caching.CCacheManager");
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.runtime.navigation.INavigation",
			"com.dalmeto.unifi.runtime.navigation.UNavigation");
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.ejbportable.IPortableContext",
			"com.dalmeto.unifi.services.ejbportable.UPortableContext1_1");
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.objpooling.IObjectPool",
			"com.dalmeto.unifi.services.objpooling.CObjectPoolService");
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler",
			"com.dalmeto.unifi.services.exceptionhandling.CExceptionHandler");	
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.services.monitor.IMonitorManager",
			"com.dalmeto.unifi.services.monitor.MonitorManager");	
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.runtime.control.preprocess.IPreprocess",
			"com.dalmeto.unifi.runtime.control.preprocess.UPreprocessNULL");	
		mapDefaultServiceImplementations.put(
			"com.dalmeto.unifi.runtime.applicationchange.IApplicationChange",
			"com.dalmeto.unifi.runtime.applicationchange.UApplicationChange");	
		mapDefaultServiceImplementations.put( 
			"com.dalmeto.unifi.runtime.applicationchange.ApplicationChange",
			"com.dalmeto.unifi.runtime.applicationchange.ApplicationChangeBase" );		
		mapDefaultServiceImplementations.put( 
			"com.dalmeto.unifi.runtime.internationalization.ILocaleService",
			"com.dalmeto.unifi.runtime.internationalization.ULocaleServiceFacade" ); 
		mapDefaultServiceImplementations.put( 
			"com.dalmeto.unifi.runtime.authorization.IAuthorization",
			"com.dalmeto.unifi.runtime.authorization.UAuthorization" );
		mapDefaultServiceImplementations.put( 
			"com.dalmeto.unifi.runtime.authentication.IAuthentication",
			"com.dalmeto.unifi.runtime.authentication.UAuthentication" );
		mapDefaultServiceImplementations.put( 
			"com.dalmeto.unifi.runtime.wpsmessaging.IWPSMessaging",
			"com.dalmeto.unifi.runtime.wpsmessaging.UWPSMessaging" );

		
		// An unset or empty property selects the property-file configuration. A named class that
		// cannot be loaded, created or cast also falls back to it.
		Properties system_properties = System.getProperties();
		String m_strUConfigurationImplementation = system_properties.getProperty( "com.dalmeto.unifi.services.configuration.IConfigurationManager" );
		try
		{
			if( m_strUConfigurationImplementation != null && !m_strUConfigurationImplementation.equals( "" ) )
				//	the property is set up, so let's load the specified class.
				uConfigurationManager = ( IConfigurationManager )Class.forName( m_strUConfigurationImplementation ).newInstance();
			else
				uConfigurationManager = new UConfigurationManagerPropertyFile();
		}
		catch( Exception ex )
		{	
			logger.error( ex );
			logger.error( "WARNING: ServiceLocator static block: configuration implementation:" + uConfigurationManager + " ex: " + ex );
			logger.error( UConfigurationManagerPropertyFile.class + "will be used as default configuration implementation.");
			uConfigurationManager = new UConfigurationManagerPropertyFile();
		}
		try
		{
			// An init failure is only logged; the manager stays in place and every later lookup
			// goes through it.
			uConfigurationManager.init();
		}
		catch( Exception ex )
		{
			logger.error( ex );
			logger.error( "ServiceLocator. static block: " + ex );
		}
	}
	
	private ServiceLocator()
	{	
		//	Preload the method map for these services.
		//	This map will be keyed by service+method+#parmeters and the value will be 
		//	the java.lang.reflect.Method object instance.
		initServiceNameMap(ICacheManager.class);
		// Only these two interfaces are preloaded, so getServiceMethod returns null for methods of
		// any other service.
		initServiceNameMap(IObjectPool.class);
		
		try {
			// On failure ctx stays null and construction continues.
			ctx = new InitialContext();
		} catch (NamingException e) {
			logger.error(e);
			logger.error( "Failed to get InitialContext");
		}
		objpool = new CObjectPoolService();
		try {
			// The pool puts itself in, and IObjectPool defaults to CObjectPoolService, so
			// getService for that interface can be served from this instance rather than building
			// a second pool.
			objpool.put(objpool);
		} catch (Exception e) {
			logger.error(e);
			logger.error( "cannot add object pool.");
		}
		
	}
	
	/**
	 * returns the singleton
	 */
	public static ServiceLocator getInstance()
	{
		return instance;
	}

	private Map getMapDefaultServiceImplementations() {
		return mapDefaultServiceImplementations;
	}

	/**
	 * Returns a DWL service handle. If service instance is already in the pool
	 * of generic java objects it will be pulled form it. IF not, a new one will be 
	 * created. All the services implement IService interface, which has one method
	 * init to make sure it is properly initialized.
	 */
	public IService getService(String i_strServiceName) {	
		// Any failure, including an exception thrown by init, is logged and yields null, so
		// callers must check the result.
		try {
			//	check to see if there is a configuration file and in it the logical service name is specified
			// get the Name of the physical class. else use the logical name as the phtysical name.
			String m_strPhysicalServiceName = getPhysicalNameFromLogicalName(
					i_strServiceName);
			//	get the implementation class from the configuration database
			String m_strServiceClassName = getImplementationClass(
					m_strPhysicalServiceName);
			//	if the service is in the pool it will be returned from the pool.
			//	a new threadsafe service is added to the pool and shared; any other
			//	service is returned without being pooled.
			//	the following call is not synchronized.	
			IService m_serviceObj = (IService) objpool.get(m_strServiceClassName);
			if (m_serviceObj != null) {
				return m_serviceObj;
			}
			// The resolved class needs a public no-argument constructor and must implement
			// IService, or this call fails and null is returned.
			m_serviceObj = (IService) Class.forName(m_strServiceClassName).newInstance();
			m_serviceObj.init();
			// Each call pays for a fresh instance and a fresh init.
			if (!objpool.isThreadSafe(m_serviceObj)) {
				return m_serviceObj;
			}
			objpool.put(m_serviceObj);
			// Read back from the pool, so the caller gets whatever instance the pool holds under
			// this class name.
			return (IService) objpool.get(m_strServiceClassName);
		} catch (Exception ex) {
			logger.error(ex);
			return null;
		}
	}
	
	public static void release(Object m_obj) {
		try
		{
			// Failures are logged and never passed to the caller.
			objpool.release(m_obj);
		}
		catch(Exception ex)
		{
			logger.error(ex);
		}
	}	


	/**
	 * Calculate the service+methodName+#arguments key and retrieve the
	 * java.lang.relect.Method instance corresponding to this service.
	 */
	public Method getServiceMethod(
		String i_strServiceName,
		String i_strMethodName,
		int i_intNumberOfArguments) {
		//	initServiceNameMap fills this map. The key is built of Service Name, Method Name
		//	and number of Arguments.
		return (Method)mapTheServiceMethodMap.get( i_strServiceName + i_strMethodName + i_intNumberOfArguments );
	}

	/**
	 *	Take the public java.lang.reflect.Method members of the class and put them in a map.
	 * Access to the Method isntance will be done via keys calculated like ServiceName+mthodName+#args.
	 */
	private void initServiceNameMap( Class i_aClass) {
		String t_strServiceName = i_aClass.getName();
		Method t_method = null;
		Class[] t_clsArg = null;
		String t_strMethodName = null;
		Method[] t_allClassMethods = null;
		int t_intLength = 0;
		// For an interface this includes public methods inherited from its superinterfaces.
		t_allClassMethods = i_aClass.getMethods();
		for ( int i = 0; i < t_allClassMethods.length; i ++ ) {
			t_method = t_allClassMethods[i];
			t_strMethodName = t_method.getName();
			t_clsArg  = t_method.getParameterTypes();
			t_intLength = t_clsArg.length;
			// The key has no separator. For example, a one-parameter method named get on
			// ICacheManager is keyed "com.dalmeto.unifi.services.caching.ICacheManagerget1". Overloads
			// with the same name and parameter count share a key, so only the last one put is
			// kept.
			mapTheServiceMethodMap.put( t_strServiceName + t_strMethodName + t_intLength, t_method );
		}
	}

	/**
	 * @return the implementation class name for the service
	 */
	private String getImplementationClass(String i_strServiceName) throws Exception{
		String m_strServiceClassName = null;
		//	get the service implementation class form the configuration database, if any.
		//	Compatibility with key with names lowercase.
		m_strServiceClassName = (String)getConfigurationManager().getProperty( i_strServiceName.trim().toLowerCase() );
		if( m_strServiceClassName == null )
		{
			//	try here to get the implementation of the class with the key in its original case.
			m_strServiceClassName = (String)getConfigurationManager().getProperty( i_strServiceName.trim() );
		}
		if( m_strServiceClassName == null )
		{
			// The defaults are keyed by the untrimmed name, so a name with surrounding spaces
			// misses here and falls through to the raw name.
			m_strServiceClassName = (String)getMapDefaultServiceImplementations().get( i_strServiceName );
		}
		if( m_strServiceClassName == null )
		{
			//	if not specified in the database and in the default list, then
			//	it is asumed a verbatum class name load.
			m_strServiceClassName = i_strServiceName;
		}
		return m_strServiceClassName;
	}

	public IConfigurationManager getConfigurationManager() 
	{
		return uConfigurationManager;
	}

	private String getPhysicalNameFromLogicalName(String i_strServiceName) 
	{
		try
		{
			// A configured value replaces the name, and getImplementationClass looks the result up
			// again. A value that is itself a configuration key is therefore followed one more
			// level.
			String m_strPhysicalServiceName = (String)getConfigurationManager().getProperty( i_strServiceName );
			if( m_strPhysicalServiceName != null )
			{
				return m_strPhysicalServiceName;
			}
			else
			{
				return i_strServiceName;
			}
		}
		catch( Exception e )
		{
			// A configuration error is logged and the name is used as given.
			logger.error( e );
			return i_strServiceName;
		}
	}
}
