/*
 * Loads the key/value pairs of a resource bundle into an in-memory table and hands them out by
 * key, and also publishes many string constants used as lookup keys or as fully qualified class
 * names. Every init variant ends in loadPropertyFile, which copies each key of the named bundle,
 * with its value trimmed, into prop. getProperty reads prop directly, and getPropertyName wraps it
 * so that failures come back as null instead of as exceptions. Each instance holds its own table,
 * so init must run on an instance before its lookups return values; until then a lookup finds
 * nothing and returns null.
 */
package com.dalmeto.unifi.services.properties;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gets Unifi properties.
 */

public class UProperties implements IProperties {
	public final static String copyright = 
			"Licensed Materials -- Property of Example Vendor\n" + 
					"(c) Copyright Example Vendor Corp. 2007, 2014\n" + 
					"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";  	
	/**
	 * One logger shared by every instance; both lookup methods send caught exceptions to it before
	 * deciding what to return.
	 */
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(UProperties.class);
	
	/**
	 * Like most constants here this is public, static and not final, so any code can reassign it
	 * at run time and every later reader of the class sees the new value.
	 */
	public static String PREFIX = "u_";
	public static int MAXSET = 10;

	/**
	 * The string value, not the constant's name, is what reaches getProperty, and the lookup
	 * compares keys exactly, including case and spelling, so the value must match the bundle key
	 * character for character. The constant names and their values are not always spelled alike.
	 */
	public static String PS_UCCOMPONENT_COUNT_SEARCH_COMPNAME = "ps_UCCOMPNENT_count_search_COMPNAME";
	public static String PS_UCCOMPONENT_COUNT_SEARCH_COMPTYPE = "ps_UCCOMPNENT_count_search_COMPTYPE";
	public static String PS_UCCOMPONENT_COUNT_SEARCH_DYNAMIC = "ps_UCCOMPNENT_count_search_DYNAMIC";
	public static String PS_UCCOMPONENT_COUNT_SEARCH_MENUITEM = "ps_UCCOMPNENT_count_search_MENUITEM";
	public static String PS_UCCOMPONENT_COUNT_SEARCH_PARTOFGROUP = "ps_UCCOMPNENT_count_search_PARTOFGROUP";
	public static String PS_UCCOMPONENT_SEARCH_COMPNAME = "ps_UCOMPONENT_search_COMPNAME";
	public static String PS_UCCOMPONENT_SEARCH_COMPTYPE = "ps_UCOMPONENT_search_COMPTYPE";
	public static String PS_UCCOMPONENT_SEARCH_DYNAMIC = "ps_UCOMPONENT_search_DYNAMIC";
	public static String PS_UCCOMPONENT_SEARCH_MENUITEM = "ps_UCOMPONENT_search_MENUITEM";
	public static String PS_UCCOMPONENT_SEARCH_PARTOFGROUP = "ps_UCOMPONENT_search_PARTOFGROUP";
	public static String PS_UCSTATE_COUNT_SEARCH_STATENAME ="ps_UCSTATE_count_search_STATENAME";
	public static String PS_UCSTATE_COUNT_SEARCH_PARENTSTATENAME ="ps_UCSTATE_count_search_PARENTSTATENAME";
	public static String PS_UCSTATE_COUNT_SEARCH_MARKUPTYPE ="ps_UCSTATE_count_search_MARKUPTYPE";
	public static String PS_UCSTATE_COUNT_SEARCH_DYNAMIC ="ps_UCSTATE_count_search_DYNAMIC";
	public static String PS_UCSTATE_COUNT_SEARCH_APPENV ="ps_UCSTATE_count_search_APPENV";
	public static String PS_UCSTATE_SEARCH_STATENAME = "ps_UCSTATE_search_STATENAME";
	public static String PS_UCSTATE_SEARCH_PARENTSTATENAME = "ps_UCSTATE_search_PARENTSTATENAME";
	public static String PS_UCSTATE_SEARCH_MARKUPTYPE = "ps_UCSTATE_search_MARKUPTYPE";
	public static String PS_UCSTATE_SEARCH_DYNAMIC = "ps_UCSTATE_search_DYNAMIC";
	public static String PS_UCSTATE_SEARCH_APPENV = "ps_UCSTATE_search_APPENV";
	public static String PS_USTATE_SEARCH = "ps_USTATE_search";
	public static String PS_USTATE_SEARCH_COUNT = "ps_USTATE_search_count";
	public static String PS_USUSERPROFILE_COUNT_SEARCH_USERID = "ps_USUSERPROFILE_count_search_USERID";
	public static String PS_USUSERPROFILE_COUNT_SEARCH_FIRSTNAME = "ps_USUSERPROFILE_count_search_FIRSTNAME";
	public static String PS_USUSERPROFILE_COUNT_SEARCH_MIDDLENAME = "ps_USUSERPROFILE_count_search_MIDDLENAME";
	public static String PS_USUSERPROFILE_COUNT_SEARCH_LASTNAME = "ps_USUSERPROFILE_count_search_LASTNAME";
	public static String PS_USUSERPROFILE_COUNT_SEARCH_WORKTITLE = "ps_USUSERPROFILE_count_search_WORKTITLE";
	/**
	 * The ampersand is part of the key text. Properties keys may contain it, so it needs no
	 * escaping in the bundle file.
	 */
	public static String PS_USUSERPROFILE_SEARCH_USERID = "ps_USUSERPROFILE&USPERSON_search_USERID";
	public static String PS_USUSERPROFILE_SEARCH_FIRSTNAME = "ps_USUSERPROFILE&USPERSON_search_FIRSTNAME";
	public static String PS_USUSERPROFILE_SEARCH_MIDDLENAME = "ps_USUSERPROFILE&USPERSON_search_MIDDLENAME";
	public static String PS_USUSERPROFILE_SEARCH_LASTNAME = "ps_USUSERPROFILE&USPERSON_search_LASTNAME";
	public static String PS_USUSERPROFILE_SEARCH_WORKTITLE = "ps_USUSERPROFILE&USPERSON_search_WORKTITLE";

