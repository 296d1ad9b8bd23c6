/*
 * Keeps a tree of names as nested Hashtables and addresses each node by a path id, the names from
 * root down joined by "^", such as "a^b^c". addRoot and addChild grow the tree, getNode walks a
 * path token by token, and getChildren, getParent and getSiblings turn the structure back into
 * lists of path ids. It holds only names, not cached objects; CTreeCacheManager keeps those under
 * the path ids and stores the whole builder in a cache when shouldPersist is set.
 */
package com.dalmeto.unifi.services.caching;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

class CTreeIdentifierBuilder implements Serializable {

	/**
	 * Maps each root name to its node; a node is a Hashtable from child name to that child's node,
	 * so a leaf is an empty table.
	 */
	private Hashtable absoluteRoot = new Hashtable();

	/**
	 * StringTokenizer splits ids on this character and skips empty segments, so a node name must
	 * not contain it.
	 */
	private static final String DELIMETER = "^";

	private boolean shouldPersist = false;

	/**
	 * Constructor
	 */
	public CTreeIdentifierBuilder() {

	}

	/**
	 * Constructor
	 */
	public CTreeIdentifierBuilder(boolean persistTree) {

		shouldPersist = persistTree;

		return;
	}

	/**
	 * Example: addChild("c", "a^b") finds node "a^b", puts an empty table under "c" and returns
	 * "a^b^c". An existing child of the same name is replaced by the new empty table.
	 */
	protected String addChild(String m_childIdentifier,
			String m_parentNodeIdentifier) {

		StringBuffer nodeReturnStr = new StringBuffer(m_parentNodeIdentifier);
		nodeReturnStr.append(DELIMETER);
		nodeReturnStr.append(m_childIdentifier);

		Hashtable parentNode = null;
		parentNode = this.getNode(m_parentNodeIdentifier);

		if (parentNode == null) {

			return null; // null means parent invalid.

		}

		parentNode.put(m_childIdentifier, new Hashtable());

		return nodeReturnStr.toString();
	}

	/**
	 * Returns false and leaves the tree unchanged when the root name is already present.
	 */
	protected boolean addRoot(String m_rootIdentifier) {

		Object doesObjExist = absoluteRoot.get(m_rootIdentifier);

		if (doesObjExist != null) { // Can only add a root once.

			return false;
		}

		absoluteRoot.put(m_rootIdentifier, new Hashtable());

		return true;
	}

	protected void expireTree() {

		return;
	}

	protected Vector getAllRoots() {

		Vector rootVec = new Vector();

		Enumeration roots = absoluteRoot.keys();

		if (roots == null) {

			return null;
		}

		while (roots.hasMoreElements()) {

			rootVec.add((String) roots.nextElement());

		}

		return rootVec;
	}

	/**
	 * Depth first: each child id is followed at once by all of its descendants, in Hashtable key
	 * order rather than insertion order.
	 */
	protected Vector getChildren(String m_parentNodeIdentifier) {

		Vector returnChildren = new Vector();

		Hashtable parentNode = this.getNode(m_parentNodeIdentifier);

		if (parentNode == null) { // Check to see that parent node is a valid
									// node.

			return null;
		}

		StringBuffer childIdPre = new StringBuffer(m_parentNodeIdentifier);
		childIdPre.append(DELIMETER);

		Enumeration keys = parentNode.keys();

		while (keys.hasMoreElements()) {

			StringBuffer childIdStr = new StringBuffer(childIdPre.toString());

			childIdStr.append((String) keys.nextElement());

			returnChildren.add(childIdStr.toString());

			Vector childrenOfChildren = this.getChildren(childIdStr.toString());

			if (childrenOfChildren != null) {

				for (int i = 0; i < childrenOfChildren.size(); i++) {

					returnChildren.add(childrenOfChildren.get(i));

				}

			}

		}

		return returnChildren;
	}

