/*
 * Checks a range of small utilities, one area per test. These are Sequence keys, UStringConverter
 * and UDateConverter, EjbUrlParser, SuperClasses, BufferUtil and MessageDigestUtil, and
 * CObjectPoolService. The debug, performance-monitor and exception-handler services come from
 * ServiceLocator. The debug and perfmon tests capture output through System.out or a logging
 * handler, and check that only level-0 entries appear after flush.
 */
package com.dalmeto.unifi.services.util;

import static org.junit.Assert.*;

import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.core.util.BufferUtil;
import com.dalmeto.unifi.services.core.util.MessageDigestUtil;
import com.dalmeto.unifi.services.debug.IDebug;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.objpooling.CObjectPoolService;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;
import com.dalmeto.unifi.services.perfmon.IPerfMon;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;

import org.junit.Test;

public class UtilitiesTest {

	@Test
	public void sequenceKeysAreUniqueWithinAMillisecond() {
		Sequence seq = new Sequence(12345);
		Set keys = new HashSet();
		for (int i = 0; i < 20; i++) {
			// Twenty keys drawn in a tight loop mostly fall in the same millisecond. HashSet.add
			// returns false on a duplicate, so this fails on the first repeated key.
			assertTrue(keys.add(seq.getLongKey()));
		}
		assertNotEquals(seq.createUniqueKey(), seq.createUniqueKey());
	}

	@Test
	public void stringConverterGivesDefaultsForBadInput() {
		assertEquals(Integer.valueOf(42), UStringConverter.convertToInteger("42"));
		// A non-number gives null from convertToInteger and 0 from intValue.
		assertNull(UStringConverter.convertToInteger("forty"));
		assertEquals(0, UStringConverter.intValue("x"));
		// "Yes" with a capital letter is expected to count as true.
		assertTrue(UStringConverter.booleanValue("Yes"));
		assertFalse(UStringConverter.booleanValue("no"));
		// A date without a time yields null as a Timestamp. The end-of-day string appends
		// 23:59:59.999999 to the same date.
		assertNull(UStringConverter.convertToTimestamp("2014-03-05"));
		assertEquals("2014-03-05 23:59:59.999999", UStringConverter.convertToEndDateTimeString("2014-03-05"));
		UDateConverter date = new UDateConverter(Timestamp.valueOf("2014-03-05 10:00:00"));
		assertEquals(2014, date.getYear());
		// getYear gives the full year, 2014, and getDate gives the day of the month, 5.
		assertEquals(5, date.getDate());
	}

