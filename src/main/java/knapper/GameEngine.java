/*
 * Runs the server side of a trail game on a shared integer grid. Each player's old position,
 * current position and heading sit in columns of players, and each runUpdate call turns every
 * living player by its pending move, steps it forward by movespeed, then either stamps the 3x3
 * block around it into grid or reports a death. The constructor must finish first: it sizes the
 * static arrays, fills grid with 99 and places every player before sendStart or runUpdate runs.
 * Results reach the GameServer through sendinit, doUpdate, playerDied, playerWon and draw. Most
 * state is static, so building a new engine replaces the arrays for every user of the class.
 */
package knapper;

import java.util.Random;

public class GameEngine extends Thread {
	// k = nr 0 player old x pos
	// k = nr 1 player old y pos
	// k = nr 2 player x pos
	// k = nr 3 player y pos
	// k = nr 4 player direction
	public Random rand = new Random();
	// Condition for when the game should run.
	public static boolean run = false;
	// set once the engine has been initialized
	public boolean ready = false;
	// keeps track of what number corresponds to which name
	public static String[] clientnames;
	// speed to move players with
	private static double movespeed = 5;
	// keeps track of player info
	public static double[][] players;
	// keeps track what players are still in the game
	public static boolean[] playerInGame;
	// keeps track of which players are alive
	private static boolean[] playerAlive;
	// keeps track of which players are turning, and at which angle
	public static int[] playersmove;
	// keeps track of points gone through by each player
	public static int[][] grid;
	// keeps track of the size of the canvas to draw
	private int gridx, gridy;
	// number of direction steps in a full circle
	private int turn;
	// game server owned by the engine
	private GameServer srv;

	// stores collision of the point and its 8 neighbours to see if a player has died
	public static int[] detect = { 99, 99, 99, 99, 99, 99, 99, 99, 99 };

	public GameEngine(int noplayers, GameServer srv, int gridx, int gridy,
			double speed, int turn, int gamemode) {
		// Indexed as [field][player], so players[0].length is the player count that every loop in
		// the class uses.
		players = new double[5][noplayers];
		playersmove = new int[noplayers];
		playerInGame = new boolean[noplayers];
		playerAlive = new boolean[noplayers];

		this.gridx = gridx;
		this.gridy = gridy;
		// Headings are whole steps out of turn * 8; for example a turn of 4 gives 32 steps of
		// 11.25 degrees each.
		this.turn = turn * 8;

		setMoveSpeed(speed);

		// One extra cell per axis lets coordinates 0..gridx and 0..gridy index directly. A value
		// of 99 means empty, and any other value is the number of the player who passed there.
		grid = new int[gridx + 1][gridy + 1];
		for (int i = 0; i < grid.length; i++)
			for (int j = 0; j < grid[0].length; j++)
				grid[i][j] = 99;

		this.srv = srv;

		// This must follow the 99 fill, because placing the starts already writes player numbers
		// into grid.
		generateStartPositions(gamemode);

		ready = true;
	}

	// updates the array to show the moves of all of the players
	public void clientMove(int client, int move) {
		// The move is added to the heading on every tick until it is changed again, so a nonzero
		// value keeps the player turning.
		playersmove[client] = move;
	}

