package com.dalmeto.unifi.tx.manager;

import com.dalmeto.unifi.base.ChainedException;
import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.caching.ICacheManager;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.perfmon.IPerfMon;
import com.dalmeto.unifi.services.xml.XMLDataHandlingHelper;
import com.dalmeto.unifi.tx.ITxRx;
import com.dalmeto.unifi.tx.businessproxy.IBusProxy;
import com.dalmeto.unifi.tx.exception.ITxRxException;
import com.dalmeto.unifi.tx.queue.ITxQueueManager;
import com.dalmeto.unifi.tx.queue.ObjUMessage;
import com.dalmeto.unifi.tx.util.ITxRxXMLParser;

import java.io.InterruptedIOException;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The purpose of the CTxBaseHandler
 * object is to be able to recognize a business message
 * and to route it to the business proxies configured
 * for its transaction type.
 * Messages scheduled for a later time are put on a queue
 * instead of being executed right away.
 * There is a type of each CTxBaseHandler object. This
 * type indicates whether the CTxBaseHandler runs the
 * business proxies directly (transactive) or in a separate
 * thread bounded by a timeout (normal).
 *
 * This class is intended to be extended when creating a
 * handler for the UNIFI application.
 */

public class CTxBaseHandler implements ITxRx, IExecuteTransaction, IService, Serializable {

    /*
     *  attribute indicating whether the unifi debug mode is set for logging. The logging can be turned on or off
     *  via the config file.
     */
    private boolean unifiDebug = false;

    // The Performance Monitoring service
    private IPerfMon performanceMonitor = null;

    /*
     * postfix of the property set name used to determine the application specific business proxies
     */
    private static final String APPROPPOSTFIX = "BPLookup";

    // timeout related members

    private static final String TIMEOUT_PROP = "txtimeout";
	/**
	 * Business proxy timeout in milliseconds, used only by NORMAL handlers; 8000000 ms is about 2
	 * hours 13 minutes. The "txtimeout" property replaces it and must parse as an int greater than
	 * 0.
	 */
	protected int txTimeout = 8000000;  
    private boolean txTimeoutIsInitialized = false;
	
	 /**
     * CTxHandlerProperties is the class that manages the Handler processing.
     */
    protected CTxHandlerProperties ctxProperties;
    /**
     * Application specific handler properties, if any were found for the message's application.
     */
    protected CTxHandlerProperties appSpecificProperties;
    /**
     * XMLDataHandlingHelper is the class that applies the XSL style sheets.
     */
    protected XMLDataHandlingHelper xmlDataHandler;

    ICacheManager btmCache = null;

    protected Object theParser = null;

    // The following string attribute indicate
    // the standard type of TX that this object
    // uses along with the tags to find the information.

    /**
     * This attribute is used to denote the message standard which CTxBaseHandler instance supports.
     */
    protected String STANDARD_TYPE = null;

    /**
     * This attribute is used to denote the outermost request wrapper element.
     */
    protected String STANDARD_REQWRAPPER = null;

    /**
     * This attribute is used to denote the standard request header.
     */
    protected String STANDARD_HEADER = null;

    /**
     * This attribute is used to denote the response wrapper element.
     */
    protected String STANDARD_RESPWRAPPER = null;

    /**
     * This attribute is used to denote the response header element.
     */
    protected String STANDARD_RESPHEADER = null;

    /**
     * This attribute is used to denote the xpath that has the transaction types.
     */
    protected String TX_TYPE_TAG = null;

    /**
     * This attribute is used to denote the xpath that has the scheduled transaction date.
     */
    protected String SCHEDULE_DATE_TAG = null;

    /**
     * This attribute is used to denote the xpath that has the scheduled transaction time.
     */
    protected String SCHEDULE_TIME_TAG = null;

    /**
     * This attribute is used to denote the xpath that has the message ID.
     */
    protected String MSG_ID_TAG = null;
    /**
     * This attribute is used to denote the xpath that has the application name.
     */
    protected String TX_APP_TAG = null;
    /**
     * This attribute is used to denote the xpath that has the vendor name.
     */
    protected String TX_VENDOR_TAG = null;

    protected String appName = null;
    protected String vendorName = null;

