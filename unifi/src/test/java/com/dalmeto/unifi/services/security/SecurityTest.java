/*
 * Checks the two login modules. USecurityProsecModuleDB reads users, passwords, disabled flags,
 * user roles and group roles from tables filled in the class setup, and it records an error type
 * when a login fails. The ISecurity service must be USecurityLDAP; it is checked against an
 * in-memory directory that is started once before all tests and shut down after them. Both modules
 * take a map holding a user name, a password and an application name, and return that
 * application's role names, or null.
 */
package com.dalmeto.unifi.services.security;

import static org.junit.Assert.*;

import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.dal.UDal;
import com.dalmeto.unifi.services.dal.UPSInputValue;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DB login on users that the test puts in the database, and LDAP login against an in-memory
 * directory on the loopback address and port that the UDS setting LDAP_PROVIDER_URL names.
 */
public class SecurityTest {

	/**
	 * Started once in the class setup and shut down in the teardown, so every test shares it.
	 */
	private static InMemoryDirectoryServer ldap;

	@BeforeClass
	public static void usersAndDirectory() throws Exception {
		UDal dal = new UDal();
		dal.init();
		// ann is enabled and bob carries 'Y', which the tests expect to mean disabled. ann has
		// clerk in shop directly, and manager in shop through group g1. Group g1 also grants root
		// in admin, which a shop login must leave out.
		String[] rows = {
			"INSERT INTO USUSERPROFILE VALUES ('ann', 'secret', 'N'), ('bob', 'secret', 'Y')",
			"INSERT INTO USUSERROLES VALUES ('ann', 'shop', 'clerk')",
			"INSERT INTO USUSERGROUPS VALUES ('ann', 'g1')",
			"INSERT INTO USGROUPROLES VALUES ('g1', 'shop', 'manager'), ('g1', 'admin', 'root')" };
		for (String row : rows) {
			// The statements have no placeholders, so an empty value array is passed.
			dal.runPrepStmtUpdate(row, new UPSInputValue[0]);
		}

		// The host and port come from the LDAP_PROVIDER_URL setting, so the LDAP module reaches
		// this server through its normal configuration.
		URI url = new URI((String) ServiceLocator.getInstance().getConfigurationManager().getProperty("LDAP_PROVIDER_URL"));
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=unifi");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName(url.getHost()), url.getPort(), null));
		// Adds a bind DN and password on top of the entries created below.
		config.addAdditionalBindCredentials("cn=search,dc=unifi", "search");
		// A null schema turns off schema checking, so the entries below are stored without being
		// validated.
		config.setSchema(null);
		ldap = new InMemoryDirectoryServer(config);
		// Only ann gets a directory entry (password secret); bob and nobody have none.
		ldap.add("dn: dc=unifi", "objectClass: top", "objectClass: domain", "dc: unifi");
		ldap.add("dn: ou=people,dc=unifi", "objectClass: organizationalUnit", "ou: people");
		ldap.add("dn: uid=ann,ou=people,dc=unifi", "objectClass: inetOrgPerson", "uid: ann", "cn: Ann", "sn: A",
				"userPassword: secret");
		ldap.startListening();
	}

	@AfterClass
	public static void stopDirectory() {
		// The argument true also closes any connections that are still open.
		ldap.shutDown(true);
	}

	/**
	 * uAn names the application, "shop" here, whose roles are returned.
	 */
	private static Map login(String user, String password) {
		Map m = new HashMap();
		m.put("UUnifi_Username", user);
		m.put("UUnifi_Password", password);
		m.put("uAn", "shop");
		return m;
	}

	@Test
	public void dbLoginGivesTheRolesOfTheUserAndItsGroups() throws Exception {
		USecurityProsecModuleDB db = (USecurityProsecModuleDB) ServiceLocator.getInstance().getService(
				"com.dalmeto.unifi.services.security.USecurityProsecModuleDB");
		// clerk comes from the user and manager from group g1, while root is left out because it
		// belongs to admin. The sets make the comparison ignore order and duplicates.
		assertEquals(new HashSet(Arrays.asList("clerk", "manager")), new HashSet(db.authenticateUser(login("ann", "secret"))));
		// A successful login leaves no error type.
		assertNull(db.getSecErrType());
	}

	@Test
	public void dbLoginTellsWhyItFailed() throws Exception {
		// Built directly rather than taken from the locator, so its error state starts empty.
		USecurityProsecModuleDB db = new USecurityProsecModuleDB();
		assertNull(db.authenticateUser(login("nobody", "secret")));
		assertEquals("login_NoUserErr", db.getSecErrType());
		assertNull(db.authenticateUser(login("ann", "wrong")));
		assertEquals("login_InvalidPwdErr", db.getSecErrType());
		assertNull(db.authenticateUser(login("bob", "secret")));
		assertEquals("login_DisabledUserErr", db.getSecErrType());
		// An empty password only has to be refused with null.
		assertNull(db.authenticateUser(login("ann", "")));
	}

	@Test
	public void ldapLoginGivesTheRolesOfTheLoginName() throws Exception {
		ISecurity security = (ISecurity) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.security.ISecurity");
		// The configured ISecurity service must be the LDAP module.
		assertTrue(security instanceof USecurityLDAP);
		Collection roles = security.authenticateUser(login("ann", "secret"));
		// The expected set is the same one the tables give ann in the DB test.
		assertEquals(new HashSet(Arrays.asList("clerk", "manager")), new HashSet(roles));
	}

	@Test
	public void ldapLoginRefusesAWrongPasswordAndAnUnknownUser() throws Exception {
		ISecurity security = (ISecurity) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.security.ISecurity");
		try {
			// A wrong password must throw AuthenticationException, while an unknown user below
			// gives null.
			security.authenticateUser(login("ann", "wrong"));
			fail();
		} catch (javax.naming.AuthenticationException expected) {
		}
		assertNull(security.authenticateUser(login("nobody", "secret")));
	}
}
