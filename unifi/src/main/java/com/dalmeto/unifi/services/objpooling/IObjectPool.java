package com.dalmeto.unifi.services.objpooling;

import com.dalmeto.unifi.services.IService;

/**
 * This interface provides functionality of object management services<p><p>
 * - get an object from the pool<p>
 * - check the object is thread safe singleton or not<p>
 * - put an object into the pool<p>
 * - release an object to the pool
 * 
 */
public interface IObjectPool extends IService {
	/**
	 * In CObjectPoolService, a key holds either a first-in, first-out list of interchangeable
	 * instances or one shared IThreadSafe instance that get returns without removing it. get gives
	 * null when nothing is available, so callers create the instance themselves. release runs
	 * cleanUp and puts the object back only into a pool that already exists. Releasing a singleton
	 * does nothing. An object put under a custom key must be released with release(String, Object)
	 * under that key.
	 */
	public static final String copyright = "Licensed Materials -- Property of Acme\n" + //$NON-NLS-1$
		"(c) Copyright Acme Ltd. 2007, 2014\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	/**
	 * get an object using the string i_strObjClass as the pool key.
	 * If the pool is empty, null is returned.
	 * @param i_strObjClass the key of the object pool
	 * @return Object an object of the class in from the pool
	 * @exception Exception thrown to the client.
	 */
	public abstract Object get(String i_strObjClass) throws Exception;
	/**
	 * check the object is thread safe singleton or not.
	 * @param i_obj the object to be checked for thread safety
	 * @return boolean
	 * @exception Exception thrown to the client.
	 */
	public abstract boolean isThreadSafe(Object i_obj) throws Exception;
	/**
	 * put an object into the pool.
	 * The pool name is the object class getName()
	 * The object has to be initialized.
	 * No object life cycle is maintained at runtime, release() shall be called.
	 * @param i_obj object to put in
	 */
	public abstract void put(Object i_obj) throws Exception;
	/**
	 * put an object into the pool.
	 * The pool key is the string i_strKey
	 * The object has to be initialized.
	 * No object life cycle is maintained at runtime, release() shall be called.
	 * @param i_strKey pool key.
	 * @param i_obj object to put in
	 */
	public abstract void put(String i_strKey, Object i_obj) throws Exception;
	/**
	 * release an object to the pool.
	 * The pool name is directly inferred from the object getName().
	 * @param i_obj object to put back in
	 */
	public abstract void release(Object i_obj) throws Exception;
	/**
	 * release an object to the pool (under the pool key i_strKey).
	 * If the parameter i_strKey is null, the object is not put back.
	 * @param i_strKey pool key.
	 * @param i_obj object to put back in.
	 */
	public abstract void release(String i_strKey, Object i_obj) throws Exception;
	
	/**
	 * Remove the objects identified by the key 
	 * @param i_strObjClass the key of the object pool
	 * @exception Exception thrown to the client.
	 */
	public abstract void remove(String i_strObjClass) throws Exception;
	/**
	 * clean up the object before the object is stored back into the pool.
	 */
	public abstract void cleanUp(Object o_objToClean) throws Exception;
}
