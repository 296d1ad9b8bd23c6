package com.dalmeto.unifi.services.exceptionhandling;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.base.ChainedException;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.codetable.CCodeTableClientReader;
import com.dalmeto.unifi.services.codetable.CodeValueObject;
import com.dalmeto.unifi.services.codetable.ICodeTableClientReader;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;
import com.dalmeto.unifi.services.perfmon.IPerfMon;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

/**
 * This implementation of <code>IExceptionHandler</code> outputs a simple textual
 * representation of the exception when debug mode is on. This class can be
 * extended and can have its methods overridden.
 */

public class CExceptionHandler implements IExceptionHandler, IThreadSafe {

	public static final String copyright = 
		"Licensed Materials -- Property of Example Corp\n" +
		"(c) Copyright Example Corp. 2007, 2014\n"   + 
		"US Government Users Restricted Rights - "    + 
		"Use, duplication or disclosure restricted by "  + 
		"GSA ADP Schedule Contract with Example Corp.";

	private static final IDWLLogger logger = DWLLoggerManager.getLogger(CExceptionHandler.class); 
	protected static final String GENERIC_ERR_CODE = "GenericException";
	/**
	 * Static, so one reader is shared by every instance. init() and each lazy lookup below replace
	 * it for all of them.
	 */
	protected static ICodeTableClientReader codeService = null; 
	protected static final ServiceLocator serviceLocator = ServiceLocator.getInstance();
	/**
	 * Set from the debug_mode property in init() and false until then. While false, both
	 * handleException methods print nothing and no timing is recorded.
	 */
	private boolean pmonActivated;
	private IPerfMon performanceMon = null;
	
	/**
	 * Returns the XML representation of a CodeValueObject.
	 * 
	 * @param codeVo
	 *            com.dalmeto.unifi.services.codetable.CodeValueObject
	 * @return java.lang.String
	 */
	private String getCodeXML(CodeValueObject codeVo, String list) {

		// With list "errors", code "12" and value "x" this builds
		// "<errors><code>12</code><codevalue>x</codevalue></errors>".
		StringBuffer returnXML = new StringBuffer("<");
		returnXML.append(list);
		returnXML.append("><code>");
		returnXML.append(codeVo.getCode());
		returnXML.append("</code><codevalue>");
		returnXML.append(codeVo.getCode_value());
		returnXML.append("</codevalue></");
		returnXML.append(list);
		returnXML.append(">");

		return returnXML.toString();
	}

	/**
	 * Returns the message of the innermost chained exception, or the
	 * exception's own message if it is not chained.
	 * @param ex
	 * @return the error code
	 */
	protected String getErrorCode(Exception ex) {
		// ex must not be null. Only ChainedException itself or a direct subclass counts as
		// chained. Any other exception, including a deeper subclass, returns its own message.
		boolean isChained = false;
		ChainedException ce = null;
		if( ex.getClass().getSuperclass().equals(ChainedException.class)
				|| ex.getClass().equals(ChainedException.class) ) {
			isChained = true;
			ce = (ChainedException)ex;
		} else {
			return ex.getMessage();
		}

		String errorCode = null;
		Throwable cause = null;

		// Example: A chained, caused by chained B, caused by an IOException, returns B's message.
		// A chained exception with no cause returns its own message.
		while(isChained) {
			if( ce.getCause() != null) {
				cause = ce.getCause();
				errorCode = ce.getMessage();
			}
			if (cause == null) {
				// no cause: this is the innermost chained exception
				return ce.getMessage();
			}
			if( cause.getClass().getSuperclass().equals(ChainedException.class)
					|| cause.getClass().equals(ChainedException.class)) {
				ce = (ChainedException)ce.getCause();
				if(ce == null) {
					isChained = false;
				} else {
					errorCode = ce.getMessage();					
				}
			} else {
				isChained = false;
			}

		}

		return errorCode;
	}

	/**
	 * returns the related error message for the error code
	 * @param errorCode
	 * @return
	 */
	private String getMessageFromCodeTable(String errorCode, 
										   String locale, String list) {
		// A lookup failure here is only logged. The map overload below tries the service locator
		// once more.
		if(codeService== null) {
			try {
				codeService = (ICodeTableClientReader)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.codetable.ICodeTableClientReader");
			} catch (Exception ex) {
				logger.error(ex);
			}
		}
		
		HashMap paramMap = new HashMap();
		paramMap.put("code", errorCode);
		paramMap.put("locale", locale);
		paramMap.put("list", list);
		return getMessageFromCodeTable(errorCode, paramMap);
	}

