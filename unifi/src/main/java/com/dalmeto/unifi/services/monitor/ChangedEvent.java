/*
 * Event passed to ChangeListener.handleEvent; EventSourceImpl builds one per dispatch, with the
 * Resource whose check returned a non-normal Status as its source.
 */
package com.dalmeto.unifi.services.monitor;

import java.util.EventObject;

public class ChangedEvent extends EventObject{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * A null source makes the EventObject constructor throw IllegalArgumentException.
     */
    public ChangedEvent( Object source ){super( source );}
}
