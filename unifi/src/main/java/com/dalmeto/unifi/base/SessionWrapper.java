/*
 * Defines a session abstraction: keyed attributes, the session id, the new-session flag and
 * invalidation. getSource hands back the underlying HttpSession for code that needs the raw
 * servlet API.
 */
package com.dalmeto.unifi.base;

import java.util.Enumeration;

import javax.servlet.http.HttpSession;

public interface SessionWrapper
{

    public static final String copyright = "Licensed Materials -- Property of Examplesoft\n" +
    "(c) Copyright Examplesoft 2007, 2014\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    public Object getAttribute(String keyName) ;

    public void setAttribute(String key, Object value) ;

    public Enumeration getAttributeNames() ;

    public void removeAttribute(String keyName) ;

    public String getId() ;

    public boolean isNew() ;

    /**
     * Ends the session that the other methods read and write.
     */
    public void invalidate();

    public HttpSession getSource();
}
