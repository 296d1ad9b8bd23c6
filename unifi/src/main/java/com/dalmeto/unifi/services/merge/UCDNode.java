package com.dalmeto.unifi.services.merge;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Use an instance of this class to represent a "node" in a document.  For example:
 *  <nodeName>
 *    element data
 *  </nodeName>
 */
public class UCDNode {
	public static final String copyright = "Licensed Materials -- Property of Example Software\n(c) Copyright Example Software 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	/**
	 * With this constant true, every log() call during parsing writes to System.out.
	 */
	private final static boolean DEBUG=true;

	/** The parent to this node. */
	private UCDNode top;

	/** The source string this document node represents. */
	private String src;

	/** The source array index representing the beginning of the node. */
	private int start;

	/** The source array index representing the end of the node. */
	private int end;
	/**
	 * These delimiter fields are static, so they are shared by every instance and reassigned by
	 * each constructor call.
	 */
	private static String tO;
	private static String tC;
	private static String eI;
	private static String nameEnders;
	
	/** The list of children to this node. */
	private Vector children;

	/**
	 * Creates an instance of the receiver representing (part of ) a document.
	 */
	private UCDNode (UCDNode top, int start, int end) {
	}

	/**
	 * Creates a node over the given source string; call <code>parse()</code>
	 * to scan it.
	 */
	public UCDNode(String srcString) {
		src = srcString;
		start = 0;
		// A null source string throws a NullPointerException here.
		end = src.length();
		tO = "<";
		tC = ">";
		eI = "/";
		nameEnders = "> /";
	}
	/** 
	 * equals() method.
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	
	/**
	 * Return index of next tC unless next tO precedes it.
	 */
	private int getClose(int beginIndex) {
		// This returns -1 when a "<" comes before the next ">", or when no ">" follows. For
		// example, in "<a <b>" scanning from 1 finds "<" at 3 before ">" at 5, so it returns -1.
		int nextOpen = src.indexOf(tO,beginIndex);
		int nextEnd = src.indexOf(tC,beginIndex);
		if (nextOpen>-1) {
			if (nextOpen<nextEnd) {
				return -1;
			}
		}
		return nextEnd;
	}
	private String getTagName(int tagIndex) {
		int nameEnd = tagIndex+tO.length();
		// The name runs until ">", a space, "/" or the end of the source. Tabs and newlines do not
		// end it. For example, "<ab c>" gives "ab".
		while (nameEnd<src.length() && nameEnders.indexOf(src.charAt(nameEnd))<0) { 
			nameEnd++;
		}
		return src.substring(tagIndex+tO.length(),nameEnd);
	}
	/** 
	 * hashCode() method.
	 */
	public int hashCode() {
		return super.hashCode();
	}
	private boolean isEmpty(int tCindex) {
		// This is true when the character just before ">" is "/". For "<br/>", ">" is at 4 and "/"
		// is at 3.
		if (src.indexOf(eI,(tCindex-eI.length()))==tCindex-eI.length()) { // is empty
			return true;
		}
		return false;
	}
	private boolean isEnd(int tOindex) {
		// This is true when "/" immediately follows "<", marking an end tag.
		if (src.indexOf(eI,tOindex+tO.length())==(tOindex+tO.length())) { // next char is eI
			return true;
		}
		return false;
	}
	private static void log(String msg) {
		if (DEBUG) System.out.println(msg);
	}
	/**
	 * Scan the source from beginIndex for the end of the element named sTName,
	 * returning the index where scanning stopped.
	 */
	private int oldParse(String sTName,int beginIndex, int maxLength) {
		String name = "";
		int elementEnd;
		int nextTO = src.indexOf(tO,beginIndex);
		elementEnd = maxLength;
		while(nextTO>-1 ) { // assume <tag></tag>
			int nextTC = getClose(nextTO+tO.length());
			if (nextTC>-1) {
				if (isEnd(nextTO)) {
					name = getTagName(nextTO+eI.length());
					if (name.equals(sTName)) { // good
						log("      END *" +name+ "* : #" +src.substring(beginIndex, nextTO)+ "#\n");
						return nextTC+tC.length();
					}
					log("WFERR:ET    : *" +name+ "*!=ST:*" +sTName+ "*");
					log("FORCE END *" +sTName+ "* : #" +src.substring(beginIndex, nextTO)+ "#\n");
					return nextTO; // start of bad tag
				} else {
					name = getTagName(nextTO);
					if (isEmpty(nextTC)) {
						log("EMPTYname   : *" +name+ "*");
						// just continue if empty tag (empty: <tag woof woof data="xxx" />)
						elementEnd = nextTC+tC.length();
					} else {
						log("STARTname   : *" +name+ "*");
						elementEnd = oldParse(name, nextTC+tC.length(), maxLength);
					}
				}
			} else { // there is a missing tC!
					log("WFERR:tO pre tC: " +src.substring(nextTO));
					elementEnd = nextTO+tO.length();
			}
			nextTO = src.indexOf(tO,elementEnd);
		}
		log("here!");
		return elementEnd;
	}
	/**
	 * Scan the whole source string, logging the elements found.
	 */
	void parse() {
		// At the top level the expected name is "", so the first end tag with a non-empty name
		// stops the scan.
		parse("",start);
	}
	/**
	 * Scan the source from beginIndex until the end tag of sTName,
	 * returning the event of the last end tag found.
	 */
	private UCDNodeEvent parse(String sTName,int beginIndex) {
		String name = "";
		UCDNodeEvent e = null;
		int elementEnd;
		int nextTO = src.indexOf(tO,beginIndex);
		elementEnd = src.length();
		while(nextTO>-1 ) { // assume <tag></tag>
			int nextTC = getClose(nextTO+tO.length());
			if (nextTC>-1) {
				if (isEnd(nextTO)) {
					// The offset skips the "/" as well as the "<".
					name = getTagName(nextTO+eI.length());
					if (name.equals(sTName)) { // good
						log("      END *" +name+ "* : #" +src.substring(beginIndex, nextTO)+ "#\n");
						e = new UCDNodeEvent(name,nextTO,nextTC+tC.length());
						return e;
					}
					log("WFERR:ET    : *" +name+ "*!=ST:*" +sTName+ "*");
					log("FORCE END *" +sTName+ "* : #" +src.substring(beginIndex, nextTO)+ "#\n");
					e = new UCDNodeEvent(name,nextTO,nextTO);
					return e; // start of bad tag
				} else {
					name = getTagName(nextTO);
					if (isEmpty(nextTC)) {
						log("EMPTYname   : *" +name+ "*");
						// just continue if empty tag (empty: <tag woof woof data="xxx" />)
						elementEnd = nextTC+tC.length();
					} else {
						log("STARTname   : *" +name+ "*");
						e = parse(name, nextTC+tC.length());
						if (e == null) { // the text ends before the end tag, so nothing follows
							log("WFERR:no ET : *" +name+ "*");
							return null;
						}
						// The content start is set only when the child closed with its own end
						// tag.
						if (name.equals(e.name)) {
							e.contentStart = nextTC+tC.length();
							log("NODE     : " +name+ ":" +src.substring(nextTO,e.endIndex));
							log("CONTENT  : " +name+ ":" +src.substring(e.contentStart,e.contentEnd));
						}
						// Scanning resumes after the child's end tag, or at a mismatched end tag
						// so that this level sees it.
						elementEnd = e.endIndex;
					}
				}
			} else { // there is a missing tC!
					log("WFERR:tO pre tC: " +src.substring(nextTO));
					// For a "<" with no matching ">", the scan steps past the "<" and continues.
					elementEnd = nextTO+tO.length();
			}
			nextTO = src.indexOf(tO,elementEnd);
		}
		log("here!");
		return e;
	}
	/**
	 * Always returns null.
	 */
	Enumeration preOrder() {
		return null;
	}
	public String toString() {
		return src;
	}
}
