package com.dalmeto.unifi.services.core.caching;

import java.io.File;

public class FileObject extends KeyObject {

	public static final String copyright = "Licensed Materials -- Property of Example Vendor\n"
		+ "(c) Copyright Example Vendor Inc. 2007, 2014\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	private long lastModified;
	private File file;

	/**
	 * Requires a non-null file that exists. The key is the absolute path, and the modification
	 * time is captured once, here.
	 */
	public FileObject(File newFile) throws CachingException {
		super();
		if(newFile == null)
			throw new CachingException("The file cannot be null.");
		if(!newFile.exists())
			throw new CachingException("File, "+newFile.getAbsolutePath()+", doesn't exist.");
		this.file = newFile;
		this.lastModified = file.lastModified();
		this.key = file.getAbsolutePath();
	}

	/**
	 * Gets object.
	 * @return the obj.
	 */
	@Override
	public Object getObject() {
		return file;
	}

	@Override
	public boolean isObsolete(){
		// Obsolete once the file's modification time differs from the captured one: a later or
		// older file, or a deleted one, for which File.lastModified() returns 0.
		if(lastModified != file.lastModified()){
			return true;
		} else {
			return false;
		}
	}	
	
	@Override
	public boolean equals(Object keyObj){
		if(keyObj == null || !(keyObj instanceof FileObject))
			return false;
		return key.equals(((FileObject)keyObj).getKey());
	}

	@Override
	public int hashCode(){
		return  file.getAbsolutePath().hashCode();
	}

}
