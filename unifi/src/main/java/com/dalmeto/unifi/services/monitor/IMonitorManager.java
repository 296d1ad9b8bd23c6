/*
 * Service contract for the polling monitor: set the pause between passes and register or
 * unregister the EventSources that MonitorManager checks on each pass.
 */
package com.dalmeto.unifi.services.monitor;

import com.dalmeto.unifi.services.IService;

public interface IMonitorManager extends IService{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * MonitorManager treats this value as milliseconds.
     */
    public void setInterval( long Interval );

    public void add( EventSource event );

    public boolean remove( EventSource event );
}
