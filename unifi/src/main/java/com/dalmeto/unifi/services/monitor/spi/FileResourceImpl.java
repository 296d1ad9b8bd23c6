package com.dalmeto.unifi.services.monitor.spi;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.monitor.FileResource;
import com.dalmeto.unifi.services.monitor.ResourceChecker;
import com.dalmeto.unifi.services.monitor.ResourceException;
import com.dalmeto.unifi.services.monitor.ResourceID;
import com.dalmeto.unifi.services.monitor.Status;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;

/**
 * Please see the comments for FileResource and ResourceChecker.
 */

public class FileResourceImpl extends FileResource implements ResourceChecker {
	public static final String copyright = "Licensed Materials -- Property of Acme\n" + //$NON-NLS-1$
		"(c) Copyright Acme Ltd. 2007, 2014\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	private static final IDWLLogger logger =
		DWLLoggerManager.getLogger(FileResourceImpl.class);

	// Modification date of file.
	private long last;
	// Handle of file.
	private File file;

	/**
	 * Constructor of FileResourceImpl.
	 */
	public FileResourceImpl(String key, int type) {
		init(key, type);
	}
	/**
	 * Initiate FileResourceImpl.
	 */
	private void init(String key, int type) {
		if (key == null) {
			throw new ResourceException("initial error: resource - " + key); //$NON-NLS-1$
		}

		// Parse the name.
		String name = parse(key, type);
		id = new ResourceID(name);

		// Search the specified file.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		int size = 0;
		Enumeration en = null;
		try {
			// The calling thread's context class loader decides what is found. Creating and
			// checking on threads with different loaders can give different results.
			en = cl.getResources(name);
			while (en.hasMoreElements()) {
				all.add(en.nextElement());
				size++;
			}
		} catch(IOException e) {
			logger.error(e);
			throw new ResourceException("initial error: " + e.getMessage(), e); //$NON-NLS-1$
		}

		if (size == 0) {
			throw new ResourceException(
					"initial error: cannot find resource - " + name); //$NON-NLS-1$
		}

		// Exactly one match is required. Zero matches and several matches both throw.
		if (size == 1) {
			url = (URL)all.get(0);
			// Get the handle of file.
			file = new File(URI.create(url.toString()).getSchemeSpecificPart());
			if (!file.exists()) {
				throw new ResourceException(
						"initial error: the file is not existed - " + url.toString()); //$NON-NLS-1$
			}
			// Get the modification date of file.
			last = file.lastModified();
		} else {
			throw new ResourceException(
					"initial error: multiple resource existed - " + all); //$NON-NLS-1$
		}
	}

	/**
	 * Check the status of the specified file.
	 * @return status -- The status of the specified file.
	 */
	@Override
	public Status check() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		// all is reused between checks and has to be emptied before the current matches are
		// collected.
		all.removeAll(all);

		int size = 0;
		Enumeration en = null;
		try {
			en = cl.getResources(id.getName());
			while (en.hasMoreElements()) {
				all.add(en.nextElement());
				size++;
			}
		} catch(IOException e) {
			logger.error(e);
			throw new ResourceException("check error: " + e.getMessage(), e); //$NON-NLS-1$
		}

		status = Status.NORMAL;
		if (size == 0) {
			status = Status.DELETED;
		} else if (size == 1) {
			// url is never updated, so a moved resource keeps reporting MOVED on every later
			// check.
			if (!url.equals(all.get(0))) {
				status = Status.MOVED;
			} else if (file.exists()) {
				long current = file.lastModified();
				// last only advances to a newer timestamp, so each change is reported as MODIFIED
				// once. An older timestamp reads as NORMAL.
				if (current > last) {
					last = current;
					status = Status.MODIFIED;
				}
			} else {
				status = Status.NOTEXISTED;
			}
		} else {
			status = Status.DUPLICATED;
		}

		return status;
	}

	/**
	 * Parse the name and append the suffix of the type if the name has none.
	 */
	private String parse(String key, int type) {
		String suffix = null;

		switch (type) {
			case FILE_PROPERTIES:
				suffix = "properties"; //$NON-NLS-1$
				break;
		}

		// Any dot counts: "conf.app" is kept as is. Only FILE_PROPERTIES sets a suffix.
		int pos = key.indexOf('.');
		if (pos == -1) {
			return key + '.' + suffix;
		} else {
			return key;
		}
	}
}
