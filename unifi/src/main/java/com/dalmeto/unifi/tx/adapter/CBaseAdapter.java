package com.dalmeto.unifi.tx.adapter;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.caching.ICacheManager;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.perfmon.IPerfMon;
import com.dalmeto.unifi.services.properties.IProperties;
import com.dalmeto.unifi.services.xml.XMLDataHandlingHelper;
import com.dalmeto.unifi.tx.ITxRx;
import com.dalmeto.unifi.tx.exception.ITxRxException;
import com.dalmeto.unifi.tx.util.ITxRxBaseProperties;

import java.util.MissingResourceException;

/**
 * Abstract adapter that forwards every call to the facade named by FACADE_CLASS_NAME. Subclasses
 * can change the outgoing XML by overriding completeData.
 */
public abstract class CBaseAdapter implements	ITxRx,IService	{
	public static final String copyright = "Licensed Materials -- Property of IBM\n"
		+"(c) Copyright IBM Corp. 2007, 2014\n"
		+"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

private boolean unifiDebug = false;

	/**
	 * Field variable to hold the performance monitor reference
	 */
	private IPerfMon performanceMonitor = null;

	/**
	 * Field variable to hold the Security Token
	 */
	protected String strSecurityToken = null;

	/**
	 * Property "name" of property flag for checking validation
	 */
	protected static final String VAL_PROP = "validation";

	/**
	 * Indicates that data is to be validated.
	 */
	protected static final String VAL_TRUE = "true";

	/**
	 * State of the data validation flag
	 */
	protected boolean validate = false;

	/**
	 * Field variable to hold the Adapter Properties reference
	 */
	protected IProperties cvAdapterProperties;

	/**
	 * Field variable to hold the configurable property file name
	 */
	protected String adapterPropFileName = null;

	/**
	 * Default name of the adapter properties file
	 */
	protected static final String DEFAULT_ADAPTER_PROPFILENAME = "CBaseAdapter";
	
	/**
	 * Field variable to hold the transaction type being performed;
	 * used as the property key of the XSL file for the transform
	 */
	protected String transType = null;

	/**
	 * Field to hold reference to the TX XML helper, which
	 * performs XML parsing, formatting, etc.
	 */
	protected XMLDataHandlingHelper xmlDataHandler;

	private static final IDWLLogger logger =
		DWLLoggerManager.getLogger(CBaseAdapter.class);

	/**
	 *	Default constructor
	 *
	 */
	public CBaseAdapter() {
	}

	/**
	 * Check to make sure that strToken is the same as the
	 * security token
	 *
	 * @param strToken - security token
	 * @return true if strToken is the same as the security token
	 */
	private boolean checkSecurityToken(String strToken) throws Exception {

		try {
			// strSecurityToken stays null until getSecurityToken succeeds. Before that this line
			// throws NullPointerException, which is logged and rethrown, so processTx reports a
			// SecurityException rather than returning null.
			return strSecurityToken.equals(strToken);
		} catch (Exception e) {
			logger.error(e);
			throw e;
		}

	}
	/**
	 * Hook for subclasses. The base version returns the message unchanged. processTx calls it just
	 * before forwarding.
	 */
	protected String completeData(String xmlTx) throws ITxRxException {
        return xmlTx;
	}
	/**
	 * Load the adapter properties with the given name, using the
	 * properties cache when possible.
	 * If AdapterName == CBaseAdapter, the following file will be
	 * loaded: [CBaseAdapter.properties]
	 * @param propFileName - The property file to read
	 * @return the properties, or null if they cannot be found
	 */
	private IProperties getProperty(String propFileName) {

		IProperties tvProp = null;

		ICacheManager cvCacheManager = null;
		try {
			// Properties are cached by file name in "txManagerPropCache". A failed lookup is only
			// logged, and the file is then loaded directly.
			cvCacheManager = (ICacheManager) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.caching.CCacheManager");
			tvProp = (IProperties) cvCacheManager.getFromCache(propFileName, "txManagerPropCache");
		} catch (Exception ce) {
			logger.error(ce);
		}

		if (tvProp == null) {
			try {
				//This should go off and find 'propFileName'.properties
				tvProp	= new ITxRxBaseProperties(propFileName);
			} catch (MissingResourceException me) {
				logger.error(me);
				// Release the cache manager on this early return too, since the common release
				// below is skipped.
				ServiceLocator.release(cvCacheManager);
				return null;
			}
			try {
				// Cache the loaded properties so later loads with the same file name skip reading
				// the file.
				cvCacheManager.putInCache(tvProp, propFileName, "txManagerPropCache",
					0);
			} catch (Exception ce) {
				logger.error(ce);
			}
		} //End if

		ServiceLocator.release(cvCacheManager);

		return tvProp;

	}

