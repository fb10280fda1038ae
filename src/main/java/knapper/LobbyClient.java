/*
 * Connects to a lobby server over TCP on its own daemon thread and turns each line the server
 * sends into GUI updates: chat text, the player list, game settings labels, or the start of a
 * game. After a game starts, lines with the game prefix go straight to AchtungClient until
 * gameclose() switches back. The GUI thread calls the send methods and disconnect(), which share
 * the writer and the running flag with the reader loop. A disconnect exchange from either side
 * ends the loop, which then closes the streams and socket.
 */
package knapper;

import java.awt.List;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.text.StyledDocument;

public class LobbyClient implements Runnable {
	
	//Variables
	private Socket socket;
	private BufferedReader br;
	private PrintWriter pw;
	private int port;
	private StyledDocument chatArea;
	private String rcv;
	private String address;
	private boolean running = true;
	/**
	 * Static, so every instance shares it; sendInit() sends it as the join name.
	 */
	public static String name;
	private java.awt.List names;
	private AchtungClient game = null;
	private boolean gameMode = false;
	private JButton sendbutton = null;
	private int thickness = 0;
	private JLabel gMode = null, gThickness = null, gTurnability = null, gSpeed = null;
	Thread t;
	
	
	/**
	 * All widgets are stored before the thread starts, because run() reads them. The host passes
	 * null for the four labels.
	 */
	public LobbyClient(String address, int port, StyledDocument chatArea, String name, java.awt.List names, JButton sendbutton, JLabel gmode, JLabel gThickness, JLabel gTurnability, JLabel gSpeed) {
		
		LobbyClient.name = name;
		this.address = address;
		this.port = port;
		this.chatArea = chatArea;
		this.names = names;
		this.sendbutton = sendbutton;
		this.gMode = gmode;
		this.gThickness = gThickness;
		this.gTurnability = gTurnability;
		this.gSpeed = gSpeed;
		t = new Thread(this, "chat Client");
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void run() {
		
		try {
			socket = new Socket(this.address, this.port);
		} catch (UnknownHostException e) {
			running = false;
			LobbyUtility.error("Unknown host", true);
			return;
		} catch (IOException e) {
			running = false;
			LobbyUtility.error("Couldn't connect to remote host", true);
			return;
		}
		
		//Create buffers
		try {
			br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			pw = new PrintWriter(socket.getOutputStream(),true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//Activate sendbutton in GUI
		this.sendbutton.setEnabled(true);
				
		//Send joinmsg
		this.sendInit();
		
		// Reading stops when running is cleared, the stream ends or a disconnect line arrives. An
		// IOException reports the lost connection and still reaches the closing step.
		try {
			//Main client loop
			while (running && (rcv = br.readLine())!=null) {
				
				//Send line to game when in game mode
				if(gameMode && rcv.startsWith(AchtungProtocol.GAMEPREFIX)) {
					// Game lines go to AchtungClient's static handler only after START_GAME has
					// set gameMode.
					AchtungClient.fromServer(rcv);
					continue;
				}				
				
				//If bye received, break out of client loop
				else if(rcv.equals(AchtungProtocol.DISCONNECT_REPLY)) {
					// This is the server's answer to this side's own disconnect(), so no error is
					// shown.
					break;
				}
				
				else if (rcv.equals(AchtungProtocol.DISCONNECT)) {
					// The host ended the lobby, so the request is acknowledged. The warning
					// appears only if this side had not already called disconnect().
					pw.println(AchtungProtocol.DISCONNECT_REPLY);
					if(running) {
						LobbyUtility.error("Host Left", true);
					}
					running = false;
					break;
				}
				
				else if(rcv.startsWith(AchtungProtocol.NAME_UPDATE)) {
					// Example: if the text after the prefix is ":ann:bob", the split gives the
					// text before the first colon, then ann and bob. The list is cleared and
					// refilled from index 1. The server has already replaced colons inside names.
					String[] args = rcv.split(":");
					names.removeAll();
					for (int i = 1; i < args.length; i++) {
						this.names.add(args[i]);
					}
				}
				
				else if(rcv.startsWith(AchtungProtocol.GAME_MODE_UPDATE)) {
					// Expects mode, speed, thickness and turnability separated by spaces. For
					// example, "2 5 3 5" shows GAMEMODES[2] and stores thickness 3. Lines that are
					// short, non-numeric or out of range change nothing.
					String[] args = rcv.substring(AchtungProtocol.GAME_MODE_UPDATE.length()).split(" ");
					if(args.length < 4) {
						continue;
					}
					int mode;
					int newThickness;
					try {
						mode = Integer.parseInt(args[0]);
						newThickness = Integer.parseInt(args[2]);
					} catch (NumberFormatException e) {
						continue;
					}
					if(mode < 0 || mode >= LobbyUtility.GAMEMODES.length) {
						continue;
					}
					thickness = newThickness;
					// The host's client has null labels, so it only records the thickness.
					if(gMode != null) {
						gMode.setText(LobbyUtility.GAMEMODES[mode]);
						gSpeed.setText(args[1]);
						gThickness.setText(args[2]);
						gTurnability.setText(args[3]);
					}
				}
				
				else if(rcv.startsWith(AchtungProtocol.START_GAME)) {
					// Needs three integers, passed in order to the AchtungClient constructor;
					// malformed lines are skipped.
					String[] args = rcv.substring(AchtungProtocol.START_GAME.length()).split(" ");
					if(args.length < 3) {
						continue;
					}
					int x, y, pensize;
					try {
						x = Integer.parseInt(args[0]);
						y = Integer.parseInt(args[1]);
						pensize = Integer.parseInt(args[2]);
					} catch (NumberFormatException e) {
						continue;
					}
					// The lobby window stays hidden during the game. gameclose() shows it again
					// and clears gameMode.
					MainFrame.frm.setVisible(false);
					new AchtungClient(this, x, y, pensize);
					//Mark game ready
					AchtungClient.ready();
					//Activate game only mode
					gameMode = true;
				}
				
				//Text message received, append to lobby chat
				else if (rcv.startsWith(AchtungProtocol.MESSAGE)) {
					LobbyUtility.parseSmiliesAndAppend(rcv.substring(AchtungProtocol.MESSAGE.length()) + "\n", chatArea);
				}
			}
		} catch (IOException e) {
			LobbyUtility.error("Lost connection to host", true);
		}
		
		try {
			//Close elements
			br.close();
			pw.close();
			socket.close();
		} catch (IOException e) {
			//Ignored
		}
		
		//End thread
		return;
	}
	
	
	//REMOTE METHODS
	public void sendGameMsg(String msg) {
		pw.println(msg);
	}
	
	public void sendMsg(String msg) {
		pw.println(AchtungProtocol.MESSAGE + msg);
	}
	
	public void sendInit() {
		pw.println(AchtungProtocol.NEW_CLIENT + LobbyClient.name);
	}
	
	/**
	 * This only sends the request; the reader thread keeps running until the reply arrives.
	 * Because running is now false, the host-left warning is not shown.
	 */
	public void disconnect() {
		if(this.pw != null) {
			pw.println(AchtungProtocol.DISCONNECT);
		}
		running = false;
	}
	
	public boolean running() {
		return running;
	}
	
	public void gameclose() {
		//Call from game
		gameMode = false;
		MainFrame.frm.setVisible(true);
		MainFrame.frm.repaint();
	}
	
}
