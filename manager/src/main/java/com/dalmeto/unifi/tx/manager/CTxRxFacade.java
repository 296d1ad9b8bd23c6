/*
 * Routes incoming transaction messages, given either as XML strings or as objects, to a handler
 * service named in the transaction manager properties, and passes the result through an optional
 * response handler. Each call first checks the caller's token against the set of tokens handed out
 * by getSecurityToken, then may log the message, and then either calls the handler directly
 * through ServiceLocator or, when transactive mode is on, goes through the TxEntry bean or the
 * SBTxBaseHandler EJB. Control messages switch logging and transactive mode, either as a global
 * default or for one token; per-token settings override the default and are tracked with
 * timestamps for the cleanup thread. init must have run (the constructor does this) before any
 * processTx call, since it loads the properties and the EJB utility.
 */
package com.dalmeto.unifi.tx.manager;

import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.ejblookup.UEjbUtilService;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.messagelog.IMessageLog_3x;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;
import com.dalmeto.unifi.services.perfmon.IPerfMon;
import com.dalmeto.unifi.services.util.Sequence;
import com.dalmeto.unifi.tx.ITxRx;
import com.dalmeto.unifi.tx.exception.ITxRxException;
import com.dalmeto.unifi.tx.manager.ejb.SBTxBaseHandler;
import com.dalmeto.unifi.tx.manager.ejb.SBTxBaseHandlerHome;
import com.dalmeto.unifi.tx.manager.ejb.TxEntry;
import com.dalmeto.unifi.tx.queue.ITxQueueManager;
import com.dalmeto.unifi.tx.util.ITxRxXMLParser;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Facade that dispatches transaction messages to the handler configured for them.
 * <br>	This class has following roles:
 * <br>	1.  Use the transaction manager properties to find out which handler to use.
 * <br>	2.  Use ServiceLocator to lookup appropriate handler.
 * 
 */
public class CTxRxFacade implements ITxRx, IThreadSafe, Observer, IService
{
	/**
	 * License notice kept as a public constant; no method here reads it.
	 */
	public static final String copyright =
	"Licensed Materials -- Property of Example Corp\n"
		+ "(c) Copyright Example Corp., 2005, 2006\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