	private void generateStartPositions(int mode) {
		switch (mode) {
		case LobbyUtility.GAMEMODE_RANDOM: {
			startRandom();
			break;
		}
		case LobbyUtility.GAMEMODE_STAR: {
			startStar();
			break;
		}
		case LobbyUtility.GAMEMODE_CARNAGE: {
			startCarnage();
			break;
		}
		case LobbyUtility.GAMEMODE_CURTAINFALL: {
			startFall();
			break;
		}
		default: {
			startRandom();
			break;
		}
		}
		// Each player starts alive with its current position equal to its start. The branches
		// stamp only the neighbours that exist: 4 cells at a corner, 6 on an edge and 9 inside. A
		// start outside the field matches no branch and marks nothing.
		for (int i = 0; i < players[0].length; i++) {
			playerAlive[i] = true;
			playerInGame[i] = true;
			players[2][i] = players[0][i];
			players[3][i] = players[1][i];
			playersmove[i] = 0;
			int x = (int) players[0][i], y = (int) players[1][i];
			if (x == 0 && y == 0) {
				grid[x][y] = i;
				grid[x + 1][y] = i;
				grid[x + 1][y + 1] = i;
				grid[x][y + 1] = i;
			} else if (x == gridx && y == 0) {
				grid[x][y] = i;
				grid[x][y + 1] = i;
				grid[x - 1][y + 1] = i;
				grid[x - 1][y] = i;
			} else if (x == 0 && y == gridy) {
				grid[x][y] = i;
				grid[x][y - 1] = i;
				grid[x + 1][y - 1] = i;
				grid[x + 1][y] = i;
			} else if (x == gridx && y == gridy) {
				grid[x][y] = i;
				grid[x - 1][y] = i;
				grid[x - 1][y - 1] = i;
				grid[x][y - 1] = i;
			} else if (x == 0) {
				grid[x][y] = i;
				grid[x][y - 1] = i;
				grid[x + 1][y - 1] = i;
				grid[x + 1][y] = i;
				grid[x + 1][y + 1] = i;
				grid[x][y + 1] = i;
			} else if (y == 0) {
				grid[x][y] = i;
				grid[x + 1][y] = i;
				grid[x + 1][y + 1] = i;
				grid[x][y + 1] = i;
				grid[x - 1][y + 1] = i;
				grid[x - 1][y] = i;
			} else if (x == gridx) {
				grid[x][y] = i;
				grid[x - 1][y - 1] = i;
				grid[x][y - 1] = i;
				grid[x][y + 1] = i;
				grid[x - 1][y + 1] = i;
				grid[x - 1][y] = i;
			} else if (y == gridy) {
				grid[x][y] = i;
				grid[x - 1][y - 1] = i;
				grid[x][y - 1] = i;
				grid[x + 1][y - 1] = i;
				grid[x + 1][y] = i;
				grid[x - 1][y] = i;
			} else if (x >= 0 && y >= 0 && x <= gridx && y <= gridy) {
				grid[x][y] = i;
				grid[x - 1][y - 1] = i;
				grid[x][y - 1] = i;
				grid[x + 1][y - 1] = i;
				grid[x + 1][y] = i;
				grid[x + 1][y + 1] = i;
				grid[x][y + 1] = i;
				grid[x - 1][y + 1] = i;
				grid[x - 1][y] = i;
			}
		}
	}

	private void startRandom() {
		for (int i = 0; i < players[0].length; i++) {
			// Keeps starts at least 50 units from each wall, x in 50..gridx-51. nextInt throws
			// unless gridx and gridy exceed 100.
			int x = rand.nextInt(gridx - 100) + 50, y = rand.nextInt(gridy - 100) + 50;
			int direc = rand.nextInt(turn);

			players[0][i] = x;
			players[1][i] = y;
			players[4][i] = direc;
		}
	}

	private void startStar() {
		for (int i = 0; i < players[0].length; i++) {
			// Players sit on a radius-10 circle around the centre. The integer heading turn*i/n
			// points outward; for example 4 players with turn 32 get headings 0, 8, 16 and 24.
			players[0][i] = 10.0f * Math.cos((2.0f * Math.PI * i)
					/ players[0].length)
					+ gridx / 2;
			players[1][i] = 10.0f * Math.sin((2.0f * Math.PI * i)
					/ players[0].length)
					+ gridy / 2;
			players[4][i] = turn * i / players[0].length;
		}
	}

	private void startCarnage() {
		// The radius is 45% of the shorter side, and adding turn/2 reverses the heading to face
		// the centre. For example player 0 of 4 with turn 32 sits to the right and gets heading
		// 16, which points toward smaller x.
		int radius = (int) (0.45 * (gridx > gridy ? gridy : gridx));
		for (int i = 0; i < players[0].length; i++) {
			players[0][i] = radius
					* Math.cos((2.0f * Math.PI * i) / players[0].length)
					+ gridx / 2;
			players[1][i] = radius
					* Math.sin((2.0f * Math.PI * i) / players[0].length)
					+ gridy / 2;
			players[4][i] = (int) (((1.0 * turn * (i) / players[0].length) + (turn / 2)) % turn);
		}
	}

	private void startFall() {
		// Players are spread evenly across the width, 50 below the top. Heading 3*turn/4 is an
		// angle of 3π/2, so they move toward y = 0.
		int space = gridx / (players[0].length + 1);
		for (int i = 0; i < players[0].length; i++) {
			players[0][i] = (i + 1) * space;
			players[1][i] = gridy - 50;
			players[4][i] = 3 * turn / 4;
		}
	}

