/*
 * Stores serialized ICacheable objects as blobs in a database table, where rows are keyed by a
 * cache name plus an object identifier. init copies connection settings, SQL statements and column
 * names out of a CCacheProperties, then loads the existing identifiers into cacheKeyMap. Each data
 * method lazily creates one shared UDal, binds its parameters by position, runs a statement and
 * closes the connection after success. getKeys answers from cacheKeyMap, which put and remove keep
 * in step, so it never queries the table after init. put tries an insert first and falls back to
 * an update.
 */
package com.dalmeto.unifi.services.caching;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.dal.UDal;
import com.dalmeto.unifi.services.dal.UPSInputValue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This caching service provides a means to maintain the cacheble
 * objects in a cache (expire, add, remove, get keys, etc.)
 * This cache stores the serialized objects in a database table.
 */

class CDBCacheInstance extends CBaseCache implements IPersist {


	/**
	 * This holds the keys only (not the object values) in the hash
	 * table
	 */
	private Hashtable cacheKeyMap = null;
	
	/**
	 * logger
	 */
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(
			CDBCacheInstance.class);


	
	   /**
	    * Property names for the connection settings that init reads; their values are handed
	    * unchanged to UDal.init.
	    */
	   protected static final String INI_CTX_FACTORY = "INITIAL_CONTEXT_FACTORY";
	   protected static final String PRVD_URL = "PROVIDER_URL";
	   
	   protected static final String DRIVER = "Driver";
	   protected static final String DATASRC = "DataSourceJndi";
	   protected static final String USERID = "User_ID";
	   protected static final String PASS = "Password";
	   protected static final String DB_URL = "dbUrl";
	
	   /**
	    * Property names whose values are SQL statements. The bind order is fixed by the code
	    * below: get and remove take cache name then id, getkeys takes cache name only, put takes
	    * cache name, id, blob, and update takes blob, cache name, id.
	    */
	   protected static final String PUT = "put";
	   protected static final String GET = "get";
	   protected static final String GETKEYS = "getkeys";
	   protected static final String REMOVE = "remove";
	   protected static final String UPDATE = "update";
	   /**
	    * Property names whose values name the result columns holding the object id and the
	    * serialized object.
	    */
	   protected static final String OBJ_ID_COL = "obj_id_Col";
	   protected static final String OBJ_COL = "obj_Col";


	/**
	 * All of these stay null until init copies them from the properties object.
	 */
	private String initCtxFactory = null;
	private String providerURL = null;
	private String driver = null;
	private String datasource = null;
	private String userid = null;
	private String password = null;
	private String dbURL = null;
	
	private String putStatement = null;

	private String  updateStatement = null;

	private String getStatement = null;
	private String getKeysStatement = null;
	private String removeStatement = null;
	private String objIdCol = null;
	private String objCol = null;
	/**
	 * Bound as the first parameter of get, put, remove and getkeys (the second of update), so
	 * several caches can share one table. It comes from the public cacheName field of the
	 * properties object.
	 */
	private String CACHENAME = null;
	
	/**
	 * Created on first use by any method and then reused for the life of the instance.
	 */
	private UDal dal = null;
	
/**
 * This is a default constructor for System type DB
 * Cache Instances
 */
public CDBCacheInstance () {super();}
	

/**
	 * This gets an object from the cache using a specified
	 * hash code.
	 * 
	 * @param i_objIdentifier - hash code (hash id) identifier 
	 */
	public synchronized ICacheable get(String i_objIdentifier)
		throws Exception {
			try {
				if (dal == null) {
					dal = getDal();
				}
							
				// Parameter positions must match the placeholders in the configured get statement:
				// cache name at 1, identifier at 2.
				UPSInputValue psParam_cache_id = new UPSInputValue(1, CACHENAME);				
				UPSInputValue psParam_obj_id = new UPSInputValue(2, i_objIdentifier);				
				UPSInputValue[] arrayOfInputParameters = new UPSInputValue[] {psParam_cache_id, psParam_obj_id};
				ICacheable returnObj = null;
   				ResultSet rs = dal.runPSReturnRS(getStatement, arrayOfInputParameters);
				// Only the first matching row is read; when no row matches, null is returned.
				if( rs.next() ) {
					Blob blobObj = rs.getBlob(objCol);
				
					   InputStream is = blobObj.getBinaryStream();
           			   // Standard Java deserialization of the blob stream, the reverse of the
           			   // ObjectOutputStream step in put.
           			   ObjectInputStream ois = new ObjectInputStream(is);
		   			   returnObj = (ICacheable) ois.readObject();
    	               ois.close();
	                   is.close();
					
					
				}							
				dal.closeConnection();
			   return returnObj;
		   } catch (Exception e) {
			logger.error(e);
			throw e;
		   }
   }

  
  

