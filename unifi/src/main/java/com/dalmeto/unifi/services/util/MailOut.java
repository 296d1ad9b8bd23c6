package com.dalmeto.unifi.services.util;

import javax.mail.MessagingException;

/**
 * Sends a plain text mail through an SMTP server.
 */
public abstract class MailOut
{
	public abstract void email(String i_strServerNm, String i_strTo, String i_strSubject, String i_strMessage)
			throws MessagingException;
}