	public void sendStart() {
		String out = "";
		// Sends one "x y index" triple per player, separated by spaces.
		for (int i = 0; i < players[0].length; i++) {
			out += (int) players[0][i] + " " + (int) players[1][i] + " " + i
					+ " ";
		}
		srv.sendinit(out);
	}

	public void runUpdate() {
		String out = "";
		for (int i = 0; i < players[0].length; i++) {
			if (playerAlive[i]) {
				// Java's % keeps the sign of the dividend, so the next line wraps negatives. For
				// example with turn 32, heading 1 and move -3, the result -2 becomes 30.
				players[4][i] = (players[4][i] + playersmove[i]) % turn;
				if (players[4][i] < 0)
					players[4][i] += turn;

				// The current position becomes the old one before stepping, so the segment sent
				// covers exactly this tick's movement.
				players[0][i] = players[2][i];
				players[1][i] = players[3][i];
				players[2][i] = players[2][i]
						+ movespeed * Math.cos(2.0f * Math.PI * players[4][i]
								/ turn);
				players[3][i] = players[3][i]
						+ movespeed * Math.sin(2.0f * Math.PI * players[4][i]
								/ turn);
				// A player who dies this tick still has its last segment sent, so clients draw the
				// final stroke.
				if (playerCollided(i)) {
					playerDied(i);
				} else
					movePlayer(i);
				out += (int) players[0][i] + " " + (int) players[1][i] + " "
						+ (int) players[2][i] + " " + (int) players[3][i] + " "
						+ i + " ";
			}
		}
		// No message is sent once no player is alive.
		if (!out.equals(""))
			srv.doUpdate(out);
	}

	private void movePlayer(int player) {
		// Truncates the new position and stamps the player's number on it and its existing
		// neighbours, using the same corner and edge cases as the start placement.
		int x = (int) players[2][player], y = (int) players[3][player], i = player;
		if (x == 0 && y == 0) {
			grid[x][y] = i;
			grid[x + 1][y] = i;
			grid[x + 1][y + 1] = i;
			grid[x][y + 1] = i;
		} else if (x == gridx && y == 0) {
			grid[x][y] = i;
			grid[x][y + 1] = i;
			grid[x - 1][y + 1] = i;
			grid[x - 1][y] = i;
		} else if (x == 0 && y == gridy) {
			grid[x][y] = i;
			grid[x][y - 1] = i;
			grid[x + 1][y - 1] = i;
			grid[x + 1][y] = i;
		} else if (x == gridx && y == gridy) {
			grid[x][y] = i;
			grid[x - 1][y] = i;
			grid[x - 1][y - 1] = i;
			grid[x][y - 1] = i;
		} else if (x == 0) {
			grid[x][y] = i;
			grid[x][y - 1] = i;
			grid[x + 1][y - 1] = i;
			grid[x + 1][y] = i;
			grid[x + 1][y + 1] = i;
			grid[x][y + 1] = i;
		} else if (y == 0) {
			grid[x][y] = i;
			grid[x + 1][y] = i;
			grid[x + 1][y + 1] = i;
			grid[x][y + 1] = i;
			grid[x - 1][y + 1] = i;
			grid[x - 1][y] = i;
		} else if (x == gridx) {
			grid[x][y] = i;
			grid[x - 1][y - 1] = i;
			grid[x][y - 1] = i;
			grid[x][y + 1] = i;
			grid[x - 1][y + 1] = i;
			grid[x - 1][y] = i;
		} else if (y == gridy) {
			grid[x][y] = i;
			grid[x - 1][y - 1] = i;
			grid[x][y - 1] = i;
			grid[x + 1][y - 1] = i;
			grid[x + 1][y] = i;
			grid[x - 1][y] = i;
		} else if (x >= 0 && y >= 0 && x <= gridx && y <= gridy) {
			grid[x][y] = i;
			grid[x - 1][y - 1] = i;
			grid[x][y - 1] = i;
			grid[x + 1][y - 1] = i;
			grid[x + 1][y] = i;
			grid[x + 1][y + 1] = i;
			grid[x][y + 1] = i;
			grid[x - 1][y + 1] = i;
			grid[x - 1][y] = i;
		}
	}

	public void setMoveSpeed(double speed) {
		movespeed = speed;
	}