  /**
   * Builds a fresh UDal on every call; callers keep it in the dal field so the connection settings
   * are applied once.
   */
  private UDal getDal () throws Exception {
	try {		
	    UDal dal = new UDal();
	    dal.init(initCtxFactory, providerURL, driver, datasource, userid, password, dbURL);	    
	    return dal;
	}catch (Exception ex) {		
		logger.error(ex);
		throw ex;
	}
	  
  }
  
	
	/**
	 * This gets all the keys of the hash table
	 */
	private Hashtable getKeyMap () {
		// Returned as an empty table when any step fails, so callers always get a map and never
		// null.
		Hashtable keyTable = new Hashtable();
		try {
			if (dal == null) {
				dal = getDal();
			}
			UPSInputValue psParam_cache_id = new UPSInputValue(1, CACHENAME);				
			UPSInputValue[] arrayOfInputParameters = new UPSInputValue[] {psParam_cache_id};
			ResultSet rs = dal.runPSReturnRS(getKeysStatement, arrayOfInputParameters);
			
			while( rs.next() ) {
				// Only keys matter; every value is the placeholder "", and repeated ids collapse
				// into one entry.
				keyTable.put(rs.getString(objIdCol), "");
			}
			dal.closeConnection();
		} catch (Exception e) {
			logger.error(e);
			System.err.println("dbGetKeys Error:" + e.getMessage());
		}		
		return keyTable;
	}


/**
 * This returns the Enumeration of the keys
 * in the hashtable.
 * 
 */
	public  Enumeration getKeys() {
		if (cacheKeyMap == null) {
			cacheKeyMap = getKeyMap();
		}
		// The lock covers only creating the enumeration, not the caller's later walk over it.
		synchronized (cacheKeyMap) {
			return cacheKeyMap.keys();
		}
	}

	/**
	 * This methot initializes the cache
	 */
	public void init(CCacheProperties initObj) {
		// These fields must be set before getKeyMap runs, because it needs CACHENAME, the getkeys
		// statement, the id column and the connection settings.
		CACHENAME = initObj.cacheName;
		datasource = initObj.getProperty(DATASRC);
		dbURL = initObj.getProperty(DB_URL);
		driver = initObj.getProperty(DRIVER);	
		initCtxFactory = initObj.getProperty(INI_CTX_FACTORY);
		password = initObj.getProperty(PASS);
		providerURL = initObj.getProperty(PRVD_URL);
		userid = initObj.getProperty(USERID);
		putStatement = initObj.getProperty(PUT);
		updateStatement = initObj.getProperty(UPDATE);
		getStatement = initObj.getProperty(GET);
		getKeysStatement = initObj.getProperty(GETKEYS);	
		removeStatement = initObj.getProperty(REMOVE);
		objCol = initObj.getProperty(OBJ_COL);
		objIdCol = initObj.getProperty(OBJ_ID_COL);
		
		cacheKeyMap = getKeyMap();
		super.init(initObj);
	}

	
	/**
	 * inserts blob
	 */
	private boolean insert ( String obj_id, byte[] obj_ba ) {
		// Returns false both when the statement reports no success and when anything throws; put
		// treats false as the cue to update.
		try {
			if (dal == null) {
				dal = getDal();
			}
							
				UPSInputValue psParam_cache_id = new UPSInputValue(1, CACHENAME);				
		    	UPSInputValue psParam_obj_id = new UPSInputValue(2, obj_id);				
             	UPSInputValue psParam_obj = new UPSInputValue(3, obj_ba);				
	    		UPSInputValue[] arrayOfInputParameters = new UPSInputValue[] {psParam_cache_id, psParam_obj_id, psParam_obj};

   				
				boolean putSuccess = dal.runPrepStmtUpdate(putStatement, arrayOfInputParameters);
				dal.closeConnection();
			   return putSuccess;
		} catch (Exception e) {
			logger.error(e);
		}		
		return false;
	}
	