    /**
     * Property names used to look up the configuration of the message standards.
     */
    private static final String STANDARDTAGS = "StandardTags";
    private static final String STANDARD_REQ_WRAPPER_PROP = "_requestWrapper";
    private static final String STANDARD_HEADER_PROP = "_header";
    private static final String STANDARD_RESP_WRAPPER_PROP = "_responseWrapper";
    private static final String STANDARD_HEADER_RESP_PROP = "_responseHeader";
    private static final String USE_TX_CACHING_PROPNAME = "txCaching";
    private static final String TX_CACHING_TRUE = "true";

    /**
     * The "|" separator is used for proxy entries, for the standards list and for the tag xpath
     * lists.
     */
    private static final String PROXY_DELIMETER = "|";
    private static final String XSLT_DELIMETER = ",";
    public static final int NORMAL = 0;
    public static final int TRANSACTIVE = 1;
    /**
     * Decides in handleTransactions whether the proxies run directly or under txTimeout.
     */
    private int type = NORMAL;

    public CTxBaseHandler() {
        super();
        init();
        init();
    }

    /**
     * Reads the application name from the message and loads the
     * application specific set of business proxy properties, if any,
     * rather than the default set.
     * @return The application name
	 * @throws Exception whenever anything goes wrong
	 */
    protected String getAppName(Object xmlParser) throws Exception {
        if (TX_APP_TAG == null) return null;
        ITxRxXMLParser parser = (ITxRxXMLParser) xmlParser;

        try {
            // The "Like" lookup is tried first, and the exact lookup is used only when it yields
            // null or an empty string. The same order is used for the vendor, message ID and
            // transaction type.
            String m_msgAppName = parser.getXMLForPHLike(TX_APP_TAG);
            if ((m_msgAppName == null) || (m_msgAppName.equals("")))
                m_msgAppName = parser.getXMLForPH(TX_APP_TAG);

            // A missing application name still yields a key, "nullBPLookup", because string
            // concatenation turns null into "null".
            String appPropName = m_msgAppName + APPROPPOSTFIX;
            // Each application's property set is loaded once and then served from the "btmcache"
            // region. A set that fails to load is not cached, so loading is retried for every
            // message of that application.
            appSpecificProperties = (CTxHandlerProperties) btmCache.getFromCache(appPropName, "btmcache");
            if (appSpecificProperties == null) {
                try {
                    appSpecificProperties = new CTxHandlerProperties(appPropName);
                    btmCache.putInCache(appSpecificProperties, appPropName, "btmcache", 0);
                } catch (Exception e) {
                    // A null set makes getProxysToExecute fall back to the default properties.
                    appSpecificProperties = null;
                } 
            } 
            return m_msgAppName;
        } catch (Exception e) {
            throw e;
        } 
    } 

    /**
     * Reads the vendor name from the message.
     * @return The vendor name
	 * @throws Exception whenever anything goes wrong
	 */
    protected String getVendorName(Object xmlParser) throws Exception {
        if (TX_VENDOR_TAG == null) return null;
        ITxRxXMLParser parser = (ITxRxXMLParser) xmlParser;

        try {
            String m_msgVendorName = parser.getXMLForPHLike(TX_VENDOR_TAG);
            if ((m_msgVendorName == null) || (m_msgVendorName.equals("")))
                m_msgVendorName = parser.getXMLForPH(TX_VENDOR_TAG);

            return m_msgVendorName;
        } catch (Exception e) {
            throw e;
        } 
    } 
    /**
	 * Takes a Vector of Vectors of response messages and
	 * merges them under the response header of the first one
	 * @return The Vector containing the merged message string
	 * @throws ChainedException whenever anything goes wrong
	 */
	protected Vector assembleBatchResponse(Vector responseVect) throws ChainedException {
		String responseHeader = null;
		// Each inner Vector holds response fragments that are concatenated into one document
		// before parsing. At least one response is required, otherwise index 0 below is out of
		// range.
		String[] eachResponse = new String[responseVect.size()];

		for (int i = 0; i < responseVect.size(); i++) {
			Vector resp = (Vector) responseVect.get(i);
			StringBuffer strResponse = new StringBuffer();
			for (int j = 0; j < resp.size(); j++) {
				strResponse.append((String) resp.get(j));
			}
			eachResponse[i] = strResponse.toString();
		}

		// Take the header from the first response
		// for the header of our response message
		responseHeader = getResponseHeader(eachResponse[0]);
		StringBuffer returnResponse = new StringBuffer(responseHeader);

		// Pick the body of next N messages
		for (int i = 0; i < eachResponse.length; i++) {
			String respBody = getResponseBody(eachResponse[i]);
			returnResponse.append(respBody);
		}

		// Append the terminating tag of the standard type
		returnResponse.append("</");
		returnResponse.append(STANDARD_TYPE);
		returnResponse.append(">");

		Vector returnVect = new Vector();
		returnVect.add(returnResponse.toString());

		return returnVect;
	}

