/*
 * Second callback type a listener can implement; EventSourceImpl.dispatch calls onNotify with a
 * NotifyEvent, after handleEvent when a listener implements both.
 */
package com.dalmeto.unifi.services.monitor;

import java.util.EventListener;
import java.util.EventObject;

public interface NotifyListener extends EventListener{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    public void onNotify( EventObject event );
}
