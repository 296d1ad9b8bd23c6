package com.dalmeto.unifi.services.caching;

import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Tree view over a CCacheManager. Each cache instance has a CTreeIdentifierBuilder that holds only
 * node names. The node objects sit in the cache itself, keyed by their "^"-joined path. Trees of
 * persisting caches are also stored in the reserve cache, one entry per cache identifier.
 */
public class CTreeCacheManager implements ITreeCacheManager, IThreadSafe,
		IService {
	public static final String copyright = "Licensed Materials -- Property of Acme Software Ltd.\n(c) Copyright Acme Software Ltd. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.";

	private static final String PROPFILE = "Cache";

	private static final String TREECACHEFILENAME = "TreeCache";

	/**
	 * The reserve cache holds one saved tree per persisting cache, keyed by that cache's
	 * identifier.
	 */
	private static final String TREECACHEID = "treeReserve";

	private CCacheManager cacheManager = null;

	/**
	 * Holds one builder per cache identifier. It is filled by initCacheRoots and addCache and
	 * emptied by removeCache.
	 */
	private Hashtable cacheTreeBuilders = new Hashtable();

	/**
	 * Constructor
	 */
	public CTreeCacheManager(String propFile) throws CUCachingException {

		this.init(propFile);

	}

	/**
	 * addCache
	 * 
	 * @param i_cacheIdentifier
	 * @param i_cacheType
	 * 
	 * @throws CUCachingException
	 *             Adds a cache to manage.
	 */
	public void addCache(String i_cacheIdentifier, CCacheProperties i_cacheType)
			throws CUCachingException {

		// The cache is added first because its persist setting is read back from cacheManager on
		// the next line.
		cacheManager.addCache(i_cacheIdentifier, i_cacheType);

		cacheTreeBuilders.put(i_cacheIdentifier, new CTreeIdentifierBuilder(
				cacheManager.isCacheInstancePersist(i_cacheIdentifier)));
	}

	/**
	 * addChild
	 * 
	 * @param i_cacheIdentifier
	 * @param i_parentNodeIdentifier
	 * @param i_obj
	 * @param i_minutesToLive
	 * @return String Add a child to a tree or subtree within a tree
	 * 
	 */

	public String addChild(String i_cacheIdentifier,
			String i_childIdentifier, String i_parentNodeIdentifier,
			Object i_obj, int i_minutesToLive) throws CUCachingException {

		// An unknown cache identifier leaves tree null, and the next line then throws
		// NullPointerException.
		CTreeIdentifierBuilder tree = this.getTreeUtil(i_cacheIdentifier);

		// Returns the parent path plus "^" plus the child name; parent "r^a" and child "x" give
		// "r^a^x". Returns null when the parent path is not in the tree.
		String returnIdentifier = tree.addChild(i_childIdentifier,
				i_parentNodeIdentifier);

		if (tree.isShouldPersist()) {

			// After each change the whole tree is rewritten into the reserve cache under the cache
			// identifier, so initCacheRoots can reload it.
			cacheManager.putInCache(tree, i_cacheIdentifier, TREECACHEID, 0);
		}

		// The full path is the key, so equal child names under different parents do not collide.
		cacheManager.putInCache(i_obj, returnIdentifier, i_cacheIdentifier,
				i_minutesToLive);

		return returnIdentifier;
	}

	/**
	 * addChild
	 * 
	 * @param i_cacheIdentifier
	 * @param i_parentNodeIdentifier
	 * @param i_obj
	 * @param i_minutesToLive
	 * @param i_priority
	 * @return String Add a child to a tree or subtree within a tree
	 * 
	 */
	public String addChild(String i_cacheIdentifier,
			String i_childIdentifier, String i_parentNodeIdentifier,
			Object i_obj, int i_minutesToLive, int i_priority)
			throws CUCachingException {

		CTreeIdentifierBuilder tree = this.getTreeUtil(i_cacheIdentifier);

		String returnIdentifier = tree.addChild(i_childIdentifier,
				i_parentNodeIdentifier);

		if (tree.isShouldPersist()) {
			cacheManager.putInCache(tree, i_cacheIdentifier, TREECACHEID, 0);
		}

		cacheManager.putInCache(i_obj, returnIdentifier, i_cacheIdentifier,
				i_minutesToLive, i_priority);

		return returnIdentifier;
	}

	/**
	 * addRoot
	 * 
	 * @param i_cacheIdentifier
	 * @param i_rootIdentifier
	 * @param i_obj
	 * @param i_minutesToLive
	 *            Add a tree root
	 * 
	 */

	public void addRoot(String i_cacheIdentifier, String i_rootIdentifier,
			Object i_obj, int i_minutesToLive) throws CUCachingException {

		CTreeIdentifierBuilder tree = this.getTreeUtil(i_cacheIdentifier);

		// A duplicate root returns false here. That result is ignored, and the object is still put
		// under the root identifier.
		tree.addRoot(i_rootIdentifier);

		if (tree.isShouldPersist()) {
			cacheManager.putInCache(tree, i_cacheIdentifier, TREECACHEID, 0);
		}

		cacheManager.putInCache(i_obj, i_rootIdentifier, i_cacheIdentifier,
				i_minutesToLive);
	}

	/**
	 * addRoot
	 * 
	 * @param i_cacheIdentifier
	 * @param i_rootIdentifier
	 * @param i_obj
	 * @param i_minutesToLive
	 * @param i_priority
	 *            Add a tree root
	 * 
	 */
	public void addRoot(String i_cacheIdentifier, String i_rootIdentifier,
			Object i_obj, int i_minutesToLive, int i_priority)
			throws CUCachingException {

		CTreeIdentifierBuilder tree = this.getTreeUtil(i_cacheIdentifier);

		tree.addRoot(i_rootIdentifier);

		if (tree.isShouldPersist()) {
			cacheManager.putInCache(tree, i_cacheIdentifier, TREECACHEID, 0);
		}

		cacheManager.putInCache(i_obj, i_rootIdentifier, i_cacheIdentifier,
				i_minutesToLive, i_priority);
	}

	/**
	 * doesCacheInstanceExist
	 * 
	 * @param i_cacheIdentifier
	 * @return
	 * @throws CUCachingException
	 *             Gets you if the tree cache exists
	 */

	public boolean doesCacheInstanceExist(String i_cacheIdentifier)
			throws CUCachingException {

		return cacheManager.doesCacheInstanceExist(i_cacheIdentifier);

	}

	/**
	 * getAllCacheIdentifiers
	 * 
	 * @return Vector
	 * @throws CUCachingException
	 *             Gets you all instance of the tree cache identifiers
	 */

	public Vector getAllCacheIdentifiers() throws CUCachingException {

		return cacheManager.getAllCacheIdentifiers();

	}

	/**
	 * getAllRoots
	 * 
	 * @param i_cacheIdentifier
	 * @return Hashtable
	 * @throws CUCachingException
	 *             Gets objects for all roots.
	 */

	public Hashtable getAllRoots(String i_cacheIdentifier)
			throws CUCachingException {

		CTreeIdentifierBuilder tree = this.getTreeUtil(i_cacheIdentifier);

		Vector ids = tree.getAllRoots();

		return this.getHashOfObjsFromVectOfIDs(ids, i_cacheIdentifier);

	}

	/**
	 * getChildren
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @return Hashtable
	 * @throws CUCachingException
	 *             get the objects for all nodes below i_nodeIdentifier
	 */

	public Hashtable getChildren(String i_cacheIdentifier,
			String i_nodeIdentifier) throws CUCachingException {

		CTreeIdentifierBuilder tree = this.getTreeUtil(i_cacheIdentifier);

		// Covers descendants at any depth. It is null when the node is not in the tree, which
		// makes this method return null.
		Vector ids = tree.getChildren(i_nodeIdentifier);

		return this.getHashOfObjsFromVectOfIDs(ids, i_cacheIdentifier);
	}

	/**
	 * getChildren
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @param i_depth
	 * @return Hashtable
	 * @throws CUCachingException
	 *             get the objects for all nodes as much as i_depth from
	 *             i_nodeIdentifier
	 */

	public Hashtable getChildren(String i_cacheIdentifier,
			String i_nodeIdentifier, int i_depth) throws CUCachingException {

		CTreeIdentifierBuilder tree = this.getTreeUtil(i_cacheIdentifier);

		// Depth 1 returns only direct children; 0 or below acts as 1.
		Vector ids = tree.getChildren(i_nodeIdentifier, i_depth);

		return this.getHashOfObjsFromVectOfIDs(ids, i_cacheIdentifier);
	}

	/**
	 * Null ids give null. Ids with no object in the cache are left out, so the table can be
	 * smaller than ids. The check also keeps a null value away from Hashtable.put, which throws on
	 * it.
	 */
	private Hashtable getHashOfObjsFromVectOfIDs(Vector ids,
			String m_cacheIdentifier) throws CUCachingException {

		if (ids == null) {
			return null;
		}

		Hashtable returnTable = new Hashtable();

		int i = 0;
		String objIdentifier = null;
		Object obj = null;
		for (i = 0; i < ids.size(); i++) {

			objIdentifier = (String) ids.get(i);

			obj = cacheManager.getFromCache(objIdentifier, m_cacheIdentifier);

			if (obj != null) {

				returnTable.put(objIdentifier, obj);

			}

		}

		return returnTable;
	}

	/**
	 * getNode
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @return Object
	 * @throws CUCachingException
	 *             Get the object from a specified tree node
	 */

	public Object getNode(String i_cacheIdentifier, String i_nodeIdentifier)
			throws CUCachingException {

		// Reads the cache by path only; the tree is not consulted.
		return cacheManager.getFromCache(i_nodeIdentifier, i_cacheIdentifier);

	}

	/**
	 * getParent
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @return Object
	 * @throws CUCachingException
	 *             Get the object from the parent node
	 */

	public Object getParent(String i_cacheIdentifier, String i_nodeIdentifier)
			throws CUCachingException {

		CTreeIdentifierBuilder tree = this.getTreeUtil(i_cacheIdentifier);

		// This is null for a root and is passed on to getNode as it is.
		String parentIdentifier = tree.getParent(i_nodeIdentifier);

		return this.getNode(i_cacheIdentifier, parentIdentifier);

	}

	/**
	 * getSiblings
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @return Hashtable
	 * @throws CUCachingException
	 *             Getting Siblings
	 */

	public Hashtable getSiblings(String i_cacheIdentifier,
			String i_nodeIdentifier) throws CUCachingException {

		CTreeIdentifierBuilder tree = this.getTreeUtil(i_cacheIdentifier);

		// This is null for a root, so this method then returns null.
		Vector ids = tree.getSiblings(i_nodeIdentifier);

		return this.getHashOfObjsFromVectOfIDs(ids, i_cacheIdentifier);
	}

	private CTreeIdentifierBuilder getTreeUtil(String i_cacheIdentifier) {

		// Null for a cache identifier that was neither added nor found at init.
		return (CTreeIdentifierBuilder) cacheTreeBuilders
				.get(i_cacheIdentifier);

	}

	/**
	 * init
	 * 
	 */

	public void init() throws CUCachingException {

		/**
		 * Get the roots from the reserve cache and load the tree access
		 * mechanisms
		 */

		this.initCacheRoots();

	}

	/**
	 * init
	 * 
	 */

	public void init(CCacheProperties initProp) throws CUCachingException {

		/**
		 * Get the roots from the reserve cache and load the tree access
		 * mechanisms
		 */

		this.initCacheRoots();

	}

	/**
	 * init
	 * 
	 */

	private void init(String propFile) throws CUCachingException {

		// initCacheRoots uses cacheManager, so it must be created first.
		cacheManager = new CCacheManager(propFile);

		this.initCacheRoots();

	}

	/**
	 * Replaces every entry of cacheTreeBuilders. Persisting caches get their saved tree back, or
	 * an empty persisting tree when none was saved; the others get an empty tree. Calling init
	 * again therefore empties the in-memory trees of non-persisting caches.
	 */
	private void initCacheRoots() throws CUCachingException {

		// Create a cache that is different from all of the other possible
		// caches with objects for the trees.
		cacheManager.addCache(TREECACHEID,
				new CCacheProperties(TREECACHEFILENAME));

		Vector allCacheIdentifiers = cacheManager.getAllCacheIdentifiers();

		Vector persistIdentifiers = cacheManager.getAllPersistIdentifiers();

		for (int i = 0; i < allCacheIdentifiers.size(); i++) {

			String cacheIdentifier = (String) allCacheIdentifiers.get(i);

			boolean persistThis = false;
			for (int j = 0; j < persistIdentifiers.size(); j++) {

				String persistIdentifier = (String) persistIdentifiers.get(j);

				if (cacheIdentifier.equals(persistIdentifier)) {

					persistThis = true;
					break;

				}

			}

			if (persistThis) {

				// Whatever is stored under this identifier in the reserve cache must be a
				// CTreeIdentifierBuilder, or the cast throws ClassCastException.
				CTreeIdentifierBuilder pTree = (CTreeIdentifierBuilder) cacheManager
						.getFromCache(cacheIdentifier, TREECACHEID);

				if (pTree != null) {

					cacheTreeBuilders.put(cacheIdentifier, pTree);
				}

				else {

					// This tree is not saved until its first change.
					cacheTreeBuilders.put(cacheIdentifier,
							new CTreeIdentifierBuilder(true));

				}

			}

			else { // Should not persist

				cacheTreeBuilders.put(cacheIdentifier,
						new CTreeIdentifierBuilder());
			}

		}

	}

	/**
	 * removeCache
	 * 
	 * @param i_cacheIdentifier
	 * @throws CUCachingException
	 *             Removes an entire cache and all the objects that are inside.
	 */
	public void removeCache(String i_cacheIdentifier) throws CUCachingException {

		// Reads the map directly, so an unknown identifier skips the tree steps but still removes
		// the cache.
		CTreeIdentifierBuilder tree = (CTreeIdentifierBuilder) cacheTreeBuilders
				.get(i_cacheIdentifier);

		if (tree != null) {

			tree.expireTree();

			if (tree.isShouldPersist()) {

				// Drops the saved tree so initCacheRoots does not reload it for a removed cache.
				cacheManager.removeFromCache(i_cacheIdentifier, TREECACHEID);

			}

		}
		cacheTreeBuilders.remove(i_cacheIdentifier);
		cacheManager.removeCache(i_cacheIdentifier);

	}

	/**
	 * removeNode
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @throws CUCachingException
	 *             Remove a node and its children
	 */

	public void removeNode(String i_cacheIdentifier, String i_nodeIdentifier)
			throws CUCachingException {

		// Descendant paths are collected before the node leaves the tree; afterwards getChildren
		// could no longer find them.
		CTreeIdentifierBuilder tree = this.getTreeUtil(i_cacheIdentifier);

		Vector childIDs = tree.getChildren(i_nodeIdentifier);

		// Removes the objects of the whole subtree, not only the direct children.
		this.removeNodeChildren(i_cacheIdentifier, childIDs);

		tree.removeNode(i_nodeIdentifier);

		if (tree.isShouldPersist()) {
			cacheManager.putInCache(tree, i_cacheIdentifier, TREECACHEID, 0);
		}

		// The node's own object goes last, after the tree has been saved without the node.
		cacheManager.removeFromCache(i_nodeIdentifier, i_cacheIdentifier);

	}

	private void removeNodeChildren(String m_cacheIdentifier,
			Vector m_childIDs) throws CUCachingException {

		// Null when the node is not in the tree; there is nothing below it to remove.
		if (m_childIDs == null) {

			return;
		}

		for (int i = 0; i < m_childIDs.size(); i++) {

			cacheManager.removeFromCache((String) m_childIDs.get(i),
					m_cacheIdentifier);

		}

	}

}