	/**
	 * Takes the parser for the incoming message,
	 * and returns a Vector of Strings of whole
	 * XML messages.  Each String should be its own transaction
	 * When called with simply one message in the transaction, one
	 * String should go into the Vector right back out.
	 * This method can be overridden if the clients of the service
	 * use batch processing.
	 * @return The Vector containing one or more individual XML messages
	 * @throws Exception whenever anything goes wrong
	 */
	protected Vector batchRequests(Object m_parser, String m_strMsg) throws Exception {
		// For this version of the method, put the message into a Vector by itself
		Vector returnVector = new Vector();
		returnVector.add(m_strMsg);

		return returnVector;
	}

    /**
     * Takes a String containing the transaction type, takes a message string
     * and runs each configured business proxy on it, after applying the
     * proxy's style sheet if one is configured.
     * @param i_strTxType String
     * @param i_strMsg String
     * @return Vector of the business proxy responses
     */
    protected Vector callBusinessProxys(String i_strTxType, String i_strMsg)
    throws Exception {
        String m_formatMeg = null;
        Vector m_AllReturnedMeg = new Vector();
        String m_xslName = null;
        String m_businessProxy = null;
        try {
            Vector proxysToExecute = getProxysToExecute(i_strTxType);
            if (proxysToExecute != null) {
                for (int i = 0; i < proxysToExecute.size(); i++) {
                    String m_busProxyStyleSheetPair = (String) proxysToExecute.get(i);
                    // The part before the first "," is the proxy service name; an optional style
                    // sheet name follows it.
                    StringTokenizer st = new StringTokenizer(m_busProxyStyleSheetPair, XSLT_DELIMETER);
                    m_businessProxy = st.nextToken();
                    m_xslName = null;
                    if (st.hasMoreTokens())
                        m_xslName =  st.nextToken();
                    // With a style sheet, the header is stripped before the transform; without
                    // one, the proxy receives the whole request unchanged.
                    if ((m_xslName != null) && (!m_xslName.equals(""))) {
                        String headerStrippedMsg = removeMsgHeader(i_strMsg);
                        m_formatMeg = formatMsg(headerStrippedMsg, m_xslName);
                    } else
                        m_formatMeg = i_strMsg;
                    IBusProxy nextProxy = (IBusProxy) ServiceLocator.getInstance().getService(m_businessProxy);
                    String busReturn;
                    try {
                        busReturn = nextProxy.execute(m_formatMeg);
                    } finally {
                        // The proxy is given back when it fails too.
                        ServiceLocator.release(nextProxy);
                    }
                    // Responses are kept in configuration order, one per proxy.
                    m_AllReturnedMeg.addElement(busReturn);
                }
            }
            return m_AllReturnedMeg;
        } catch (Exception e) {
            throw e;
        }
    }
    
    
    /**
     * Runs the business proxies configured for the transaction type.
     * @param i_strTxType String
     * @param i_strMsg String
     * @return Vector of the business proxy responses
     * @throws Exception whenever anything goes wrong
     */
    public Vector executeBusinessProxy(String i_strTxType, String i_strMsg) throws Exception {
        return callBusinessProxys(i_strTxType, i_strMsg);  
    }

    /**
     * Takes an XML message stream and a key to an XSL stylesheet,
     * then applies the requested style sheet.
     * @param i_strMsg String
     * @param i_xslName String
     * @return String
     */
    protected String formatMsg(String i_strMsg, String i_xslName)
    throws Exception {
        try {
            // The helper is looked up once and then reused for later transforms.
            if (xmlDataHandler == null)
                xmlDataHandler = (XMLDataHandlingHelper) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.xml.XMLDataHandlingHelper");
            return xmlDataHandler.formatMsg(i_strMsg, i_xslName);
        } catch (Exception e) {
            throw e;
        } 
    } 