	/* Variables to log performance statistics */
	private boolean unifiDebug = false;
	/**
	 * Only used when unifiDebug is true; it brackets each processTx call with start and stop
	 * entries for id 1.
	 */
	private IPerfMon performanceMonitor = null;
	protected Object theParser = null;
    private UEjbUtilService ejbUtil = null;
    /**
     * Home interface for the transactive handler bean, looked up once on first need and reused
     * afterwards.
     */
    private SBTxBaseHandlerHome txHandlerHome = null;
    /**
     * Global default for transactive mode, used when transactiveMap has no entry for the token.
     */
    private boolean isTransactive = false;
    /**
     * Per-token override of isTransactive, keyed by token, with Boolean values set by processCtrl.
     */
    private HashMap transactiveMap = new HashMap();
    /**
     * Global default for message logging, set from the messageLogging property in init and changed
     * by processCtrl with a null token.
     */
    private boolean logging = true;
    /**
     * Per-token override of logging, keyed by token; a present entry wins over the global flag.
     */
    private HashMap loggingMap = new HashMap();
    private String messageLogServiceName = null;
    /**
     * Found lazily on the first call that needs it and then kept for this facade's lifetime.
     */
    private IMessageLog_3x messageLog = null;
    private String securityToken = null;
    private CTxManagerProperties txProperties = null;
    private final static String STANDARDTAGS = "StandardTags";
    private final static String STANDARDOBJTAGS = "StandardObjTags";
	private final static String TRANSACTIVE_BEAN_NAME = "SBTxBaseHandler";
    private final static String _RESPONSEPOSTFIX = "_response";
	private final static String LOGGING_PROP = "messageLogging";
    private final static String LOGGING_TRUE = "true";
    private final static String LOG_NAME_PROP = "messageLogClass";
	private final static String MESSAGE_LOG_NAME = "messageLogName";
	/**
	 * Holds, per token, the request/response link that is current while a response handler runs;
	 * handleResponse and response always remove it again in their finally blocks.
	 */
	private HashMap reqRespObjMap= new HashMap();
	private CFacadeDataCleanup cleanupThread = null;
	/**
	 * Maps a token to the Timestamp of its last use; startCleanupThread adds entries and
	 * checkSecurityToken refreshes only tokens that are already present.
	 */
	private HashMap txSessionMap = new HashMap();
    /**
     * Static, so it is shared by all facade instances; it maps a token to the ENTRY marker while a
     * TxEntry transaction for that token is running.
     */
    private static Map txSession = Collections.synchronizedMap(new HashMap(100));
	// The tokens that getSecurityToken gave out; only these are accepted.
	private static Set issuedTokens = Collections.synchronizedSet(new HashSet());
    /**
     * Marker value stored in txSession; getEntryStatus returns it for a token whose transaction is
     * in progress, and null otherwise.
     */
    private final static String ENTRY = "started";
    private final static String ENTRY_BEAN = "TxEntry";
		
	
/**
 * This is constructor for the CTxRxFacade object.
 */
public CTxRxFacade() throws Exception{
	
	// The constructor does all setup through init, so any failure to read properties or to start
	// the EJB utility makes construction fail.
	super();
	
	init();
	
} // end constructor
	
	
	
		
/**
 * This method refreshes the timestamp of a known security token; only a token that
 * getSecurityToken gave out is accepted.
 */
private boolean checkSecurityToken(String strToken) throws Exception 
{
	// The timestamp is refreshed only for tokens already tracked for per-token settings, so the
	// cleanup thread sees them as recently used; other tokens leave the map unchanged.
	if(txSessionMap.containsKey(strToken)){
		txSessionMap.put(strToken, new Timestamp(System.currentTimeMillis()));
	}
	return issuedTokens.contains(strToken);
} // end checkSecurityToken
	

/**
 * This method parses and verifies the message and gets message standard.
 */
private String getMessageStandard(String m_strMsg) throws Exception 
{
	// Finds which message standard an XML message follows by trying each configured standard tag
	// in turn; the first one that yields content wins.
	ITxRxXMLParser quickParser = null;
	
	try {
		
		// Reloads the properties if they are missing, so this also works if it runs before init
		// has set them.
		if(txProperties == null) {
			txProperties = new CTxManagerProperties();
		}
			
		quickParser = new ITxRxXMLParser(m_strMsg);
		// StandardTags is a "|"-separated list, tried in the order written; for "A|B", a message
		// with content under both tags resolves to "A".
		String standardTags = txProperties.getPropertyName(STANDARDTAGS);
		StringTokenizer tagTokens = new StringTokenizer(standardTags, "|");
		while (tagTokens.hasMoreTokens())
		{
		 String standard = tagTokens.nextToken();
		 // A null or empty result means the message has no content for this tag, and the next
		 // standard is tried.
		 String msg = quickParser.getXMLForPH(standard);
		 if (msg != null && !msg.equals("")) 
		 { 
			 quickParser = null;
			 return standard;
		 }
		}

		quickParser = null;
		
		// No configured standard matched; getTxHandlerName(String) then rejects the null with an
		// ITxRxException.
		return null;
	}
	catch (Exception ex) {
		throw(ex);
	}
} // end getMessageStandard

	
	private String getTxHandlerName (Object objMsg, String suffix) {
		
		if (objMsg == null) {
			return null;
		}
		Class objClass = objMsg.getClass();
		String name = null;
		String handlerName = null;
		
		while (objClass != null) {
			name = objClass.getName();
			if (suffix != null) {
				name = "" + name + suffix;
			}
			// A class name maps directly to a handler service name in the properties, so the most
			// specific configured class wins over its superclasses.
			handlerName = txProperties.getPropertyName(name);
			if (handlerName != null) {
				return handlerName;
			}
			objClass = objClass.getSuperclass();
		 }
		 
		 // The interface pass starts again from the concrete class, so any class mapping, even one
		 // on a distant superclass, wins over any interface mapping.
		 objClass = objMsg.getClass();
		 while (objClass != null) {			 
			 Class[] ia = objClass.getInterfaces();
			 for (int i = 0; i < ia.length; i++) {
				name = ia[i].getName();
				if (suffix != null) {
					name = "" + name + suffix;
				}
				handlerName = txProperties.getPropertyName(name);
				if (handlerName != null) {
					return handlerName;
				}
			 }
			 objClass = objClass.getSuperclass();
		 }
		 return null;	 
	}
	
 /**
  * This method gets security token.
  */
 public String getSecurityToken(String xmlID) throws ITxRxException 
 {
 	try 
 	{
 		// Each call creates a fresh key; it is recorded in the shared static set before it is
 		// returned, which is what later makes checkSecurityToken accept it.
 		Sequence seq = new Sequence(12345);
 		String token = seq.createUniqueKey();
 		// Tokens are added here and never removed in this class, so a token stays valid for as
 		// long as the class is loaded.
 		issuedTokens.add(token);
 		return(token);
 	}
 	catch (Exception e) 
 	{
		// When token creation fails, the exception handler decides what happens: a returned
		// exception is thrown, and a null result makes this method return null instead of a token.
		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																			"getSecurityToken",
																			"SecurityException",
																			new ITxRxException("SecurityException", e));
		ServiceLocator.release(exHandler);
		
		if(ex!=null) {
			throw(ex);
		}
		else {
			return(null);
		}
 	} 
	
 } // end getSecurityToken

	
/**
 * @return com.dalmeto.unifi.tx.ITxRx
 */
private ITxRx getTxHandler(String txHandlerName) throws Exception 
{
	ITxRx handler = null;

	// An empty or null name fails fast with ITxRxException instead of asking ServiceLocator for a
	// blank service.
	if ((txHandlerName != null) && (!txHandlerName.equals("")))
	{
		try
		{
		    // The handler comes from ServiceLocator, so each caller must give it back with
		    // ServiceLocator.release once done, on both the success and the failure path.
		    handler = (ITxRx) ServiceLocator.getInstance().getService(txHandlerName);
		    return(handler);
		}
		catch (Exception ex)
		{
			throw(ex);
		}
	}
	else
	{
		throw new ITxRxException("CTxFacade.getTxHandler: HandlerName is null or empty");
	}
} // end getTxHandler
	
