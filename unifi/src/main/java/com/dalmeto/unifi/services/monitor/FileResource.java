/*
 * Base for file-based resources: adds a URL and a list to Resource's id and status, all set by
 * subclasses; getList hands out the list itself, so changes through it are seen by the resource.
 */
package com.dalmeto.unifi.services.monitor;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public abstract class FileResource extends Resource{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    public final static int FILE_PROPERTIES = 0x0001;
    protected URL url = null;
    protected List all = new LinkedList();

    public URL getURL(){return url;}

    public List getList(){return all;}
}
