package knapper;

import java.awt.List;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;

public class HostListClient implements Runnable {
	private int port;
	// keeps track of whether the thread should run;
	private boolean running = false;
	private ArrayList<String[]> games = new ArrayList<String[]>();
	private List hostlist;
	Thread t;

	public HostListClient(int port, List hostList) {
		this.port = port;
		hostlist = hostList;
		t = new Thread(this, "Host List");
		t.start();
	}

	@Override
	public void run() {
		running = true;
		try {
			MulticastSocket socket = new MulticastSocket(port);
			InetAddress group = InetAddress
					.getByName(AchtungProtocol.BROADCAST_GROUP);
			socket.joinGroup(group);
			while (running) {
				// Receive packet
				byte[] buf = new byte[256];
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);

				// Message received
				String received = new String(packet.getData());
				String[] rcv = received.split(AchtungProtocol.BROADCAST_SEPARATOR);

				
				// If a new host is found, it will be added to a list
				if (rcv[0].equals(AchtungProtocol.BROADCAST_HOST)) {
					boolean gameExist = false;
					
					//Checks if message was previously received before adding host name
					for (int i = 0; i < games.size(); i++) 
						if (games.get(i)[AchtungProtocol.BROADCAST_IP_POS]
								.equals(rcv[AchtungProtocol.BROADCAST_IP_POS])) {
							gameExist = true;
							break;
						}
					if (!gameExist) {
						games.add(rcv);
						hostlist.add(rcv[AchtungProtocol.BROADCAST_HOSTNAME_POS]);
						if (hostlist.getItemCount() == 1)
							hostlist.select(0);
					}
				} else if (rcv[0].equals(AchtungProtocol.BROADCAST_HOST_LEFT)) {

					// Checks if message has previously been received.
					for (int i = 0; i < games.size(); i++)
						if (games.get(i)[AchtungProtocol.BROADCAST_IP_POS]
								.equals(rcv[AchtungProtocol.BROADCAST_IP_POS])) {
							games.remove(i);
							hostlist.remove(i);
						}
				}
			}
			socket.leaveGroup(group);
			socket.close();
		} catch (IOException ioe) {
		}
	}

	// Returns the received broadcast fields (name, ip and port) for a given host
	// index "i".
	public String[] getHost(int i) {
		return games.get(i);
	}

	public void stopRunning() {
		running = false;
	}
}
