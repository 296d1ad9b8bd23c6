/*
 * Event passed to NotifyListener.onNotify; EventSourceImpl creates one per dispatch with the
 * Resource whose check was not normal as its source.
 */
package com.dalmeto.unifi.services.monitor;

import java.util.EventObject;

public class NotifyEvent extends EventObject{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    public NotifyEvent( Object source ){super( source );}
}
