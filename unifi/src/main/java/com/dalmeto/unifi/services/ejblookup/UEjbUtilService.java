package com.dalmeto.unifi.services.ejblookup;

import com.dalmeto.unifi.services.IService;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Finds enterprise beans through the naming context of the container: a home by its JNDI name,
 * or a session bean's remote made by its home's create().
 */
public class UEjbUtilService implements IService {

	private InitialContext ctx = null;

	/**
	 * Nothing is looked up here, so the service can be set up outside a container; the naming
	 * context is made on the first lookup.
	 */
	public void init() {
	}

	public Object getEJBHome(String jndiName) throws NamingException {
		if (ctx == null) {
			ctx = new InitialContext();
		}
		return ctx.lookup(jndiName);
	}

	public Object getSessionRemote(String jndiName) throws Exception {
		Object home = getEJBHome(jndiName);
		return home.getClass().getMethod("create").invoke(home);
	}
}
