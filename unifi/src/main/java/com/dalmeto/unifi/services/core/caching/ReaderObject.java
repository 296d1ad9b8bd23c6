/*
 * Cache key built from a Reader: the key string is whatever MessageDigestUtil.getDigestAsString
 * returns for it. Equality and hashing both use only that string, so two readers with matching
 * digest strings count as the same key.
 */
package com.dalmeto.unifi.services.core.caching;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.core.util.DigestException;
import com.dalmeto.unifi.services.core.util.MessageDigestUtil;

import java.io.Reader;

public class ReaderObject extends KeyObject {

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
		+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	private static final IDWLLogger logger = DWLLoggerManager.getLogger(ReaderObject.class);

	/**
	 * One MessageDigestUtil is shared by every ReaderObject.
	 */
	private static MessageDigestUtil md = new MessageDigestUtil();

	private Reader  obj;

	public ReaderObject(Reader reader) throws CachingException {
		super();
		if(reader == null)
			throw new CachingException("The reader cannot be null.");
		this.obj = reader;

		try{
			key = md.getDigestAsString(reader);
		} catch (DigestException e){
			logger.error(e);
			throw new CachingException("cannot instantiate stream object.", e);
		}
	}

	/**
	 * Gets object.
	 * @return the obj.
	 */
	@Override
	public Object getObject() {
		return obj;
	}

	@Override
	public boolean equals(Object keyObj){
		if(keyObj == null || !(keyObj instanceof ReaderObject))
			return false;
		return key.equals(((ReaderObject)keyObj).getKey());
	}

	@Override
	public int hashCode(){
		return  key.hashCode();
	}

}
