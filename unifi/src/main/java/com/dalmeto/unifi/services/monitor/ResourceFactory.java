package com.dalmeto.unifi.services.monitor;

import com.dalmeto.unifi.services.monitor.spi.FileResourceFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class ResourceFactory{
    public static final String copyright = 
            "Licensed Materials -- Property of Acme\n(c) Copyright Acme Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * specify a file based resource, it can contains a file or folder, also, a
     * file name pattern
     */
    public final static int TYPE_FILE = 0x0001;
    /**
     * file type
     */
    private final static String TYPE_FILE_DES = "file-base";
    /**
     * a mapping === key:java.lang.String(resource type) value: ResourceFactory
     */
    private static Map factorys = new HashMap();

    protected ResourceFactory(){}

    /**
     * singleton mode this method is synchronized to create only an instance
     * 
     * @param i_nType
     *            resource type
     * @return resource factory
     */
    public synchronized static ResourceFactory getFactory( int i_nType )
    {
        // Unsupported types throw here, before the lookup, so nothing is cached for them.
        String t_strType = getType( i_nType );
        // The map is touched only inside this synchronized method, so at most one factory is
        // created per type.
        ResourceFactory factory = (ResourceFactory) factorys.get( t_strType );
        if ( factory == null )
        {
            factory = createFactory( i_nType );
            factorys.put( t_strType, factory );
            return factory;
        }
        return factory;
    }

    /**
     * just a simple mapping for the format of String as an internal usage
     * 
     * @param i_nType
     * @return string type
     */
    public static String getType( int i_nType )
    {
        // Only TYPE_FILE (1) maps to a name; 0 or any other value throws ResourceException.
        switch ( i_nType )
        {
        case TYPE_FILE:
            return TYPE_FILE_DES;
        default:
            throw new ResourceException( "Not supported resource type." );
        }
    }

    /**
     * @param i_nType
     * @return factory
     */
    private static ResourceFactory createFactory( int i_nType )
    {
        // Must accept the same types as getType, since getFactory calls this only after getType
        // has passed.
        switch ( i_nType )
        {
        case TYPE_FILE:
            return new FileResourceFactory();
        default:
            throw new ResourceException( "Not supported resource type." );
        }
    }

    /**
     * @param i_strPat
     *            pattern
     * @return new event source
     */
    public abstract EventSource createEventSource( String i_strPat );

    /**
     * @param i_strPat
     *            pattern
     * @param i_ntype
     *            type
     * @return new event source
     */
    public abstract EventSource createEventSource( String i_strPat, int i_ntype );
}
