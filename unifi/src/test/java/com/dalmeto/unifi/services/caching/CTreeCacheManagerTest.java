/*
 * Exercises the tree cache over the shipped Cache settings. It checks that node keys are paths of
 * names joined by '^' from the root, that children, siblings and parents are found by those paths,
 * and that removing a node removes its subtree. It also checks that a path through a missing name
 * leads nowhere and that a database-backed tree is reloaded by a new manager.
 */
package com.dalmeto.unifi.services.caching;

import static org.junit.Assert.*;

import com.dalmeto.unifi.services.ServiceLocator;

import java.util.Hashtable;

import org.junit.Test;

/**
 * The tree cache over the shipped Cache bundle; "dbcache" persists its tree in the reserve cache.
 */
public class CTreeCacheManagerTest {

	@Test
	public void treesKeepRootsChildrenSiblingsAndParents() throws Exception {
		CTreeCacheManager trees = new CTreeCacheManager("Cache");
		trees.addRoot("btmcache", "r", "root", 5);
		String a = trees.addChild("btmcache", "a", "r", "A", 5);
		String b = trees.addChild("btmcache", "b", "r", "B", 5);
		String x = trees.addChild("btmcache", "x", a, "X", 5);
		// The key of x is the path of names from the root, so it reads r^a^x.
		assertEquals("r^a^x", x);
		assertEquals("root", trees.getAllRoots("btmcache").get("r"));
		Hashtable all = trees.getChildren("btmcache", "r");
		// Without a level the root's children include every descendant: a, b and x.
		assertEquals(3, all.size());
		// With a level of 1, only the direct children a and b are returned.
		assertEquals(2, trees.getChildren("btmcache", "r", 1).size());
		assertEquals("B", trees.getSiblings("btmcache", a).get(b));
		assertEquals("A", trees.getParent("btmcache", x));
		assertEquals("X", trees.getNode("btmcache", x));
		// A node that does not exist gives null, whereas a node with no children gives an empty
		// table.
		assertNull(trees.getChildren("btmcache", "nowhere"));

		trees.removeNode("btmcache", a);
		// Removing a also removes x beneath it, so the root keeps only b.
		assertEquals(1, trees.getChildren("btmcache", "r").size());
		assertNull(trees.getChildren("btmcache", x));
	}

	@Test
	public void aPathThroughAMissingNameLeadsNowhere() throws Exception {
		CTreeCacheManager trees = new CTreeCacheManager("Cache");
		trees.addRoot("btmcache", "m", "M", 5);
		trees.addRoot("btmcache", "x", "root x", 5);
		// The child named x under m has the key m^x, so it does not clash with the root x.
		String mx = trees.addChild("btmcache", "x", "m", "child x", 5);
		// Every name on the path must exist; ending in x is not enough to reach the root x.
		assertNull(trees.getChildren("btmcache", "m^gone^x"));
		try {
			trees.addChild("btmcache", "c", "m^gone^x", "C", 5);
			fail("a parent that is not in the tree");
		} catch (CUCachingException expected) {
		}
		// The failed addChild must not have attached C to the root x.
		assertEquals(0, trees.getChildren("btmcache", "x").size());
		// Removing a path that leads nowhere must leave m^x and the rest of the tree alone.
		trees.removeNode("btmcache", "m^gone^x");
		assertEquals("child x", trees.getNode("btmcache", mx));
		assertEquals(1, trees.getChildren("btmcache", "m").size());
	}

	@Test
	public void aRemovedNodeLeavesTheTreesCacheWhenAnotherManagerHasTheRemovalPort() throws Exception {
		// The locator's manager is created first so that, as the test name says, another manager
		// already holds the removal port; the node must still be dropped.
		ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.caching.CCacheManager");
		CTreeCacheManager trees = new CTreeCacheManager("Cache");
		trees.addRoot("btmcache", "yard", "Yard", 5);
		String bay = trees.addChild("btmcache", "bay2", "yard", "Bay 2", 5);
		trees.removeNode("btmcache", bay);
		assertNull(trees.getNode("btmcache", bay));
	}

	@Test
	public void aPersistingCacheReloadsItsTree() throws Exception {
		String root = "p" + System.nanoTime();
		CTreeCacheManager trees = new CTreeCacheManager("Cache");
		trees.addRoot("dbcache", root, "saved root", 5);
		String child = trees.addChild("dbcache", "c", root, "saved child", 5);

		// A second manager built on the same settings must rebuild the tree from what the database
		// cache stored.
		CTreeCacheManager reloaded = new CTreeCacheManager("Cache");
		assertEquals("saved child", reloaded.getChildren("dbcache", root).get(child));
		assertEquals("saved root", reloaded.getParent("dbcache", child));
	}
}
