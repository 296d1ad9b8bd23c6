/*
 * Fixed set of resource states, each pairing an int code with a text; outside the package only the
 * six public constants can exist, since the constructor is protected on a final class, and
 * isNormal tests for code 0.
 */
package com.dalmeto.unifi.services.monitor;

public final class Status{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    static final int STATUS_NORMAL = 0;
    static final int STATUS_NOTEXIST = 1;
    static final int STATUS_MODIFIED = 1 << 1;
    static final int STATUS_DELETED = 1 << 2;
    static final int STATUS_MOVED = 1 << 3;
    /**
     * Equals 2 | 4 | 16 = 22, so it shares the MODIFIED and DELETED bits; isNormal, the only test
     * here, compares whole codes, so the overlap does not affect it.
     */
    static final int STATUS_DUPLICATED = 1 << 1 | 1 << 2 | 1 << 4;

    int _status;
    String _strStatus;

    protected Status( int status, String descriptions )
    {
        _status = status;
        _strStatus = descriptions;
    }

    public final static Status NORMAL = new Status( STATUS_NORMAL, "normal" );

    public final static Status NOTEXISTED = new Status( STATUS_NOTEXIST,
            "not existe" );

    public final static Status DELETED = new Status( STATUS_DELETED, "deleted" );

    public final static Status MODIFIED = new Status( STATUS_MODIFIED,
            "modified" );

    public final static Status MOVED = new Status( STATUS_MOVED, "moved" );

    public final static Status DUPLICATED = new Status( STATUS_DUPLICATED,
            "duplicated" );

    public boolean isNormal()
    {
        // Every code other than 0, including NOTEXISTED's 1, counts as not normal.
        if ( this._status == Status.STATUS_NORMAL )
            return true;
        else
            return false;
    }

    @Override
    public String toString(){return _strStatus;}

}