	/**
	 * The depth test runs after a child is added, so depth 1 or less gives only direct children;
	 * from "a" with depth 2 the result holds "a^b" and then "a^b^c".
	 */
	protected Vector getChildren(String m_parentNodeIdentifier, int depth) {

		Vector returnChildren = new Vector();

		Hashtable parentNode = this.getNode(m_parentNodeIdentifier);

		if (parentNode == null) { // Check to see that parent node is a valid
									// node.

			return null;
		}

		StringBuffer childIdPre = new StringBuffer(m_parentNodeIdentifier);
		childIdPre.append(DELIMETER);

		Enumeration keys = parentNode.keys();

		while (keys.hasMoreElements()) {

			StringBuffer childIdStr = new StringBuffer(childIdPre.toString());

			childIdStr.append((String) keys.nextElement());

			returnChildren.add(childIdStr.toString());

			if (depth > 1) {

				int nextDepth = depth - 1;
				Vector childrenOfChildren = this.getChildren(
						childIdStr.toString(), nextDepth);

				if (childrenOfChildren != null) {

					for (int i = 0; i < childrenOfChildren.size(); i++) {

						returnChildren.add(childrenOfChildren.get(i));

					}

				}

			}

		}

		return returnChildren;
	}

	/**
	 * An empty id never enters the loop and gives null, as does any name missing along the path.
	 */
	private Hashtable getNode(String m_nodeIdentifier) {

		Hashtable node = null;

		StringTokenizer st = new StringTokenizer(m_nodeIdentifier, DELIMETER);

		while (st.hasMoreElements()) {

			String nextToken = st.nextToken();

			if (node == null) {

				node = (Hashtable) absoluteRoot.get(nextToken);

			}

			else {

				node = (Hashtable) node.get(nextToken);

			}

			if (node == null) { // A missing name ends the path.

				return null;
			}

		}

		return node;
	}

	/**
	 * Returns the last name of the path, so "a^b^c" gives "c".
	 */
	private String getNodeID(String m_nodeIdentifier) {

		StringTokenizer st = new StringTokenizer(m_nodeIdentifier, DELIMETER);

		String nodeID = null;

		while (st.hasMoreElements()) {

			nodeID = st.nextToken();

		}

		return nodeID;
	}

	/**
	 * Builds the parent id from the text alone, so "a^b^c" gives "a^b" even if that path is not in
	 * the tree; a one-name id gives null.
	 */
	protected String getParent(String m_nodeIdentifier) {

		Hashtable node = null;

		StringBuffer nodeID = null;

		StringBuffer parentNodeID = null;

		StringTokenizer st = new StringTokenizer(m_nodeIdentifier, DELIMETER);

		while (st.hasMoreElements()) {

			String nextToken = st.nextToken();

			if (nodeID == null) {

				node = (Hashtable) absoluteRoot.get(nextToken);

				nodeID = new StringBuffer(nextToken);

			}

			else {

				parentNodeID = new StringBuffer(nodeID.toString());

				node = (node == null) ? null : (Hashtable) node.get(nextToken);

				nodeID.append(DELIMETER);
				nodeID.append(nextToken);

			}

		}

		if (parentNodeID == null) { // Must be root.

			return null;
		}

		return parentNodeID.toString();
	}

	/**
	 * Roots have no parent and so get null here rather than the other roots.
	 */
	protected Vector getSiblings(String m_nodeIdentifier) {

		Vector returnChildren = new Vector();

		String parentNodeID = this.getParent(m_nodeIdentifier);

		if (parentNodeID == null) {

			return null;
		}

		returnChildren = this.getChildren(parentNodeID, 1);

		if (returnChildren != null) {

			for (int i = 0; i < returnChildren.size(); i++) {

				if (m_nodeIdentifier.equals(returnChildren.get(i))) {

					returnChildren.remove(i);
				}

			}

			return returnChildren;

		}

		else {

			return returnChildren;
		}

	}

	protected boolean isShouldPersist() {
		return shouldPersist;
	}

	/**
	 * Detaching the last name from its parent's table drops the whole subtree with it; a root is
	 * removed by its full id.
	 */
	protected void removeNode(String m_nodeIdentifier) {

		String parentID = this.getParent(m_nodeIdentifier);

		String thisID = null;

		Hashtable parentNode = null;

		if (parentID != null) {

			parentNode = this.getNode(parentID);

			thisID = this.getNodeID(m_nodeIdentifier);

			if (parentNode != null) { // A parent that is not in the tree holds nothing to remove.

				parentNode.remove(thisID);
			}

		}

		else { // must be root

			absoluteRoot.remove(m_nodeIdentifier);

		}

	}

	protected void setShouldPersist(boolean newShouldPersist) {
		shouldPersist = newShouldPersist;
	}

}
