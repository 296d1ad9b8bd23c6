/*
 * Contract for a security service. authenticateUser takes a property map and, in the
 * implementations shown, returns a role collection or null, while the error-type accessors report
 * why the last attempt failed.
 */
package com.dalmeto.unifi.services.security;

import com.dalmeto.unifi.services.IService;

import java.util.Collection;
import java.util.Map;

public interface ISecurity extends IService {

public static final String copyright = "Licensed Materials -- Property of Contoso Ltd\n"
        + "(c) Copyright Contoso Ltd 2007, 2014\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";

	public Collection authenticateUser(Map i_mpProperties) throws Exception;

	public void init(Map i_param) throws Exception;

	/**
	 * @return
	 */
	public String getSecErrType();

	/**
	 * @param string
	 */
	public void setSecErrType(String string);
}
