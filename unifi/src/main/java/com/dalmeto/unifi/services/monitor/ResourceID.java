/*
 * Wraps a string key as a resource identity; getName and toString return the key, and getID
 * returns its hashCode.
 */
package com.dalmeto.unifi.services.monitor;

public class ResourceID{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    private String _key;

    public ResourceID( String key )
    {
        _key = key;
    }

    /**
     * Distinct keys can share a hash code, and a null key throws NullPointerException here.
     */
    public int getID(){return _key.hashCode();}

    public String getName(){return _key;}

    @Override
    public String toString(){return _key;}
}