	/**
	 * This puts an object into a cache.  When the insert fails the
	 * existing row is updated instead.
	 * 
	 * @param i_cacheObj
	 */
	public synchronized void put(ICacheable i_cacheObj)
		throws Exception {
		// The key is recorded in memory before the database is touched.
		String key = i_cacheObj.getIdentifier();
		if (cacheKeyMap == null) {
			cacheKeyMap = getKeyMap();
		}	
		synchronized (cacheKeyMap) {
			cacheKeyMap.put(key,"");
		}

		if ( dal == null) {
			dal = getDal();
		}	
			byte[] obj_ba = null;
		try {
			// Serializes the whole object into a byte array, which becomes the blob parameter for
			// either insert or update.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(i_cacheObj);
			oos.flush();
			oos.close();			
			obj_ba = baos.toByteArray();
            baos.flush();
            baos.close();

		} catch ( Exception e ) {
			logger.error(e);
			throw e;
		}
		 // For example, a put whose insert returns false goes on to the update statement with the
		 // same bytes, so the row ends up holding the newest object.
		 boolean putSuccess = insert(key, obj_ba);
		 if ( putSuccess ) {
			return;
		 }

		 	try {

                // Update binds in a different order from insert: blob at 1, cache name at 2,
                // identifier at 3.
                UPSInputValue psParam_obj = new UPSInputValue(1,obj_ba);
                UPSInputValue psParam_cache_id = new UPSInputValue(2,CACHENAME);
                UPSInputValue psParam_obj_id =  new UPSInputValue(3,key);

                UPSInputValue[] arrayOfInputParameters = new UPSInputValue[] {psParam_obj, psParam_cache_id, psParam_obj_id};
				
				// The boolean result is not checked; only an exception reaches the caller.
				dal.runPrepStmtUpdate(updateStatement, arrayOfInputParameters);

				dal.closeConnection();
				

			} catch (Exception e) {
				logger.error(e);
				throw e;

			}
		}
	



	
	/**
	 * This removes an object with a given hash code from a cache.
	 * 
	 * @param i_objIdentifier - hash code (hash id)
	 */
	public synchronized void remove(String i_objIdentifier)
		throws Exception  {
		try {
			// The key leaves the in-memory map before the delete statement runs.
			if (cacheKeyMap == null) {
				cacheKeyMap = getKeyMap();
			}
			synchronized (cacheKeyMap) {
				cacheKeyMap.remove(i_objIdentifier);
			}
			
			if (dal == null) {
				dal = getDal();
			}
							
			UPSInputValue psParam_cache_id = new UPSInputValue(1,CACHENAME);
			UPSInputValue psParam_obj_id=  new UPSInputValue(2,i_objIdentifier);
					
			UPSInputValue[] arrayOfInputParameters = new UPSInputValue[] {psParam_cache_id, psParam_obj_id};
			// Deletes the row matching both this cache's name and the identifier.
			dal.runPrepStmtUpdate(removeStatement, arrayOfInputParameters);
			dal.closeConnection();

		}	catch (Exception e) {
			logger.error(e);
			throw e;
	
		}

	}
}
