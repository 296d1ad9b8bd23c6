/*
 * Runs one check of a resource; EventSourceImpl fires events whenever the returned Status is not
 * NORMAL.
 */
package com.dalmeto.unifi.services.monitor;

public interface ResourceChecker{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    public Status check();
}
