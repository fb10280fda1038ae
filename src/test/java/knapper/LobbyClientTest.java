/*
 * Checks that a lobby client fed bad settings and start lines by a bare socket host keeps running
 * and applies only the well-formed line.
 */
package knapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.text.DefaultStyledDocument;

import org.junit.jupiter.api.Test;

class LobbyClientTest {

	@Test
	void malformedSettingsAndStartLinesAreIgnored() throws Exception {
		JLabel mode = new JLabel(), thickness = new JLabel(), turn = new JLabel(), speed = new JLabel();
		// Port 0 lets the system pick a free port, and the client is then pointed at that port.
		try (ServerSocket host = new ServerSocket(0)) {
			LobbyClient client = new LobbyClient("127.0.0.1", host.getLocalPort(), new DefaultStyledDocument(), "bob",
					new java.awt.List(), new JButton(), mode, thickness, turn, speed);
			Socket s = host.accept();
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			for (String line : new String[] { "mode update9 5 3 5", "mode updatex 5 3 5", "mode update1 5",
					"start game600 x 3", "start game600", "mode update1 6 2 4" })
				out.println(line);
			// Lines arrive in order, so once the last, valid line has set the mode to Star, every
			// earlier line has been handled. The labels must show that line's values, and no game
			// window may have opened.
			Ui.await(() -> "Star".equals(mode.getText()));
			assertEquals("6 2 4", speed.getText() + " " + thickness.getText() + " " + turn.getText());
			assertFalse(StdDraw.frame.isShowing());
			assertTrue(client.running());
			client.disconnect();
		}
	}
}
