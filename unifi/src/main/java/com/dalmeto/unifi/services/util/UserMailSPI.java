package com.dalmeto.unifi.services.util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class UserMailSPI extends MailOut
{
	 public static final String copyright =
	    "Licensed Materials -- Property of Example Vendor\n"
	        + "(c) Copyright Example Vendor 2007, 2014\n"
	        + "US Government Users Restricted Rights - "
	        + "Use, duplication or disclosure restricted by GSA ADP Schedule "
	        + "Contract with Example Vendor.";


public void email( String i_strServerNm, String i_strTo, String i_strSubject, String i_strMessage )
										throws AddressException, MessagingException
{
	// The host goes into properties of this message alone, over the JVM-wide system properties,
	// so a send at the same time through another server keeps its own.
	Properties system_properties = new Properties( System.getProperties() );
	system_properties.put( "mail.smtp.host", i_strServerNm );
	// A session of its own is built from those properties for each message.
	Session session = Session.getInstance( system_properties, null );
	// JavaMail debug prints the protocol trace to standard output on every send.
	session.setDebug ( true );
	Message message = new MimeMessage( session );
	// Accepts a comma-separated list. A malformed address throws AddressException.
	InternetAddress[] recepientAddresses = InternetAddress.parse( i_strTo );
	message.setRecipients ( Message.RecipientType.TO, recepientAddresses );
	message.setSubject( i_strSubject );
	message.setContent( i_strMessage, "text/plain" );
	Transport.send( message );
}

}
