/*
 * Serves one accepted lobby connection on its own thread, reading lines until a disconnect
 * exchange, the end of the stream or an I/O error. Chat and join lines are handed to the parent
 * LobbyServer. Once registerGameServer() has run, lines with the game prefix go to that GameServer
 * instead. On exit, a registered game server is told the player quit, and the parent is then told
 * through threadClosed() or connectionLost().
 */
package knapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class LobbyServerThread extends Thread {

	//Variables
	private Socket socket = null;
	private PrintWriter pw;
	private BufferedReader br;
	private LobbyServer parent;
	private boolean running = true;
	/**
	 * Stays empty until the join line arrives, and the parent's name list skips empty names.
	 */
	public String clientName = "";
	private GameServer gameServer = null;
	
	public boolean gameReady = false;
	
	private boolean gameServerRegistered = false;
	
	//Constructor
	public LobbyServerThread(Socket socket, LobbyServer parent) {
		this.socket = socket;
		this.parent = parent;
	}
	
	@Override
	public void run() {
		try {
			//Create buffers
			pw = new PrintWriter(socket.getOutputStream(),true);
			br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			
			//Main server loop
			String rcv;
			while(running && (rcv = br.readLine())!=null) {
				//Send line to Gameserver when in game mode
				if(gameServerRegistered && rcv.startsWith(AchtungProtocol.GAMEPREFIX)) {
					gameServer.fromClient(this, rcv);
					continue;
				}
							
				//Reflect text message when received
				else if (rcv.startsWith(AchtungProtocol.MESSAGE)) {
					// Example: "hi" from a client named ann is rebroadcast to every client as
					// "<ann> hi", the sender included.
					parent.broadcast(AchtungProtocol.MESSAGE + "<" + clientName + "> " + rcv.substring(AchtungProtocol.MESSAGE.length()));
				}
				
				else if(rcv.startsWith(AchtungProtocol.NEW_CLIENT) ) {
					clientName = rcv.substring(AchtungProtocol.NEW_CLIENT.length());
					parent.newclient(this);
				}
				
				else if(rcv.equals(AchtungProtocol.DISCONNECT)) {
					this.sendMsg(AchtungProtocol.DISCONNECT_REPLY);
					// The name is blanked before the parent acts. The leave message uses the saved
					// copy, while any name list built afterwards leaves this client out.
					String tempClientName = clientName;
					clientName = "";
					parent.clientLeft(tempClientName, this);
					break;
				}
				
				//Other has left
				else if(rcv.equals(AchtungProtocol.DISCONNECT_REPLY)) {
					break;
				}
			}
			//A player gone mid-round counts as crashed
			if(gameServerRegistered) {
				gameServer.clientQuit(this);
			}
			//Close down
			pw.close();
			br.close();
			socket.close();
			
			//End thread
			parent.threadClosed(this);
			return;
		} catch (IOException e) {
			if(gameServerRegistered) {
				gameServer.clientQuit(this);
			}
			//Client has disconnected!
			running = false;
			String tempClientName = clientName;
			clientName = "";
			parent.connectionLost(tempClientName, this);
		}
		
	}
	

	
	//REMOTE METHODS
	public void sendMsg(String msg) {
		if(pw != null) {
			pw.println(msg);
		}
	}
	
	public String getClientname() {
		return this.clientName;
	}
	
	public void closeDown() {
		this.running = false;
		this.sendMsg(AchtungProtocol.DISCONNECT);
	}
	
	public void registerGameServer(GameServer srv) {
		gameServer = srv;
		gameServerRegistered = true;
	}
}
