/*
 * Tests the game engine against a GameServer subclass that records deaths, wins and draws. Player
 * positions and headings live in static arrays of GameEngine, so each test reads and overwrites
 * them for the engine it built last.
 */
package knapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GameEngineTest {

	// What the engine tells its game server
	private final List<String> told = new ArrayList<String>();
	/**
	 * Each event becomes an entry in told, such as "died 0", in the order the engine reports it.
	 * doUpdate is overridden to do nothing.
	 */
	private final GameServer server = new GameServer(null, null, 600, 600, 3, 5, 5, 0) {
		@Override
		public void playerDied(int p) {
			told.add("died " + p);
		}

		@Override
		public void playerWon(int p) {
			told.add("won " + p);
		}

		@Override
		public void draw() {
			told.add("draw");
		}

		@Override
		public void doUpdate(String str) {
		}
	};

	// Curtain fall: players at y 550 heading down, spaced along x
	private GameEngine curtain(int players) {
		return new GameEngine(players, server, 600, 600, 5, 5, LobbyUtility.GAMEMODE_CURTAINFALL);
	}

	/**
	 * Row 2 holds x, row 3 y and row 4 the heading. The heading counts 40 steps to a full turn,
	 * with 0 moving along +x and 20 along -x.
	 */
	private static void place(int p, double x, double y, int direction) {
		GameEngine.players[2][p] = x;
		GameEngine.players[3][p] = y;
		GameEngine.players[4][p] = direction;
	}

	@Test
	void wallCrashLeavesTheLastOneAliveTheWinner() {
		GameEngine engine = curtain(2);
		// heading west off the field right beside a corner
		place(0, 3.5, 0.5, 20);
		engine.runUpdate();
		assertEquals(List.of("died 0", "won 1"), told);
	}

	@Test
	void trailCrash() {
		GameEngine engine = curtain(2);
		for (int i = 0; i < 5; i++)
			engine.runUpdate();
		assertEquals(List.of(), told);
		// player 1 steers right across player 0's trail at x 200
		place(1, 196, 540, 0);
		engine.runUpdate();
		assertEquals(List.of("died 1", "won 0"), told);
	}

	@Test
	void turningGoesLeftAndNobodyLeftIsADraw() {
		GameEngine engine = curtain(1);
		engine.clientMove(0, 1);
		engine.runUpdate();
		// The curtain-fall start heading is 30 (3 * 40 / 4), down the field. One update with a
		// left move adds a step, giving 31.
		assertEquals(3 * 40 / 4 + 1, GameEngine.players[4][0]);
		assertTrue(GameEngine.players[2][0] > 300, "heading down, a left turn goes east");
		engine.playerQuit(0);
		assertEquals(List.of("died 0", "draw"), told);
	}

	@Test
	void everyStartModePutsEveryPlayerInsideTheField() {
		for (int mode = 0; mode < LobbyUtility.GAMEMODES.length; mode++) {
			// Each constructor call rewrites the static arrays, so every mode's positions are
			// checked before the next engine is built.
			new GameEngine(8, server, 600, 600, 5, 5, mode);
			for (int p = 0; p < 8; p++) {
				double x = GameEngine.players[2][p], y = GameEngine.players[3][p];
				assertTrue(x > 0 && x < 600 && y > 0 && y < 600, "mode " + mode + " player " + p);
				assertTrue(GameEngine.players[4][p] >= 0 && GameEngine.players[4][p] < 40);
			}
		}
	}
}