/**
 * Maps a message standard, as found by getMessageStandard, to a handler service name through the
 * properties; a null or empty standard throws, and an unmapped one returns null.
 */
private String getTxHandlerName (String msgStandard) throws Exception 
{
	String handlerName = null;

	if ((msgStandard != null) && (!msgStandard.equals("")))
	{
		try
		{
			handlerName = txProperties.getPropertyName(msgStandard);
			return(handlerName);
		}
		catch (Exception ex)
		{
			throw(ex);
		}
	}
	else
	{
		throw new ITxRxException("CTxFacade.getTxHandlerName: msgStandard is null or empty");
	}
} // end getTxHandlerName
	

/**
 * @return com.dalmeto.unifi.tx.manager.ejb.SBTxBaseHandler
 */
private SBTxBaseHandler getTxHandlerTransactive() throws Exception 
{
	SBTxBaseHandler handler = null;

	try
	{

			// The home is cached after the first lookup, but create is called every time, so each
			// transactive call gets its own bean instance.
			if(txHandlerHome == null)
				txHandlerHome = (SBTxBaseHandlerHome)ejbUtil.getEJBHome(TRANSACTIVE_BEAN_NAME);
			handler = txHandlerHome.create();
			return(handler);
	}
	catch (Exception ex)
	{
		throw(ex);
	}
} // end getTxHandlerTransactive
	

	/**
	 * These accessors hand out the live maps, not copies, so anything removed through them also
	 * stops the per-token override in processTx.
	 */
	protected HashMap getLoggingMap(){

		return loggingMap;
	}

	protected void removeFromLoggingMap(Object token){

		loggingMap.remove(token);
	}

	protected HashMap getTransactiveMap(){

		return transactiveMap;
	}

	protected HashMap getSessionsMap(){

		return txSessionMap;
	}

	protected void removeFromSessionMap(Object token){

		txSessionMap.remove(token);
	}

	protected void removeFromTransactiveMap(Object token){

		transactiveMap.remove(token);
	}


/**
 * Initialises the services and properties used by this facade.
 */
public void init() throws Exception
{	
	try {
		try
		{
		    // A missing debug_mode property yields false through the Boolean constructor, so
		    // performance monitoring stays off unless the value is "true".
		    unifiDebug = new Boolean((String) ServiceLocator.getInstance().getConfigurationManager().getProperty("debug_mode")).booleanValue(); // Indicates whether or not to use the performance monitor.
			performanceMonitor = (IPerfMon) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.perfmon.IPerfMon");
		}
		catch(Exception ex)	
		{
			// A failure while reading debug mode or finding the performance monitor is only
			// reported, and init goes on to set up the EJB utility and the properties.
			IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			m_exceptionHandler.handleException(this +"", this.getClass().getName() , "init()", ex); 
		}
		// The EJB utility must be ready before any transactive call, because
		// getTxHandlerTransactive and startTransaction both use it.
		ejbUtil = new UEjbUtilService();
		ejbUtil.init();


		txProperties = new CTxManagerProperties();
		String logValue = txProperties.getPropertyName(LOGGING_PROP);
		// Only the exact string "true" turns logging on; any other non-empty value such as "TRUE"
		// or "yes" turns it off, and a missing or empty value leaves it on.
		if(logValue != null && !logValue.equals("")){
			logging = LOGGING_TRUE.equals(logValue);
		}
		// Logging is turned on by default
		else{
			logging = true;
		}

		messageLogServiceName = txProperties.getPropertyName(LOG_NAME_PROP);
	}
	catch(Exception e) {
		throw(e);
	}
} // end init method.



/**
 * Looks up the message log service that messageLogClass names, or MessageLogFacade when none is named.
 */
private IMessageLog_3x findMessageLog() {
	if(messageLogServiceName == null || messageLogServiceName.equals("")){
		return (IMessageLog_3x)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.messagelog.MessageLogFacade");
	}
	else {
		return (IMessageLog_3x)ServiceLocator.getInstance().getService(messageLogServiceName);
	}
}

/**
 * The process method applies a control command, either globally or for the given token.
 * @return String
 */
