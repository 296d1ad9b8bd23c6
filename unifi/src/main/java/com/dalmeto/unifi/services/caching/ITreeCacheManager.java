package com.dalmeto.unifi.services.caching;

import java.util.Hashtable;

/**
 * Treats cache instances as trees of named nodes, each identified by its path from the root.
 * addChild returns that path, and later calls take it as the node identifier. The Hashtable
 * results map each path to its object and leave out nodes with no object in the cache. getChildren
 * without a depth covers all descendants; with depth 1 it covers only direct children. removeNode
 * removes the node together with its subtree. In CTreeCacheManager, paths join names with "^". An
 * unknown node in getChildren gives null rather than an empty table, as does a root in
 * getSiblings.
 */
public interface ITreeCacheManager extends ICacheManagerBase {

	public static final String copyright = "Licensed Materials -- Property of Acme Software Ltd.\n(c) Copyright Acme Software Ltd. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.";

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
			Object i_obj, int i_minutesToLive) throws CUCachingException;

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
			throws CUCachingException;

	/**
	 * addRoot
	 * 
	 * @param i_cacheIdentifier
	 * @param i_rootIdentifier
	 * @param i_obj
	 * @param i_minutesToLive
	 *            Add a tree root
	 */
	public void addRoot(String i_cacheIdentifier, String i_rootIdentifier,
			Object i_obj, int i_minutesToLive) throws CUCachingException;

	/**
	 * addRoot
	 * 
	 * @param i_cacheIdentifier
	 * @param i_rootIdentifier
	 * @param i_obj
	 * @param i_minutesToLive
	 * @param i_priority
	 *            Add a tree root
	 */

	public void addRoot(String i_cacheIdentifier, String i_rootIdentifier,
			Object i_obj, int i_minutesToLive, int i_priority)
			throws CUCachingException;

	/**
	 * getAllRoots
	 * 
	 * @param i_cacheIdentifier
	 * @return
	 * @throws CUCachingException
	 *             Gets objects for all roots.
	 */
	public Hashtable getAllRoots(String i_cacheIdentifier)
			throws CUCachingException;

	/**
	 * getChildren
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @return
	 * @throws CUCachingException
	 *             get the objects for all nodes below i_nodeIdentifier
	 */

	public Hashtable getChildren(String i_cacheIdentifier,
			String i_nodeIdentifier) throws CUCachingException;

	/**
	 * getChildren
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @param i_depth
	 * @return
	 * @throws CUCachingException
	 *             get the objects for all nodes as much as i_depth from
	 *             i_nodeIdentifier
	 */

	public Hashtable getChildren(String i_cacheIdentifier,
			String i_nodeIdentifier, int i_depth) throws CUCachingException;

	/**
	 * getNode
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @return
	 * @throws CUCachingException
	 *             Get the object from a specified tree node
	 */

	public Object getNode(String i_cacheIdentifier, String i_nodeIdentifier)
			throws CUCachingException;

	/**
	 * getParent
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @return
	 * @throws CUCachingException
	 *             Get the object from the parent node
	 */

	public Object getParent(String i_cacheIdentifier, String i_nodeIdentifier)
			throws CUCachingException;

	/**
	 * getSiblings
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @return
	 * @throws CUCachingException
	 *             Getting Siblings
	 */

	public Hashtable getSiblings(String i_cacheIdentifier,
			String i_nodeIdentifier) throws CUCachingException;

	/**
	 * removeNode
	 * 
	 * @param i_cacheIdentifier
	 * @param i_nodeIdentifier
	 * @throws CUCachingException
	 *             Remove a node and its children
	 */

	public void removeNode(String i_cacheIdentifier, String i_nodeIdentifier)
			throws CUCachingException;

}
