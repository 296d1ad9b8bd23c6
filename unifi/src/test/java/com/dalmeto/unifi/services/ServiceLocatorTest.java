/*
 * Checks how the shared ServiceLocator turns a name into a service. It covers a name that the
 * configuration maps to a class, a name that only a default map serves, reuse of one instance
 * against a new instance per request, and null for a name that maps to no class.
 */
package com.dalmeto.unifi.services;

import static org.junit.Assert.*;

import com.dalmeto.unifi.services.perfmon.CPerfMon;
import com.dalmeto.unifi.services.xml.XMLDataHandlingHelper;
import com.dalmeto.unifi.tx.queue.CQueueManager;
import org.junit.Test;

public class ServiceLocatorTest
{
	private final ServiceLocator locator = ServiceLocator.getInstance();

	@Test
	public void udsMappingNamesTheClassAndThreadSafeServicesArePooled()
	{
		// The configured key sits under util.queue while the class it names is in tx.queue, so the
		// lookup key and the class name differ.
		assertEquals("com.dalmeto.unifi.tx.queue.CQueueManager",
				locator.getConfigurationManager().getProperty("com.dalmeto.unifi.util.queue.CQueueManager"));
		IService first = locator.getService("com.dalmeto.unifi.util.queue.CQueueManager");
		assertTrue(first instanceof CQueueManager);
		// assertSame shows that the locator kept the first instance and hands it out again.
		assertSame(first, locator.getService("com.dalmeto.unifi.util.queue.CQueueManager"));
	}

	@Test
	public void defaultMapServesAnInterfaceName()
	{
		assertTrue(locator.getService("com.dalmeto.unifi.services.perfmon.IPerfMon") instanceof CPerfMon);
	}

	@Test
	public void servicesThatAreNotThreadSafeAreNewEachTime()
	{
		IService first = locator.getService(XMLDataHandlingHelper.class.getName());
		assertNotNull(first);
		// Unlike CQueueManager, this class comes back as a different instance on each request.
		assertNotSame(first, locator.getService(XMLDataHandlingHelper.class.getName()));
	}

	@Test
	public void aNameThatMapsToNoClassGivesNull()
	{
		assertNull(locator.getService("com.dalmeto.unifi.services.NoSuchService"));
	}
}
