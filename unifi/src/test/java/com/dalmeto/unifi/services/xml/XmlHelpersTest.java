/*
 * Checks the XML helpers, mostly on one order document with a name and two items. IDOMFacade
 * answers XPath lookups, and IXMLifier turns getter-based beans into XML. UXMLQuickParser,
 * ITxRxXMLParser and DomOne read elements by dotted path or by name. XMLDataHandlingHelper formats
 * through an XSL file and validates against a DTD, and XMLResourceHandlingHelper reads a file back
 * as XML text.
 */
package com.dalmeto.unifi.services.xml;

import static org.junit.Assert.*;

import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.tx.util.DomOne;
import com.dalmeto.unifi.tx.util.ITxRxXMLParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlHelpersTest {

	private static final String ORDER = "<order><name>Ann</name><item>a1</item><item>b2</item></order>";

	@Test
	public void domFacadeFindsANodeTreeByXPath() throws Exception {
		IDOMFacade dom = (IDOMFacade) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.xml.IDOMFacade");
		Document doc = dom.getDocument(ORDER);
		// XPath positions count from 1, so item[2] is b2. The node comes back with no parent,
		// standing as its own tree.
		Node second = dom.getNodeTree(doc, "/order/item[2]");
		assertEquals("b2", dom.getValue(second));
		assertNull(second.getParentNode());
		// A path that matches nothing gives null. getSize counts the item elements, which is 2
		// here.
		assertNull(dom.getNodeTree(doc, "/order/none"));
		assertEquals(2, dom.getSize(doc, "item"));
	}

	/**
	 * Beans for the XMLifier: getName becomes a Name element, and getLines returns a Vector mixing
	 * a string and a bean.
	 */
	public static class Line {
		public String getSku() {
			return "x1";
		}
	}

	public static class Order {
		public String getName() {
			return "Ann";
		}

		public Vector getLines() {
			Vector v = new Vector();
			v.add("note");
			v.add(new Line());
			return v;
		}
	}

	@Test
	public void xmlifierWritesNestedBeansAndVectors() {
		IXMLifier x = (IXMLifier) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.xml.IXMLifier");
		x.setObject(new Order());
		x.setTopLevel("Top");
		String xml = x.getXmlNoCR();
		// Each bean is wrapped in an element named after its class without the package
		// (XmlHelpersTest$Order), and setTopLevel adds the outer Top element.
		assertTrue(xml, xml.startsWith("<Top><XmlHelpersTest$Order>") && xml.endsWith("</XmlHelpersTest$Order></Top>"));
		assertTrue(xml, xml.contains("<Name>Ann</Name>"));
		// Each Vector entry gets its own Lines element. A string is written as text, and a bean is
		// written as nested XML.
		assertTrue("a bean after a simple value in a Vector: " + xml,
				xml.contains("<Lines>note</Lines><Lines><XmlHelpersTest$Line><Sku>x1</Sku></XmlHelpersTest$Line></Lines>"));
	}

	@Test
	public void quickParsersReadRepeatingAndNestedElements() throws Exception {
		UXMLQuickParser quick = new UXMLQuickParser(ORDER);
		// The dotted path gives both items in document order.
		assertEquals(2, quick.getRepeatingXMLForPH("order.item").size());
		assertEquals("b2", quick.getRepeatingXMLForPH("order.item").get(1));
		assertEquals("Ann", quick.getXMLForPH("order.name"));
		// A missing path gives an empty string rather than null.
		assertEquals("", quick.getXMLForPH("order.none"));
		// getAllXMLForPH maps every dotted path to the text it holds.
		Hashtable all = new ITxRxXMLParser("<a><b>1</b><c>2</c></a>").getAllXMLForPH();
		assertEquals("1", all.get("a.b"));
		assertEquals("2", all.get("a.c"));
		try {
			// A mismatched closing tag must surface as ChainedException.
			new ITxRxXMLParser("<a><b>1</a>").getXMLForPH("a.b");
			fail();
		} catch (com.dalmeto.unifi.base.ChainedException expected) {
		}
		DomOne dom = new DomOne();
		dom.setXml(ORDER);
		assertEquals(2, dom.getElementValues("item").size());
		// DomOne returns null rather than an empty collection when no element matches.
		assertNull(dom.getElementValues("none"));
	}

	@Test
	public void dataHandlingFormatsWithXslAndValidatesAgainstTheDtd() throws Exception {
		XMLDataHandlingHelper helper = new XMLDataHandlingHelper();
		// The stylesheet comes from the test resources, and the expected output is "name=Ann".
		assertEquals("name=Ann", helper.formatMsg(ORDER, "src/test/resources/xml/name.xsl"));
		String valid = new String(Files.readAllBytes(new File("src/test/resources/xml/order.dtd.xml").toPath()), "UTF-8");
		assertTrue(helper.validateXML(valid));
		// Removing the name element must fail validation, so the DTD requires name.
		assertFalse(helper.validateXML(valid.replace("<name>Ann</name>", "")));
	}

	@Test
	public void resourceHelperReadsAFileDocument() throws Exception {
		XMLResourceHandlingHelper helper = new XMLResourceHandlingHelper();
		File broken = File.createTempFile("broken", ".xml");
		broken.deleteOnExit();
		Files.write(broken.toPath(), "<kit><part>".getBytes("UTF-8"));
		try {
			// An unfinished document must throw SAXException.
			helper.getXMLDocument(broken);
			fail();
		} catch (org.xml.sax.SAXException expected) {
		}
		String doc = helper.getXMLDocument(new File("src/test/resources/xml/order.dtd.xml"));
		// The text comes from this file only, with nothing left over from the broken file read
		// before.
		assertTrue(doc, doc.contains("Ann") && doc.contains("b2") && !doc.contains("kit"));
		File quoted = File.createTempFile("quoted", ".xml");
		quoted.deleteOnExit();
		Files.write(quoted.toPath(), "<kit note=\"a &amp; b &lt; &quot;c&quot;\"/>".getBytes("UTF-8"));
		// Escapes in the attribute value stay as entities, and the empty element comes back as an
		// open and close pair.
		assertEquals("<kit note=\"a &amp; b &lt; &quot;c&quot;\"></kit>", helper.getXMLDocument(quoted));
		try {
			// A missing file must throw FileNotFoundException.
			helper.getXMLDocument(new File("no-such.xml"));
			fail();
		} catch (java.io.FileNotFoundException expected) {
		}
	}
}