    /**
     * Builds the response for a queued message by applying the
     * transaction type's "_queued" style sheet, if one is configured.
     * @param i_strTxType String
     * @param i_strMessage String
     * @return the formatted response, or the message itself
     */
    protected String formatQueueResponse(String i_strTxType,
                                         String i_strMessage)
    throws Exception {
		String response = null;
        // Now look up a style sheet and apply it
        String styleSheet =
            ctxProperties.getPropertyName(i_strTxType + "_queued");
        if (styleSheet != null && !styleSheet.equals(""))
            response = formatMsg(i_strMessage, styleSheet);
		else
			response = i_strMessage;

        return response;
    } 

    /**
     * Takes the XMLParser of the incoming request document,
     * then uses this to determine the message ID for the message that is enqueued.
     * @return The message ID
     * @throws Exception whenever anything goes wrong
     */
    protected String getMessageID(Object xmlParser) throws
    Exception {
        ITxRxXMLParser parser = (ITxRxXMLParser) xmlParser;

        // pick the MSG_ID_TAG out of the parser here
        try {
            String m_MsgID = parser.getXMLForPHLike(MSG_ID_TAG);
            if ((m_MsgID == null) || (m_MsgID.equals("")))
                m_MsgID = parser.getXMLForPH(MSG_ID_TAG);

            return m_MsgID;
        } catch (Exception e) {
            throw e;
        } 
    } // end of getMessageID
    /**
     * Looks up the business proxy / style sheet pairs configured for the transaction type.
     * @param i_strTxType String
     * @return Vector
     */
    protected Vector getProxysToExecute(String i_strTxType)
    throws Exception {
        String m_businessProxyInfo;
        Vector m_AllBusinessProxyInfo = new Vector();
        try {
            if (appSpecificProperties != null) { 
                m_businessProxyInfo = appSpecificProperties.getPropertyName(i_strTxType);
            } else
                m_businessProxyInfo = ctxProperties.getPropertyName(i_strTxType);

          // Lookup order for a transaction type T, application A and vendor V: "T" in the
          // application specific set (or the default set if none was loaded), then "A.T" in the
          // default set, then "V.A.T" in the default set. An empty value counts as not found.
          if (((m_businessProxyInfo == null) || (m_businessProxyInfo.equals(""))) && (appName != null))
            m_businessProxyInfo = ctxProperties.getPropertyName(appName+"."+i_strTxType);  

          if (((m_businessProxyInfo == null) || (m_businessProxyInfo.equals(""))) && (vendorName != null) && (appName != null))
            m_businessProxyInfo = ctxProperties.getPropertyName(vendorName+"."+appName+"."+i_strTxType);  
            // The value is a "|" separated list of "proxy,stylesheet" entries, for example
            // "P1,S1|P2" gives the entries "P1,S1" and "P2". A null value makes the tokenizer
            // throw NullPointerException, while an empty value gives no entries and so no
            // responses.
            StringTokenizer m_businessProxyInfoTokens = new StringTokenizer(m_businessProxyInfo, PROXY_DELIMETER);
            while (m_businessProxyInfoTokens.hasMoreTokens()) {
                String m_businessProxyPairInfo = m_businessProxyInfoTokens.nextToken();
                m_AllBusinessProxyInfo.addElement(m_businessProxyPairInfo);
            }
            return m_AllBusinessProxyInfo;
        } catch (Exception ex) {
            throw ex;
        }
    } 
    
	/**
	 * Takes a response message and returns its response wrapper element.
	 * @return The response wrapper element of the message
	 * @throws ChainedException whenever anything goes wrong
	 */
	public String getResponseBody(String response) throws ChainedException {
		// Create a copy of the message in a parser format
		ITxRxXMLParser quickParser = new ITxRxXMLParser(response);

		// Rebuilds the response wrapper element around the inner content that the parser returns
		// for it.
		StringBuffer returnBody = new StringBuffer("<");
		returnBody.append(STANDARD_RESPWRAPPER);
		returnBody.append(">");
		returnBody.append(quickParser.getXMLForPH(STANDARD_RESPWRAPPER));
		returnBody.append("</");
		returnBody.append(STANDARD_RESPWRAPPER);
		returnBody.append(">");

		return returnBody.toString();
	}