	/**
	 * Get the security token from the transaction manager facade
	 *
	 * @param xmlID
	 * @return strSecurityToken
	 * @throws ITxRxException
	 */
	public String getSecurityToken(String xmlID) throws ITxRxException {
		ITxRx txManager = null;

		// The token is requested from the facade only once per adapter instance. Later calls
		// return the stored value.
		if (strSecurityToken == null) {
			txManager = (ITxRx)
				ServiceLocator.getInstance().getService(FACADE_CLASS_NAME);
			try {
				strSecurityToken = txManager.getSecurityToken(xmlID);
			} catch (Exception e) {
				logger.error(e);
				IExceptionHandler exHandler =
					(IExceptionHandler) ServiceLocator
					    .getInstance()
					    .getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
				// The handler may return null. The error is then swallowed and the method returns
				// the still-null token.
				ITxRxException ex = (ITxRxException) exHandler.handleException("CBaseAdapter", "getSecurityToken","SecurityException", new ITxRxException("SecurityException", e));
				ServiceLocator.release(exHandler);
				if (ex != null) {
					throw ex;
				}

			} finally {
				if (txManager != null) {
					ServiceLocator.release((IService) txManager);
				}
			}
		}
		return strSecurityToken;
	}
	/**
	 * Method to get the Security Token variable
	 */
	protected String getStrSecTokenVar() {
		return strSecurityToken;
	}

