/*
 * Unchecked error for the monitor package; ResourceFactory throws it for unknown type codes, and
 * as a RuntimeException thrown from a check it is caught and logged by MonitorManager.process.
 */
package com.dalmeto.unifi.services.monitor;

public class ResourceException extends RuntimeException{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    public ResourceException(){
        super();
    }

    public ResourceException( String s ){
        super( s );
    }

    public ResourceException( String string, Throwable t ){
        super( string, t );
    }

}
