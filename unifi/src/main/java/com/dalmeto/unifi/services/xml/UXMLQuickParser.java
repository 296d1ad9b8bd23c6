/*
 * Pulls element text out of an XML string by plain substring search rather than a parser. The text
 * is held in the field xml, filled by a constructor; the public lookups read that field, and the
 * protected overloads take an explicit string so they can recurse into each step's content. Paths
 * are dot-separated tag names such as a.b.c, and each segment is found as the literal
 * <name>...</name> inside the previous segment's content, first match only. A missing element
 * gives an empty string or null, while an opening tag with no closing tag throws ChainedException.
 */
package com.dalmeto.unifi.services.xml;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.base.ChainedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Vector;

public class UXMLQuickParser {
    public static final String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright Sample Vendor 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    private static final IDWLLogger logger = DWLLoggerManager.getLogger(UXMLQuickParser.class);

    protected String xml;

    /**
     * Leaves xml null, so getAllXMLForPH() then throws a NullPointerException and the path lookups
     * throw ChainedException.
     */
    public UXMLQuickParser() {

    }

    public UXMLQuickParser(Reader aReader) {
        BufferedReader reader = new BufferedReader(aReader);
        StringWriter writer = new StringWriter();
        String line = null;
        try {
            // readLine drops line breaks, so lines are joined with nothing between them: <a>1, a
            // newline, then 2</a> becomes <a>12</a>. On an IOException, the text read so far is
            // kept.
            while ((line = reader.readLine()) != null)
                writer.write(line);
        } catch (IOException e) {
            logger.error(e);
            
        }
        writer.flush();
        xml = writer.toString();
        try {
            writer.close();
        } catch (IOException e) {
            logger.error(e);
        }
    }

    public UXMLQuickParser(String newXML) {
        xml = newXML;
    }

    public Hashtable getAllXMLForPH() throws ChainedException {
        String lXML = xml;
        Hashtable allXML = new Hashtable();
        // Skipping empty input keeps the map empty; otherwise getAllXMLForPH0 would store an empty
        // string under the empty key.
        if (lXML.length() > 0)
            getAllXMLForPH0(lXML, "", allXML);
        return allXML;
    }

    /**
     * Keys are relative to aPH because the prefix starts empty, and a missing aPH gives an empty
     * map.
     */
    public Hashtable getAllXMLForPH(String aPH) throws ChainedException {
        String xmlValue = getXMLForPH(xml, aPH);
        Hashtable allXML = new Hashtable();
        if (xmlValue.length() > 0)
            getAllXMLForPH0(xmlValue, "", allXML);
        return allXML;
    }

    protected void getAllXMLForPH(String aXML, String aPH, Hashtable aAllXML)
            throws ChainedException {
        // aXML is already the parent's content, so only the last path segment is searched.
        String xmlValue = getXMLForPH(aXML, aPH.substring(aPH.lastIndexOf('.') + 1));
        getAllXMLForPH0(xmlValue, aPH, aAllXML);
    }

    /**
     * Builds the map from leaf path to text. For <a><b>1</b><c>2</c></a> with an empty path, it
     * finds a, recurses into a's content with path a, and stores a.b=1 and a.c=2. Content with no
     * < is a leaf and is stored whole, and text beside child tags is dropped. A repeated tag is
     * looked up again from the start of aXML, so it stores the first occurrence's value.
     */
    private void getAllXMLForPH0(String aXML, String aPH, Hashtable aAllXML)
            throws ChainedException {
        int i = 0;
        int beginStartPos = aXML.indexOf("<");
        if (beginStartPos > -1) {
            while (beginStartPos > -1) {
                int endStartPos = aXML.indexOf(">", beginStartPos);
                if (endStartPos < 0) {
                    throw new ChainedException("Opening XML tag brace does not have matching closing brace");
                }
                // Everything between < and > becomes the name, so an attribute or a self-closing
                // slash ends up in it and the closing-tag search throws ChainedException.
                String tagName = aXML.substring(beginStartPos + 1, endStartPos);
                String prefix = aPH + ((aPH.length() > 0) ? "." : "");
                getAllXMLForPH(aXML, prefix + tagName, aAllXML);

                i = aXML.indexOf("</" + tagName + ">", endStartPos);
                if (i < 0) {
                    throw new ChainedException(
                            "Opening XML tag does not have matching closing tag");
                }
                // Resumes after the closing tag, whose length is the name plus 3 for the <, / and
                // > characters.
                beginStartPos = aXML.indexOf("<", i + tagName.length() + 3);
            }
        } else
            aAllXML.put(aPH, aXML);
    }

    /**
     * Returns null, not an empty Vector, when nothing matches.
     */
    public Vector getRepeatingXMLForPH(String aPH) throws ChainedException {
        return getRepeatingXMLForPH(xml, aPH);
    }

    protected Vector getRepeatingXMLForPH(String aXML, String aPH) throws ChainedException {
        Vector v = null;
        int pos = aPH.indexOf('.');
        if (pos > -1) {
            // Only the first element of each leading segment is entered, so repeats are collected
            // under that one parent only.
            String lXML = getXMLForPH(aXML, aPH.substring(0, pos));
            try {
                return getRepeatingXMLForPH(lXML, aPH.substring(pos + 1));
            } catch (ChainedException e) {
                logger.error(e);
                throw e;
            }
        } else {
            if (aXML == null) {
                throw new ChainedException("XML does not contain anything");
            }
            int phStart = aXML.indexOf(new StringBuilder(String.valueOf('<')).append(aPH).append('>').toString());
            int phEnd = 0;
            while (phStart > -1) {
                phEnd = aXML.indexOf(new StringBuilder("</").append(aPH).append('>').toString(), phStart);
                if (phEnd < 0) {
                    throw new ChainedException(
                            "XML does not contain the matching closing tag for the tag that was requested");
                }
                // The +2 skips < and >. For <i>1</i><i>2</i> and path i, the loop takes 1, then
                // searches again from the first closing tag and takes 2.
                String lXML = aXML.substring(phStart + aPH.length() + 2, phEnd);
                if (v == null)
                    v = new Vector();
                v.addElement(lXML);
                phStart = aXML.indexOf(new StringBuilder(String.valueOf('<')).append(aPH).append('>').toString(), phEnd);
            }
        }
        return v;
    }