public String processCtrl(String strToken, String xmlCtrl) throws ITxRxException 
{
	try { 

		// Each command is compared as an exact string, and an unknown command falls through and
		// does nothing. A null xmlCtrl throws NullPointerException here, which goes to the
		// exception handler below.
		if(xmlCtrl.equals("postPendingMessages")){
			if(messageLog == null){
				messageLog = findMessageLog();
			}
			messageLog.postPendingMessages();
		}
		else if (xmlCtrl.equals("transactiveTrue")){
			// A null token changes the global default for every token without an override; a given
			// token gets its own entry instead.
			if(strToken == null)  isTransactive = true;
			else {
				transactiveMap.put(strToken, Boolean.TRUE);
				// Registering the token with a timestamp lets the cleanup thread later drop its
				// override from the maps.
				startCleanupThread(strToken, new Timestamp(System.currentTimeMillis()));
			}
		}
		else if(xmlCtrl.equals("transactiveFalse")){
			if(strToken == null)  isTransactive = false;
			else {
				transactiveMap.put(strToken, Boolean.FALSE);
				startCleanupThread(strToken, new Timestamp(System.currentTimeMillis()));
			}
		}
		else if(xmlCtrl.equals("loggingTrue")){
			if(strToken == null)  this.logging = true;
			else {
				loggingMap.put(strToken, Boolean.TRUE);
				startCleanupThread(strToken, new Timestamp(System.currentTimeMillis()));
			}
		}
		else if(xmlCtrl.equals("loggingFalse")){
			if(strToken == null)  this.logging = false;
			else {
				loggingMap.put(strToken, Boolean.FALSE);
				startCleanupThread(strToken, new Timestamp(System.currentTimeMillis()));
			}
		}
		
		// A control command always yields null when it succeeds; callers get no status string
		// back.
		return(null);
	}
	catch (Exception e) 
	{
		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																			"processCtrl",
																			"ControlMessageException",
																			new ITxRxException("ControlMessageException", e));
		ServiceLocator.release(exHandler);
		
		if(ex!=null) {
			throw(ex);
		}
		else {
			return(null);
		}
	} 

} // end process method
	


/**
 * The process method passes an inquiry to the queue manager and joins the responses.
 * @return String
 */
public String processInq(String strToken, String xmlInquiry) throws ITxRxException 
{
	ITxQueueManager m_QManager = null;
	
	try { 
		// The queue manager is asked for the text responses of the inquiry on "defaultQueue",
		// keyed by the caller's token.
		m_QManager = (ITxQueueManager)ServiceLocator.getInstance().getService("com.dalmeto.unifi.util.queue.CQueueManager");
		Vector tempVec = (Vector) m_QManager.getTxtResponse("defaultQueue", xmlInquiry, strToken);

		if (tempVec == null)
		{
			return(null);
		}

		// The returned Vector is expected to hold Strings, which are joined in order with no
		// separator; two parts "<a/>" and "<b/>" give "<a/><b/>".
		StringBuffer returnString = new StringBuffer();
		for(int i = 0; i<tempVec.size(); i++)
		{
			returnString.append((String)tempVec.elementAt(i));
		}
		return(returnString.toString());
	}
	catch (Exception e) 
	{
		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																			"processInq",
																			"InquiryMessageException",
																			new ITxRxException("InquiryMessageException", e));
		ServiceLocator.release(exHandler);
		
		if (ex != null) {
			throw(ex);
		}
		else {
			return(null);
		}
	} 
	finally {
		// The queue manager is released whether the inquiry succeeds or fails.
		ServiceLocator.release(m_QManager);
	}

} // end process method
	
	/**
	 * Unwraps the request held in a chained object and sends it back into the matching processTx
	 * overload. The cast makes a String request choose the XML overload at compile time; any other
	 * object goes to the Object overload, which may itself unwrap a nested chain.
	 */
	private Object responseToProcessTx (String token, Object request) throws ITxRxException{
		
		if(request instanceof String){
			String req = (String) request;
			return processTx(token, req);			
		}
		else {
			return processTx(token, request);			
		}
	}
/**
 * The process method takes a message object and passes it to appropriate handler.
 * @return Object
 */
public Object processTx(String token, Object msgObj) throws ITxRxException {
	
	// A String passed as an Object is still handled as XML, so the XML overload governs both call
	// forms.
	if(msgObj instanceof String){
		return processTx (token,(String)msgObj) ;
	}
	else if(!(msgObj instanceof CTxChainedRequestResponseObj)){
		return processTxNormal(token, msgObj);
	}
	else {		
		// A chained object is not dispatched as itself; its inner request is processed, and the
		// same object comes back carrying the response.
		CTxChainedRequestResponseObj reqObj = (CTxChainedRequestResponseObj) msgObj;
		Object response = responseToProcessTx(token, reqObj.getRequestObject());
		reqObj.setResponse(response);
		return reqObj;
	}	
}
	
	/**
	 * Runs the optional response handler keyed by the request's type plus "_response", and returns
	 * its reworked response, or the original response when no such handler is configured.
	 */
	private Object handleResponse(String token, Object request, Object response) throws ITxRxException{
		
		ITxRx rxHandler = null;
		String strRxHandler = getTxHandlerName(request, _RESPONSEPOSTFIX);
		if ((strRxHandler != null) && (!strRxHandler.equals("")))
		{
		    rxHandler = (ITxRx) ServiceLocator.getInstance().getService(strRxHandler);
		}
		// With no response handler the response goes back unchanged; the finally below is not
		// reached, so reqRespObjMap is not touched.
		if(rxHandler == null) return response;
		Object newResponse = null;
		try {		
			if(rxHandler instanceof CTxAbstractResponseHandler){
				// The first link wraps this request and response with whatever link was stored for
				// the token as its previous one; it is stored so that a call made with the same
				// token while the handler runs sees it as the current link.
				CTxChainedRequestResponseObj responseRequest =  new CTxChainedRequestResponseObj(request, response, (CTxChainedRequestResponseObj) reqRespObjMap.get(token));
				reqRespObjMap.put(token, responseRequest);
				// The link passed to the handler points back to the one just stored, so the
				// handler can reach this request and response through the chain as well as
				// directly.
				responseRequest =  new CTxChainedRequestResponseObj(request, response, (CTxChainedRequestResponseObj) reqRespObjMap.get(token));
				CTxChainedRequestResponseObj rxHandlerResponse = (CTxChainedRequestResponseObj) rxHandler.processTx(token, responseRequest);
				// type 0 carries the response as a string
				if(rxHandlerResponse.getType() == 0){
					newResponse = (String) rxHandlerResponse.getResponse();
				}
				else {
					newResponse = rxHandlerResponse.getResponseObject();
				}
			}
			else {

				// A response handler of any other kind gets the raw response, and its result must
				// be a String, or the cast fails with ClassCastException.
				newResponse = (String)  rxHandler.processTx(token, response);
			}
		}
		catch (RemoteException re) {			
			throw new ITxRxException (re.getCause());
		}
		finally{

			ServiceLocator.release(rxHandler);
			rxHandler = null;
			// The per-token link is dropped in every case, so the chain never outlives this call.
			reqRespObjMap.remove(token);
		}
		return newResponse ;
	}

