package knapper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

/**
 * This runs on the thread t created in the constructor, not through start() on itself.
 */
public class LobbyServer extends Thread {
	//Variables
	private ServerSocket sSocket;
	private int port, broadcastport;
	private String hostName;
	
	private ArrayList<LobbyServerThread> clients = new ArrayList<LobbyServerThread>();
	private boolean run = false;
	private int gmode, gspeed, gthickness, gturnability;
	
	public boolean fail = false;
	
	private LobbyServerBroadcast broadcastserver;
	
	Thread t;
	
	
	LobbyServer(int port, int broadcastport, String hostName) {
		this.port = port;
		this.broadcastport = broadcastport;
		this.hostName = hostName;
		t = new Thread(this, "Server thread");
		t.start();
	}
	
	
	@Override
	public void run() {
		
		//Open server
		try {
			sSocket = new ServerSocket(port);
			broadcastserver = new LobbyServerBroadcast(this.hostName, this.broadcastport, this.port);
			broadcastserver.start();
		} catch (IOException e) {
			this.fail = true;
			LobbyUtility.error("Couldn't open server socket", true);
		}
		
		//Main server loop
		this.run = !fail;
		while(run && !fail) {
			//Accept clients
			try {
				//Wait for client
				LobbyServerThread newclient = new LobbyServerThread(sSocket.accept(), this);
				//Activate client
				if(run) {
					this.addclient(newclient);
					newclient.setDaemon(true);
					newclient.start();
				}
			} catch (IOException e) {
				//If socket closed
				if(e.getMessage().equals("Socket closed")) {
					;
				}
			}
		}
		//Close down
		if(sSocket != null) {
			try {
				sSocket.close();
			} catch (IOException e) {
				;
			}
		}
	}
	
	public boolean running() {
		return run;
	}
	
	private void addclient(LobbyServerThread client) {
		clients.add(client);
	}
	
	//REMOTE METHODS
	//Call when new client has joined
	public void newclient(LobbyServerThread p) {
		this.broadcast(AchtungProtocol.MESSAGE + AchtungProtocol.STATUS_PREFIX + p.getClientname() + " joined the lobby!");
		this.sendNames();
		// Only the joiner gets the current mode here; everyone else already has it.
		p.sendMsg(AchtungProtocol.GAME_MODE_UPDATE + this.gmode + " " + this.gspeed + " " + this.gthickness + " " + this.gturnability);
	}
	
	/**
	 * Names are colon-separated, so colons inside a name become spaces, and empty names (not yet
	 * joined or leaving) are skipped. For example, "ann", "" and "b:c" give ":ann:b c".
	 */
	public void sendNames() {
		//Names are sent as one line
		String names = "";
		for(int i = 0; i < clients.size(); i++) {
			if(!clients.get(i).getClientname().equals("")) {
				names += ":" + clients.get(i).getClientname().replace(":", " ");
			}
		}
		this.broadcast(AchtungProtocol.NAME_UPDATE + names);
	}
	
	//Client has left
	public void clientLeft(String name, LobbyServerThread p) {
		this.broadcast(AchtungProtocol.MESSAGE + AchtungProtocol.STATUS_PREFIX + name + " left the lobby!");
		// Removed before sendNames so the new list no longer holds the leaver.
		clients.remove(p);
		this.sendNames();
	}
	
	//Client has disconnected
	public void connectionLost(String name, LobbyServerThread p) {
		this.broadcast(AchtungProtocol.MESSAGE + AchtungProtocol.STATUS_PREFIX + name + " disconnected!");
		clients.remove(p);
		this.sendNames();
	}
	
	//Update gamemode and its attributes
	public void gamemodeUpdate(int mode, int speed, int thickness, int turnability) {
		//Saves gamemode and its attributes
		this.gmode = mode;
		this.gspeed = speed;
		this.gthickness = thickness;
		this.gturnability = turnability;
		
		//Broadcast new mode
		this.broadcast(AchtungProtocol.GAME_MODE_UPDATE + mode + " " + speed + " " + thickness + " " + turnability);
	}
	
	public void gamerwon(String name) {
		//Broadcast win
		this.broadcast(AchtungProtocol.MESSAGE + AchtungProtocol.STATUS_PREFIX + name + " won the game!");
	}
	
	public void gamedraw() {
		//Broadcast draw
		this.broadcast(AchtungProtocol.MESSAGE + AchtungProtocol.STATUS_PREFIX + "Close, but no cigar, the game ended in a draw");
	}
	
	//Send message to all clients
	public void broadcast(String msg) {
		for(int i = 0; i < clients.size(); i++) {
			clients.get(i).sendMsg(msg);
		}
	}
	
	//Tell all clients disconnect and closedown
	public void closeDown() {
		broadcastserver.shutdown();
		// Cleared before the socket is closed, so the accept loop exits rather than waiting again.
		this.run = false;
		
		//A copy: the host's own client leaves the list meanwhile
		for(LobbyServerThread client : new ArrayList<LobbyServerThread>(clients)) {
			client.closeDown();
		}
		try {
			sSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean startGame() {
		//Put clients in thread array
		LobbyServerThread[] clist = new LobbyServerThread[clients.size()];
		for(int i = 0; i < clist.length; i++) {
			clist[i] = clients.get(i);
		}
		// The board is 600 by 600.
		int x = 600;
		int y = 600;
		//Create game server with current settings
		GameServer gamesrv = new GameServer(this, clist, x, y, this.gthickness, this.gspeed, this.gturnability, this.gmode);
		gamesrv.start();
		//Return success
		return true;
	}
	
	/**
	 * After clientLeft this remove finds nothing, but the names are sent again.
	 */
	public void threadClosed(LobbyServerThread p) {
		clients.remove(p);
		this.sendNames();
	}
	
}
