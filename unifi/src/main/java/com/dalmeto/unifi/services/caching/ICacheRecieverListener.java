package com.dalmeto.unifi.services.caching;

/**
 * Receives the messages that CCacheBroadcastReciever reads from the network.
 */
public interface ICacheRecieverListener
{
	public void recieveMessage(String i_strMessage);
}
