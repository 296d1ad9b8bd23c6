/*
 * Checks file-resource monitoring. ResourceFactory builds an EventSource for a properties resource
 * found on the class path, and once init runs, MonitorManager polls its sources at the set
 * interval. A new modification time makes the source send a ChangedEvent whose Resource reports
 * MODIFIED, even when another source's check throws. A second test covers lookup failing with
 * ResourceException, and succeeding for a file in a folder whose name holds a space.
 */
package com.dalmeto.unifi.services.monitor;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.EventObject;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MonitorManagerTest {

	@Test
	public void aModifiedResourceIsReportedToItsListeners() throws Exception {
		// target/test-classes is on the test class path, so the name "monitored" resolves to this
		// file.
		File file = new File("target/test-classes/monitored.properties");
		Files.write(file.toPath(), "a=1".getBytes("UTF-8"));
		EventSource source = ResourceFactory.getFactory(ResourceFactory.TYPE_FILE).createEventSource("monitored");
		final BlockingQueue events = new ArrayBlockingQueue(10);
		source.addListener(new ChangeListener() {
			public void handleEvent(EventObject event) {
				events.add(event);
			}
		});
		MonitorManager manager = new MonitorManager();
		manager.setInterval(100);
		// This check throws on every poll, and it is added before the real source, so polling has
		// to carry on past its failure.
		manager.add(new EventSourceImpl(() -> {
			throw new IllegalStateException("a check that fails");
		}));
		manager.add(source);
		manager.init();
		// At a 100 ms interval, 400 ms allows about four polls, and none of them may report the
		// unchanged file.
		assertNull("unchanged", events.poll(400, TimeUnit.MILLISECONDS));
		// The modification time is moved 5 s ahead so the change shows even on file systems that
		// keep coarse timestamps.
		file.setLastModified(file.lastModified() + 5000);
		EventObject event = (EventObject) events.poll(30, TimeUnit.SECONDS);
		assertTrue(event instanceof ChangedEvent);
		assertEquals(Status.MODIFIED, ((Resource) event.getSource()).getStatus());
		manager.terminate();
	}

	@Test
	public void anUnknownResourceIsRefusedAndOneInAFolderWithASpaceIsFound() throws Exception {
		try {
			ResourceFactory.getFactory(ResourceFactory.TYPE_FILE).createEventSource("no-such-resource");
			fail();
		} catch (ResourceException expected) {
		}
		File dir = Files.createTempDirectory("mon dir").toFile();
		Files.write(new File(dir, "spaced.properties").toPath(), "a=1".getBytes("UTF-8"));
		// Makes the temp folder visible through the context class loader. The folder's URL carries
		// the space as %20.
		Thread.currentThread().setContextClassLoader(
				new URLClassLoader(new URL[] { dir.toURI().toURL() }, Thread.currentThread().getContextClassLoader()));
		assertNotNull(ResourceFactory.getFactory(ResourceFactory.TYPE_FILE).createEventSource("spaced"));
	}
}
