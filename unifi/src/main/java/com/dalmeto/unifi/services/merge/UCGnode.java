package com.dalmeto.unifi.services.merge;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Use an instance of this class to store the dtd tree as follows:
 *  <nodeName>
 * 	  <child1><grandChild/>child1data</child1>
 *    <child2>child2data</child2>
 *    collection data
 *  </nodeName>
 */
class UCGnode {

	/** The name assigned to this node. */
	private String name;

	/** The the list of nodes for this element. */
	private Vector children;

	/**
	 * Creates an instance of the receiver representing a node.
	 */
	public UCGnode() {
		// The node starts with an empty name and no children.
		this("");
	}

	/**
	 * Creates an instance of the receiver representing a node.
	 * @param newNodeName the name to assign to the newly created <code>UCGnode</code>.
	 */
	public UCGnode(String newNodeName) {
		name = newNodeName;
		children = new Vector();
	}

	/**
	 * Add a child node to the current node,
	 * using an entire node as a parameter.
	 */
	void addChild(UCGnode newChild) {
		// Children are kept unique by name. If a child of the same name exists, the new node's
		// children are merged into it recursively and the new node itself is not stored. Otherwise
		// it is appended, keeping first-insertion order.
		String newChildName = newChild.getName();
		UCGnode existingChild = null;
		Enumeration newGrandChildren = null;
		UCGnode newGrandChild = null;

		existingChild = getChild(newChildName);
		if (!(existingChild == null)) { // case of existing child
			newGrandChildren = newChild.getChildren();
			while (newGrandChildren.hasMoreElements()) {
				newGrandChild = (UCGnode)newGrandChildren.nextElement();
				existingChild.addChild(newGrandChild);
			}
		} else { // case of new child
			children.addElement(newChild);
		}
	}
	/** 
	 * equals() method.
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	/**
	 * Return the specified node object, null if non-existent.
	 */
	private UCGnode getChild(String childName) {
		// This is a linear scan that returns the first child whose name matches.
		Enumeration childList;
		UCGnode aChild = null;
		childList = getChildren();
		while (childList.hasMoreElements()) {
			aChild = (UCGnode)childList.nextElement();
			if (aChild.getName().equals(childName)) {
				return aChild;
			}
		}
		return null;
	}
	/**
	 * Retrieve the all child node names into an Enumeration.
	 */
	Enumeration getChildNames() {
		Vector childNames = new Vector();
		Enumeration childList;
		UCGnode aChild;
		childList = getChildren();
		while (childList.hasMoreElements()) {
			aChild = (UCGnode)childList.nextElement();
			childNames.addElement(aChild.getName());
		}
		return childNames.elements();
	}
	/**
	 * Retrieve the all child nodes into an Enumeration.
	 */
	private Enumeration getChildren() {
		return children.elements();
	}
	/**
	 * Retrieve the name of a specified node.
	 */
	private String getName() {
		return name;
	}
	/**
	 * Whether or not this node has a child with the given name.
	 */
	boolean hasChild(String childName) {
		// Names are compared with equals, so a null childName always returns false.
		Enumeration childNameList;
		childNameList = getChildNames();
		while (childNameList.hasMoreElements()) {
			if (childNameList.nextElement().equals(childName)) {
				return true;
			}
		}
		return false;
	}
	/** 
	 * hashCode() method.
	 */
	public int hashCode() {
		return super.hashCode();
	}
	/**
	 * Return the tree structure of child nodes, starting with no indent.
	 */
	String listChildren() {
		return listChildren("");
	}
	/**
	 * Return the tree structure of child nodes.
	 */
	String listChildren(String depth) {
		// The indent doubles per level. Starting from "  ", children get 2 spaces, grandchildren
		// 4, and the next level 8. Starting from "", as listChildren() does, nothing is indented.
		Enumeration childList = children.elements();
		UCGnode aChild;
		String r = "";
		while (childList.hasMoreElements()) {
			aChild = (UCGnode)childList.nextElement();
			r = r + "\n" + depth + "<" +aChild.name + ">"; 
			r = r + aChild.listChildren(depth+depth);
			r = r + "</" + aChild.name + ">"; 
		}
		return r;
	}
	/**
	 * Set the name of a specified node.
	 */
	void setName(String newName) {
		// Lookups by addChild and hasChild use the current name, so renaming a node already added
		// changes which later additions merge into it.
		name = newName;
	}
}