	/**
	 * Fully qualified class names held as plain strings. The compiler does not check them, so
	 * renaming or moving one of these classes leaves the string pointing at the old name.
	 */
	public static String OBJUPCOMPTYPE = "com.dalmeto.unifi.publication.midlayerobjects.ObjUPCompType";
	public static String OBJUPLINKTYPE = "com.dalmeto.unifi.publication.midlayerobjects.ObjUPLinkType";
	public static String OBJUPNODETYPE = "com.dalmeto.unifi.publication.midlayerobjects.ObjUPNodeType";
	public static String OBJUPNODE = "com.dalmeto.unifi.publication.midlayerobjects.ObjUPNode";
	public static String OBJUPNODELINK = "com.dalmeto.unifi.publication.midlayerobjects.ObjUPNodeLink";
	public static String OBJUPCOMPILEDNODE = "com.dalmeto.unifi.publication.midlayerobjects.ObjUPCompiledNode";
	public static String OBJUPIMAGE = "com.dalmeto.unifi.publication.midlayerobjects.ObjUPImage";
	public static String OBJUPTEXTBLOCK = "com.dalmeto.unifi.publication.midlayerobjects.ObjUPTextblock";
	public static String OBJUCROLES = "com.dalmeto.unifi.prosec.midlayerobjects.ObjUCRoles";
	public static String OBJUSGROUP = "com.dalmeto.unifi.prosec.midlayerobjects.ObjUSGroup";
	public static String OBJUSSYSTEMINFO = "com.dalmeto.unifi.prosec.midlayerobjects.ObjUSSystemInfo";
	public static String OBJUSUSERPARAMETERS = "com.dalmeto.unifi.prosec.midlayerobjects.ObjUSUserParameters";
	public static String OBJUWBUSINESSEVENT = "com.dalmeto.unifi.workflow.midlayerobjects.ObjUWBusinessEvent";
	public static String OBJUCODETABLE = "com.dalmeto.unifi.workflow.midlayerobjects.ObjUCodeTable";
	public static String OBJUWDEFCONNECTION = "com.dalmeto.unifi.workflow.midlayerobjects.ObjUWDefConnection";
	public static String OBJUWENGINELOG = "com.dalmeto.unifi.workflow.midlayerobjects.ObjUWEngineLog";
	public static String OBJUWCONNECTION = "com.dalmeto.unifi.workflow.midlayerobjects.ObjUWConnection";
	public static String OBJUWCONFIGURATION = "com.dalmeto.unifi.workflow.midlayerobjects.ObjUWConfiguration";
	public static String OBJUCALLCOMPONENTS = "com.dalmeto.unifi.console.midlayerobjects.ObjUCAllComponents";
	public static String OBJUCAPPLICATION = "com.dalmeto.unifi.console.midlayerobjects.ObjUCApplication";
	public static String OBJUCCOMPONENT = "com.dalmeto.unifi.console.midlayerobjects.ObjUCComponent";
	public static String OBJUCCOMPONENTTYPE = "com.dalmeto.unifi.console.midlayerobjects.ObjUCComponentType";
	public static String OBJUCCONTENTWINDOW = "com.dalmeto.unifi.console.midlayerobjects.ObjUCContentWindow";
	public static String OBJUCDYNAMICSTATES = "com.dalmeto.unifi.console.midlayerobjects.ObjUCDynamicStates";
	public static String OBJUCFLAVOUR = "com.dalmeto.unifi.console.midlayerobjects.ObjUCFlavour";
	public static String OBJUCLOCALES = "com.dalmeto.unifi.console.midlayerobjects.ObjUCLocales";
	public static String OBJUCNEXTSTATE = "com.dalmeto.unifi.console.midlayerobjects.ObjUCNextstate";
	public static String OBJUCSTATE = "com.dalmeto.unifi.console.midlayerobjects.ObjUCState";
	public static String OBJUCSTATECOMPONENTS = "com.dalmeto.unifi.console.midlayerobjects.ObjUCStateComponents";
	public static String OBJUCUPLOAD = "com.dalmeto.unifi.console.midlayerobjects.ObjUCUpload";
	public static String OBJUSCOMPONENTROLE = "com.dalmeto.unifi.console.midlayerobjects.ObjUSComponentRole";
	public static String OBJUCTRANSITION = "com.dalmeto.unifi.console.midlayerobjects.ObjUCTransition";
	public static String OBJUCDICTIONARY = "com.dalmeto.unifi.console.midlayerobjects.ObjUCDictionary";
	public static String OBJUCTAGDICTIONARY = "com.dalmeto.unifi.console.midlayerobjects.ObjUCTagDictionary";
	public static String BUSOBJUCDICTIONARY = "com.dalmeto.unifi.console.midlayerobjects.BusObjUCDictionary";
	public static String BUSOBJUWRULES = "com.dalmeto.unifi.workflow.businessobjects.BusObjUWRules";
	public static String BUSOBJTICKET = "com.dalmeto.unifi.workflow.businessobjects.BusObjTicket";
	public static String BUSOBJALLUSERS = "com.dalmeto.unifi.prosec.businessobjects.BusObjAllUsers";
	public static String BUSOBJENGINELOG = "com.dalmeto.unifi.workflow.businessobjects.BusObjEngineLog";
	public static String BUSOBJLOGGEDEVENT = "com.dalmeto.unifi.workflow.businessobjects.BusObjLoggedEvent";
	public static String BusObjUComponent_UNextState = "com.dalmeto.unifi.console.midlayerobjects.BusObjUComponent_UNextState";
	
