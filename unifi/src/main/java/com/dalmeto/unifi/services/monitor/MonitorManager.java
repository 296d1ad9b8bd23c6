/*
 * Polls registered event sources from one background daemon thread. init calls start, which starts
 * a separate Thread wrapping this object, so run executes there rather than on this Thread
 * subclass itself. Each loop sleeps for the interval, then process calls doCheck on a snapshot of
 * the sources; terminate sets the stop flag and waits for the loop to finish.
 */
package com.dalmeto.unifi.services.monitor;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MonitorManager extends Thread implements IMonitorManager,
        IThreadSafe{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    /**
     * logger object
     */
    private final static IDWLLogger logger = DWLLoggerManager
            .getLogger( MonitorManager.class );
    /**
     * Two minutes: 120000 ms, as passed to Thread.sleep.
     */
    public final static long DEFAULT_INTERVAL = 120000;
    protected long _interval = DEFAULT_INTERVAL;
    /**
     * Checked only at the top of the loop in run, so after terminate the thread may still sleep
     * one full interval and run one pass before it ends.
     */
    private boolean _interrupted = false;

    private Set _events = Collections.synchronizedSet( new HashSet() );
    private final Thread thrmonitor = new Thread( this );

    @Override
    public void init() throws Exception
    {
        start();
    }

    @Override
    public final void start()
    {
        thrmonitor.setDaemon( true );
        thrmonitor.setPriority( Thread.MIN_PRIORITY );
        thrmonitor.setName( "Unifi Resource Monitor" );
        thrmonitor.start();
    }

    public void terminate() throws Exception
    {
        _interrupted = true;
        // Blocks the caller until that last sleep and pass finish.
        thrmonitor.join();
    }

    @Override
    public void setInterval( long Interval )
    {
        // Read at the next sleep, so a sleep already under way keeps the old value.
        _interval = Interval;
    }

    @Override
    public void add( EventSource event )
    {
        synchronized ( _events )
        {
            _events.add( event );
        }
    }

    @Override
    public boolean remove( EventSource event )
    {
        boolean removed = false;
        synchronized ( _events )
        {
            removed = _events.remove( event );
        }
        return removed;
    }

    @Override
    public void run()
    {
        while ( !_interrupted )
        {
            try
            {
                // An interrupted sleep is logged, and the pass below still runs at once.
                Thread.sleep( _interval );
            } catch ( InterruptedException e )
            {
                logger.error( e );
            }
            process();
        }
    }

    private void process()
    {
        // A copy is iterated, so sources may be added or removed during the pass.
        Iterator it = new ArrayList( _events ).iterator();
        EventCommand event = null;
        while ( it.hasNext() )
        {
            // Each registered source must implement EventCommand or this cast throws
            // ClassCastException. A failing source is logged, and the pass and the thread go on.
            try
            {
                event = (EventCommand) it.next();
                event.doCheck();
            } catch ( RuntimeException e )
            {
                logger.error( e );
            }
        }
    }
}