	/**
	 * returns the related error message for the error code
	 * @param errorCode
	 * @return
	 */
	private String getMessageFromCodeTable(String errorCode, 
										   String locale, String list, String appName) {
		// Unlike the three-argument variant, this falls back to a new CCodeTableClientReader
		// rather than the service locator.
		if(codeService== null) {
			codeService =  new CCodeTableClientReader();
		}
		HashMap paramMap = new HashMap();
		paramMap.put("code", errorCode);
		paramMap.put("locale", locale);
		paramMap.put("list", list);
		paramMap.put("application_name", appName);
		return getMessageFromCodeTable(errorCode, paramMap);
	}

	/**
	 * Searches codetable for corresponding settings for paramMap.
	 * @param errorCode error code
	 * @param codeLookupParams   code lookup parameters
	 * @return message according to input. Null will be returned if nothing has
	 * been found.
	 */
	private String getMessageFromCodeTable(String errorCode, HashMap codeLookupParams) {

		// This lookup is outside the try, so if it throws, the exception reaches the caller.
		if(codeService== null) {
			codeService = (ICodeTableClientReader)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.codetable.ICodeTableClientReader");
		}
		CodeValueObject codeObj = null;
		// The code is looked up in a copy, so the caller's map is left as it was given.
		codeLookupParams = new HashMap(codeLookupParams);
		codeLookupParams.put("code", errorCode);
		try {
			Vector errorVect = codeService.getCodesOrListAsValueObj(codeLookupParams);
		
			// Only the first match is used. An empty result throws here and ends in a null return.
			codeObj = (CodeValueObject)errorVect.get(0);
		} catch (Exception ex) {
			//This exception is used to trap scenario when no error message is found 
			//for the current error code. Then it should catch this exception and 
			//returns null. 
			logger.error(ex);
		}
		
		if (codeObj == null) {
			return null;
		}
		
		return codeObj.getCode_value();
	}

	/**
	 * This method determines user friendly message of exception cause
	 */
	public String getUserFriendlyMessage(Exception ex, String locale,
			String list) {
		
		// start and stop are called with identical arguments, so the timing entries pair up. Both
		// run only in debug mode.
		if (pmonActivated)
			performanceMon.start(3, getClass().toString(),
				"getUserFriendlyMessage(" + ex + ", " + locale + ", " + list+ ")");
		
		String errorCode = getErrorCode(ex);

		String userFriendlyMessage = getMessageFromCodeTable(errorCode, locale, list);
		
		if (pmonActivated)
			performanceMon.stop(3, getClass().toString(),
				"getUserFriendlyMessage(" + ex + ", " + locale+ ", " + list +  ")");
		return userFriendlyMessage;
	}

	/**
	 * This method determines user friendly message of exception cause
	 * @param appName
	 */
	public String getUserFriendlyMessage(Exception ex, 
			String locale,
			String list,
			String appName) {
		
		if (pmonActivated)
			performanceMon.start(3, getClass().toString(),
				"getUserFriendlyMessage(" + ex + ", " + locale + ", " + list + ", " + appName + ")");
		String errorCode = getErrorCode(ex);

		String userFriendlyMessage = getMessageFromCodeTable(errorCode,
				locale,	list, appName);
		
		if (pmonActivated)
			performanceMon.stop(3, getClass().toString(),
				"getUserFriendlyMessage(" + ex + ", " + locale + ", " + list + ", " + appName + ")");
		
		return userFriendlyMessage;
	}

	/**
	 * This method determines user friendly message of exception cause
	 * @param codeLookupParameters map of code lookup parameters
	 */
	public String getUserFriendlyMessage(Exception ex, HashMap codeLookupParameters) {
		if (pmonActivated) {
			performanceMon.start(3, getClass().toString(), "getUserFriendlyMessage(" + ex + ", " + codeLookupParameters  + ")");			
		} 
		String errorCode = getErrorCode(ex);
		String userFriendlyMessage = getMessageFromCodeTable(errorCode,codeLookupParameters);
		if (pmonActivated) {
			performanceMon.stop(3, getClass().toString(), "getUserFriendlyMessage(" + ex + ", " + codeLookupParameters + ")");						
		}
		return userFriendlyMessage;
	}
	
