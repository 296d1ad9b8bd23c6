package com.dalmeto.unifi.services.util;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;

/**
 * Mail through an SMTP server on this machine (GreenMail on a free loopback port, given to the
 * mail session by the mail.smtp.port setting).
 */
public class UserMailSPITest {

	@Test
	public void aMailReachesEachRecipient() throws Exception {
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		try {
			System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
			new UserMailSPI().email("127.0.0.1", "ann@example.org, bob@example.org", "Order", "Total 22.75");
			assertEquals(2, smtp.getReceivedMessages().length);
			assertEquals("Order", smtp.getReceivedMessages()[0].getSubject());
			try {
				new UserMailSPI().email("127.0.0.1", "not an address@@", "x", "y");
				fail();
			} catch (javax.mail.MessagingException expected) {
			}
		} finally {
			smtp.stop();
		}
	}
}