	/**
	 * Takes a response message and returns the opening tag of the
	 * standard type followed by the message's response header element.
	 * @return The start of the response message
	 * @throws ChainedException whenever anything goes wrong
	 */
	public String getResponseHeader(String response) throws ChainedException {
		// Create a copy of the message in a parser format
		ITxRxXMLParser quickParser = new ITxRxXMLParser(response);

		// Opens the standard type element, which assembleBatchResponse closes after the bodies.
		// For example, with a standard "Std" and a header "H" this gives "<Std><H>...</H>".
		StringBuffer returnHeader = new StringBuffer("<");
		returnHeader.append(STANDARD_TYPE);
		returnHeader.append(">");
		returnHeader.append("<");
		returnHeader.append(STANDARD_RESPHEADER);
		returnHeader.append(">");
		returnHeader.append(quickParser.getXMLForPH(STANDARD_RESPHEADER));
		returnHeader.append("</");
		returnHeader.append(STANDARD_RESPHEADER);
		returnHeader.append(">");

		return returnHeader.toString();
	}

    /**
     * Takes the parser for the incoming message
     * and reads the scheduled date, and time if needed.
     * @return The scheduled time, or the current time if none could be read
     * @throws Exception whenever anything goes wrong
     */
    protected Timestamp getScheduledTime(Object xmlParser)
    throws Exception {
        ITxRxXMLParser parser = (ITxRxXMLParser) xmlParser;
        String m_msgDate = parser.getXMLForPH(SCHEDULE_DATE_TAG);
        boolean timeSet = false;
        Timestamp m_scheduledTime = null;

        try {
            // Timestamp.valueOf needs the "yyyy-[m]m-[d]d hh:mm:ss[.f...]" form, so the date
            // element alone succeeds only if it holds the time as well. A null value throws and is
            // caught.
            m_scheduledTime = Timestamp.valueOf(m_msgDate);
            timeSet = true;
        } catch (Exception e) {
            timeSet = false;
            m_scheduledTime = null;
        }
        try {
            // The date and time elements are joined with a single space; any failure leaves the
            // time unset rather than failing the message.
            if (!timeSet && SCHEDULE_TIME_TAG != null) {
                String m_msgTime = parser.getXMLForPH(SCHEDULE_TIME_TAG);
                m_scheduledTime = Timestamp.valueOf(m_msgDate+" "+m_msgTime);
            } // Ignore other errors
        } catch (Exception e) {m_scheduledTime = null; }

        // Falling back to the current time makes the request run immediately, since this timestamp
        // can never be after the one taken later in processTx.
        if (m_scheduledTime == null)
            m_scheduledTime = new Timestamp(System.currentTimeMillis());

        return m_scheduledTime;
    } 
    /**
     * Takes a String containing the authorization information of the user
     * Currently, this method returns a null as security token is not used.
     * @return String
     * @param i_strToken java.lang.String
     * @exception ITxRxException
     */
    public String getSecurityToken(String i_strToken)
    throws ITxRxException {
        return null;
    }
    /**
     * Takes the parser for the incoming message
     * and reads the transaction type.
     * @return The Transaction Type
     * @throws Exception whenever anything goes wrong
     */
    protected String getTxType(Object xmlParser) throws
    Exception {
        ITxRxXMLParser parser = (ITxRxXMLParser) xmlParser;

        // pick the TX_TYPE_TAG out of the parser here
        try {
            String m_msgType = parser.getXMLForPHLike(TX_TYPE_TAG);
            if ((m_msgType == null) || (m_msgType.equals("")))
                m_msgType = parser.getXMLForPH(TX_TYPE_TAG);

            return m_msgType;
        } catch (Exception e) {
            throw e;
        } 
    }  // end of getTxType

