/*
 * Defines a servlet-style request abstraction. It covers reading parameters, request-scoped
 * attributes, the request URI, caller identity and headers, and it reaches the session only
 * through SessionWrapper. The javax.servlet Cookie type still shows through in getCookies.
 */
package com.dalmeto.unifi.base;

import java.security.Principal;
import java.util.Enumeration;

import javax.servlet.http.Cookie;

public interface RequestWrapper
{

    public static final String copyright = "Licensed Materials -- Property of Examplesoft\n" +
    "(c) Copyright Examplesoft 2007, 2014\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    public String getParameter( String paramName) ;

    /**
     * Returns every value of a repeated parameter, while getParameter gives back a single String.
     */
    public String[] getParameterValues(String param) ;

    public Enumeration getParameterNames() ;

    public SessionWrapper getSession();

    /**
     * The flag lets a caller choose whether a session may be created, where the no-argument form
     * leaves no such choice.
     */
    public SessionWrapper getSession (boolean createNew) ;

    public Object getAttribute(String KeyName);

    public void setAttribute(String key, Object value);

    public void removeAttribute(String key) ;

    public String getRequestURI() ;

    public String getRemoteUser();

    public Principal getUserPrincipal() ;

    public String getHeader(String headerName) ;

    public Cookie[] getCookies();

    public boolean isRequestedSessionIdValid() ;
}