    public String getXMLForPH(String aPH) throws ChainedException {
        return getXMLForPH(xml, aPH);
    }

    protected String getXMLForPH(String aXML, String aPH) throws ChainedException {
        String lXML = "";
        int pos = aPH.indexOf('.');
        if (pos > -1) {
            // A missing leading segment gives an empty string, in which every later segment is
            // also missing, so the whole result is empty.
            lXML = getXMLForPH(aXML, aPH.substring(0, pos));
            try {
                return getXMLForPH(lXML, aPH.substring(pos + 1));
            } catch (ChainedException e) {
                // Each enclosing dot level catches, logs and rethrows, so a failure at the last
                // segment of a.b.c is logged twice.
                logger.error(e);
                throw e;
            }
        } else {
            if (aXML == null) {
                throw new ChainedException("XML does not contain anything");
            }
            int aPHStart = aXML.indexOf(new StringBuilder(String.valueOf('<')).append(aPH).append('>').toString());
            if (aPHStart < 0) {
                return "";
            } else {
                // The first </name> after the opening tag is taken as its end, so a nested element
                // of the same name cuts the content short: <a><a>x</a></a> gives <a>x.
                int aPHEnd = aXML.indexOf(new StringBuilder("</").append(aPH).append('>')
                        .toString(), aPHStart);
                if (aPHEnd < 0) {
                    throw new ChainedException(
                            "XML does not contain the matching closing tag for the tag that was requested");
                }
                lXML = aXML.substring(aPHStart + aPH.length() + 2, aPHEnd);
                return lXML;
            }
        }
    }

    public String getXMLForPHLike(String aPH) throws ChainedException {
        return getXMLForPHLike(xml, aPH);
    }

    protected String getXMLForPHLike(String aXML, String aPH) throws ChainedException {
        String lXML = "";
        int pos = aPH.indexOf('.');
        if (pos > -1) {
            // For a dotted path this uses getXMLForPH, so every segment, including the last, needs
            // a tag without attributes; only a single name gets the attribute match.
            lXML = getXMLForPH(aXML, aPH.substring(0, pos));
            try {
                return getXMLForPH(lXML, aPH.substring(pos + 1));
            } catch (ChainedException e) {
                logger.error(e);
                throw e;
            }
        } else {
            if (aXML == null) {
                throw new ChainedException("XML does not contain anything");
            }
            // matches an opening tag that carries attributes
            int aPHStart = aXML.indexOf(new StringBuilder(String.valueOf('<')).append(aPH).append(' ').toString());
            if (aPHStart < 0) {
                return "";
            } else {
                // Content begins after the first > that follows the name, so <item id="7">v</item>
                // with item gives v. A plain <item> does not match the search that ends in a
                // space, and a missing > returns an empty string rather than throwing.
                int aPHMiddle = aXML.indexOf('>', aPHStart);
                if (aPHMiddle < 0)
                    return "";
                int aPHEnd = aXML.indexOf(new StringBuilder("</").append(aPH).append('>')
                        .toString(), aPHMiddle);
                if (aPHEnd < 0) {
                    throw new ChainedException(
                            "XML does not contain the matching closing tag for the tag that was requested");
                }
                lXML = aXML.substring(aPHMiddle + 1, aPHEnd);
                return lXML;
            }
        }
    }

    /**
     * Reads the aXML argument, not the field, and a dotted path returns only inner content through
     * getXMLForPH.
     */
    public String getXMLPairForPHLike(String aXML, String aPH) throws ChainedException {
        String lXML = "";
        int pos = aPH.indexOf('.');
        if (pos > -1) {
            lXML = getXMLForPH(aXML, aPH.substring(0, pos));
            try {
                return getXMLForPH(lXML, aPH.substring(pos + 1));
            } catch (ChainedException e) {
                logger.error(e);
                throw e;
            }
        } else {
            if (aXML == null) {
                throw new ChainedException("XML does not contain anything");
            }
            int aPHStart = aXML.indexOf(new StringBuilder(String.valueOf('<')).append(aPH).append(' ').toString());
            if (aPHStart < 0) {
                return "";
            } else {
                int aPHMiddle = aXML.indexOf('>', aPHStart);
                if (aPHMiddle < 0)
                    return "";
                int aPHEnd = aXML.indexOf(new StringBuilder("</").append(aPH).append('>')
                        .toString(), aPHMiddle);
                if (aPHEnd < 0) {
                    throw new ChainedException(
                            "XML does not contain the matching closing tag for the tag that was requested");
                }
                // returns the element including its opening and closing tags
                String endTag = new StringBuilder("</").append(aPH).append('>').toString();
                // For <x><item id="7">v</item></x> and item, this gives <item id="7">v</item>.
                lXML = aXML.substring(aPHStart, aPHEnd + endTag.length());
                return lXML;
            }
        }
    }
}