/**
 * Handles an object message in the fixed order of token check, optional logging, handler name
 * lookup, then either the transactive or the direct route, and finally the response handler. An
 * unknown token gives null without logging or dispatch. The handler name is resolved before either
 * route, so a message type with no mapping fails with ITxRxException whatever the mode.
 */
private Object processTxNormal(String token, Object msgObj) throws ITxRxException {
	if (unifiDebug)
	{
        performanceMonitor.start(1, this.getClass().toString(), "processTx(" + token +"," + msgObj.getClass().toString() + ")");
	}
	try{
		if(!checkSecurityToken(token)) {
			if (unifiDebug)
			{
	            performanceMonitor.stop(1, this.getClass().toString(), "processTx(" + token +", " +msgObj.getClass().toString() + ")");
	        }
			return(null);
		}
	}
	catch (Exception e) {
		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																			"processTx(String,Object)",
																			"SecurityException",
																			new ITxRxException("SecurityException", e));
		ServiceLocator.release(exHandler);

		if(ex!=null) {
			throw(ex);
		}
	}

	// The per-token setting, when present, overrides the global logging flag in either direction.
	Boolean tempLogging = (Boolean)loggingMap.get(token);
	boolean isLog = logging;
	if (tempLogging != null) {
		isLog = tempLogging.booleanValue();
	}
	if (isLog)
	{
		if(messageLog == null){
			try {
				messageLog = findMessageLog();
			}
			catch (Exception e) {
				IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
				ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																					"processTx(String,Object)",
																					"ClassFactoryGetMessageLogException",
																					new ITxRxException("ClassFactoryGetMessageLogException", e));
				ServiceLocator.release(exHandler);

				if(ex!=null) {
					throw(ex);
				}
			}
		}

		try {
			// The object is logged through its toString, which logMessage then parses as XML
			// before writing it to the log.
			logMessage(msgObj.toString());
		}
		catch (Exception e) {

			IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																				"processTx(String,Object)",
																				"message log exception",
																				new ITxRxException(e.getMessage(), e));
			// A failure to log is reported but not rethrown, so the message is still dispatched.
			ServiceLocator.release(exHandler);

		}
	}

	Boolean tempTrans = (Boolean)transactiveMap.get(token);
	boolean trans = this.isTransactive;
	if(tempTrans != null)   trans = tempTrans.booleanValue();

	String txHandlerName = getTxHandlerName(msgObj, null);

	if (txHandlerName == null) {
		throw new ITxRxException("Cannot get handler name based on: " + msgObj.getClass().getName());
	}

	if(trans){
		// The transactive route sends the message to a remote bean, so its object has to be
		// Serializable, and this is checked before any remote call.
		if (!(msgObj instanceof Serializable)) {
			throw new ITxRxException("The object: " + msgObj.getClass().getName() + " must be serializable.");
		}
		// A non-null result from the TxEntry bean is final and skips both the transactive handler
		// and the response handler.
		Object obj = startTransaction(token, msgObj, txHandlerName, null);
		if(obj != null) {
			return obj;
		}
		SBTxBaseHandler txHandlerTransactive = null;
		try{
			txHandlerTransactive = getTxHandlerTransactive();
		}
		catch (Exception e) {
			IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																				"processTx(String,Object)",
																				"get transactive handler exception",
																				new ITxRxException("ExecuteStringException", e));
			ServiceLocator.release(exHandler);

			if(ex!=null) {
				throw(ex);
			}
		}
		Object returnObj = null;

		try
		{
			// The bean is told which handler service to use before processing, so setHandler has
			// to come before processTx.
			txHandlerTransactive.setHandler(txHandlerName);
			returnObj = txHandlerTransactive.processTx(token, (Serializable)msgObj);
		}
		catch (Exception e) {

			IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																				"processTx(String,Object)",
																				"transactive string message exception",
																				new ITxRxException("ExecuteStringException", e));
			ServiceLocator.release(exHandler);

			if (ex != null) {
				throw(ex);
			}
		}
		if (unifiDebug)
		{
            performanceMonitor.stop(1, this.getClass().toString(), "processTx(" + token +", " +msgObj.getClass().toString() + ")");
		}
		return handleResponse(token, msgObj, returnObj);
	}

	ITxRx txHandler = null;
	try{
		txHandler = getTxHandler(txHandlerName);
	}
	catch (Exception e) {


		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade(String,Object)",
																			"processTx",
																			"get handler exception",
																			new ITxRxException(e.getMessage(), e));
		ServiceLocator.release(exHandler);

		if (ex != null) {
			throw(ex);
		}

	}

	Object returnObj = null;
	try {
		// Handler exceptions are wrapped with their own message so the exception handler sees the
		// original cause.
		returnObj = txHandler.processTx(token, msgObj);
	}
	catch (Exception e) {
		// The handler is given back before the failure is passed on.
		ServiceLocator.release(txHandler);
		txHandler = null;

		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade(String,Object)",
																			"processTx",
																			"string message exception",
																			new ITxRxException(e.getMessage(), e));
		ServiceLocator.release(exHandler);

		if (ex != null) {
			throw(ex);
		}
	}
	// On success the handler is released here; on failure the catch above has already released it
	// and set it to null.
	if (txHandler != null) {
		ServiceLocator.release(txHandler);
		txHandler = null;
	}
	if (unifiDebug)
	{
        performanceMonitor.stop(1, this.getClass().toString(), "processTx(" + token + ", " + msgObj.getClass().toString() +")");
	}
	return handleResponse(token, msgObj, returnObj);
}

