/*
 * Plays rounds as the host against Player connections. Starting a game opens the drawing window
 * and hides the menu, arrow keys set the host's move as player 0, and a round ends when the others
 * leave.
 */
package knapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RoundTest {

	private MainFrame frame;
	private Player bob;

	@AfterEach
	void close() throws Exception {
		// Cancel closes the host's lobby, and joining its thread below frees the port for the next
		// test.
		Ui.click("Cancel");
		// the host's quit reaches the engine before the next test builds one
		Ui.await(() -> !GameEngine.playerInGame[0]);
		frame.lserver.t.join(10000);
		MainFrame.frm.dispose();
		StdDraw.frame.dispose();
	}

	private void key(int id, int code) throws Exception {
		// Key events go to the drawing window on the event thread, the way a real keystroke
		// reaches the game's key listener.
		SwingUtilities.invokeAndWait(() -> StdDraw.frame.dispatchEvent(
				new KeyEvent(StdDraw.frame, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	// Starts the game and hosts a lobby that is ready for chat
	private HostPanel host() throws Exception {
		frame = Ui.start();
		Ui.click("Host game");
		HostPanel host = (HostPanel) Ui.screen();
		Ui.await(host.sendButton::isEnabled);
		return host;
	}

	@Test
	void hostSteersWinsWhenTheOtherLeavesAndPlaysAgain() throws Exception {
		HostPanel host = host();
		bob = new Player("bob");
		Ui.await(() -> host.gamerList.getItemCount() == 2);

		Ui.click("Start");
		bob.await("game update");
		assertTrue(StdDraw.frame.isShowing());
		assertFalse(MainFrame.frm.isShowing());
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
		// Left sets the host's move to 1, release sets it back to 0, and right to -1, as read from
		// the engine's static array.
		Ui.await(() -> GameEngine.playersmove[0] == 1);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT);
		Ui.await(() -> GameEngine.playersmove[0] == 0);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
		Ui.await(() -> GameEngine.playersmove[0] == -1);

		// bob leaves mid-round by Escape and counts as crashed
		bob.send("game exit");
		Ui.await(() -> text(host).contains(frame.gamerName + " won the game!"));
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE);
		Ui.await(MainFrame.frm::isShowing);
		assertFalse(StdDraw.frame.isShowing());

		// a second round, which bob leaves by quitting the game
		bob.lines.clear();
		Ui.click("Start");
		bob.await("game update");
		assertTrue(StdDraw.frame.isShowing());
		bob.close();
		// Split on the win message, three pieces means the message now appears twice, once for
		// each round.
		Ui.await(() -> text(host).split("won the game!").length == 3);
		Ui.await(() -> host.gamerList.getItemCount() == 1);
	}

	@Test
	void roundStartsWithElevenPlayers() throws Exception {
		HostPanel host = host();
		for (int i = 1; i <= 10; i++)
			bob = new Player("p" + i);
		Ui.await(() -> host.gamerList.getItemCount() == 11);
		// the eleventh curve takes the first colour again
		Ui.click("Start");
		bob.await("game update");
	}

	private static String text(HostPanel host) {
		try {
			return host.doc.getText(0, host.doc.getLength());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
