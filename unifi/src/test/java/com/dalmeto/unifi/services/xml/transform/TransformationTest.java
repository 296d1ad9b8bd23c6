/*
 * Checks Transformation at each level from LEVEL_NORMAL to LEVEL_CACHE_2, and the transformer that
 * TransformationFactory gives for a level. Each stylesheet is a temp file in a folder whose name
 * holds a space, and it outputs a prefix followed by the text of root element r. The tests pass
 * the stylesheet as a File and as a path, reuse a cached transformer with changing parameters and
 * separate output streams, change a stylesheet after it has been cached, feed input in parts, and
 * give level 2 texts that differ only in a non-ASCII character.
 */
package com.dalmeto.unifi.services.xml.transform;

import static org.junit.Assert.*;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

public class TransformationTest {

	private static String read(InputStream in) throws Exception {
		// Reads the whole result stream and decodes it as UTF-8.
		return new String(in.readAllBytes(), "UTF-8");
	}

	/**
	 * The prefix is inserted as raw XSLT, so it can be literal text or an element such as
	 * xsl:value-of.
	 */
	private static File stylesheet(String prefix) throws Exception {
		// The folder's name holds a space, which the file's URL keeps as %20.
		File xsl = File.createTempFile("level", ".xsl", Files.createTempDirectory("xsl dir").toFile());
		xsl.deleteOnExit();
		Files.write(xsl.toPath(), ("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:output method='text'/><xsl:template match='/'>" + prefix
				+ "<xsl:value-of select='r'/></xsl:template></xsl:stylesheet>").getBytes("UTF-8"));
		return xsl;
	}

	@Test
	public void everyLevelTransforms() throws Exception {
		File xsl = stylesheet("v:");
		// The loop relies on the levels being consecutive ints from LEVEL_NORMAL to LEVEL_CACHE_2.
		for (int level = Transformation.LEVEL_NORMAL; level <= Transformation.LEVEL_CACHE_2; level++) {
			Transformation t = new Transformation(level);
			assertEquals("v:a", read(t.transform(xsl, new StringReader("<r>a</r>"))));
			// The path-string form must also find the file despite the space in its folder.
			assertEquals("v:b", read(t.transform(xsl.getPath(), new StringReader("<r>b</r>"))));
		}
	}

	@Test
	public void aCachedResultGoesToTheCallersOwnStreamAndFollowsTheParameters() throws Exception {
		File xsl = stylesheet("<xsl:value-of select='$p'/>:");
		// Inserts an xsl:param named p ahead of the template, so $p in the prefix resolves.
		Files.write(xsl.toPath(), new String(Files.readAllBytes(xsl.toPath()), "UTF-8")
				.replace("<xsl:template", "<xsl:param name='p'/><xsl:template").getBytes("UTF-8"));
		Transformer t = TransformationFactory.getInstance().getFactory(Transformation.LEVEL_CACHE_2).newTransformer(new StreamSource(xsl));
		t.setParameter("p", "one");
		ByteArrayOutputStream first = new ByteArrayOutputStream();
		t.transform(new StreamSource(new StringReader("<r>a</r>")), new StreamResult(first));
		ByteArrayOutputStream again = new ByteArrayOutputStream();
		// The same input and parameter again, and the result must still be written to this new
		// stream.
		t.transform(new StreamSource(new StringReader("<r>a</r>")), new StreamResult(again));
		assertEquals("one:a", again.toString("UTF-8"));
		t.setParameter("p", "two");
		ByteArrayOutputStream other = new ByteArrayOutputStream();
		// A changed parameter must change the output, so a result cached for "one" cannot be
		// reused.
		t.transform(new StreamSource(new StringReader("<r>a</r>")), new StreamResult(other));
		assertEquals("two:a", other.toString("UTF-8"));
	}

	@Test
	public void cachedTemplatesFollowAChangedStylesheet() throws Exception {
		File xsl = stylesheet("old:");
		Transformation cached = new Transformation(Transformation.LEVEL_CACHE_1);
		assertEquals("old:a", read(cached.transform(xsl, new StringReader("<r>a</r>"))));
		Files.write(xsl.toPath(), new String(Files.readAllBytes(xsl.toPath()), "UTF-8").replace("old:", "new:").getBytes("UTF-8"));
		// The modification time is moved 5 s ahead so the edit is seen even with coarse
		// timestamps. The cached level must then use the new text.
		xsl.setLastModified(System.currentTimeMillis() + 5000);
		assertEquals("new:a", read(cached.transform(xsl, new StringReader("<r>a</r>"))));
	}

	@Test
	public void aStreamIsReadToItsEndAndLevel2KeepsTextsThatDifferOutsideOneByte() throws Exception {
		File xsl = stylesheet("v:");
		// A single read of this stream yields only "<r>he", so "v:head" needs the input read to
		// its end.
		InputStream parts = new SequenceInputStream(new ByteArrayInputStream("<r>he".getBytes("UTF-8")),
				new ByteArrayInputStream("ad</r>".getBytes("UTF-8")));
		assertEquals("v:head", read(new Transformation(Transformation.LEVEL_NORMAL).transform(xsl, parts)));
		Transformation level2 = new Transformation(Transformation.LEVEL_CACHE_2);
		assertEquals("v:Ana A", read(level2.transform(xsl, new StringReader("<r>Ana A</r>"))));
		// U+0141 and 'A' (U+0041) share their low byte, so these two results must differ in the
		// last character.
		assertEquals("v:Ana \u0141", read(level2.transform(xsl, new StringReader("<r>Ana \u0141</r>"))));
	}
}