	public static String CONTENTWINDOWVO="com.dalmeto.unifi.runtime.navigation.ContentWindowVO";
	public static String TRANSITIONVO="com.dalmeto.unifi.runtime.navigation.TransitionVO";
	
	/**
	 * The trailing comment on each of these lines only repeats the value and does not change when
	 * the value is edited.
	 */
	public static String PS_UFLAVOUR_APPNM_COUNT = "ps_UFLAVOUR_appNm_count";			// 	ps_UFLAVOUR_appNm_count
	public static String PS_UFLAVOUR_APPNM = "ps_UFLAVOUR_appNm";						// 	ps_UFLAVOUR_appNm
	public static String PS_ULOCALES_APPNM = "ps_ULOCALES_appNm";						//	ps_ULOCALES_appNm
	public static String PS_ULOCALES_APPNM_COUNT = "ps_ULOCALES_appNm_count";			// 	ps_ULOCALES_appNm_count	
	public static String PS_UCOMPONENT_APPNM = "ps_UCOMPONENT_appNm";     				//	ps_UCOMPONENT_appNm
	public static String PS_UCOMPONENT_APPNM_COUNT = "ps_UCOMPONENT_appNm_count";		//	ps_UCOMPONENT_appNm_count	
	public static String PS_USTATE_APPNM = "ps_USTATE_appNm";             				//	ps_USTATE_appNm 
	public static String PS_USTATE_APPNM_COUNT = "ps_USTATE_appNm_count";				//	ps_USTATE_appNm_count		
	public static String PS_UNEXTSTATE_APPNM_COUNT = "ps_UNEXTSTATE_appNm_count";      	// 	ps_UNEXTSTATE_appNm_count
	public static String PS_UNEXTSTATE_APPNM = "ps_UNEXTSTATE_appNm";					//  ps_UNEXTSTATE_appNm
	public static String PS_UCODETABLE_APPNM_LOCALE = "ps_UCODETABLE_appNm_locale";		//	ps_UCODETABLE_appNm_locale
	public static String PS_UCODETABLE_APPNM = "ps_UCODETABLE_appNm";					//	ps_UCODETABLE_appNm
	public static String PS_UCODETABLE_APPNM_COUNT = "ps_UCODETABLE_appNm_count";		//	ps_UCODETABLE_appNm_count	
	public static String PS_UDICTIONARY_DICNAME_LOCALE = "ps_UDICTIONARY_dicname_locale";	//	ps_UDICTIONARY_dicname_locale
	public static String PS_UTAGDICTIONARY_ALL  = "ps_UTAGDICTIONARY_all";				// 	ps_UTAGDICTIONARY_all
	/**
	 * Unlike its neighbours, this value is upper case. Because lookups are case sensitive, the
	 * bundle key must be upper case too.
	 */
	public static String PS_USTATE_APPNM_LIMITED  = "PS_USTATE_APPNM_LIMITED";				// 	PS_USTATE_APPNM_LIMITED
	public static String PS_USTATE_APPNM_CHILDREN = 	"PS_USTATE_appNm_children";		//  PS_USTATE_appNm_children
	
