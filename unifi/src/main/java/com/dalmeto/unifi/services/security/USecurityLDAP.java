/*
 * Authenticates a user against an LDAP directory with two binds, then loads the user's roles from
 * the database. First it binds with a configured search account and searches the subtree under the
 * configured base DN. It looks for the entry whose configured attribute equals the given user id,
 * and builds that entry's full DN. It then binds as that DN with the supplied password; if that
 * succeeds, the roles come from getUserRoles in USecurityBase. Every connection setting is read
 * from the configuration manager on each call, and the class keeps no per-call state in fields.
 */
package com.dalmeto.unifi.services.security;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;

import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class USecurityLDAP extends USecurityBase implements IThreadSafe {

public static final String copyright = "Licensed Materials -- Property of Contoso Ltd\n"
        + "(c) Copyright Contoso Ltd 2007, 2014\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";
	private static final IDWLLogger logger= DWLLoggerManager.getLogger(USecurityBase.class);
	
	/**
	 * These are keys into the configuration manager. Their values give the search attribute, the
	 * search account and password, the context factory class, the server URL and the base DN.
	 */
	public static final String LDAP_USER_CONTEXTNAME = "LDAP_USER_CONTEXTNAME";
	public static final String LDAP_SEARCH_USERNAME = "LDAP_SEARCH_USERNAME";
	public static final String LDAP_SEARCH_PASSWORD = "LDAP_SEARCH_PASSWORD";
	public static final String LDAP_CONTEXT_FACTORY = "LDAP_CONTEXT_FACTORY";
	public static final String LDAP_PROVIDER_URL = "LDAP_PROVIDER_URL";
	public static final String LDAP_BASEDN = "LDAP_BASEDN";

    /**
     * Returns null when the user name or password is missing or empty, when no entry matches, or
     * when the exception handler does not rethrow a naming failure. Otherwise it returns the role
     * list from the database.
     */
    public Collection authenticateUser(Map i_mpProperties) throws Exception {
    	Context context = null;
    	String username = null;
    	String password = null;
    	String name = null;
    	String m_strAppName = null;

        try
        {
			Properties ldapProperties = new Properties();
			SearchControls constraints = new SearchControls();
			DirContext dirContext = null;
			NamingEnumeration enumRS = null;
			SearchResult rs = null;
			
			// The search returns only this one attribute, the same configured attribute used in
			// the search filter.
			String[] attrIDs ={(String) ServiceLocator.getInstance().getConfigurationManager().getProperty(LDAP_USER_CONTEXTNAME)};

			
			username = (String)i_mpProperties.get("UUnifi_Username");
			password = (String)i_mpProperties.get("UUnifi_Password");

			m_strAppName = (String)i_mpProperties.get("uAn");

			// The plain user id is kept in name for the role lookup, because username is replaced
			// by the full DN below.
			name = username;

			if ((username == null)||(password==null)) return null;
			if ((username.length() == 0)||(password.length() == 0)) return null;

			// first authenticate to LDAP with the search user from the configuration
			// and find the user dn, so that plain user ids can be used instead of ldap dns

			String ldapSearchUsername = (String) ServiceLocator.getInstance().getConfigurationManager().getProperty(LDAP_SEARCH_USERNAME);
			String ldapSearchPassword = (String) ServiceLocator.getInstance().getConfigurationManager().getProperty(LDAP_SEARCH_PASSWORD);
			
			ldapProperties.put(Context.INITIAL_CONTEXT_FACTORY, (String) ServiceLocator.getInstance().getConfigurationManager().getProperty(LDAP_CONTEXT_FACTORY));
			// The search bind's URL is the provider URL with the base DN appended as a path. For
			// example, provider P and base B give P/B, so the empty search name "" means the base
			// DN itself.
			ldapProperties.put(Context.PROVIDER_URL, ((String) ServiceLocator.getInstance().getConfigurationManager().getProperty(LDAP_PROVIDER_URL))+"/"+ServiceLocator.getInstance().getConfigurationManager().getProperty(LDAP_BASEDN));
			ldapProperties.put(Context.SECURITY_AUTHENTICATION, "simple");
			ldapProperties.put(Context.SECURITY_PRINCIPAL, ldapSearchUsername);
			ldapProperties.put(Context.SECURITY_CREDENTIALS, ldapSearchPassword);
			// Both a plain and a directory context are opened with the search credentials. Only
			// the directory context is searched, and both must be closed.
			context = new InitialContext(ldapProperties);
			dirContext = new InitialDirContext(ldapProperties);
			constraints.setReturningAttributes(attrIDs);
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
			constraints.setReturningAttributes(attrIDs);
			// The user id is passed as filter argument {0} and not joined into the string, so JNDI
			// escapes any filter special characters in it.
			enumRS = dirContext.search("", "("+ServiceLocator.getInstance().getConfigurationManager().getProperty(LDAP_USER_CONTEXTNAME)+"={0})", new Object[] {username}, constraints);

			// a user id is expected to match a single entry
			
			if(!enumRS.hasMoreElements())
			{
				// user not found 
				
				context.close();
				dirContext.close();
				return null;
			}
			
			// If several entries match, the last one's DN wins. getName gives the name relative to
			// the search base, so appending the base DN yields the full DN. For example, cn=u1
			// with base B gives cn=u1,B.
			while(enumRS.hasMoreElements())
			{
				rs = (SearchResult) enumRS.nextElement();
				username=rs.getName()+","+ServiceLocator.getInstance().getConfigurationManager().getProperty(LDAP_BASEDN);
			}
			
			// close search context and create a new one with the actual user
			
			context.close();
			dirContext.close();
			
			// The same Properties object is reused. The principal and credentials are overwritten
			// with the found DN and the caller's password. The URL drops the base DN because the
			// principal is now a full DN. LDAP version 2 is requested for this bind.
			ldapProperties.put("java.naming.ldap.version", "2");
			ldapProperties.put(Context.INITIAL_CONTEXT_FACTORY, (String) ServiceLocator.getInstance().getConfigurationManager().getProperty(LDAP_CONTEXT_FACTORY));
			ldapProperties.put(Context.PROVIDER_URL, (String) ServiceLocator.getInstance().getConfigurationManager().getProperty(LDAP_PROVIDER_URL));
			ldapProperties.put(Context.SECURITY_AUTHENTICATION, "simple");
			ldapProperties.put(Context.SECURITY_PRINCIPAL, username);
			ldapProperties.put(Context.SECURITY_CREDENTIALS, password);
			// With a context factory set, creating the InitialContext connects and binds. Reaching
			// close without an exception means the password was accepted, and the context is
			// closed at once because only the bind result matters.
			context = new InitialContext(ldapProperties);
			context.close();
        } 
		catch (AuthenticationException e) 
		{
			// AuthenticationException is a subclass of NamingException, so this handler must come
			// before the NamingException one to catch it. Both paths end the same way.
			logger.error(e);
			
			// close the context
			try {
				context.close();
			} catch (Exception e3) {
				logger.error(e3);
			}
            // The exception handler decides the outcome. An exception it returns is thrown to the
            // caller; otherwise the method returns null, as for an unknown user.
            IExceptionHandler m_exceptionHandler=(IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
            Exception m_returnedException = m_exceptionHandler.handleException(this+"",this.getClass().getName(),"authenticateUser()",e);
            if (m_returnedException != null)
            {
				throw m_returnedException;
            }
            return null;
        }
        catch (NamingException e) 
        {
        	logger.error(e);
        	
        	// close the context
        	try {
				context.close();
			} catch (Exception e2) {
				logger.error(e2);
			}
			IExceptionHandler m_exceptionHandler=(IExceptionHandler)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
            Exception m_returnedException = m_exceptionHandler.handleException(this+"",this.getClass().getName(),"authenticateUser()",e);
            if (m_returnedException != null)
            {
                throw m_returnedException;
            }
            return null;
         }
        
        // Reached only after both binds succeed. Roles are looked up by the plain user id and the
        // application name from the uAn entry.
        return super.getUserRoles(name, m_strAppName);
    }
    
    /**
     * Nothing is set up here, because authenticateUser reads every setting from configuration on
     * each call.
     */
    public void init(Map i_mpProperties) throws Exception {
	}

	public void init() throws Exception {
	}

	/** 
	 * @see com.dalmeto.unifi.services.security.ISecurity#getSecErrType()
	 */
	public String getSecErrType() {
		// No error type is kept, so this always returns null and setSecErrType ignores its
		// argument.
		return null;
	}

	/** 
	 * @see com.dalmeto.unifi.services.security.ISecurity#setSecErrType(String)
	 */
	public void setSecErrType(String string) {
	}

}
