package com.dalmeto.unifi.services.dal;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.properties.IProperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

/*
 This class maps the UMLO fields (logical name) to the database table fields (physical name)
 it reads from the properties file (in this case the sql properties file)
 */
public class UMLOMapToDB {
	public static final String copyright = com.dalmeto.base.copyright.CopyRight.txt;
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(UMLOMapToDB.class);
	/**
	 * If two keys share a value, the reverse map keeps whichever key was enumerated last.
	 */
	Hashtable mpLtoP;
	Hashtable mpPtoL;
	IProperties aUProperties;

	public UMLOMapToDB() throws Exception {
		// Always reads UnifiSQL, the same as passing null to the other constructor.
		aUProperties = (IProperties)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.properties.IProperties");
		mpLtoP = new Hashtable(300);
		mpPtoL = new Hashtable(300);
		try{
			ResourceBundle rb = aUProperties.getResourceBundle("UnifiSQL");
			String k = null;
			String v = null;
			Enumeration e = rb.getKeys();
			while (e.hasMoreElements()) {
				// A failing entry is logged and skipped, and the rest are still loaded.
				try{
					k = (String) e.nextElement();
					v = rb.getString(k);
					mpLtoP.put(k,v);
					mpPtoL.put(v,k);
				}
				catch(Exception ex)
				{
					logger.error(ex);
				}
			}
		}
		catch(Exception ex)
		{
			// If the handler returns null, the object is built with empty maps. Every lookup then
			// returns null, and the factory falls back to the setter names.
			logger.error(ex);
			IExceptionHandler m_exceptionHandler=(IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException=m_exceptionHandler.handleException(this+"",getClass().getName(),"UMLOMapToDB()",ex);
			if(m_returnedException!=null)
			{
				throw m_returnedException;
			}
		}
	}
	/*
	 loads the hashtables with the mapped names from the properties file
	 the properties file loaded is the one passed as input parameter
	 */
	public UMLOMapToDB(String i_strPropertyFileName) throws Exception {
		aUProperties = (IProperties)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.properties.IProperties");
		mpLtoP = new Hashtable(300);
		mpPtoL = new Hashtable(300);
		try{
			if(i_strPropertyFileName==null)
				i_strPropertyFileName="UnifiSQL";
			ResourceBundle rb = aUProperties.getResourceBundle(i_strPropertyFileName);
			String k = null;
			String v = null;
			Enumeration e = rb.getKeys();
			while (e.hasMoreElements()) {
				try{
					k = (String) e.nextElement();
					v = rb.getString(k);
					mpLtoP.put(k,v);
					mpPtoL.put(v,k);
				}
				catch(Exception ex)
				{
					// Here the handler is also called for each failing entry, but its return value
					// is ignored and loading continues.
					logger.error(ex);
					((IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler")).handleException(this+"",getClass().getName(),"UMLOMapToDB()",ex);
				}
			}
		}
		catch(Exception ex)
		{
			logger.error(ex);
			IExceptionHandler m_exceptionHandler=(IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException=m_exceptionHandler.handleException(this+"",getClass().getName(),"UMLOMapToDB2()",ex);
			if(m_returnedException!=null)
			{
				throw m_returnedException;
			}
		}		
	}
	/*
	 function to get the logical names from the physical names
	 */
	public String getLogicalFromPhysical(String i_strPhysical) {
		// Returns null when no entry exists. Lookups are case-sensitive.
		return (String) mpPtoL.get(i_strPhysical);	
	}
	/*
	 function to get the physical names from the logical names
	 */
	public String getPhysicalFromLogical(String i_strLogical) {
		return (String) mpLtoP.get(i_strLogical);
	}
}