	public static String PS_UROLES_APPNM  		= "ps_UROLES_appNm";					//  ps_UROLES_appNm
	public static String PS_UROLES_APPNM_COUNT  = "ps_UROLES_appNm_count";				//  ps_UROLES_appNm_count
	public static String PS_USGROUP_APPNM  		= "ps_USGROUP_appNm";					//  ps_USGROUP_appNm
	public static String PS_USGROUP_APPNM_COUNT = "ps_USGROUP_appNm_count";				//  ps_USGROUP_appNm_count
	public static String PS_USSYSTEMINFO_COUNT 	= "ps_USSYSTEMINFO_count";				//  ps_USSYSTEMINFO_count
	public static String PS_USSYSTEMINFO 		= "ps_USSYSTEMINFO";					//  ps_USSYSTEMINFO
	public static String PS_USUSERPROFILE_APPNM_COUNT = "ps_USUSERPROFILE_appNm_count";	//  ps_USUSERPROFILE_appNm_count
	public static String PS_USUSERPROFILE_USPERSON    = "ps_USUSERPROFILE&USPERSON";	//  ps_USUSERPROFILE&USPERSON
	
	public static String PS_USUSERPARAMETER_APPNM 		= "ps_USUSERPARAMETER_appNm";			//  ps_USUSERPARAMETER_appNm
	public static String PS_USUSERPARAMETER_APPNM_COUNT	= "ps_USUSERPARAMETER_appNm_count";	//  ps_USUSERPARAMETER_appNm_count
	public static String PS_UPNODETYPE_APPNM_COUNT = "ps_UPNODETYPE_appNm_count";		//  ps_UPNODETYPE_appNm_count
	public static String PS_UPNODETYPE_APPNM 	   = "ps_UPNODETYPE_appNm";				//  ps_UPNODETYPE_appNm
	public static String PS_UPCOMPTYPE_APPNM 	   = "ps_UPCOMPTYPE_appNm";				//  ps_UPCOMPTYPE_appNm
	public static String PS_UPCOMPTYPE_APPNM_COUNT = "ps_UPCOMPTYPE_appNm_count";		//  ps_UPCOMPTYPE_appNm_count
	public static String PS_UPLINKTYPE_APPNM 	   = "ps_UPLINKTYPE_appNm";				//  ps_UPLINKTYPE_appNm
	public static String PS_UPLINKTYPE_APPNM_COUNT = "ps_UPLINKTYPE_appNm_count";		//  ps_UPLINKTYPE_appNm_count
	public static String PS_UPNODE_APPNM 		   = "ps_UPNODE_appNm";					//  ps_UPNODE_appNm
	public static String PS_UPNODE_APPNM_COUNT 	   = "ps_UPNODE_appNm_count";			//  ps_UPNODE_appNm_count
	public static String PS_UPCOMPILEDNODE_APPNM 	    = "ps_UPCOMPILEDNODE_appNm";		//  ps_UPCOMPILEDNODE_appNm
	public static String PS_UPCOMPILEDNODE_APPNM_COUNT 	= "ps_UPCOMPILEDNODE_appNm_count";	//  ps_UPCOMPILEDNODE_appNm_count
	public static String PS_UPIMAGE_APPNM 				= "ps_UPIMAGE_appNm";				//  ps_UPIMAGE_appNm
	public static String PS_UPIMAGE_APPNM_COUNT 		= "ps_UPIMAGE_appNm_count";			//  ps_UPIMAGE_appNm_count
	public static String PS_UPNODELINK_APPNM 			= "ps_UPNODELINK_appNm";			//  ps_UPNODELINK_appNm
	public static String PS_UPNODELINK_APPNM_COUNT 		= "ps_UPNODELINK_appNm_count";		//  ps_UPNODELINK_appNm_count
	public static String PS_UPTEXTBLOCK_APPNM 		 	= "ps_UPTEXTBLOCK_appNm";			//  ps_UPTEXTBLOCK_appNm
	public static String PS_UPTEXTBLOCK_APPNM_COUNT		= "ps_UPTEXTBLOCK_appNm_count";		//  ps_UPTEXTBLOCK_appNm_count
	