/**
 * Returns "started" while a TxEntry transaction for the token is running, and null otherwise; the
 * map is static, so this holds across all facade instances.
 */
public String getEntryStatus(String token)
{
	return (String) txSession.get(token);
}

/**
 * Marks the token as started in the shared static map, which makes a later startTransaction for
 * that token skip the TxEntry bean.
 */
public void setEntryStatus(String token)
{
	txSession.put(token, ENTRY);
}

/**
 * Runs the message through the TxEntry bean only if no transaction is already marked for the
 * token. A token already marked gives null at once, and the caller then goes on to the transactive
 * handler bean. The marker is removed in every case once the bean call ends, so it covers only the
 * duration of that call.
 */
private Object startTransaction(String token, Object msgObj, String handlerName, String resHandlerName) throws ITxRxException {
	
	// The entry is looked up and set in one step, so two requests of a token cannot both start.
	String entry =  (String) txSession.putIfAbsent(token, ENTRY); 

	// A null previous value means this call placed the marker and so owns the transaction for the
	// token.
	if(entry == null) {
		
		try {
			
			TxEntry bean = (TxEntry)ejbUtil.getSessionRemote(ENTRY_BEAN);
			// A null result from the bean also makes the caller carry on with the transactive
			// handler bean.
			return bean.handleTransaction(token, msgObj, handlerName, resHandlerName);
		}
		catch (Exception e) {
			txSession.remove(token);
			// handleException always throws, so a failed bean call never falls through to the
			// return below.
			handleException(e);
		}
		finally {
			txSession.remove(token);
		}
	}
	return null;	
	
}  
	
/**
 * Turns any failure into an ITxRxException and always throws it. A TxFacadeHandlerException is
 * unwrapped: an ITxRxException cause is thrown as it is, and any other cause is wrapped with the
 * outer message. An ITxRxException is thrown unchanged, and anything else is wrapped.
 */
private void handleException(Exception e) throws ITxRxException 
{

	if(e instanceof TxFacadeHandlerException)
	{
		TxFacadeHandlerException fe = (TxFacadeHandlerException) e;
		Throwable t = fe.getCause();
		if(t != null)
		{
			if(t instanceof ITxRxException)
				throw (ITxRxException)t;
			throw new ITxRxException(e.getMessage(), t);
		}
		else {
			throw new ITxRxException(e.getMessage());
		}		

	}
	else if(e instanceof ITxRxException) {

		throw (ITxRxException)e;
	}
	else {

		throw new ITxRxException(e);
	}

}	



/**
 * Handles an XML message in the order of token check, optional logging, standard detection,
 * handler name lookup by standard, then the transactive or direct route, and finally the response
 * handler keyed by the standard. An unknown token gives null before any logging. Both routes join
 * Vector results of Strings into one string before the response handler sees them.
 */
