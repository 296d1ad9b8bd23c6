package com.dalmeto.unifi.services.caching;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This caching service provides a means to maintain the cacheble
 * objects in a cache (expire, add, remove, get keys, etc.)
 * This cache stores each object in its own file and keeps the
 * keys in a serialized java.util.Hashtable file.
 */

class CFileCacheInstance extends CBaseCache implements IPersist {

	/**
	 * key to the map of keys
	 */
	private String MAPNAME = null;

	private String CACHENAME = null;
		
	/**
	 * This holds the keys only (not the object values) in the hash
	 * table
	 */
	private Hashtable cacheKeyMap = null;
	
	private String cachePath = null;
		
	/**
	 * logger
	 */
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(
			CFileCacheInstance.class);

/**
 * This is a default constructor for System type file
 * Cache Instances
 */
public CFileCacheInstance () {super();}
	
/**
	 * The method sets the cache to expired.  The file of every key
	 * and the key map file are deleted.
	 */
	public void expireCache() {
			super.expireCache();
			if (cacheKeyMap == null) {
				cacheKeyMap = getKeyMap();
			}
			synchronized (cacheKeyMap) {
				Enumeration keys = cacheKeyMap.keys();
				// The check inside the loop keeps an empty map from calling nextElement.
				do {
					if (keys.hasMoreElements() && keys != null){
						String key = (String)keys.nextElement();						
						File removeFile = new File(getFileName(cachePath, key));
						// A failed delete, or a file that does not exist, is ignored.
						removeFile.delete();
					}
				} while (keys.hasMoreElements()) ;
				// The map is emptied in place, so other threads that hold it or lock on it go on
				// with an empty map, as the next access without the map file would.
				cacheKeyMap.clear();
				File removeFile = new File(getFileName(cachePath, MAPNAME)); 
				removeFile.delete();
				
			}
		
	}

	/**
	 * This gets an object from the cache using a specified
	 * hash code.
	 * 
	 * @param i_objIdentifier - hash code (hash id) identifier 
	 */
	public ICacheable get(String i_objIdentifier)
		throws Exception {
			boolean fileExists = false;	
			if (cacheKeyMap == null) {
				cacheKeyMap = getKeyMap();
			}
			synchronized (cacheKeyMap) {
				// Only keys in the map are read from disk. A file without a key is treated as
				// absent.
				if (cacheKeyMap.get(i_objIdentifier) != null) {
					fileExists = true;
				} //end if we have key
			}		
			if (fileExists) {
				try {				
					// The file is read outside the lock, so a concurrent put or remove can change
					// it in the meantime.
					try (FileInputStream fis = new FileInputStream(getFileName(cachePath, i_objIdentifier));
							ObjectInputStream ois = new ObjectInputStream(fis)) {
						return (ICacheable)ois.readObject();
					}
				} catch (Exception e) {
					logger.error(e);
					throw e;
				}		
			}
			return null;
	}

	/**
	 * This returns the file name using the
	 * path name
	 * 
	 * @param path
	 * @param filename
	 */
	private String getFileName (String path, String filename) {
		// No separator is inserted, so the cache path must end with one. For example, path
		// "/tmp/c/", key "42" and cache name "users" give "/tmp/c/42.users". The key map file uses
		// the same scheme with the map name.
		StringBuffer returnObj = new StringBuffer(path);
		returnObj.append(filename);
		returnObj.append(".");
		returnObj.append(CACHENAME);
		return returnObj.toString();
	}

	/**
	 * This gets the map objcts that keeps track of the 
	 * keys.
	 */
	private Hashtable getKeyMap () {
		Hashtable keyMap = readKeyMap();
			// A missing or unreadable key map file, as on first use, yields an empty map.
			if (keyMap == null) {
				keyMap = new Hashtable();
			}
			return keyMap;
	}


	/**
	 * This returns the Enumeration of the keys
	 * in the hashtable.
	 * 
	 */
	public  Enumeration getKeys() {
		if (cacheKeyMap == null) {
			cacheKeyMap = getKeyMap();
		}
		synchronized (cacheKeyMap) {
			return cacheKeyMap.keys();
		}
	}
	/**
	 * This methot initializes the cache
	 */
	public void init(CCacheProperties initObj) {
		CACHENAME = initObj.cacheName;
		MAPNAME = initObj.cacheFileMapName;
		cachePath = initObj.cachePathName;
		// Name, map name and path must be set first, because the key map file name is built from
		// them.
		cacheKeyMap = getKeyMap();
		super.init(initObj);
	}	

	
	/**
	 * This puts an object into a cache.
	 * 
	 * @param i_cacheObj
	 */
	public void put(ICacheable i_cacheObj)
		throws Exception {
		String key = null;
		try {
			key = i_cacheObj.getIdentifier();
			if (cacheKeyMap == null) {
				cacheKeyMap = getKeyMap();
			}
			synchronized (cacheKeyMap) {
				cacheKeyMap.put(key,"");
				// The map file is rewritten while the lock is held, so disk and memory match. It
				// is written before the object file; a put that fails removes the key again.
				writeKeyMap (cacheKeyMap);
			}
			try (FileOutputStream fos = new FileOutputStream(getFileName(cachePath, key));
					ObjectOutputStream oos = new ObjectOutputStream(fos)) {
				oos.writeObject(i_cacheObj);
				oos.flush();
			}
		} catch (Exception e) {
			logger.error(e);
			if (key != null) {
				remove(key);
			}
			throw e;
		}		
	}
	
	/**
	 * This reads the hash table of keys from its file, or returns
	 * null when it cannot be read
	 */
	private Hashtable readKeyMap() {
		try {
			FileInputStream fis = new FileInputStream(getFileName(cachePath, MAPNAME));
			ObjectInputStream ois = new ObjectInputStream(fis);
			Hashtable keyMap = (Hashtable)ois.readObject();
			ois.close();
			fis.close();
			return keyMap;
		} catch (Exception e) {
			logger.error(e);
		}	
		return null;
	}

	
	/**
	 * This removes an object with a given hash code from a cache.
	 * 
	 * @param i_objIdentifier - hash code (hash id)
	 */
	public void remove(String i_objIdentifier)
		throws Exception  {
		File removeFile = new File(getFileName(cachePath, i_objIdentifier));
		// The object file is deleted before the key is dropped. A failed delete is ignored.
		removeFile.delete();
		try {
			if (cacheKeyMap == null) {
				cacheKeyMap = getKeyMap();
			}
			synchronized (cacheKeyMap) {
				cacheKeyMap.remove(i_objIdentifier);
				writeKeyMap (cacheKeyMap);
			}		
		}	catch (Exception e) {
			logger.error(e);
			throw e;
		}
	}

	/**
	 * This writes the list of keys to a map
	 * this allows persistance in a file.
	 * 
	 * @param keyMap the map to write
	 */
	private void writeKeyMap (Hashtable keyMap) throws Exception {
		FileOutputStream fos = new FileOutputStream(getFileName(cachePath, MAPNAME));
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(keyMap);
		oos.flush();
		oos.close();
		fos.close();
	}
}
