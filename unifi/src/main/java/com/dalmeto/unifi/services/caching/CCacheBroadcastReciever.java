/*
 * Background thread that listens on one UDP port for cache-removal messages and passes each
 * message's text to its listener, which CCacheManager supplies as itself.
 */
package com.dalmeto.unifi.services.caching;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

class CCacheBroadcastReciever extends Thread
{
	private int broadcastSocket = 9876;
	private ICacheRecieverListener listeningCacheManager = null;
    private static final IDWLLogger logger = DWLLoggerManager.getLogger(CCacheBroadcastReciever.class);
	public CCacheBroadcastReciever(int i_socket, ICacheRecieverListener i_cacheManager)
	{
		broadcastSocket = i_socket;
		listeningCacheManager = i_cacheManager;
	}
	public void run()
	{
		// The socket is closed when the loop ends.
		try (DatagramSocket socket = new DatagramSocket(broadcastSocket))
		{
			byte[] data;
			DatagramPacket packet;
			while(true)
			{
				// A fresh 1500-byte buffer is used for each packet, and any longer datagram is cut
				// to that size by the socket.
				data = new byte[1500];
				packet = new DatagramPacket(data, data.length);
				socket.receive(packet);
				// Only the bytes actually received are decoded, using the platform default
				// charset, which is the same one the sender's getBytes uses.
				String packetMessage = new String(packet.getData(), 0, packet.getLength());
				// A message that fails is logged, and the next one is still received.
				try
				{
					listeningCacheManager.recieveMessage(packetMessage);
				}
				catch(Exception e)
				{
					logger.error(e);
				}
			}
		}
		catch(Exception e)
		{
			// A failure to bind the port or to receive is logged and ends the thread.
			logger.error(e);
		}
	}
}