	private boolean playerCollided(int playernum) {
		// a wall first: off the field there is no grid to look at
		if (players[2][playernum] <= 0 || players[2][playernum] >= gridx
				|| players[3][playernum] <= 0
				|| players[3][playernum] >= gridy) {
			return true;
		}
		// Copies the cell and its existing neighbours into detect. A branch that reads fewer cells
		// leaves the remaining slots at 99.
		int x = (int) players[2][playernum], y = (int) players[3][playernum];
		if (x == 0 && y == 0) {
			detect[0] = grid[x][y];
			detect[1] = grid[x + 1][y];
			detect[2] = grid[x + 1][y + 1];
			detect[3] = grid[x][y + 1];
		} else if (x == gridx && y == 0) {
			detect[0] = grid[x][y];
			detect[1] = grid[x][y + 1];
			detect[2] = grid[x - 1][y + 1];
			detect[3] = grid[x - 1][y];
		} else if (x == 0 && y == gridy) {
			detect[0] = grid[x][y];
			detect[1] = grid[x][y - 1];
			detect[2] = grid[x + 1][y - 1];
			detect[3] = grid[x + 1][y];
		} else if (x == gridx && y == gridy) {
			detect[0] = grid[x][y];
			detect[1] = grid[x - 1][y];
			detect[2] = grid[x - 1][y - 1];
			detect[3] = grid[x][y - 1];
		} else if (x == 0) {
			detect[0] = grid[x][y];
			detect[1] = grid[x][y - 1];
			detect[2] = grid[x + 1][y - 1];
			detect[3] = grid[x + 1][y];
			detect[4] = grid[x + 1][y + 1];
			detect[5] = grid[x][y + 1];
		} else if (y == 0) {
			detect[0] = grid[x][y];
			detect[1] = grid[x + 1][y];
			detect[2] = grid[x + 1][y + 1];
			detect[3] = grid[x][y + 1];
			detect[4] = grid[x - 1][y + 1];
			detect[5] = grid[x - 1][y];
		} else if (x == gridx) {
			detect[0] = grid[x][y];
			detect[1] = grid[x - 1][y - 1];
			detect[2] = grid[x][y - 1];
			detect[3] = grid[x][y + 1];
			detect[4] = grid[x - 1][y + 1];
			detect[5] = grid[x - 1][y];
		} else if (y == gridy) {
			detect[0] = grid[x][y];
			detect[1] = grid[x - 1][y - 1];
			detect[2] = grid[x][y - 1];
			detect[3] = grid[x + 1][y - 1];
			detect[4] = grid[x + 1][y];
			detect[5] = grid[x - 1][y];
		} else if (x >= 0 && y >= 0 && x <= gridx && y <= gridy) {
			detect[0] = grid[x][y];
			detect[1] = grid[x - 1][y - 1];
			detect[2] = grid[x][y - 1];
			detect[3] = grid[x + 1][y - 1];
			detect[4] = grid[x + 1][y];
			detect[5] = grid[x + 1][y + 1];
			detect[6] = grid[x][y + 1];
			detect[7] = grid[x - 1][y + 1];
			detect[8] = grid[x - 1][y];
		}
		// Any slot holding a player number, including the mover's own older trail, means a
		// collision.
		if (detect[0] == 99 && detect[1] == 99 && detect[2] == 99
				&& detect[3] == 99 && detect[4] == 99 && detect[5] == 99
				&& detect[6] == 99 && detect[7] == 99 && detect[8] == 99)
			return false;
		else {
			// The slots are reset only here, because on the false path every slot already holds
			// 99.
			for (int i = 0; i < 9; i++)
				detect[i] = 99;
			return true;
		}
	}

	private void playerDied(int playernum) {
		// The server hears of the death before the survivors are counted.
		srv.playerDied(playernum);
		playerAlive[playernum] = false;
		int noAlive = 0;
		int alive = -1;
		for (int i = 0; i < players[0].length; i++) {
			if (playerAlive[i]) {
				noAlive++;
				alive = i;
			}
		}
		// When exactly one player is left, that player wins and is marked not alive, so runUpdate
		// stops moving it. When no player is left, the server is told it is a draw.
		if (noAlive == 1) {
			srv.playerWon(alive);
			playerAlive[alive] = false;
		}
		if (noAlive == 0)
			srv.draw();
	}

	public void playerQuit(int playernum) {
		// The quitter is marked out before playerDied runs, so it is never counted as a survivor.
		playerInGame[playernum] = false;
		playerAlive[playernum] = false;
		playerDied(playernum);
	}
}
