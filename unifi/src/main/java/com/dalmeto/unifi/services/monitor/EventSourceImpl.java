/*
 * Links one ResourceChecker to a set of listeners and runs the check on demand. MonitorManager
 * calls doCheck on each pass; when the checker reports any Status other than NORMAL, fireEvent
 * sends the checker, cast to Resource, to every listener registered at that moment. Listeners are
 * kept in a synchronized set, so a listener added twice is stored once.
 */
package com.dalmeto.unifi.services.monitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EventSourceImpl implements EventSource, EventCommand{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    /**
     * The checker must also extend Resource, or the cast in doCheck throws ClassCastException.
     */
    private ResourceChecker _res = null;

    public EventSourceImpl( ResourceChecker res )
    {
        _res = res;
    }

    private Set _listeners = Collections
            .synchronizedSet( new HashSet() );

    @Override
    public void addListener( EventListener listener )
    {
        synchronized ( _listeners )
        {
            _listeners.add( listener );
        }
    }

    @Override
    public boolean removeListener( EventListener listener )
    {
        boolean removed = false;
        synchronized ( _listeners )
        {
            removed = _listeners.remove( listener );
        }
        return removed;
    }

    @Override
    public void doCheck()
    {
        // A null Status here throws NullPointerException out of doCheck, which MonitorManager
        // logs.
        Status status = _res.check();
        if( !status.isNormal() )
        {
            fireEvent( (Resource) _res );
        }
    }

    private void fireEvent( Resource res )
    {
        // A copy is iterated, so listeners may be added or removed while events are dispatched.
        Iterator it = new ArrayList( _listeners ).iterator();
        EventListener listener = null;
        while ( it.hasNext() )
        {
            listener = (EventListener) it.next();
            dispatch( listener, res );
        }
    }

    private void dispatch( EventListener listener, Resource res )
    {
        // A listener implementing both interfaces gets both events, change first; one implementing
        // neither gets none.
        if ( listener instanceof ChangeListener )
            ( (ChangeListener) listener )
                    .handleEvent( new ChangedEvent( res ) );
        if ( listener instanceof NotifyListener )
            ( (NotifyListener) listener )
                    .onNotify( new NotifyEvent( res ) );
    }
}
