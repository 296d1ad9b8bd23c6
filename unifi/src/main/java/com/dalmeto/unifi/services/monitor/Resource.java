/*
 * Base of monitored resources, holding an id and a last status; both stay null until a subclass
 * sets them, and EventSourceImpl uses the resource as the event source.
 */
package com.dalmeto.unifi.services.monitor;

public abstract class Resource{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    protected ResourceID id = null;
    protected Status status = null;

    public ResourceID getID(){return id;}

    public Status getStatus(){return status;}
}
