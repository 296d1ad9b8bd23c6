/*
 * Cache key for an InputStream. The constructor rejects null, keeps the stream for getObject, and
 * sets the key to the string that MessageDigestUtil.getDigestAsString produces for it. equals
 * accepts only another StreamObject with the same key, and hashCode hashes that key, so the two
 * stay consistent in hashed collections.
 */
package com.dalmeto.unifi.services.core.caching;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.core.util.DigestException;
import com.dalmeto.unifi.services.core.util.MessageDigestUtil;

import java.io.InputStream;

public class StreamObject extends KeyObject {

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
		+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	private static final IDWLLogger logger = DWLLoggerManager.getLogger(StreamObject.class);

	private static MessageDigestUtil md = new MessageDigestUtil();

	private InputStream obj;

	public StreamObject(InputStream stream) throws CachingException {
		super();
		if(stream == null)
			throw new CachingException("The stream cannot be null.");
		this.obj = stream;

		try{
			key = md.getDigestAsString(stream);
		} catch (DigestException e){
			// The error is logged before the rethrow, so it is recorded even if the caller handles
			// the CachingException.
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
		if(keyObj == null || !(keyObj instanceof StreamObject))
			return false;
		return key.equals(((StreamObject)keyObj).getKey());
	}

	@Override
	public int hashCode(){
		return  key.hashCode();
	}

}
