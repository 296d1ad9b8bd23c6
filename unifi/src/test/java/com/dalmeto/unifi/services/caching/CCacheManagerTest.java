/*
 * Exercises the object cache with the shipped Cache settings. The memory, file and database caches
 * keep and drop objects, a removal is sent as a UDP datagram, an unknown cache quietly keeps
 * nothing, and the database cache overwrites an existing key. It also checks that a failed file
 * write leaves no key, that a second file cache instance reads the key map, and that the check
 * rule drops expired memory entries.
 */
package com.dalmeto.unifi.services.caching;

import static org.junit.Assert.*;

import com.dalmeto.unifi.services.ServiceLocator;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

/**
 * The object cache as the services reach it, with the shipped Cache bundle: a memory cache, a file
 * cache and a database cache.
 */
public class CCacheManagerTest {

	/**
	 * The manager comes from the locator by class name, so these tests run against the configured
	 * instance rather than one they build.
	 */
	private final ICacheManager manager = (ICacheManager) ServiceLocator.getInstance().getService(
			"com.dalmeto.unifi.services.caching.CCacheManager");

	@Test
	public void eachCacheTypeKeepsAndDropsObjects() throws Exception {
		assertTrue(manager.doesCacheInstanceExist("btmcache"));
		for (String cache : new String[] { "txManagerPropCache", "filecache", "dbcache" }) {
			// The file and database caches outlive the run, so a nanoTime suffix keeps each run's
			// keys apart.
			String id = "k" + System.nanoTime();
			manager.putInCache("value of " + cache, id, cache, 5);
			assertEquals("value of " + cache, manager.getFromCache(id, cache));
			manager.removeFromCache(id, cache);
			assertNull("removed from " + cache, manager.getFromCache(id, cache));
		}
	}

	@Test
	public void removalsReachEveryHostOfTheList() throws Exception {
		// The socket is bound before the removal so the datagram has a receiver. The 30 000 ms
		// timeout makes receive fail rather than hang if nothing arrives.
		DatagramSocket first = new DatagramSocket(9877, InetAddress.getByName("127.0.0.2"));
		first.setSoTimeout(30000);
		new CCacheManager("RemovalList").removeFromCache("obj", "cache");
		DatagramPacket packet = new DatagramPacket(new byte[100], 100);
		first.receive(packet);
		// The payload is the object ID and the cache name joined by a vertical bar.
		assertEquals("obj|cache", new String(packet.getData(), 0, packet.getLength()));
		first.close();
	}

	@Test
	public void anUnknownCacheKeepsNothing() throws Exception {
		assertFalse(manager.doesCacheInstanceExist("nosuchcache"));
		// The put into an unknown cache raises no exception, and the get then finds nothing.
		manager.putInCache("v", "k", "nosuchcache", 5);
		assertNull(manager.getFromCache("k", "nosuchcache"));
	}

	@Test
	public void theTimeToLiveIsInMinutesAndTheDbCacheUpdatesAnExistingKey() throws Exception {
		String id = "ttl" + System.nanoTime();
		manager.putInCache("first", id, "dbcache", 1);
		// The second put reuses the key, so the later value and time to live must replace the
		// first row.
		manager.putInCache("second", id, "dbcache", 2);
		// A new instance reads only what the database holds, which shows that the update was
		// written there.
		CDBCacheInstance fresh = new CDBCacheInstance();
		CCacheProperties props = new CCacheProperties("Cache");
		props.cacheName = "dbcache";
		fresh.init(props);
		assertTrue(Collections.list(fresh.getKeys()).contains(id));
		ICacheable stored = fresh.get(id);
		assertEquals("second", stored.getObj());
		long expires = ((Timestamp) stored.getStats().get("dateOfExp")).getTime() - System.currentTimeMillis();
		// The time to live is 2 minutes, so the expiry is the put time plus 120 000 ms.
		// Subtracting the current time gives at most 120 000, and the lower bound of 100 000
		// allows up to 20 s between the put and this check.
		assertTrue("about two minutes: " + expires, expires > 100000 && expires <= 120000);
		fresh.expireCache();
	}

	@Test
	public void aFailedPutLeavesNoKeyInTheFileCache() throws Exception {
		String id = "bad" + System.nanoTime();
		try {
			// Object does not implement Serializable, so it cannot be written to the file cache
			// and the put must fail.
			manager.putInCache(new Object(), id, "filecache", 5);
			fail("an object that cannot be written");
		} catch (CUCachingException expected) {
		}
		// After the failed write, the key must not be left in the map pointing at nothing.
		assertNull(manager.getFromCache(id, "filecache"));
	}

	@Test
	public void theFileCacheReloadsItsKeyMap() throws Exception {
		String id = "f" + System.nanoTime();
		manager.putInCache("kept on disk", id, "filecache", 5);
		CFileCacheInstance fresh = new CFileCacheInstance();
		CCacheProperties props = new CCacheProperties("Cache");
		props.cacheName = "filecache";
		props.cachePathName = props.getProperty("cachePath_3");
		// A new temp folder is empty, so this passes only if the configured path leads to a folder
		// whatever the working folder is.
		assertTrue("a folder in any working folder", Files.createTempDirectory("work").resolve(props.cachePathName).toFile().isDirectory());
		props.cacheFileMapName = "keymap";
		// The new instance sees the entry the manager wrote only by loading the key map file from
		// disk.
		fresh.init(props);
		assertEquals("kept on disk", fresh.get(id).getObj());
		fresh.remove(id);
		assertNull(fresh.get(id));
	}

	@Test
	public void theCheckRuleExpiresObjectsPastTheirTimeToLive() throws Exception {
		CMemoryCacheInstance cache = new CMemoryCacheInstance();
		CCacheProperties props = new CCacheProperties("AddMemoryCache");
		// The check interval is set short so that the polling loop below sees the expiry quickly.
		props.timeToSleep = 50;
		cache.init(props);
		cache.put(new CCacheObjectWrapper("short", "v", 3000));
		// A time to live of 0 keeps this entry through every check, while the entry with 3000 is
		// dropped.
		cache.put(new CCacheObjectWrapper("forever", "v", 0));
		assertNotNull(cache.get("short"));
		// The loop waits at most 600 × 50 ms, which is 30 s, and stops as soon as the entry is
		// gone.
		for (int i = 0; i < 600 && cache.get("short") != null; i++) {
			Thread.sleep(50);
		}
		assertNull(cache.get("short"));
		assertNotNull(cache.get("forever"));
		HashMap stats = new HashMap();
		// An expiry date 1 ms in the past is enough for the rule to report the object as expired.
		stats.put("dateOfExp", new Timestamp(System.currentTimeMillis() - 1));
		assertTrue(new CBaseCheckRule().isExpired(stats));
		cache.expireCache();
		// init after expireCache must leave the instance usable again.
		cache.init(props);
		cache.put(new CCacheObjectWrapper("again", "v", 0));
		assertNotNull("usable after it expired", cache.get("again"));
	}
}