    /**
     * Creates a parser loaded with the given message.
     * @param i_strMsg Message
     * @return the parser
     * @throws Exception whenever anything goes wrong
     */
    protected Object getXMLParser(String i_strMsg) throws Exception {
        try {
            return new ITxRxXMLParser(i_strMsg);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Runs the business proxies directly for a transactive handler,
     * otherwise in a separate thread bounded by txTimeout.
     * @param txType Transaction Type
     * @param msg Message
	 * @return Vector of Messages
     */
    protected Vector handleTransactions(String txType, String msg) throws Exception {
        // Only TRANSACTIVE runs the proxies on the caller's thread; NORMAL and any other value use
        // the timeout thread.
        switch(type) {
            case TRANSACTIVE:
                return executeBusinessProxy(txType, msg);
            default:
                return handleTimeout(txType, msg, this);
        }
    }

    /**
     * Runs the transaction in a separate thread and waits at most txTimeout milliseconds for it.
     * @param txType Transaction Type
     * @param msg Message
     */
     private Vector handleTimeout(String txType, String msg, IExecuteTransaction handler)
        throws Exception {

        CTxBaseHandlerTimeoutThread ctThread = null;
        Vector response = null;
        try {
            // Zero is rejected because Thread.join(0) would wait without limit, and a negative
            // value makes join throw IllegalArgumentException.
            if (txTimeout <= 0) throw new Exception("Business Proxy timeout value must be greater than 0.");
            ctThread  = new CTxBaseHandlerTimeoutThread(txType, msg, handler);
            ctThread.start();
            // join returns when the worker ends or after txTimeout milliseconds, whichever comes
            // first; on a timeout the worker thread is not stopped and keeps running the business
            // proxies.
            ctThread.join(txTimeout);

            // An unfinished worker that recorded an error rethrows that error; otherwise the
            // caller gets an InterruptedIOException naming the timeout.
            if (!ctThread.isComplete()) {
                if (ctThread.isError()) {
                    throw ctThread.getException();
                } else {
                    throw
                        new InterruptedIOException("Business Proxy request timed out "
                                                   + txTimeout 
                                                   + " milliseconds");
                }
            }
            response = ctThread.getResponse();
            return response;
        } catch (Exception e) {
            throw e;
        } finally {
            if (ctThread != null) ctThread = null;
        }
    }

    /**
     * Method used to initialize some attribute.
     */
    public void init() {
        try {
            // new Boolean(String) gives true only for "true", ignoring case; a null or missing
            // property turns debug mode off.
            unifiDebug =
                new Boolean((String) ServiceLocator.getInstance().getConfigurationManager().getProperty("debug_mode")).booleanValue();
            performanceMonitor = (IPerfMon) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.perfmon.IPerfMon");
            btmCache = (ICacheManager) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.caching.CCacheManager");
        } catch (Exception ex) {
            IExceptionHandler m_exceptionHandler =
                (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
            // A failure here is reported and not rethrown, so the later services may remain null.
            m_exceptionHandler.handleException(this + "", this.getClass().getName(), "init()", ex);
        }
        
        try {
            // The default property set is created only if none is present yet. The timeout keeps
            // its default when the property is empty or unreadable.
            if (ctxProperties == null) ctxProperties = new CTxHandlerProperties();
            String strTxTimeout = ctxProperties.getPropertyName(TIMEOUT_PROP);
            if (strTxTimeout != null && !strTxTimeout.equals("")) {
                txTimeout = new Integer(strTxTimeout).intValue();
            }
        } catch (Exception e) {
            IExceptionHandler exHandler =
                (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
            exHandler.handleException("CTxBaseHandler", "init", e.getMessage(), e);                     
            ServiceLocator.release(exHandler);        
        }
    }
    
    /**
	 * Takes the list of standards from the properties,
	 * an XML Parser for the message,
	 * and uses the first standard found in the message to set up the tags.
	 * @throws Exception whenever anything goes wrong
	 */
	protected void initializeTags(Object xmlParser) throws Exception {
		ITxRxXMLParser parser = (ITxRxXMLParser) xmlParser;

		// Read and find each element & value
		try {
			// "StandardTags" lists the supported standards separated by "|". The first standard
			// whose element is present and non-empty in the message is chosen. If none match, all
			// tags keep their previous values, which are null before the first match.
			String standardTags = ctxProperties.getPropertyName(STANDARDTAGS);
			StringTokenizer tagTokens = new StringTokenizer(standardTags, PROXY_DELIMETER);

			// Process each message type until you find the one that pans out
			while (tagTokens.hasMoreTokens()) {
				String standard = tagTokens.nextToken();
				String elements = parser.getXMLForPH(standard);
				if (!(elements == null || elements.equals(""))) {
					STANDARD_TYPE = standard;
					// The wrapper and header names come from properties named standard plus
					// suffix, for example "Std_requestWrapper" for a standard "Std".
					STANDARD_REQWRAPPER =
						ctxProperties.getPropertyName(standard + STANDARD_REQ_WRAPPER_PROP);
					STANDARD_HEADER =
						ctxProperties.getPropertyName(standard + STANDARD_HEADER_PROP);
					STANDARD_RESPWRAPPER =
						ctxProperties.getPropertyName(standard + STANDARD_RESP_WRAPPER_PROP);
					STANDARD_RESPHEADER =
						ctxProperties.getPropertyName(standard + STANDARD_HEADER_RESP_PROP);
					// The property named after the standard holds up to six "|" separated xpaths
					// in this fixed order: tx type, schedule date, message id, application,
					// vendor, schedule time. For example "a|b|c" sets only the first three; the
					// remaining tags keep their previous values.
					String otherValues = ctxProperties.getPropertyName(standard);
					StringTokenizer otherTokens =
						new StringTokenizer(otherValues, PROXY_DELIMETER);
					if (otherTokens.hasMoreTokens())
						TX_TYPE_TAG = otherTokens.nextToken();
					if (otherTokens.hasMoreTokens())
						SCHEDULE_DATE_TAG = otherTokens.nextToken();
					if (otherTokens.hasMoreTokens())
						MSG_ID_TAG = otherTokens.nextToken();
					if (otherTokens.hasMoreTokens())
					    TX_APP_TAG = otherTokens.nextToken();
					if (otherTokens.hasMoreTokens())
					    TX_VENDOR_TAG = otherTokens.nextToken();					    
					if (otherTokens.hasMoreTokens())
					    SCHEDULE_TIME_TAG = otherTokens.nextToken();
					break;
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

    /**
     * Currently, this method returns a null.
     * @return String
     * @param strToken java.lang.String
     * @exception ITxRxException
     */
    public String processCtrl(String strToken, String xmlCtrl)
    throws ITxRxException  {
        return null;
    }

    /**
     * Currently, this method returns a null.
     * @return String
     * @param strToken java.lang.String
     * @exception ITxRxException
     */
    public String processInq(String strToken, String xmlInquiry)
    throws ITxRxException  {
        return null;
    }

    /**
     * Processes the message if it is a String, otherwise returns null.
     * @param token String
     * @param msgObj Object
     * @return Object
     */
    public Object processTx(String token, Object msgObj)
    throws ITxRxException  {
		try {
			// Only String messages are processed; any other object returns null.
			if (!(msgObj instanceof String))
				return null;
				
			return processTx(token, (String)msgObj);
		} catch (Exception e) {
			e.printStackTrace();
			IExceptionHandler exHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			ITxRxException ex = (ITxRxException) exHandler.handleException("CTxBaseHandler", "processTx", "ObjectMessageException",new ITxRxException("ObjectMessageException", e));													 						
			ServiceLocator.release(exHandler);

			// If the exception handler returns null, the caller gets null instead of an exception.
			if (ex != null) {
				throw ex;
			} else
				return null;
		}
    }

    /**
     * Takes a String containing the authorization information of the user
     * and the message, then either queues each request of the message
     * for its scheduled time or runs its business proxies.
     * @return Object
     * @param strToken java.lang.String
     * @exception ITxRxException
     */
    public Object processTx(String strToken, String i_strMsg)
    throws ITxRxException  {
        if ( unifiDebug )
            performanceMonitor.start(1,
                                     this.getClass().toString(),
                                     "processTx("+strToken+", "+i_strMsg+")");
	
        Vector returnVector = new Vector();
        try {
            if (!txTimeoutIsInitialized) {
                // While txTimeoutIsInitialized is false, the timeout is reread before each
                // message. A non-numeric value throws NumberFormatException and fails the message.
                String strTxTimeout = ctxProperties.getPropertyName(TIMEOUT_PROP);
                if (strTxTimeout != null && !strTxTimeout.equals("")) {
                    txTimeout = new Integer(strTxTimeout).intValue();
                }
            }
            // Get a parser pre-loaded with the entire message
            ITxRxXMLParser completeParser = (ITxRxXMLParser) getXMLParser(i_strMsg);

            // Go do the one-time message initialization for this standard
            initializeTags(completeParser);

            Vector allRequests = batchRequests(completeParser, i_strMsg);
            int batchCounter = 0;

            for (int i = 0; i < allRequests.size(); i++) {
                batchCounter++;
                String thisRequest = (String) allRequests.get(i);
                ITxRxXMLParser parser = (ITxRxXMLParser) getXMLParser(thisRequest);
                String m_TxType = getTxType(parser);
                // appName and vendorName are overwritten for each request and are read by
                // getProxysToExecute during that request's execution.
                appName = getAppName(parser);
                vendorName= getVendorName(parser);
                Timestamp m_schedule_time = getScheduledTime(parser);

                // Only a scheduled time strictly after the current time is queued; earlier or
                // unreadable times run at once.
                if (m_schedule_time.after(new Timestamp(System.currentTimeMillis()))) {
                    String message_id = getMessageID(parser);
                    String response =
                        queueMessage(m_schedule_time,
                                     thisRequest,
                                     m_TxType,
                                     strToken,
                                     message_id);
				    Vector responseVector = new Vector();
				    responseVector.add(response);
                    returnVector.add(responseVector);
                } else {
                    Vector responseVector = handleTransactions(m_TxType, thisRequest);
					if (responseVector != null) {
                        returnVector.add(responseVector);
                    }
                }
            }

            // Only batches of more than one request are merged into a single document. A single
            // request returns its own Vector of responses, not a String.
            // The monitor is stopped once, in finally.
            if (batchCounter > 1) {
                return assembleBatchResponse(returnVector);
            } else {
                // If there were no requests, or the single request produced no response Vector,
                // firstElement throws NoSuchElementException, which is wrapped into an
                // ITxRxException.
                return returnVector.firstElement();
            }
        } catch (Exception e) {
            throw new ITxRxException(e);
        } finally {
            if ( unifiDebug ) {
                performanceMonitor.stop(1,
                                        this.getClass().toString(),
                                        "processTx("+strToken+", "+i_strMsg+")");
            }
        }
    }

    /**
	 * Puts the message in the queue.
     * @param m_message String
     * @return the response for the queued message
     */
    protected String queueMessage(Timestamp m_scheduledTime, String m_message,
                                String m_txType, String m_securityToken,
                                String m_messageID) throws
    Exception {
        ObjUMessage m_ObjMeg = new ObjUMessage();
		m_ObjMeg.setMessage(m_message);
		m_ObjMeg.setPut_time("" + new Timestamp(System.currentTimeMillis()));  
        m_ObjMeg.setSchedule_time(m_scheduledTime.toString());
        m_ObjMeg.setStandard_type(STANDARD_TYPE);
        m_ObjMeg.setMessage_type(m_txType);
        m_ObjMeg.setSecurity_token(m_securityToken);
        m_ObjMeg.setMessage_id(m_messageID);
        ITxQueueManager m_QManager  =
            (ITxQueueManager) ServiceLocator.getInstance().getService("com.dalmeto.unifi.util.queue.CQueueManager");
        // All scheduled messages go to "defaultQueue", tagged with the handler's class name.
        m_QManager.putTxtMsg("defaultQueue",m_ObjMeg,
                          this.getClass().getName());
                          
        ServiceLocator.release(m_QManager);            
		return formatQueueResponse(m_txType, m_message);    
    } // end of queueMessage

    /**
     * This method removes the message header for the input message by
     * keeping only the element of the standard type.
     * @param m_strMsg String
     * @return the message without its header
     */
    public String removeMsgHeader(String m_strMsg)
    throws Exception {
        try {
            // Create a copy of the message in a parser format
            ITxRxXMLParser quickParser = new ITxRxXMLParser(m_strMsg);

            // Keeps only the standard type element, rewrapped with its own tags, so that any
            // content outside it is dropped before a style sheet is applied.
            StringBuffer justXML = new StringBuffer("<");
            justXML.append(STANDARD_TYPE);
            justXML.append(">");
            justXML.append(quickParser.getXMLForPH(STANDARD_TYPE));
            justXML.append("</");
            justXML.append(STANDARD_TYPE);
            justXML.append(">");
            return justXML.toString();
        } catch (Exception e) {
            throw e;
        } 
    } 

    public int getType() {
        return type;
    }

    /**
     * Only TRANSACTIVE changes how the proxies run; every other value behaves like NORMAL.
     */
    public void setType(int type) {
        this.type = type;
    }
}