	/**
	 * @see IExceptionHandler#handleException(String, Exception)
	 */
	public void handleException(
		String strContext,
		Exception e) {
		
		// All output and timing happen only in debug mode. Otherwise the call does nothing.
		if (pmonActivated) {
			performanceMon.start(3, getClass().toString(),
				"handleException(" + strContext + ", " + e + ")");
		
			String m_strExceptionMsg = (e.getMessage());
			StringBuffer outputMsg = new StringBuffer("<dwlerror>");
			outputMsg.append("<context>");
			outputMsg.append(strContext);
			outputMsg.append("</context><exception>");
			outputMsg.append(e.toString());
			outputMsg.append("</exception><exceptionmessage>");
			outputMsg.append(m_strExceptionMsg);
			outputMsg.append("</exceptionmessage><thread>");
			outputMsg.append(Thread.currentThread().toString());
			outputMsg.append("</thread><threadname>");
			outputMsg.append(Thread.currentThread().getName());
			outputMsg.append("</threadname>");
			outputMsg.append("</dwlerror>");

			// Print the exception to standard output.
			System.out.println(outputMsg.toString());
		
			performanceMon.stop(3, getClass().toString(),
				"handleException(" + strContext + ", " + e + ")");
		}
	
	}

	/**
	 * Calls printStackTrace which writes to byteoutputstream 
	 * and returns this as String to the caller
	 * @param e Exception to be printed
	 * @return stacktrace printed as String
	 */	
    protected String getStackTraceAsString(Throwable e) {
        ByteArrayOutputStream outba = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(outba);
        e.printStackTrace(pw);
        // PrintWriter buffers internally. Without this flush, the byte stream could still be empty
        // when read.
        pw.flush();
        return outba.toString();
    }
	
	/**
	 * @param i_strClassName error class name
	 * @param i_strMethodName error method name
	 * @param i_strMessage additional information about error
	 * @param e exception 
	 * 
	 * @see IExceptionHandler#handleException(String i_strClassName, String i_strMethodName, String i_strMessage, Exception e)
	 */
	public Exception handleException(
		String i_strClassName,
		String i_strMethodName,
		String i_strMessage,
		Exception e) {

		// Unlike the two-argument variant, this writes to standard error and includes the full
		// stack trace. The exception is returned whether or not debug mode is on, so callers can
		// rethrow it.
		if (pmonActivated) {
			performanceMon.start(3, getClass().toString(),
				"handleException(" + i_strClassName + ", " + i_strMethodName + ", " + i_strMessage + ", " + e + ")");
				
			StringBuffer outputMsg = new StringBuffer("<dwlerror>");
			outputMsg.append("<classname>");
			outputMsg.append(i_strClassName);
			outputMsg.append("</classname><methodname>");
			outputMsg.append(i_strMethodName);
			outputMsg.append("</methodname><message>");
			outputMsg.append(i_strMessage);
			outputMsg.append("</message><thread>");
			outputMsg.append(Thread.currentThread().toString());
			outputMsg.append("</thread><threadname>");
			outputMsg.append( Thread.currentThread().getName());
			outputMsg.append("</threadname><exceptionmessage>");
			outputMsg.append( e.getMessage() );
			outputMsg.append("</exceptionmessage><stacktrace>");
	        outputMsg.append( getStackTraceAsString(e) );
			outputMsg.append("</stacktrace>");
			outputMsg.append("</dwlerror>");

			// print the exception to standard error
			System.err.println(outputMsg.toString()); 

			performanceMon.stop(3, getClass().toString(),
				"handleException(" + i_strClassName + ", " + i_strMethodName + ", " + i_strMessage + ", " + e +")");
		}
		
		return e;
	}

	/**
	 * @see IService#init()
	 */
	public void init() {
		try {
			// Boolean(String) is true only for "true" in any letter case. A missing property gives
			// false.
			pmonActivated = new Boolean((String)ServiceLocator.getInstance().getConfigurationManager().getProperty("debug_mode")).booleanValue();
			performanceMon = (IPerfMon)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.perfmon.IPerfMon");
			codeService = (ICodeTableClientReader)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.codetable.ICodeTableClientReader");
		} catch (Exception ex) {
			logger.error(ex);
			System.err.println("couldn't initialize unifiDebug or performanceMonitor service, exception:" + ex.getMessage());
			// Without a monitor nothing is measured.
			pmonActivated = false;
		}		
	}

}
