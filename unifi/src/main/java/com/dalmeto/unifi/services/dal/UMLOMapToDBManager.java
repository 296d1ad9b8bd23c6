package com.dalmeto.unifi.services.dal;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;

import java.util.HashMap;
import java.util.Map;

/*
 Multiton class: one instance of UMLOMapToDB is created per property file name
 and kept in a map, so it is not recreated on every request
 */
public class UMLOMapToDBManager  {
	public static final String copyright = com.dalmeto.base.copyright.CopyRight.txt;
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(UMLOMapToDB.class);
	/**
	 * Created lazily once, with a second check made under the class lock.
	 */
	private static volatile UMLOMapToDBManager instance = null;	
	private Map mapOfUMLOMapToDb=new HashMap();


		public static  UMLOMapToDBManager getInstance()
		{
			if(instance==null)
			{
				synchronized(UMLOMapToDBManager.class)
				{
					if(instance==null)
					{
						instance = new UMLOMapToDBManager();
					}
				}
			}
			return instance;
		}

		private UMLOMapToDBManager() {
			try
			{
				// The default file is loaded up front. If that fails, the error is only logged and
				// the first request builds it again.
				mapOfUMLOMapToDb.put("UnifiSQL",new UMLOMapToDB("UnifiSQL"));
			}
			catch(Exception ex)
			{
				logger.error(ex);
			}
		}
		
		
		/*
		 * these instances will be created with the name as input
		 * prevents to create the object time and again for every property file request
		 */
		 
		public synchronized UMLOMapToDB getUMLOMapToDBInstance(String i_strPropFileName) throws Exception {
			
			// null and UnifiSQL share one cache entry.
			if(i_strPropFileName==null)
				i_strPropFileName="UnifiSQL";
			UMLOMapToDB t_anUMLOMapToDB=null;
			
			t_anUMLOMapToDB=(UMLOMapToDB)mapOfUMLOMapToDb.get(i_strPropFileName);
			
			if(t_anUMLOMapToDB==null)
			{
				// If construction throws, nothing is cached and the next call tries again.
				t_anUMLOMapToDB=new UMLOMapToDB(i_strPropFileName);		
				mapOfUMLOMapToDb.put(i_strPropFileName,t_anUMLOMapToDB);
			}
			return t_anUMLOMapToDB;
		}
}
