/*
 * Announces a hosted lobby on the local network by sending one UDP multicast datagram to the
 * protocol's group address and the given port. It then sleeps BROADCAST_FREQUENCY and repeats
 * until shutdown() clears running. The datagram is built once from the host name, this machine's
 * IPv4 address and the TCP port that clients should connect to. shutdown() is called from another
 * thread and also sends a single end-of-lobby datagram through the same socket.
 */
package knapper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;

public class LobbyServerBroadcast extends Thread {
	
	private int connectport, port;
	private boolean running;
	
	private MulticastSocket DSocket = null;
	private DatagramPacket DPacket = null;
	private InetAddress group = null;
	private String hostName;
	
	public LobbyServerBroadcast(String hostname, int port, int connectport) {
		this.connectport = connectport;
		this.port = port;
		// The separator is replaced so the name cannot split into extra fields of the
		// announcement.
		hostName = hostname.replace(AchtungProtocol.BROADCAST_SEPARATOR, " ");
	}
	
	@Override
	public void run() {
		running = true;
		
		try {
			DSocket = new MulticastSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String packet = null;
		try {
			packet = AchtungProtocol.makeBroadcastString(hostName, this.getIP(), connectport);
			group = InetAddress.getByName(AchtungProtocol.BROADCAST_GROUP);
		} catch (UnknownHostException e) {
			running = false;
			LobbyUtility.error("Unexpected error in broadcast system", false);
		} catch (SocketException e) {
			running = false;
			LobbyUtility.error("Unexpected error in broadcast system", false);
		}
		
		DPacket = new DatagramPacket(packet.getBytes(), packet.getBytes().length, group, port);
		
		// Send errors are ignored, so one failed datagram does not stop later announcements.
		while(running){
			try {
				DSocket.send(DPacket);
			} catch (IOException e) {
			}
			try {
				sleep(AchtungProtocol.BROADCAST_FREQUENCY);
			} catch (InterruptedException e) {
			}
		}
		DSocket.close();
	}
	
	public void shutdown() {
		running = false;
		try {
			String packet = AchtungProtocol.endBroadcastString(hostName, this.getIP(), connectport);
			DPacket = new DatagramPacket(packet.getBytes(), packet.getBytes().length, group, port);
			DSocket.send(DPacket);
		} catch (SocketException e) {
		} catch (IOException e) {
		}
	}
	
	private String getIP() throws SocketException {
		Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
        String IP = null;
        for (NetworkInterface netint : Collections.list(nets)) {
            Enumeration<InetAddress> inetAddresses = netint.getInetAddresses();
	        for (InetAddress inetAddress : Collections.list(inetAddresses)) {
	        	//The address string starts with /, so the pattern includes it
	        	//also need to check that its not a 127.0.0.1 IP
	        	String test = inetAddress.toString();
	        	// An address that prints as a slash followed by four dotted numbers matches, and
	        	// substring(1) drops the slash. IPv6 and loopback addresses are skipped. The first
	        	// match ends both loops, and null is returned if nothing qualifies.
	        	if(test.matches("/[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+") && !test.equals("/127.0.0.1")) {
	        		IP = test.substring(1);
	        		break;
	        	}
	        }
	        if(IP!=null) {
	        	break;
	        }
        }
        return IP;
	}

}