	/**
	 * This method is to init the adapter properties
	 */
	protected void initAdapterProperties() {
		
		try {
			// A missing or non-"true" debug_mode gives false. When it is true, processTx records
			// timings through performanceMonitor.
			unifiDebug = new Boolean((String)ServiceLocator.getInstance().getConfigurationManager().getProperty("debug_mode")).booleanValue();
			performanceMonitor =(IPerfMon) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.perfmon.IPerfMon");
		} catch (Exception ex) {
            logger.error(ex);
            //Not able to initialize the performance monitor,
            //handle it.
            IExceptionHandler m_exceptionHandler =
                (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
            // The failure is handed to the handler and not rethrown, so property loading below
            // still runs.
            m_exceptionHandler.handleException(
                this + "", 
                getClass().getName(), "init()", ex);
		} 
		
		// Properties load only once. A subclass must set adapterPropFileName before this call to
		// choose its file; otherwise CBaseAdapter.properties is used.
		if (cvAdapterProperties == null) {
			String adapterProp = null;
			if (adapterPropFileName != null) {
				adapterProp = adapterPropFileName;
			} else {
				adapterProp = DEFAULT_ADAPTER_PROPFILENAME;
			}
			cvAdapterProperties = getProperty(adapterProp);
		}
		//Get property to see if we need to add validation here.
		String strVal = null;
		try {
			// If the properties could not be loaded, cvAdapterProperties is null. The resulting
			// exception is logged and validate keeps its current value.
			strVal = cvAdapterProperties.getProperty(VAL_PROP);
		} catch (Exception e) {
			logger.error(e);
		  System.err.println("getProperty Exception:"+VAL_PROP+":initAdapterProperties():CBaseAdapter:"+e.getMessage());
		  
		}
		if (strVal != null) {
			// Only the exact, case-sensitive value "true" turns validation on.
			validate = strVal.equals(VAL_TRUE);
		} //end if
	}
	/**
	 * Forward a control message.
	 */
	public String processCtrl(String strToken, String xmlCtrl)
		throws ITxRxException {
		ITxRx txManager = null;
		String returnMsg;

		txManager = (ITxRx)
			ServiceLocator.getInstance().getService(FACADE_CLASS_NAME);
		try {
			returnMsg = txManager.processCtrl(strToken, xmlCtrl);
			return returnMsg;
		} catch (Exception e) {
			logger.error(e);

			IExceptionHandler exHandler =(IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			ITxRxException ex = (ITxRxException) exHandler.handleException("CBaseAdapter", "processCtrl", "ControlMessageException", new ITxRxException("ControlMessageException", e));
			ServiceLocator.release(exHandler);
			// A null result from the handler means the error is swallowed and the caller gets
			// null.
			if (ex != null) {
				throw ex;
			}
				return null;

		} finally {
			if (txManager != null) {
				ServiceLocator.release((IService) txManager);
			}
		}
	}

	public String processInq(String strToken, String xmlInquiry) throws ITxRxException {
		ITxRx txManager = null;
		String returnMsg;

		txManager = (ITxRx) ServiceLocator.getInstance().getService(FACADE_CLASS_NAME);
		try {
			returnMsg = txManager.processInq(strToken, xmlInquiry);
			return returnMsg;
		} catch (Exception e) {
			logger.error(e);

			IExceptionHandler exHandler = (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			ITxRxException ex = (ITxRxException) exHandler.handleException("CBaseAdapter", "processInq", "InquiryMessageException", new ITxRxException("InquiryMessageException", e));
			ServiceLocator.release(exHandler);
			if (ex != null) {
				throw ex;
			}

				return null;

		} finally {
			if (txManager != null) {
				ServiceLocator.release((IService) txManager);
			}
		}

	}

	public Object processTx(String strToken, Object msgObj)
		throws ITxRxException {
		// The object form is not supported by this adapter and always returns null.
		return null;
	}

	/**
	 * Forward a transaction message to the transaction manager facade.
	 * 
	 * @param strToken - security token
	 * @param xmlTx - Transaction to be processed
	 * @return The return string of the transaction 
	 */
	public Object processTx(String strToken, String xmlTx) throws ITxRxException {
	if (unifiDebug) {
		// start and stop must use the same id and label. Every exit path below repeats the
		// matching stop call. The label includes the token and the full message.
		performanceMonitor.start(1,this.getClass().toString(),"processTx("+strToken+", " + xmlTx +")");
	}
		ITxRx txManager = null;
		Object returnMsg;
	
		txManager = (ITxRx)ServiceLocator.getInstance().getService(FACADE_CLASS_NAME);
		
		//Check for correctness of the SecurityToken
		try {
			// A token that does not match returns null without an exception, and the facade is
			// never called.
			if (!checkSecurityToken(strToken)) {
					if (txManager != null) {
					ServiceLocator.release((IService) txManager);
				}
				if (unifiDebug) {
					performanceMonitor.stop(1,this.getClass().toString(),"processTx("+strToken+", " + xmlTx +")");
				}
				return null;
			}
		} catch (Exception e) {
			logger.error(e);

			if (txManager != null) {
				ServiceLocator.release((IService) txManager);
			}
			IExceptionHandler exHandler = (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			ITxRxException ex = (ITxRxException) exHandler.handleException("CBaseAdapter", "processTx", "SecurityException", new ITxRxException("SecurityException", e));
			ServiceLocator.release(exHandler);
			if (ex != null) {
				throw ex;
			}
			// A check that failed counts as a token that does not match.
			if (unifiDebug) {
				performanceMonitor.stop(1,this.getClass().toString(),"processTx("+strToken+", " + xmlTx +")");
			}
			return null;
		}
		
		try {
		//Do whatever is necessary to complete the TX data in extended adapters
			String completeTxMsg = completeData(xmlTx);
			//Set the Object in the return Msg
			returnMsg = txManager.processTx(strToken, completeTxMsg);
			ServiceLocator.release((IService) txManager);
			txManager = null;
	if (unifiDebug) {
		performanceMonitor.stop(1,this.getClass().toString(),"processTx("+strToken+", " + xmlTx +")");
	}	
			return returnMsg;
		} catch (Exception e) {
			logger.error(e);

			IExceptionHandler exHandler = (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			ITxRxException ex = (ITxRxException) exHandler.handleException("CBaseAdapter", "processTx", "StringMessageException", new ITxRxException("StringMessageException", e));
			ServiceLocator.release(exHandler);
			if (ex != null) {
				throw ex;
			}

		} finally {
			if (txManager != null) {
				ServiceLocator.release((IService) txManager);
			}
		}
	// Reached only when the handler returned null for a forwarding failure.
	if (unifiDebug) {
		performanceMonitor.stop(1,this.getClass().toString(),"processTx("+strToken+", " +xmlTx +")");
	}
		return null;

	}

	/**
	 *	This common method goes off and performs an XSL transform
	 * on a given ITX XML document.  It uses the XSL file specified
	 * for the transaction type in the adapter properties file to
	 * perform the transform
	 *
	 */
	protected String transformData(String strMsg)
		throws ITxRxException {
		String tvXSLFileName = null;

		// Properties are loaded lazily on first transform.
		if (cvAdapterProperties == null) {
			initAdapterProperties();
		}
		// transType, set by a subclass, is the property key. Its value is the XSL file name to
		// apply.
		if (transType != null) {
			/*
			* Extract the value that corresponds with the transaction type
			* -- value is the name of the XSL file to perform the transform
			*/
			try {
				tvXSLFileName = cvAdapterProperties.getProperty(transType);
			} catch (Exception e) {
				logger.error(e);
			}
		} //end root node transform

		// A missing or empty XSL file name means no transform, and the message is returned
		// unchanged.
		if ((tvXSLFileName != null) && (!tvXSLFileName.equals(""))) {

			String transformedMessage = null;
			try {
				if (xmlDataHandler == null) {
					xmlDataHandler = (XMLDataHandlingHelper) 
						ServiceLocator.getInstance()
							.getService("com.dalmeto.unifi.services.xml.XMLDataHandlingHelper");
				}
				transformedMessage = xmlDataHandler.formatMsg(strMsg,
					tvXSLFileName);
			} catch (Exception e) {
				logger.error(e);
				IExceptionHandler exHandler = (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
				ITxRxException ex = (ITxRxException) exHandler.handleException("CBaseAdapter", "transformData", "StringMessageException", new ITxRxException("StringMessageException", e));
				ServiceLocator.release(exHandler);
				if (ex != null) {
					throw ex;
				}
			}

				// This is null if the transform failed and the handler returned null.
				return transformedMessage;
		} else {
			//There is no transform to perform return the original msg
			return strMsg;
		}

	}

	/**
	 * Perform XML validation on the incoming TX message
	 * @param xmlTX - the raw data
	 */
	protected boolean validateData(String xmlTX) throws ITxRxException {
		try {
			if (xmlDataHandler == null) {
				xmlDataHandler = (XMLDataHandlingHelper)ServiceLocator.getInstance()
					.getService("com.dalmeto.unifi.services.xml.XMLDataHandlingHelper");
			}
			return xmlDataHandler.validateXML(xmlTX);
		} catch (Exception e) {
				logger.error(e);
			IExceptionHandler exHandler =
				(IExceptionHandler) ServiceLocator
					.getInstance()
					.getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			ITxRxException ex =
				(ITxRxException) exHandler.handleException(
					"CBaseAdapter",
					"validateData",
					"DataValidationException",
					new ITxRxException("DataValidationException", e));
			ServiceLocator.release(exHandler);
			if (ex != null) {
				throw ex;
			}
		}
		// Reached only when validation threw and the handler returned null. A failure therefore
		// looks the same as invalid XML.
		return false;
	}

}
