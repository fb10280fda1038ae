package knapper;

import java.awt.Color;

import javax.swing.JFrame;

/**
 * Client side of a game: draws what the server sends and reports input and readiness through the
 * lobby client. All state is static, so the constructor must run before any other method or parent
 * is null.
 */
public class AchtungClient extends JFrame {

	private static Color[] colors = new Color[] { StdDraw.BLUE, StdDraw.CYAN,
	StdDraw.GRAY, StdDraw.GREEN, StdDraw.MAGENTA, StdDraw.ORANGE,
	StdDraw.PINK, StdDraw.RED, StdDraw.WHITE, StdDraw.YELLOW };

	private static LobbyClient parent = null;
	private static boolean ingame = false;
	public static boolean keyHold = false;
	private static int gridx, gridy;

	public AchtungClient(LobbyClient p, int x, int y, int pensize) {
		parent = p;
		StdDraw.setCanvasSize(x, y);
		StdDraw.setXscale(0, x);
		StdDraw.setYscale(0, y);
		// The double divisor keeps small pen sizes from truncating to radius 0; pensize 4 gives
		// 4/512 = 0.0078.
		StdDraw.setPenRadius(pensize / 512.);
		StdDraw.clear(StdDraw.BLACK);

		gridx = x;
		gridy = y;

		StdDraw.frame.addKeyListener(new GameKeyListener());
	}

	/**
	 * Input is dropped unless a game is running, so keys after a loss or a win send nothing.
	 */
	public static void move(int i) {
		if (ingame)
			parent.sendGameMsg(AchtungProtocol.GAMER_INPUT + i);
	}

	public static void fromServer(String str) {
		// Updates points drawn to the screen
		if (str.startsWith(AchtungProtocol.GAME_UPDATE)) {
			String[] args = str.substring(AchtungProtocol.GAME_UPDATE.length())
					.split(AchtungProtocol.GAME_SEPERATOR);
			// Segments come in groups of five, x0 y0 x1 y1 player, and an incomplete trailing
			// group is skipped. Colours wrap, so player 12 draws with colors[2].
			for (int i = 0; i + 4 < args.length; i += 5) {
				StdDraw.setPenColor(colors[Integer.parseInt(args[i + 4])
						% colors.length]);
				StdDraw.line(Integer.parseInt(args[i]),
						Integer.parseInt(args[i + 1]),
						Integer.parseInt(args[i + 2]),
						Integer.parseInt(args[i + 3]));
			}
			StdDraw.show();

			// Sends a message to the server letting it know whether the client
			// is dead or not
			ready();
		}
		// Server sends this message to start a new game, and place points on
		// the map
		else if (str.startsWith(AchtungProtocol.GAME_INIT)) {
			ingame = true;
			String[] args = str
					.substring(AchtungProtocol.GAME_INIT.length()).split(
							AchtungProtocol.GAME_SEPERATOR);
			// Start points come in groups of three, x y player.
			for (int i = 0; i + 2 < args.length; i += 3) {
				StdDraw.setPenColor(colors[Integer.parseInt(args[i + 2])
						% colors.length]);
				StdDraw.point(Integer.parseInt(args[i]),
						Integer.parseInt(args[i + 1]));
			}
			StdDraw.show();

			// Sends a message to the server letting it know whether the client
			// is dead or not
			ready();
		}
		// If the player dies, then it is displayed to the screen that they died
		else if (str.equals(AchtungProtocol.GAME_OVER)) {
			ingame = false;

			gameOver();
			// Sends a message to the server letting it know whether the client
			// is dead or not
			ready();
		}
		// If no other players are alive and the server sends this, the player
		// wins
		else if (str.equals(AchtungProtocol.GAME_WON)) {
			ingame = false;

			gameWon();
		}
	}

	public static void ready() {
		parent.sendGameMsg(AchtungProtocol.CLIENT_READY);
	}

	public static void closeClient() {
		parent.sendGameMsg(AchtungProtocol.CLIENT_EXIT);
		StdDraw.frame.setVisible(false);
		parent.gameclose();
	}

	public static void gameOver() {
		StdDraw.setPenColor(StdDraw.WHITE);
		StdDraw.text(gridx / 2, gridy / 2, "Achtung! Game Over");
	}

	public static void gameWon() {
		StdDraw.setPenColor(StdDraw.WHITE);
		StdDraw.text(gridx / 2, gridy / 2, "Achtung! You won!");
	}
}