public Object processTx(String strToken, String xmlTx) throws ITxRxException 
{
	/* here do the actual logic to decide to which handler to dispatch
	* and call that handler
	*/
	
	if (unifiDebug)
	{
        performanceMonitor.start(1, this.getClass().toString(), "processTx(" + strToken +", " +xmlTx + ")");
	}

	try{
		if(!checkSecurityToken(strToken)) {
			if (unifiDebug)
			{
	            performanceMonitor.stop(1, this.getClass().toString(), "processTx(" + strToken +", " +xmlTx + ")");
	        }
			return(null);
		}
	}
	catch (Exception e) {
		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
                                                                     "processTx",
		                                                             "SecurityException",
		                                                             new ITxRxException("SecurityException", e));
		ServiceLocator.release(exHandler);

		if(ex!=null) {
			throw(ex);
		}
	}

	Boolean tempLogging = (Boolean)loggingMap.get(strToken);
	boolean isLog = this.logging;
	if(tempLogging != null){
		isLog = tempLogging.booleanValue();
	}
	if (isLog){
		if(messageLog == null){
			try {
				messageLog = findMessageLog();
			}
			catch (Exception e) {
				IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
				ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																					"processTx",
																					"ClassFactoryGetMessageLogException",
																					new ITxRxException("ClassFactoryGetMessageLogException", e));
				ServiceLocator.release(exHandler);

				if(ex!=null) {
					throw(ex);
				}
			}
		}

		try {
			logMessage(xmlTx);
		}
		catch (Exception e) {

			IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																				"processTx",
																				"message log exception",
																				new ITxRxException(e.getMessage(), e));
			ServiceLocator.release(exHandler);

		}


	}
	String msgStandard = null;
	
	try {
		msgStandard = getMessageStandard(xmlTx);
	}
	catch (Exception e) {
	
		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																			"processTx",
																			"get message standard exception",
																			new ITxRxException("ExecuteStringException", e));
		ServiceLocator.release(exHandler);
		

		if ((ex != null))
		{
			throw(ex);
		}
	}

	Boolean tempTrans = (Boolean)transactiveMap.get(strToken);
	boolean trans = this.isTransactive;
	if(tempTrans != null)
	   trans = tempTrans.booleanValue();

	String txHandlerName = null;
	
	try {
		txHandlerName = getTxHandlerName(msgStandard);
	}
	catch (Exception e) {
	
		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																			"processTx",
																			"get handler name exception",
																			new ITxRxException(e.getMessage(), e));
		ServiceLocator.release(exHandler);
		

		if ((ex != null))
		{
			throw(ex);
		}
	}
	

	if (trans)
	{
		Object obj = startTransaction(strToken, xmlTx, txHandlerName, null);
		
		if(obj != null) return obj;
		
		SBTxBaseHandler txHandlerTransactive = null;
		try {
			txHandlerTransactive = getTxHandlerTransactive();
		}
		catch (Exception e) {
			throw new ITxRxException (e);
		}
		
		StringBuffer returnString = new StringBuffer();
		try {
			txHandlerTransactive.setHandler(txHandlerName);
			Object tempResponse = txHandlerTransactive.processTx(strToken,xmlTx);
			// The transactive bean may return a Vector of Strings, which is joined in order, or a
			// single String; any other object is returned at once and skips the response handler.
			if(tempResponse instanceof Vector){
				Vector tempVec = (Vector) tempResponse;
				for(int i = 0; i<tempVec.size(); i++)
				{
					returnString.append((String)tempVec.elementAt(i));
				}
			}
			else if(tempResponse instanceof String){
				returnString.append((String) tempResponse);
			}
			else {
				return tempResponse;
			}
			
		}
		catch (Exception e) {
			throw new ITxRxException (e);
		}
		try {
			if (unifiDebug)
			{
	            performanceMonitor.stop(1, this.getClass().toString(), "processTx(" + strToken +", " + xmlTx + ")");
			}

			// The response handler is looked up by the message standard, not by the message type
			// as handleResponse does for objects.
			return response(strToken, xmlTx, returnString.toString(), msgStandard);
		}
		catch (Exception e) {

			throw new ITxRxException(e);
		}
		finally {

			if (unifiDebug)
			{
	            performanceMonitor.stop(1, this.getClass().toString(), "processTx(" + strToken +", " + xmlTx + ")");
			}
		}
	}

	ITxRx txHandler = null;
	try{
		txHandler = getTxHandler(txHandlerName);
	}
	catch (Exception e) {

		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
		                                                                  "processTx",
				                                                          "get handler exception",
				                                                          new ITxRxException(e.getMessage(), e));
		ServiceLocator.release(exHandler);

		if (ex != null) {
			throw(ex);
		}

	}

	StringBuffer returnString = new StringBuffer();
	try {
		// On the direct route the handler has to return a Vector of Strings; a null result or a
		// different type throws here and goes to the catch, which releases the handler.
		Vector tempVec = (Vector) txHandler.processTx(strToken, xmlTx);
		for(int i = 0; i<tempVec.size(); i++)
		{
			returnString.append((String)tempVec.elementAt(i));
		}
	}
	catch (Exception e) {
		// The handler is given back before the failure is passed on.
		ServiceLocator.release(txHandler);
		txHandler = null;

		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																			"processTx",
																			"string message exception",
																			new ITxRxException(e.getMessage(), e));
		ServiceLocator.release(exHandler);

		if (ex != null) {
			throw(ex);
		}
	}
	try{

		// The handler is released before the response handler runs, so only one handler from
		// ServiceLocator is held at a time.
		ServiceLocator.release(txHandler);
		txHandler = null;

		if (unifiDebug)
		{
            performanceMonitor.stop(1, this.getClass().toString(), "processTx(" + strToken +", " + xmlTx + ")");
		}
		return response(strToken, xmlTx, returnString.toString(), msgStandard);

	}
	catch (Exception e) {
		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException ex = (ITxRxException)exHandler.handleException("CTxRxFacade",
																		  "processTx",
																		"response exception",
																		new ITxRxException(e.getMessage(), e));
		ServiceLocator.release(exHandler);

		if (ex != null) {
			throw(ex);
		}



		// This point is reached only when the exception handler returns null for a response
		// failure; the caller then gets null.
		if (txHandler != null)
		{
			ServiceLocator.release(txHandler);
			txHandler = null;
		}
		if (unifiDebug)
		{
            performanceMonitor.stop(1, this.getClass().toString(), "processTx(" + strToken +", " + xmlTx + ")");
		}
		return null;
	}

} // end process method
	

		
/**
 * Applies the response handler configured as "<standard>_response" to the handler's joined reply.
 * With no such handler the reply goes back unchanged. For a standard "A", the key tried is
 * "A_response".
 */