	public static String PS_UWDEFCONNECTION_APPNM_COUNT		= "ps_UWDEFCONNECTION_appNm_count";		//  ps_UWDEFCONNECTION_appNm_count
	public static String PS_UWDEFCONNECTION_APPNM 			= "ps_UWDEFCONNECTION_appNm";			//  ps_UWDEFCONNECTION_appNm
	public static String PS_UWBUSINESSEVENT_APPNM 	   	 	= "ps_UWBUSINESSEVENT_appNm";			//  ps_UWBUSINESSEVENT_appNm
	public static String PS_UWBUSINESSEVENT_APPNM_COUNT	 	= "ps_UWBUSINESSEVENT_appNm_count";		//  ps_UWBUSINESSEVENT_appNm_count
	public static String PS_UWRULE_UWBUSINESSEVENT_APPNM 	= "ps_UWRULE&UWBUSINESSEVENT_appNm"; 		//  ps_UWRULE&UWBUSINESSEVENT_appNm
	public static String PS_UWRULE_UWBUSINESSEVENT_APPNM_COUNT = "ps_UWRULE&UWBUSINESSEVENT_appNm_count";//  ps_UWRULE&UWBUSINESSEVENT_appNm_count
	
	public static String PS_UWCONNECTION_APPNM_COUNT		= "ps_UWCONNECTION_appNm_count";		//  ps_UWCONNECTION_appNm_count
	public static String PS_UWCONNECTION_APPNM 				= "ps_UWCONNECTION_appNm";				//  ps_UWCONNECTION_appNm
	public static String PS_UWTICKET_APPNM 			 		= "ps_UWTICKET&UWBUSINESSEVENT_appNm"; 		//  ps_UWTICKET&UWBUSINESSEVENT_appNm
	public static String PS_UWTICKET_APPNM_COUNT 	   	 		= "ps_UWTICKET_appNm_count"; 			//  ps_UWTICKET_appNm_count
	
	public static String PS_UWLOGGEDEVENT_UWBUSINESSEVENT 		= "ps_UWLOGGEDEVENT&UWBUSINESSEVENT"; 		//  ps_UWLOGGEDEVENT&UWBUSINESSEVENT
	public static String PS_UWLOGGEDEVENT_APPNM_COUNT  		 	= "ps_UWLOGGEDEVENT_appNm_count"; 			//  ps_UWLOGGEDEVENT_appNm_count
	
	public static String PS_UWCONFIGURATION_APPNM_COUNT 		= "ps_UWCONFIGURATION_appNm_count";       	// 	ps_UWCONFIGURATION_appNm_count
	public static String PS_UWCONFIGURATION_APPNM 				= "ps_UWCONFIGURATION_appNm";      			//  ps_UWCONFIGURATION_appNm

	public static String  PS_UWENGINELOG_APPNM_COUNT     		= "ps_UWENGINELOG_appNm_count"; 			    //  ps_UWENGINELOG_appNm_count;	
	public static String  PS_UWENGINELOG_APPNM  				= "ps_UWENGINELOG_appNm"; 					//  ps_UWENGINELOG_appNm;
	
	/**
	 * Raw Hashtable written by loadPropertyFile and read by getProperty. Hashtable synchronizes
	 * each call and rejects null keys and values. It has package access and is not final, which is
	 * why getProperty checks it for null.
	 */
	Hashtable prop = new Hashtable();
	
