/*
 * Checks the XML merge service against one fixed order document. It covers filling comment-wrapped
 * placeholders and repeated sections in a template, merging through an XSLT stylesheet with and
 * without parameters, and the trace that UCDNode.parse prints to standard output. The merge
 * service is looked up by interface name, so the tests exercise whatever implementation
 * ServiceLocator returns for that name.
 */
package com.dalmeto.unifi.services.merge;

import static org.junit.Assert.*;

import com.dalmeto.unifi.services.ServiceLocator;

import org.junit.Test;

public class MergeToolTest {

	/**
	 * One name and two item elements, so a repeated section in a template is expected to appear
	 * twice, once per item.
	 */
	private static final String XML = "<order><name>Ann</name><items><item><sku>a1</sku></item><item><sku>b2</sku></item></items></order>";

	private final IXMLMerge merge = (IXMLMerge) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.merge.IXMLMerge");

	@Test
	public void templatePlaceholdersAndRepeatedSectionsAreFilled() throws Exception {
		// Placeholders sit inside XML comments: <!--<name/>--> takes the name's text, and the
		// section between <!--<item>--> and <!--</item>--> is output once per item, with
		// <!--<sku/>--> filled from that item.
		String template = "<p>Hello <!--<name/>--></p><ul><!--<item>--><li><!--<sku/>--></li><!--</item>--></ul>";
		assertEquals("<p>Hello Ann</p><ul><li>a1</li><li>b2</li></ul>", merge.perform(XML, template));
		// A null type and null parameters are expected to give the same result as perform.
		assertEquals("<p>Hello Ann</p><ul><li>a1</li><li>b2</li></ul>", merge.onRequestXMLMerge(XML, template, null, null));
		// The template holds four comment-wrapped tags: name, item open, sku and item close.
		assertEquals(4, merge.getAllXMLPlaceHolders(template).size());
	}

	@Test
	public void theXsltTypeMergesThroughAStylesheet() throws Exception {
		String xslt = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:output method='text'/><xsl:template match='/'>Hi <xsl:value-of select='order/name'/></xsl:template></xsl:stylesheet>";
		// The type is passed as "XSLT" here and as "xslt" below, and both spellings must select
		// the stylesheet merge.
		assertEquals("Hi Ann", merge.onRequestXMLMerge(XML, xslt, "XSLT", null));
		String greeting = xslt.replace("<xsl:template", "<xsl:param name='hello'/><xsl:template").replace("Hi ", "<xsl:value-of select='$hello'/>, ");
		// The map entry feeds the xsl:param named hello, and the non-ASCII value must come through
		// unchanged.
		assertEquals("Grüß, Ann", merge.onRequestXMLMerge(XML, greeting, "xslt", java.util.Collections.singletonMap("hello", "Grüß")));
	}

	@Test
	public void nodeParseReportsEachElementAndItsContent() throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.PrintStream stdout = System.out;
		// parse writes to System.out, so the output is captured here and restored in the finally
		// block even if parse throws.
		System.setOut(new java.io.PrintStream(out, true, "UTF-8"));
		try {
			new UCDNode("<a><b>text</b><c/></a>").parse();
		} finally {
			System.setOut(stdout);
		}
		String log = out.toString("UTF-8");
		assertTrue(log, log.contains("NODE     : b:<b>text</b>"));
		assertTrue(log, log.contains("CONTENT  : b:text"));
		assertTrue(log, log.contains("CONTENT  : a:<b>text</b><c/>"));
		// An unclosed element only has to leave parse without throwing; nothing is asserted about
		// its output.
		new UCDNode("<a><b>text").parse();
	}
}