private Object response(String strToken, String origRequest, String returnedMsg, String msgStandard) throws Exception 
{ 
	ITxRx rxHandler = null;

	String strRxHandler = txProperties.getPropertyName(msgStandard + _RESPONSEPOSTFIX);
	if ((strRxHandler != null) && (!strRxHandler.equals("")))
	{
		rxHandler = (ITxRx) ServiceLocator.getInstance().getService(strRxHandler);
	}
	if (rxHandler == null)
	{
		return(returnedMsg);
	}

	String reformattedResponse = null;

	try {		
		// A CTxBaseResponseHandler gets the chained request/response object built the same way as
		// in handleResponse, and its result's getResponse must be a String.
		if(rxHandler instanceof CTxBaseResponseHandler){
		CTxChainedRequestResponseObj responseRequest =  new CTxChainedRequestResponseObj(origRequest, returnedMsg, (CTxChainedRequestResponseObj) reqRespObjMap.get(strToken));
			reqRespObjMap.put(strToken, responseRequest);
			responseRequest =  new CTxChainedRequestResponseObj(origRequest, returnedMsg, (CTxChainedRequestResponseObj) reqRespObjMap.get(strToken));
			CTxChainedRequestResponseObj rxHandlerResponse = (CTxChainedRequestResponseObj) rxHandler.processTx(strToken, responseRequest);
			reformattedResponse = (String) rxHandlerResponse.getResponse();

		}
		else {
			reformattedResponse =  (String)rxHandler.processTx(strToken, returnedMsg);
		}
	}
	catch (Exception e) {		
			// The failure is printed and then thrown unchanged, so processTx's catch reports it to
			// the exception handler.
			e.printStackTrace();
			throw e;
		}
	finally {
		ServiceLocator.release(rxHandler);
		rxHandler = null;
		// The per-token link is removed even on failure, so a later request with the same token
		// starts a new chain.
		reqRespObjMap.remove(strToken);
	}
	return reformattedResponse;

} // end response method

		
/* (non-Javadoc)
 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
 */
public void update(Observable o, Object arg) 
{
}
	

/**
 * Writes a message to the message log, once for each name in the "|"-separated messageLogName
 * property, or once to the default log when that property is empty. For "a|b" the same message is
 * written twice, under "a" and then "b". messageLog must already be set, which both processTx
 * variants do before calling this.
 */
private void logMessage(String m_strMsg) throws Exception 
{
	ITxRxXMLParser quickParser = null;
	
	try {
		
		if(txProperties == null) {
			txProperties = new CTxManagerProperties();
		}
		
		/* The message is parsed before logging; a parse failure is reported below. */
			
		quickParser = new ITxRxXMLParser(m_strMsg);
		String logNameTag = txProperties.getPropertyName(MESSAGE_LOG_NAME);
		if(logNameTag != null && !logNameTag.equals("")){
			StringTokenizer logTokens = new StringTokenizer(logNameTag, "|");
			while (logTokens.hasMoreTokens())
			{
				String logName = logTokens.nextToken();
				messageLog.logMessage(m_strMsg, logName);

			}
		}
		else {
			messageLog.logMessage(m_strMsg);
		}
	}
	catch (Exception ex) {	

		IExceptionHandler exHandler = (IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		ITxRxException e = (ITxRxException)exHandler.handleException("CTxRxFacade",
																		  "logMessage",
																		"error senging message to the message log",
																		new ITxRxException("ExecuteStringException", ex));
		ServiceLocator.release(exHandler);

		if (e != null)
		{
			throw(e);
		}
	}
} // end logMessage


/**
 * Records when the token's per-token setting was made and makes sure one cleanup thread exists and
 * has been started. A single thread object is created per facade and handed this facade; later
 * calls only add tokens to txSessionMap, which checkSecurityToken then keeps up to date on each
 * use.
 */
private void startCleanupThread(String i_strToken, java.sql.Timestamp i_Time) throws ITxRxException{

	if(cleanupThread == null){
		cleanupThread = new CFacadeDataCleanup(this);
		cleanupThread.setName("Facade cleanup");
	}
	txSessionMap.put(i_strToken, i_Time);
	if(cleanupThread.isAlive() == false) {
		cleanupThread.start();
	}
} 




} // End of the class