	/**
	 * Holds the same string as PS_UFLAVOUR_APPNM, so both constants resolve to the same entry in
	 * prop.
	 */
	public static String SQLKeyFlavs = "ps_UFLAVOUR_appNm";
	/**
	 * Same string as PS_UFLAVOUR_APPNM_COUNT; either constant reads the same entry.
	 */
	public static String SQLKeyFlavCount = "ps_UFLAVOUR_appNm_count";
	//Dynamic Key
	public static String SQLKeyDynamicComps = "ps_UCOMPONENT&USTATECOMPONENT_appNm_stateNm";
	//Static Key
	public static String SQLKeyStaticComps = "ps_UCOMPONENT&USTATECOMPONENT&USTCOMPONENTROLE_appNm_stateNm_roleNm";
	//Static Navigation Key - Get Navigation bar Links
	public static String SQLKeyStaticNavComps = "ps_UCOMPONENT&UNEXTSTATE_appNm_stateNm";
	//Static Navigation Group Key - Get Navigation Group links
	public static String SQLKeyStaticNavGroupComps = "ps_UCOMPONENT&UNEXTSTATE_appNm_stateNm_groupNm";
	public static String PS_UCONTENTWINDOW_APPNM_STATENAME = "ps_ucontentwindow_appNm_stateName";
	public static String PS_UCONTENTWINDOW_APPNM_STATENAME_FLAVOURNM = "ps_ucontentwindow_appNm_stateName_flavourName";
	public static String PS_UCONTENTWINDOW_APPNM_STATENAME_LOCALNM = "ps_ucontentwindow_appNm_stateName_localeName";
	/**
	 * Key string for a state lookup by application and state name, stored under a name without the
	 * PS_ prefix.
	 */
	public static String STATE_INFO_KEY = "ps_USTATE_appNm_stateNm";
	public static String PS_UCONTENTWINDOW_APPNM_STATENM_LOCALE_FLAVOURNAME = 
			"ps_UCONTENTWINDOW_appNm_stateNm_locale_flavourName";
	public static String PS_COMPILER_USTATE_APPNM = "ps_compiler_ustate_appNm";
	public static String PS_USTATE_APPNM_STATENM_CH = "ps_USTATE_appNm_stateNm_ch";
	public static String PS_UCONTENTWINDOW_RESULTID_APPNM_WIN_LOCALE_FLAVOURNAME_STATENM = 
			"ps_UCONTENTWINDOW_resultId_appNm_win_locale_flavourName_stateNm";
	public static String PS_UCONTENTWINDOW_RESULTID_APPNM_WIN_LOCALE_FLAVOURNAME_STATENM_COMPILED = 
			"ps_UCONTENTWINDOW_resultId_appNm_win_locale_flavourName_stateNm_compiled";
	/**
	 * The double underscore is part of the key and must appear the same way in the bundle.
	 */
	public static String ps_UCONTENTWINDOW__appNm_win_locale_flavourName_stateNm_uncompiled = 
			"ps_UCONTENTWINDOW__appNm_win_locale_flavourName_stateNm_uncompiled";
	/**
	 * The only class-name constant declared final, so it cannot be reassigned like the others.
	 */
	public static final String UCSTATE_VO = "com.dalmeto.unifi.compiler.UCState_3x";
	
//Static Key for quering the stateNM on the basis of application/state/locale/flavour
public static String PS_USTATE_UCONTENTWINDOW_STATENM_APPNM_LOCALE_FLAVOUR="ps_USTATE_UCONTENTWINDOW_STATENM_APPNM_LOCALE_FLAVOUR";
/**
 * Keys may be long; only exact string equality with a bundle key matters for the lookup.
 */
public static String PS_USTATE_UCOMPONENT_UCONTENTWINDOW_STATENM_APPNM_COMPTYPE_LOCALE_FLAVOUR="ps_USTATE_UCOMPONENT_UCONTENTWINDOW_STATENM_APPNM_COMPTYPE_LOCALE_FLAVOUR";
public static String PS_USTATE_UCONTENTWINDOW_STATENM_APPNM_LOCALE_FLAVOUR_NP="ps_USTATE_UCONTENTWINDOW_STATENM_APPNM_LOCALE_FLAVOUR_NP";
public static String PS_COMPILER_APPNAME_USTATE="ps_compiler_appName_ustate";
/**
 * Class name held as a string like the OBJ constants above, with the same lack of compiler
 * checking.
 */
public static String OBJUSTATICNAVCOMP = "com.dalmeto.unifi.console.midlayerobjects.OBJUStaticNavComp";   
/**
 * These two keys do not start with ps_, but they are looked up the same way as every other key.
 */
public static String DEFAULT_XSL_TEMPLATE="defaultXSLTemplate";
public static String ALLTRANSTEMPLATE ="AllTransTemplate";

/**
 * Key string for component-role rows selected by application, component and state names.
 */
public static String PS_USTCOMPONENTROLE_APPNM_COMPNM_STATENM="ps_USTCOMPONENTROLE_appNm_compNm_stateNm";

public static String PS_UNEXTSTATE_APPNAME_STATENAME_ACTIONVALUE="ps_UNEXTSTATE_APPNAME_STATENAME_ACTIONVALUE";

public static String PS_UCONTENTWINDOW_USTATE_STATENM_STATENM_APPNM_LOCALE_FLAVOUR_APPNM="ps_UCONTENTWINDOW_USTATE_STATENM_STATENM_APPNM_LOCALE_FLAVOUR_APPNM";
public static String PS_USTATECOMPONENTS_APPNM_STATENM="ps_USTATECOMPONENTS_appNm_stateNm";
public static String PS_UCOMPONENT_APPNM_COMPNM="ps_UCOMPONENT_appNm_compNm";
public static String PS_UNEXTSTATE_APPNM_STATENM_COMPNM="ps_UNEXTSTATE_appNm_stateNm_compNm";
public static String PS_UCONTENTWINDOW_USTATE_STATENM_APPNM_LOCALE_FLAVOUR_APPNM=
		"ps_UCONTENTWINDOW_USTATE_STATENM_APPNM_LOCALE_FLAVOUR_APPNM";
public static String PS_UCONTENTWINDOW_USTATE_APPNM_LOCALE_FLAVOUR="ps_UCONTENTWINDOW_USTATE_APPNM_LOCALE_FLAVOUR";
public static String PS_PARENT_STATE_COMPONENTS = "PS_PARENT_STATE_COMPONENTS";    
public static String PS_GET_PARENT_STATE = "PS_GET_PARENT_STATE";
public static String PS_GET_ALL_TRANSITIONS = "PS_GET_ALL_TRANSITIONS";
/**
 * Constant name and value differ here; the value is the one that must exist in the bundle.
 */
public static String PS_UCONTENTWINDOW_BY_APPNM = "ps_UCONTENTWINDOW_appNm";
public static String PS_UCONTENTWINDOW_BY_APPLICATIONNAME = "ps_UCONTENTWINDOW_BY_APPLICATIONNAME";
public static String PS_UCONTENTWINDOW_ALL_WINDOWS = "ps_UCONTENTWINDOW_ALL_WINDOWS";
public static String PS_UCONTENTWINDOW_BY_AFLS = "ps_UCONTENTWINDOW_BY_AFLS";
public static String PS_USTATECOMPONENTS_BY_APPLICATION_STATE = "ps_USTATECOMPONENTS_BY_APPLICATION_STATE";
public static String PS_USTCOMPONENTROLE_BY_APPLICATION_STATE_COMPONENT = "ps_USTCOMPONENTROLE_BY_APPLICATION_STATE_COMPONENT";
public static String PS_USTATECOMPONENTS_BY_APPLICATION_STATE_COMPONENT = "ps_USTATECOMPONENTS_BY_APPLICATION_STATE_COMPONENT";
public static String PS_USTATE_BY_APPLICATION_STATE = "ps_USTATE_BY_APPLICATION_STATE";
public static String PS_UCONTENTWINDOW_BY_APPLICATION_WINDOW_LOCALE_FLAVOUR_STATE = 
		"ps_UCONTENTWINDOW_BY_APPLICATION_WINDOW_LOCALE_FLAVOUR_STATE";
/**
 * Lower-case constant name; the value, not the name, is what callers pass to getProperty.
 */
public static String ps_UDICTIONARY_SELECT_BY_LOCALE = "ps_UDICTIONARY_SELECT_BY_LOCALE";
public static String PS_USUSERPROFILE_BY_USERID_DIS = "ps_USUSERPROFILE_userIdDIS";
public static String PS_USUSERPARAMETERS_BY_USERID_USERPARAMTYPE= "ps_USUSERPARAMETERS_userId_userParamType";
public static String PS_USUSERPROFILE_BY_USERID_EN = "ps_USUSERPROFILE_userIdEN";
public static String PS_USUSERPROFILE_USERID_DISREASON = "ps_USUSERPROFILE_userId_disReason";
public static String PS_USUSERPRO_USPERSONS_USEMAILS_USERID = "ps_USUSERPRO_USPERSONS_USEMAILS_userId";
public static String PS_USUSERPRO_BY_USERID_IFDISABLE = "ps_USUSERPRO_BY_USERID_IFDISABLE";

