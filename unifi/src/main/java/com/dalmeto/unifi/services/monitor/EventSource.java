/*
 * Registry side of a monitored resource: listeners added here receive events when the source's
 * check finds a change, and MonitorManager keeps sources of this type.
 */
package com.dalmeto.unifi.services.monitor;

import java.util.EventListener;

public interface EventSource{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    public void addListener( EventListener listener );

    /**
     * Returns true only when the listener was registered.
     */
    public boolean removeListener( EventListener listener );
}
