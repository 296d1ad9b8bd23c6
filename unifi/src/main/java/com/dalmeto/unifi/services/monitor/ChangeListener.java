/*
 * Callback type for status-change events: EventSourceImpl.dispatch calls handleEvent with a
 * ChangedEvent whose source is the checked Resource, once per failed check.
 */
package com.dalmeto.unifi.services.monitor;

import java.util.EventListener;
import java.util.EventObject;

public interface ChangeListener extends EventListener{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    public void handleEvent( EventObject event );
}