	@Test
	public void ejbUrlParserSplitsProviderAndJndiName() throws Exception {
		Map parts = new EjbUrlParser().parseUrl("iiop://127.0.0.1:2809/ejb.TxEntry");
		assertEquals("TxEntry", parts.get("EjbJndiName"));
		assertEquals("iiop://127.0.0.1:2809/", ((java.util.Properties) parts.get("InitialContextProperty")).get(Context.PROVIDER_URL));
		try {
			// A bare name with no scheme or host must throw.
			new EjbUrlParser().parseUrl("TxEntry");
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void superClassesWalksTheHierarchy() {
		// For a Vector, the superclass AbstractList and the interface List must be found, and
		// String must not. Its direct superclass comes out first.
		SuperClasses sc = new SuperClasses(new java.util.Vector());
		assertTrue(sc.contains(java.util.AbstractList.class));
		assertTrue(sc.contains(java.util.List.class));
		assertFalse(sc.contains(String.class));
		assertEquals(java.util.AbstractList.class, sc.nextElement());
	}

	@Test
	public void buffersAndDigests() throws Exception {
		assertEquals("abc", new String(BufferUtil.getCharArrayFromReader(new StringReader("abc"))));
		MessageDigestUtil md = new MessageDigestUtil();
		// The expected digest of "abc", written as 32 lowercase hex digits.
		String abc = "900150983cd24fb0d6963f7d28e17f72";
		assertEquals(abc, md.getDigestAsString("abc".getBytes("UTF-8")));
		// The first read of this stream yields only "a", so the digest matches only if the stream
		// is read to its end.
		assertEquals("a stream that comes in parts", abc, md.getDigestAsString(new SequenceInputStream(
				new ByteArrayInputStream("a".getBytes("UTF-8")), new ByteArrayInputStream("bc".getBytes("UTF-8")))));
		assertEquals("a reader without mark", abc,
				md.getDigestAsString(new InputStreamReader(new ByteArrayInputStream("abc".getBytes("UTF-8")), "UTF-8")));
		// 20000 chars is more than BufferedReader's default buffer of 8192. After the digest, the
		// reader must be back at its start, and that needs a mark whose read-ahead limit covers
		// the whole text.
		char[] text = new char[20000];
		Arrays.fill(text, 'x');
		BufferedReader longer = new BufferedReader(new StringReader(new String(text)));
		assertEquals(md.getDigestAsString(new String(text).getBytes("UTF-8")), md.getDigestAsString(longer));
		assertEquals("read again from its mark", 'x', longer.read());
	}

	/**
	 * Empty class whose only role is implementing IThreadSafe, which is what the pool test below
	 * checks for.
	 */
	public static class Pooled implements IThreadSafe {
	}

	@Test
	public void objectPoolKeepsThreadSafeSingletonsAndQueuesTheRest() throws Exception {
		CObjectPoolService pool = new CObjectPoolService();
		Pooled safe = new Pooled();
		pool.put(safe);
		// Lookup is by class name. A thread-safe object stays in the pool, so every get returns
		// the same instance.
		assertSame(safe, pool.get(Pooled.class.getName()));
		assertSame(safe, pool.get(Pooled.class.getName()));
		StringBuffer plain = new StringBuffer();
		pool.put(plain);
		// An object that is not IThreadSafe is handed out once and then taken out, so the next get
		// returns null.
		assertSame(plain, pool.get(StringBuffer.class.getName()));
		assertNull("taken out", pool.get(StringBuffer.class.getName()));
	}

	@Test
	public void debugKeepsMessagesUpToItsLevelAndPrintsThemOnFlush() throws Exception {
		IDebug debug = (IDebug) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.debug.IDebug");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Debug output goes to System.out, so it is captured here and restored in the finally
		// block.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// The configured level lets level 0 through and holds back level 1.
			debug.debug(0, "obj", "kept");
			debug.debug(1, "obj", "dropped");
			debug.flush();
		} finally {
			System.setOut(stdout);
		}
		String printed = out.toString("UTF-8");
		assertTrue(printed, printed.contains("obj:kept"));
		assertFalse(printed, printed.contains("dropped"));
	}

	@Test
	public void perfMonRecordsUpToItsLevelAndLogsOnFlush() {
		final StringBuffer logged = new StringBuffer();
		java.util.logging.Logger log = java.util.logging.Logger.getLogger("com.dalmeto.unifi.services.perfmon.CPerfMon");
		// The logger name matches CPerfMon's class name. FINER lets records at that level reach
		// the handler added below.
		log.setLevel(java.util.logging.Level.FINER);
		log.addHandler(new java.util.logging.Handler() {
			public void publish(java.util.logging.LogRecord r) {
				logged.append(r.getMessage()).append('\n');
			}

			public void flush() {
			}

			public void close() {
			}
		});
		IPerfMon perf = (IPerfMon) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.perfmon.IPerfMon");
		perf.start(0, "obj", "timed");
		perf.stop(0, "obj", "timed");
		perf.start(1, "obj", "finer");
		perf.flush();
		// Both texts must appear past index 0, and "Stop:" is followed by two spaces.
		assertTrue(logged.toString(), logged.indexOf("Start: obj.timed") > 0 && logged.indexOf("Stop:  obj.timed") > 0);
		// A level-1 start must leave no trace after flush.
		assertEquals(-1, logged.indexOf("obj.finer"));
	}

	@Test
	public void exceptionHandlerHandsTheExceptionBack() {
		IExceptionHandler handler = (IExceptionHandler) ServiceLocator.getInstance().getService(
				"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		Exception e = new Exception("boom");
		// The same exception instance comes back, so callers can rethrow it. The two-argument form
		// only has to run without throwing.
		assertSame(e, handler.handleException("C", "m", "msg", e));
		handler.handleException("context", e);
	}
}
