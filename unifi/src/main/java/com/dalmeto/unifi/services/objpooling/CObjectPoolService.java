/*
 * Keeps pooled objects in one static map shared by every instance of the service, keyed by a
 * string that is usually a class name. Objects that implement IThreadSafe are held once under the
 * key plus "_singleton" and handed out by get without being removed. All other objects sit in a
 * Vector per key: get takes the first one and release appends. A key's Vector is created only by
 * put, so release cannot start a pool on its own. Every map access is synchronized on the map.
 */
package com.dalmeto.unifi.services.objpooling;

import com.dalmeto.unifi.services.IResetService;

import java.util.HashMap;
import java.util.Vector;

/**
 * This service provides functionality of object pooling
 * 
 */

public class CObjectPoolService implements IObjectPool, IThreadSafe {
	public static final String copyright = "Licensed Materials -- Property of Acme\n" + //$NON-NLS-1$
		"(c) Copyright Acme Ltd. 2007, 2014\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	private static HashMap objPool = new HashMap();
	/**
	* Constant used to denote a 'thread-safe' singleton object
	* This one is appended to the name of the class to generate the key for 
	* the singleton objects. E.g. oldName + "_singleton"
	*/	
	private static final String SINGLETON_POSTFIX = "_singleton"; //$NON-NLS-1$

	/**
	 * @see IObjectPool#get(String)
	 */
	@Override
	public Object get(String i_strObjClass) throws Exception {
		synchronized (objPool) {
			// A Vector for the key takes precedence over a singleton. If the Vector exists but is
			// empty, get returns null even when a singleton is stored under the same key.
			Vector objVect = (Vector) objPool.get(i_strObjClass);
			if (objVect != null) {
				if (objVect.isEmpty()) {
					return null;
				}
				// Objects leave in the order they were added, since put and release both append at
				// the end.
				Object returnObj = objVect.firstElement();
				objVect.removeElementAt(0);

				return returnObj;
			} else {
				StringBuffer objSingletonKey = new StringBuffer(i_strObjClass);
				objSingletonKey.append(SINGLETON_POSTFIX);

				// Yields null when neither a Vector nor a singleton is stored for the key.
				return objPool.get(objSingletonKey.toString());
			}
		}
	}

	/**
	 * @see IObjectPool#isThreadSafe(Object)
	 */
	@Override
	public boolean isThreadSafe(Object i_obj) throws Exception {
		// instanceof also accepts objects whose superclass or super-interface implements
		// IThreadSafe.
		if (i_obj instanceof com.dalmeto.unifi.services.objpooling.IThreadSafe) {
			return true;
		}
		return false;
	}

	/**
	 * @see IObjectPool#put(Object)
	 */
	@Override
	public void put(Object i_obj) throws Exception {
		String objName = i_obj.getClass().getName();
		put( objName, i_obj );
	}

	/**
	 * @see IObjectPool#put(String, Object)
	 */
	@Override
	public void put(String i_strKey, Object i_obj) throws Exception {
		synchronized (objPool) {
			if (isThreadSafe(i_obj)) {
				StringBuffer objKey = new StringBuffer(i_strKey);
				objKey.append(SINGLETON_POSTFIX);
				// Replaces any singleton already stored under this key.
				objPool.put(objKey.toString(), i_obj);
			} else {
				Vector objVect = (Vector) objPool.get(i_strKey);
				if (objVect == null) {
					// This is the only place a pool Vector is created.
					objVect = new Vector();
				}
				objVect.add(i_obj);
				objPool.put(i_strKey, objVect);
			}
		}
	}

	/**
	 * @see IObjectPool#release(Object)
	 */
	@Override
	public void release(Object i_obj) throws Exception {
        String oldName = i_obj.getClass().getName();		
		release(oldName,i_obj);
		return;
	}
	/**
	 * @see IObjectPool#cleanUp(Object)
	 */
	@Override
	public void cleanUp(Object o_objToClean) throws Exception {
		IResetService m_resetService = null;
		if (o_objToClean instanceof IResetService) {
			m_resetService = (IResetService) o_objToClean;
			m_resetService.reset();
		}
	}

	/**
	 * Remove the objects identified by the key 
	 * @see IObjectPool#remove(String)
	 */
	@Override
	public void remove(String i_strObjClass) throws Exception {
		synchronized (objPool) {
			// Drops both the pooled Vector and any singleton for the key. Until put is called
			// again, release under this key discards the object.
			objPool.remove(i_strObjClass);
			StringBuffer objSingletonKey = new StringBuffer(i_strObjClass);
			objSingletonKey.append(SINGLETON_POSTFIX);
			objPool.remove(objSingletonKey.toString());			
		}	
	}	
	
	/**
	 * @see IService#init()
	 */
	@Override
	public void init() throws Exception {
	}

	/**
	 * @see IObjectPool#release(String, Object)
	 */
	@Override
	public void release(String i_strKey, Object i_obj) throws Exception {
		if (i_obj == null)
			return;

		// Singletons are never taken out by get, so there is nothing to give back.
		if (isThreadSafe(i_obj)) {
			i_obj = null;
		} else {
			if (i_strKey == null)
				return;
			synchronized (objPool) {
				Vector objVect = (Vector) objPool.get(i_strKey);
				// With no pool for the key, the object is not kept.
				if (objVect == null) {
					i_obj = null;
				} else {
					// Resets the object, when it implements IResetService, before the next get can
					// hand it out.
					cleanUp(i_obj);
					objVect.add(i_obj);
					i_obj = null;
				}
			}
		}
		
		return;
	}
}
