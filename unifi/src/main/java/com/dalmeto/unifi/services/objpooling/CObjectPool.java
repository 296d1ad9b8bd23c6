package com.dalmeto.unifi.services.objpooling;

import com.dalmeto.unifi.services.IResetService;

import java.util.HashMap;
import java.util.Vector;

/**
 *	A static class that provides functionalities of pooling objects.
 */


public class CObjectPool {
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
	 * get an object the designated name.
	 * If the pool is empty, null is returned.
	 * @param m_objClass name of the class.
	 * @return Object an object of the class name in the parameter
	 */
	public static Object get(final String m_objClass) {
		synchronized (objPool) {
			// A key maps to a Vector of pooled instances. The same key plus the _singleton suffix
			// maps to one shared instance.
			final Vector objVect = (Vector) objPool.get(m_objClass);
			if (objVect != null) {
				// An existing but empty vector gives null without looking for a singleton under
				// the same key.
				if (objVect.isEmpty()) {
					return null;
				}
				// Objects are taken from the front, so instances come back in the order they were
				// put or released.
				final Object returnObj = objVect.firstElement();
				objVect.removeElementAt(0);
	
				return returnObj;
			} else {
				final StringBuffer objSingletonKey =
					new StringBuffer(m_objClass);
				objSingletonKey.append(SINGLETON_POSTFIX);
	
				return objPool.get(objSingletonKey.toString());
			}
		}
	}

	/**
	 * check the object is thread safe singleton or not.
	 * @param i_obj the object to be checked for thread safety
	 * @return boolean
	 */
	public static boolean isThreadSafe(final Object i_obj) {
		boolean isThreadSafe = false;
		// getInterfaces lists only the interfaces the object's own class declares. IThreadSafe
		// inherited through a superclass or superinterface is not seen here.
		final Class[] objInterfaces = i_obj.getClass().getInterfaces();
		for (int i = 0; i < objInterfaces.length; i++) {
			if (objInterfaces[i].getName().equals(IThreadSafe.class.getName())) {
				isThreadSafe = true;

				break;
			}
		}
		return isThreadSafe;
	}

	/**
	 * A convinient method that simply puts the object into the pool using the class name as the key.
	 * 
	 * @param m_obj object to be put in pool
	 */
	public static void put(Object m_obj) {		
		String objName = m_obj.getClass().getName();
		put( objName, m_obj );
	}

	/**
	 * put an object into the specified name.
	 * The object has to be initialized.
	 * No object life cycle is maintained at runtime, release() shall be called.
	 * @param i_strKey name of the key.
	 * @param m_obj the object to put in
	 */
	public static void put(final String i_strKey, final Object m_obj) {
		synchronized (objPool) {
			if (isThreadSafe(m_obj)) {
				final StringBuffer objKey = new StringBuffer(i_strKey);
				objKey.append(SINGLETON_POSTFIX);
				// A later put under the same key replaces the previous singleton.
				objPool.put(objKey.toString(), m_obj);
			} else {
				Vector objVect = (Vector) objPool.get(i_strKey);
				if (objVect == null) {
					objVect = new Vector();
				}
	
				objVect.add(m_obj);
				objPool.put(i_strKey, objVect);
			}
		}
	}

	/**
	 * release an object into the pool.
	 * The pool name is directly inferred from the object getName().
	 * @param i_obj object to put back in pool
	 */
	public static void release(Object i_obj) {
		if (i_obj == null)
			return;

		// A singleton stays in the map while in use, so there is nothing to give back.
		if (isThreadSafe(i_obj)) {   // this is a singleton
			i_obj = null;
		} else {
			synchronized (objPool) {
				Vector objVect =
					(Vector) objPool.get(i_obj.getClass().getName());
				// Release only adds to a vector that already exists under the class name. An
				// object never put, or put under another key, is dropped.
				if (objVect == null) {
					i_obj = null;
				} else {
					// The reset runs before the object can be handed out again by get.
					cleanUp(i_obj);
					objVect.add(i_obj);
					i_obj = null;
				}
			}
		}
	}
	/**
	 * A convenience method to call e.g. reset() on object,
	 * depending on what interfaces it implements
	 * 
	 * @param o_objToClean object to be cleaned
	 */
	public static void cleanUp(Object o_objToClean) {
		IResetService m_resetService = null;
		if (o_objToClean instanceof IResetService) {
			m_resetService = (IResetService) o_objToClean;
			m_resetService.reset();
		}

	}
}