	/**
	 * Returns "" when the key or the table is null, the stored trimmed value when the key is
	 * present, and null when the key is absent, because Hashtable.get returns null for unknown
	 * keys. For example, getProperty("ps_UFLAVOUR_appNm") on an instance whose init was never
	 * called returns null, not "".
	 */
	public String getProperty(String propertyName) throws Exception{
		try
		{
			// Hashtable.get throws NullPointerException for a null key, so this check turns a null
			// name into an empty result before the table is touched.
			if(propertyName == null || prop==null){
				return "";
			} 
			// The cast succeeds for every entry loadPropertyFile stores, because those values come
			// from ResourceBundle.getString. An entry of another type put directly into prop would
			// throw ClassCastException here.
			return (String)prop.get(propertyName);
		}
		catch(Exception ex) {
			// The catch is reached only if the lookup or the cast above throws. The error is
			// logged first, and then the registered exception handler decides whether the caller
			// sees an exception or an empty string.
			logger.error(ex);
			// The handler is looked up by the interface's fully qualified name each time the catch
			// runs. If the locator returns null, the handleException call below throws
			// NullPointerException from inside this catch block.
			IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator.getInstance()
			.getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			// The handler receives the instance's toString text, the class name and a method label
			// so it can describe where the failure happened. A non-null return is rethrown in
			// place of the original exception.
			Exception m_returnedException = m_exceptionHandler.handleException(
					this + "", this.getClass().getName(), "getProperty()", ex);
			if (m_returnedException != null)
				throw m_returnedException;
			else
				return "";
		}
	} 
	
