package com.dalmeto.unifi.services.codetable;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;
import com.dalmeto.unifi.services.perfmon.IPerfMon;
import com.dalmeto.unifi.services.xml.XMLifier;

import java.util.HashMap;
import java.util.Vector;

/**
 *
 * This is a Read only client class.
 * It is thread safe.
 * 
 */
public class CCodeTableClientReader
	implements IService, ICodeTableClientReader, IThreadSafe {

	/**
	 * This field consists of copyright text.
	 */
	public static final String copyright = 
    "Licensed Materials -- Property of Example Vendor\n" +    	  
    "(c) Copyright Example Vendor Corp. 2007, 2014\n"  +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by GSA ADP Schedule " +
    "Contract with Example Vendor Corp.";

	// Underlying codeService instance used for retrieving from code table
	private ICodeTableServiceReader codeService = null;
	
	/**
	 * Constants for flags used in getCodes method
	 */
	private static final boolean RETURN_STR = false;
	/**
	 * Selects the return type in getCodes: true gives a Vector of CodeValueObject, false gives an
	 * XML String.
	 */
	private static final boolean RETURN_VO  = true;

	/**
	 * Stays false unless the debug_mode property reads "true" in any letter case; a missing
	 * property also gives false.
	 */
	private boolean unifiDebug = false;
	/**
	 * Only used while unifiDebug is true, so every start and stop call below is guarded by that
	 * flag.
	 */
	private IPerfMon performanceMonitor = null;

	//Normal Logging
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(CCodeTableClientReader.class);
	
	public CCodeTableClientReader() {
		super();
	}

	 /**
	  * This method is used to intialize the CCodeTableService with configured
	  * properties file. Then, get the config manager base on configured property
	  * file to initialize debug mode and performance monitoring service.
	  *
	  * @exception java.lang.Exception All exceptions get forwarded to caller
	  *
	  * @see com.dalmeto.unifi.services.IService
	  * @see com.dalmeto.unifi.services.objpooling.IThreadSafe
	  */
	public void init() throws Exception {
		//Get codeService
		this.codeService = (ICodeTableServiceReader) ServiceLocator.getInstance().
								   getService("com.dalmeto.unifi.services.codetable.ICodeTableServiceReader");
		// The codeService lookup above is outside this try, so its failure reaches the caller.
		// Only the debug and performance monitor setup is caught here.
		try {
			//Determine if the user wants debug turned on
			unifiDebug = new Boolean(
					(String) (ServiceLocator.getInstance().
					getConfigurationManager().
					getProperty("debug_mode"))).booleanValue();
			//Initialize the performance monitor
			performanceMonitor = (IPerfMon) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.perfmon.IPerfMon");
		} catch (Exception ex) {
			// The exception is logged and passed to the handler instead of being thrown from this
			// block.
			logger.error(ex);

			//Send it off to the exception handler
			IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator.getInstance().
										 getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");

			// The instance's toString is passed as the identifier, and "init()" is reported for
			// every overload.
			m_exceptionHandler.handleException(this + "",
											   getClass().getName(),
											   "init()",
											   ex
											  );
		}
	}

	 /**
	  * This method is used to intialize the CCodeTableService with specified
	  * properties. Then, get the config manager base on configured property
	  * file to initialize debug mode and performance monitoring service.
	  *
	  * @param initObj CodeTableReaderProperties object
	  * @exception java.lang.Exception All exceptions get forwarded to caller
	  *
	  * @see com.dalmeto.unifi.services.IService
	  * @see com.dalmeto.unifi.services.objpooling.IThreadSafe
	  */
	public void init(CodeTableReaderProperties initObj) throws Exception {
		//Get and init codeService
		this.codeService = (ICodeTableServiceReader) ServiceLocator.getInstance().
								   getService("com.dalmeto.unifi.services.codetable.ICodeTableServiceReader");
		// The code service is initialised before the debug setup, and any failure here propagates
		// to the caller.
		codeService.init(initObj);
		try {
			//Determine if the user wants debug turned on
			unifiDebug = new Boolean(
					(String) (ServiceLocator.getInstance().
					getConfigurationManager().
					getProperty("debug_mode"))).booleanValue();
			//Initialize the performance monitor
			performanceMonitor = (IPerfMon) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.perfmon.IPerfMon");
		} catch (Exception ex) {
			logger.error(ex);

			//Send it off to the exception handler
			IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator.getInstance().
										 getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");

			m_exceptionHandler.handleException(this + "",
											   getClass().getName(),
											   "init()",
											   ex
											  );
		}
	}

	 /**
	  * This method is used to intialize the CCodeTableService with specified
	  * properties file name. Then, get the config manager base on configured property
	  * file to initialize debug mode and performance monitoring service.
	  *
	  * @param propFileName java.lang.String
	  * @exception java.lang.Exception All exceptions get forwarded to caller
	  *
	  * @see com.dalmeto.unifi.services.IService
	  * @see com.dalmeto.unifi.services.objpooling.IThreadSafe
	  */
	public void init(String propFileName) throws Exception {
		//Get and init codeService
		this.codeService = (ICodeTableServiceReader) ServiceLocator.getInstance().
								   getService("com.dalmeto.unifi.services.codetable.ICodeTableServiceReader");
		// The code service is initialised from the named file before the debug setup, and any
		// failure here propagates.
		codeService.init(propFileName);
		try {
			//Determine if the user wants debug turned on
			unifiDebug = new Boolean(
					(String) (ServiceLocator.getInstance().
					getConfigurationManager().
					getProperty("debug_mode"))).booleanValue();
			//Initialize the performance monitor
			performanceMonitor = (IPerfMon) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.perfmon.IPerfMon");
		} catch (Exception ex) {
			logger.error(ex);

			//Send it off to the exception handler
			IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator.getInstance().
										 getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");

			m_exceptionHandler.handleException(this + "",
											   getClass().getName(),
											   "init()",
											   ex
											  );
		}
	}

	
	/**
	 * Gets the codes from a list as a vector of CodeValueObjects.
	 * 
	 * @param  locale	The locale to filter on.
	 * @param  list		The list to filter on
	 * @return Vector	A vector of com.dalmeto.unifi.services.codetable.CodeValueObject
	 * 
	 * @see com.dalmeto.unifi.services.codetable.CodeValueObject
	 */
	public Vector getCodeListAsValueObj(String locale, String list) throws Exception {
		if (unifiDebug) {
			performanceMonitor.start(1, this.getClass().toString(), "getCodeListAsValueObj(" + locale + ", " + list + ")");
		}
		
		// The filter flags live on codeService and are set before the parameter array is fetched.
		// Clearing them all first leaves only locale and list filtering on for this call.
		codeService.setAllFiltering(false);
		codeService.setLocaleFiltering(true);
		codeService.setListFiltering(true);

		String[][] paramArray = codeService.getParameterArray();
		// Only the rows named "list" and "locale" are overwritten, and every other row keeps its
		// value. A row with a null name throws NullPointerException.
		for (int i=0; i < paramArray.length; i++) {
			if (paramArray[i][0].equals("list")) {
				paramArray[i][1] = list;
			}
			if (paramArray[i][0].equals("locale")) {
				paramArray[i][1] = locale;
			}
		}
		
		// The timer stops before the query below runs, so the measured span covers only the
		// parameter setup.
		if (unifiDebug) {
			performanceMonitor.stop(1, this.getClass().toString(), "getCodeListAsValueObj(" + locale + ", " + list + ")");
		}

		return codeService.getCodeListAsValueObj(paramArray);
	}


	/**
	 * Gets the codes from a list as an xml string.
	 * 
	 * @param  locale	The locale to filter on.
	 * @param  list		The list to filter on
	 * @return String	The xml string
	 */
	public String getCodeListAsXML(String locale, String list) throws Exception {
		if (unifiDebug) {
			performanceMonitor.start(1, this.getClass().toString(), "getCodeListAsXML(" + locale + ", " + list + ")");
		}
		
		codeService.setAllFiltering(false);
		codeService.setLocaleFiltering(true);
		codeService.setListFiltering(true);

		String[][] paramArray = codeService.getParameterArray();
		for (int i=0; i < paramArray.length; i++) {
			if (paramArray[i][0].equals("list")) {
				paramArray[i][1] = list;
			}
			if (paramArray[i][0].equals("locale")) {
				paramArray[i][1] = locale;
			}
		}

		if (unifiDebug) {
			performanceMonitor.stop(1, this.getClass().toString(), "getCodeListAsXML(" + locale + ", " + list + ")");
		}

		return codeService.getCodeListAsXML(paramArray);
	}


	
	/**
	 * Gets the codes or a list, filtered on the given parameters.
	 * 
	 * @param  parameters	A HashMap containing the parameters for the filter.
	 * @param  returnAsVO	A boolean representing flag for return as Value Object or xml String
	 * @return Object Either a String or a vector of com.dalmeto.unifi.services.codetable.CodeValueObject 
	 * 					depending on whether the boolean flag is marked 'true' or 'false'
	 * 
	 * @see com.dalmeto.unifi.services.codetable.CodeValueObject
	 */
	private Object getCodes(HashMap parameters, boolean returnAsVO) throws Exception {
		if (unifiDebug) {
			performanceMonitor.start(1, this.getClass().toString(), "getCodes(" + parameters + ", " + returnAsVO + ")");
		}

		// Every filter starts off. Each one below is switched on only when its key maps to a
		// non-null value, and an absent key leaves it off.
		codeService.setAllFiltering(false);

		if (parameters.get("application_name") != null) {
			codeService.setApplicationFiltering(true);
		}
		if (parameters.get("context") != null) {
			codeService.setContextFiltering(true);
		}
		if (parameters.get("date") != null) {
			codeService.setDateFiltering(true);
		}
		if (parameters.get("list") != null) {
			codeService.setListFiltering(true);
		}
		if (parameters.get("locale") != null) {
			codeService.setLocaleFiltering(true);
		}
		
		// A key missing from parameters writes null into its row. A value that is not a String
		// throws ClassCastException.
		String[][] paramArray = codeService.getParameterArray();
		for (int i=0; i < paramArray.length; i++) {
			if (paramArray[i][0].equals("application_name")) {
				paramArray[i][1] = (String)parameters.get("application_name");
			}
			if (paramArray[i][0].equals("context")) {
				paramArray[i][1] = (String)parameters.get("context");
			}
			if (paramArray[i][0].equals("date")) {
				paramArray[i][1] = (String)parameters.get("date");
			}
			if (paramArray[i][0].equals("list")) {
				paramArray[i][1] = (String)parameters.get("list");
			}
			if (paramArray[i][0].equals("locale")) {
				paramArray[i][1] = (String)parameters.get("locale");
			}
		}

		// A non-null "code" selects a lookup of the given code. Otherwise the whole filtered list
		// is returned.
		if (parameters.get("code") != null) {
			if (returnAsVO) {
				// Each branch stops the timer before returning, so every return path ends the span
				// started above.
				if (unifiDebug) {
					performanceMonitor.stop(1, this.getClass().toString(), "getCodes(" + parameters + ", " + returnAsVO + ")");
				}

				return codeService.getCodesAsValueObj(paramArray, (String)parameters.get("code"));
			}
			else {
				if (unifiDebug) {
					performanceMonitor.stop(1, this.getClass().toString(), "getCodes(" + parameters + ", " + returnAsVO + ")");
				}

				return codeService.getCodesAsXML(paramArray, (String)parameters.get("code"));
			}
		}
		else {
			if (returnAsVO) {
				if (unifiDebug) {
					performanceMonitor.stop(1, this.getClass().toString(), "getCodes(" + parameters + ", " + returnAsVO + ")");
				}

				return codeService.getCodeListAsValueObj(paramArray);
			}
			else {
				if (unifiDebug) {
					performanceMonitor.stop(1, this.getClass().toString(), "getCodes(" + parameters + ", " + returnAsVO + ")");
				}

				return codeService.getCodeListAsXML(paramArray);
			}
		}
	}


	/**
	 * Gets the codes as a vector of CodeValueObjects.
	 * 
	 * @param  locale	The locale to filter on.
	 * @param  list		The list to filter on
	 * @param  code		The code to filter on
	 * @return Vector	A vector of com.dalmeto.unifi.services.codetable.CodeValueObject
	 * 
	 * @see com.dalmeto.unifi.services.codetable.CodeValueObject
	 */
	public Vector getCodesAsValueObj(String locale, String list, String code) throws Exception {
		if (unifiDebug) {
			performanceMonitor.start(1, this.getClass().toString(), "getCodesAsValueObj(" + locale + ", " + list + ", " + code + ")");
		}

		codeService.setAllFiltering(false);
		codeService.setLocaleFiltering(true);
		codeService.setListFiltering(true);

		String[][] paramArray = codeService.getParameterArray();
		for (int i=0; i < paramArray.length; i++) {
			if (paramArray[i][0].equals("list")) {
				paramArray[i][1] = list;
			}
			if (paramArray[i][0].equals("locale")) {
				paramArray[i][1] = locale;
			}
		}

		if (unifiDebug) {
			performanceMonitor.stop(1, this.getClass().toString(), "getCodesAsValueObj(" + locale + ", " + list + ", " + code + ")");
		}

		return codeService.getCodesAsValueObj(paramArray, code);
	}


	/**
	 * Gets the codes as an xml string.
	 * 
	 * @param  locale	The locale to filter on.
	 * @param  list		The list to filter on
	 * @param  code		The code to filter on
	 * @return String	The xml string
	 */
	public String getCodesAsXML(String locale, String list, String code) throws Exception {
		if (unifiDebug) {
			performanceMonitor.start(1, this.getClass().toString(), "getCodesAsXML(" + locale + ", " + list + ", " + code + ")");
		}

		codeService.setAllFiltering(false);
		codeService.setLocaleFiltering(true);
		codeService.setListFiltering(true);

		String[][] paramArray = codeService.getParameterArray();
		for (int i=0; i < paramArray.length; i++) {
			if (paramArray[i][0].equals("list")) {
				paramArray[i][1] = list;
			}
			if (paramArray[i][0].equals("locale")) {
				paramArray[i][1] = locale;
			}
		}

		if (unifiDebug) {
			performanceMonitor.stop(1, this.getClass().toString(), "getCodesAsXML(" + locale + ", " + list + ", " + code + ")");
		}

		return codeService.getCodesAsXML(paramArray, code);
	}


	/**
	 * Gets the codes as a vector of CodeValueObjects or a vector of codes.
	 * 
	 * @param  parameters	A HashMap containing the parameters for the filter.
	 * @return Vector	A vector of com.dalmeto.unifi.services.codetable.CodeValueObject or
	 * 					A vector of codes.
	 * 
	 * @see com.dalmeto.unifi.services.codetable.CodeValueObject
	 */
	public Vector getCodesOrListAsValueObj(HashMap parameters) throws Exception {
		// The cast holds because RETURN_VO makes getCodes return a Vector.
		return (Vector)getCodes(parameters, RETURN_VO);
	}


	/**
	 * Gets the codes as an xml string.
	 * 
	 * @param  parameters	A HashMap containing the parameters for the filter.
	 * @return String	The xml string
	 */
	public String getCodesOrListAsXML(HashMap parameters) throws Exception {
		// The cast holds because RETURN_STR makes getCodes return the XML String.
		return (String)getCodes(parameters, RETURN_STR);
	}
	
	/**
	 * Converts the filtered codes into a vector of HashMaps, one per code,
	 * optionally including the code attributes.
	 * 
	 * @param parameters HashMap of parameters for the filter
	 * @param withAttributes whether to add the attributes of each code
	 * @return Vector of HashMaps, or null if no codes were returned
	 * @throws Exception
	 */
	private Vector getCodesOrListAsHashMapWithOrWithoutAttributes(HashMap parameters, boolean withAttributes) throws Exception{
		// A null result from the lookup is passed on as null. An empty Vector gives an empty
		// Vector.
		Vector returnVect =null;
		Vector vectorOfCodeValueObjects = withAttributes ? getCodesOrListPlusAttributesAsValueObj(parameters)
				: getCodesOrListAsValueObj(parameters);
		if(vectorOfCodeValueObjects == null) return null;
		//Loop over the vector and add each code to the result
		returnVect =new Vector();
		for (int i = 0; i < vectorOfCodeValueObjects.size(); i++) {
            // Every element must be a CodeValueObject or the cast throws ClassCastException. Null
            // field values are kept, since HashMap accepts null values.
            CodeValueObject codeObj = (CodeValueObject) vectorOfCodeValueObjects.get(i);
            HashMap codeMap= new HashMap();
			codeMap.put("application_name"		, codeObj.getApplication_name());
			codeMap.put("association_id"		, codeObj.getAssociation_id());
			codeMap.put("code"					, codeObj.getCode());
			codeMap.put("code_id"				, codeObj.getCode_id());
			codeMap.put("code_value"			, codeObj.getCode_value());
			codeMap.put("code_value_short"		, codeObj.getCode_value_short());
			codeMap.put("comments"				, codeObj.getComments());
			codeMap.put("context"				, codeObj.getContext());
			codeMap.put("end_date"				, codeObj.getEnd_date());
			codeMap.put("last_update_date"		, codeObj.getLast_update_date());
			codeMap.put("list"					, codeObj.getList());
			codeMap.put("locale"				, codeObj.getLocale());
			codeMap.put("sort_id"				, codeObj.getSort_id());
			codeMap.put("start_date"			, codeObj.getStart_date());
			// When withAttributes is false the "attributes" key is absent. When it is true the map
			// holds the object's attributesHashtable reference itself.
			if(withAttributes)
				codeMap.put("attributes"		,codeObj.attributesHashtable);
            // Inserting at index i appends, because i always equals the current size.
            returnVect.add(i,codeMap);
		}
		return returnVect;

	}

	/**
	 * Gets codes or list as a vector of HashMaps
	 * @param parameters HashMap of parameters
	 * @return Vector of HashMaps
	 * @throws Exception
	 */
	public Vector getCodesOrListAsHashMap(HashMap parameters)
		throws Exception{
			// Passing false leaves the "attributes" key out of each map.
			return getCodesOrListAsHashMapWithOrWithoutAttributes(parameters, false);
	}
	
	/**
	 * Gets the codes or list plus attributes as a vector of CodeValueObjects.
	 * 
	 * @param  parameters	A HashMap containing the parameters for the filter.
	 * @return Vector	A vector of com.dalmeto.unifi.services.codetable.CodeValueObject or a vector of codes.
	 * 
	 * @see com.dalmeto.unifi.services.codetable.CodeValueObject
	 */
	public Vector getCodesOrListPlusAttributesAsValueObj(HashMap parameters) throws Exception {
		Vector returnedCodes = getCodesOrListAsValueObj(parameters);
		// The vector returned by addAttributesToCodeVO replaces the one from the lookup.
		returnedCodes = codeService.addAttributesToCodeVO(returnedCodes);
		return returnedCodes;
	}


	/**
	 * Gets the codes or list plus attributes as a vector of HashMaps.
	 * 
	 * @param parameters HashMap of parameters
	 * @return Vector of Hashmaps
	 */
	public Vector getCodesOrListPlusAttributesAsHashMap(HashMap parameters) throws Exception {
		// Passing true adds each code's attributesHashtable under the "attributes" key.
		return getCodesOrListAsHashMapWithOrWithoutAttributes(parameters, true);
	}

	/**
	 * Gets the codes or list plus attributes as an xml string.
	 * 
	 * @param  parameters	A HashMap containing the parameters for the filter.
	 * @return String	The xml string
	 */
	public String getCodesOrListPlusAttributesAsXML(HashMap parameters) throws Exception {
		Vector returnedCodes = getCodesOrListPlusAttributesAsValueObj(parameters);
		// The XML is built from the vector after attributes are added, so it carries them.
		XMLifier xmlObj = new XMLifier(returnedCodes);
		return xmlObj.getXml();
	}
}
