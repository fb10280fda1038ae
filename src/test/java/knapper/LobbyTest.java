/*
 * Drives whole lobby flows through the main window: hosting, finding hosts, joining by address,
 * and the error dialogs. Players connect on port 12333. Each test's server must therefore be
 * closed and its thread joined before another test starts one.
 */
package knapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LobbyTest {

	private LobbyServer server;
	private Player player;

	@AfterEach
	void close() throws Exception {
		if (player != null)
			player.close();
		if (server != null && server.running())
			server.closeDown();
		if (server != null)
			server.t.join(10000);
		MainFrame.frm.dispose();
	}

	private LobbyServer serve() throws InterruptedException {
		server = new LobbyServer(12333, 12332, "Kurts game");
		Ui.await(server::running);
		return server;
	}

	// Closes the lobby and waits until its port is free
	private void closeDown() throws InterruptedException {
		server.closeDown();
		server.t.join(10000);
	}

	@Test
	void hostRunsTheLobbyAndClosesIt() throws Exception {
		MainFrame frame = Ui.start();
		Ui.click("Host game");
		HostPanel host = (HostPanel) Ui.screen();
		server = frame.lserver;
		// The Send button turning on marks the host's lobby as ready. Bob then gets the default
		// settings, mode 0, and the list holds the host and bob.
		Ui.await(host.sendButton::isEnabled);
		player = new Player("bob");
		player.await("mode update0 5 3 5");
		Ui.await(() -> host.gamerList.getItemCount() == 2);

		// Choosing the third entry in the host's mode box reaches bob as "mode update2", with the
		// other values unchanged.
		SwingUtilities.invokeAndWait(() -> Ui.find(host, JComboBox.class, null).setSelectedIndex(2));
		player.await("mode update2 5 3 5");
		Ui.type("hello");
		Ui.click("Send");
		assertTrue(player.await("msg<").endsWith("> hello"));

		// Cancel sends every player "disconnect" and drops the host back to the main menu.
		Ui.click("Cancel");
		player.await("disconnect");
		assertTrue(Ui.screen() instanceof MainPanel);
	}

	@Test
	void hostListFollowsAnnouncementsAndJoins() throws Exception {
		MainFrame frame = Ui.start();
		Ui.click("Join game");
		Ui.click("Cancel");
		assertTrue(Ui.screen() instanceof MainPanel);
		Ui.click("Join game");
		JoinPanel join = (JoinPanel) Ui.screen();
		serve();
		// The join screen lists a running lobby by its name and removes it once the lobby closes.
		Ui.await(() -> join.hostList.getItemCount() == 1);
		assertEquals("Kurts game", join.hostList.getItem(0));
		closeDown();
		Ui.await(() -> join.hostList.getItemCount() == 0);

		serve();
		Ui.await(() -> join.hostList.getItemCount() == 1);
		Ui.click("Join");
		JoinGamePanel lobby = (JoinGamePanel) Ui.screen();
		Ui.await(() -> lobby.gamerList.getItemCount() == 1);
		closeDown();
		// Closing a joined lobby shows "Host Left"; answering it returns to the menu with the
		// client stopped.
		Ui.answer("Host Left");
		assertFalse(frame.lclient.running());
	}

	@Test
	void joinByAddressAndItsErrors() throws Exception {
		Ui.start();
		serve();
		Ui.click("Join game");
		Ui.type("127.0.0.1");
		Ui.click("Connect");
		JoinGamePanel lobby = (JoinGamePanel) Ui.screen();
		Ui.await(() -> lobby.gamerList.getItemCount() == 1);
		closeDown();
		Ui.answer("Host Left");

		Ui.click("Join game");
		// The reserved .invalid domain never resolves, so this reaches the unknown-host error. The
		// next attempt finds nothing listening, because the lobby was closed above.
		Ui.type("nosuch.invalid");
		Ui.click("Connect");
		Ui.answer("Unknown host");
		Ui.click("Join game");
		Ui.type("127.0.0.1");
		Ui.click("Connect");
		Ui.answer("Couldn't connect to remote host");
	}

	@Test
	void playerChatsWithSmiliesSeesSettingsAndLeaves() throws Exception {
		MainFrame frame = Ui.start();
		serve();
		SwingUtilities.invokeAndWait(() -> frame.joinLobbyPanel("127.0.0.1"));
		JoinGamePanel lobby = (JoinGamePanel) Ui.screen();
		Ui.await(lobby.sendButton::isEnabled);
		// Settings 3, 7, 4, 2 reach the joined player as Curtain fall, with speed 7, thickness 4
		// and turnability 2.
		server.gamemodeUpdate(3, 7, 4, 2);
		Ui.await(() -> "Curtain fall".equals(lobby.lMode.getText()));
		assertEquals("7 4 2", lobby.lSpeed.getText() + " " + lobby.lThickness.getText() + " " + lobby.lTurnability.getText());

		Ui.type("hi :)");
		// Firing the field's action event takes the Enter path into send(). The message comes back
		// as chat, with its smiley as one icon.
		SwingUtilities.invokeAndWait(Ui.find(lobby, JTextField.class, null)::postActionEvent);
		Ui.await(() -> Ui.icons(lobby.doc) == 1);
		assertEquals(frame.gamerName, lobby.gamerList.getItem(0));

		Ui.click("Leave");
		assertTrue(Ui.screen() instanceof MainPanel);
		Ui.await(() -> !frame.lclient.running());
	}

	@Test
	void takenPortAndLostHostShowTheirErrors() throws Exception {
		MainFrame frame = Ui.start();
		try (ServerSocket taken = new ServerSocket(12333)) {
			Ui.click("Host game");
			Ui.answer("Couldn't open server socket");

			// a host that resets the connection
			SwingUtilities.invokeAndWait(() -> frame.joinLobbyPanel("127.0.0.1"));
			Socket s = taken.accept();
			// The first line read is the client's join. Closing with zero linger resets the
			// connection instead of ending it cleanly, and the client reports that as a lost host.
			new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
			s.setSoLinger(true, 0);
			s.close();
			Ui.answer("Lost connection to host");
		}
	}
}