	/**
	 * Loads a bundle with the default locale and returns it without copying anything into prop. A
	 * missing bundle surfaces as MissingResourceException.
	 */
	public ResourceBundle getResourceBundle(String strFileName) throws Exception
	{
	    return ResourceBundle.getBundle(strFileName);
	}

	/**
	 * Copies every key of the bundle into prop. getKeys also yields keys inherited from parent
	 * bundles, for example the base file behind a locale-specific one. Keys already in prop are
	 * overwritten and keys absent from this bundle are kept, so loading a second file merges it
	 * into the first.
	 */
	private void loadPropertyFile(String propFile) throws MissingResourceException {
		
	  // The base name is resolved by the standard ResourceBundle search with the default locale.
	  // If nothing is found, MissingResourceException leaves this method and the init call that
	  // invoked it, and prop keeps whatever it held before.
	  ResourceBundle rb = ResourceBundle.getBundle(propFile);
	  
	  Enumeration allKeys = rb.getKeys();
	  String key;
	  String value;
	  while(allKeys.hasMoreElements())
	  {
	  	key = (String)allKeys.nextElement();
	  	// For property-file bundles every value is a String, so getString does not fail on a type
	  	// mismatch.
	  	value = rb.getString(key);
	  	// Only the value is trimmed: a value of "  select x from t  " is stored as "select x from
	  	// t", while the key is stored exactly as it appears in the bundle.
	  	prop.put(key,value.trim());
	  }
   }

	/**
		This method should be called to initialize properties in the properties implementation.
	*/
	public void init() throws Exception
	{
		// Loads the default bundle base name, which is resolved as a class or a .properties
		// resource on the class path.
		loadPropertyFile("UnifiSQL");
	}

	/**
		This method should be called to initialize properties in the properties implementation.
		@param i_strPropFile - property file name.
	*/
	public void init(String i_strPropFile) throws Exception {
		// Any bundle base name may be given. Calling this after another init adds to the existing
		// table rather than replacing it.
		loadPropertyFile(i_strPropFile);		
	}

	/**
		This method should be called to retrieve properties for a specific name in the properties implementation.
		
		@return String - property value for given key.
		@param propertyName - property key.
	*/
	public String getPropertyName(String propertyName){
		// Passes the key through unchanged, so a null key still gives "" and an absent key still
		// gives null.
		try
		{
			return getProperty(propertyName);
		}
		catch(Exception ex)
		{
			// Any exception from getProperty, including one returned by the exception handler, is
			// logged and becomes null. For this method, null therefore means either a missing key
			// or a failed lookup.
			logger.error(ex);
			return null;
		}
	}

	/**
	   These methods should be called to initialize properties in the properties implementation.
	   @param i_strPropFile - property file name.
	   @param locale - locale object.
	   @param loader - classloader object.
	*/
	public void init(String i_strPropFile, Locale locale) throws Exception{
		// The locale argument is ignored, so the bundle is resolved with the default locale,
		// exactly as init(String) would do.
		init(i_strPropFile);		// no use for locale.
	}
	
	/**
	 * Both the locale and the class loader are ignored; the bundle is found through
	 * ResourceBundle.getBundle's default loader choice, as in init(String).
	 */
	public void init(String i_strPropFile, Locale locale, ClassLoader loader) throws Exception{
		init(i_strPropFile);		// no use for locale and loader.
	}
}
