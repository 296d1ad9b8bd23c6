package com.dalmeto.unifi.services.monitor.spi;

import com.dalmeto.unifi.services.monitor.EventSource;
import com.dalmeto.unifi.services.monitor.EventSourceImpl;
import com.dalmeto.unifi.services.monitor.FileResource;
import com.dalmeto.unifi.services.monitor.ResourceChecker;
import com.dalmeto.unifi.services.monitor.ResourceFactory;

/**
 * Builds file-backed event sources. Each call creates a new checker, so the baseline modification
 * time is taken when the source is created.
 */
public class FileResourceFactory extends ResourceFactory {
	public static final String copyright = "Licensed Materials -- Property of Acme\n" + //$NON-NLS-1$
		"(c) Copyright Acme Ltd. 2007, 2014\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

/**
 * Create an event source for checking the specified file as a properties file.
 * Wrap the internal error in ResourceException.
 * @param i_strName name of file.
 * @return EventSource event source for sending events.
 * @exception ResourceException wrap the internal error and throw it.
 */
@Override
public EventSource createEventSource(String i_strName) {
	// FILE_PROPERTIES adds a .properties suffix when the name has no dot. For example, "app"
	// becomes "app.properties".
	return createEventSource(i_strName, FileResource.FILE_PROPERTIES);
}
/**
 * Create an event source for checking the specified file type.
 * Wrap the internal error in ResourceException.
 * @param i_strName name of file.
 * @param i_nType type of file.
 * @return EventSource event source for sending events.
 * @exception ResourceException wrap the internal error and throw it.
 */
@Override
public EventSource createEventSource(String i_strName, int i_nType) {
	// The constructor throws ResourceException if the name matches no resource or several
	// resources.
	ResourceChecker res = new FileResourceImpl(i_strName, i_nType);
	return new EventSourceImpl(res);
}
}
