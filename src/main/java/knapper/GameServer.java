/*
 * Runs one game on its own thread for clients taken from the lobby. It builds a GameEngine,
 * registers itself with every client so their game messages arrive in fromClient, and broadcasts
 * the start. Each tick then waits until every client still in the game has sent ready, clears the
 * flags and asks the engine for an update. The engine calls back through doUpdate, sendinit,
 * playerDied, playerWon and draw, and the last two end the loop.
 */
package knapper;

public class GameServer extends Thread {

	private LobbyServerThread[] clients;
	private boolean running = false;
	private GameEngine gameEngine;
	private int x, y, pensize, turn, gamemode;
	private double speed;
	private LobbyServer parent;

	public GameServer(LobbyServer p, LobbyServerThread[] clients, int x, int y,
			int pensize, double speed, int turn, int gamemode) {
		this.x = x;
		this.y = y;
		this.pensize = pensize;
		this.speed = speed;
		this.turn = turn;
		this.gamemode = gamemode;
		this.clients = clients;
		parent = p;
	}

	@Override
	public void run() {
		gameEngine = new GameEngine(clients.length, this, x, y, speed, turn,
				gamemode);

		for (int i = 0; i < clients.length; i++) {
			clients[i].registerGameServer(this);
		}

		running = true;

		// Spins without sleeping until the engine reports ready.
		while (!gameEngine.ready) {
		}

		// No separator follows the command, so x=500, y=400, pensize=3 sends "start game500 400
		// 3".
		broadcast(AchtungProtocol.START_GAME + x + " " + y + " " + pensize);

		while (!playersReady()) {
		}
		playersReadyClear();

		gameEngine.sendStart();

		while (running) {
			try {
				sleep(100);
			} catch (InterruptedException ie) {
			}
			while (!playersReady()) {
			}
			playersReadyClear();
			gameEngine.runUpdate();
		}
	}

	public boolean playersReady() {
		boolean test = true;
		for (int i = 0; i < clients.length; i++) {
			// A player out of the game counts as ready, so dead players never stall the tick.
			// Index i is also the engine's player number.
			test = test && (clients[i].gameReady || !GameEngine.playerInGame[i]);
		}
		return test;
	}

	public void playersReadyClear() {
		for (int i = 0; i < clients.length; i++) {
			clients[i].gameReady = false;
		}
	}

	public void fromClient(LobbyServerThread p, String str) {
		if (str.equals(AchtungProtocol.CLIENT_READY))
			p.gameReady = true;
		else if (str.startsWith(AchtungProtocol.GAMER_INPUT)) {
			for (int i = 0; i < clients.length; i++) {
				if (clients[i].equals(p)) {
					// The rest after the prefix must be a bare integer: "game move-1" gives -1.
					gameEngine.clientMove(i, Integer.parseInt(str
							.substring(AchtungProtocol.GAMER_INPUT.length())));
					break;
				}
			}
		} else if (str.startsWith(AchtungProtocol.CLIENT_EXIT))
			clientQuit(p);

	}

	public void doUpdate(String str) {
		broadcast(AchtungProtocol.GAME_UPDATE + str);
	}

	// Sends a string to ALL connected clients.
	private void broadcast(String str) {
		for (int i = 0; i < clients.length; i++) {
			clients[i].sendMsg(str);
		}
	}

	public void clientQuit(LobbyServerThread p) {
		for (int i = 0; i < clients.length; i++) {
			if (clients[i].equals(p)) {
				gameEngine.playerQuit(i);
				break;
			}
		}
	}

	public void sendinit(String str) {
		broadcast(AchtungProtocol.GAME_INIT + str);
	}

	public void playerDied(int playernum) {
		clients[playernum].sendMsg(AchtungProtocol.GAME_OVER);
	}

	public void playerWon(int playernum) {
		parent.gamerwon(clients[playernum].clientName);
		clients[playernum].sendMsg(AchtungProtocol.GAME_WON);
		// The loop ends after the current tick finishes.
		running = false;
	}

	public void draw() {
		// The flag makes sure the lobby hears of a draw once, and not after a win.
		if (running) {
			parent.gamedraw();
			running = false;
		}
	}
}
