/*
 * Work unit the MonitorManager thread runs on each pass: process casts each registered EventSource
 * to this type and calls doCheck.
 */
package com.dalmeto.unifi.services.monitor;

public interface EventCommand{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    public void doCheck();
}
