/*
 * Lobby screen for a player who joined another host's game: the game settings and a Leave button
 * on top, a read-only chat in the middle, the player list on the right, and a message field with
 * Send below. The chat document, player list, Send button and setting labels are public so other
 * code can fill them. Sending stays off until something else enables the button.
 */
package knapper;

import java.awt.BorderLayout;
import java.awt.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

public class JoinGamePanel extends JPanel {

	public StyledDocument doc;
	public List gamerList = new List();
	public JButton sendButton = new JButton("Send");
	public JLabel lMode = new JLabel(), lThickness = new JLabel(), lTurnability = new JLabel(), lSpeed = new JLabel();

	private MainFrame frame;
	private JTextField input = new JTextField(40);

	public JoinGamePanel(final MainFrame frame) {
		super(new BorderLayout());
		this.frame = frame;
		JTextPane chat = new JTextPane();
		chat.setEditable(false);
		doc = chat.getStyledDocument();
		// The chat's styles are registered once on its document, before the panel hands the
		// document out through doc.
		LobbyUtility.addStylesToDocument(doc);

		JButton leave = new JButton("Leave");
		leave.addActionListener(e -> frame.cancelJoinGame());
		JPanel settings = new JPanel();
		settings.add(new JLabel("Mode"));
		settings.add(lMode);
		settings.add(new JLabel("Speed"));
		settings.add(lSpeed);
		settings.add(new JLabel("Thickness"));
		settings.add(lThickness);
		settings.add(new JLabel("Turnability"));
		settings.add(lTurnability);
		settings.add(leave);

		// Enter in the field and the Send button both end in send(). Its isEnabled check makes
		// Enter do nothing while the button is still off.
		sendButton.setEnabled(false);
		sendButton.addActionListener(e -> send());
		input.addActionListener(e -> send());
		JPanel bottom = new JPanel();
		bottom.add(input);
		bottom.add(sendButton);

		add(settings, BorderLayout.NORTH);
		add(new JScrollPane(chat), BorderLayout.CENTER);
		add(gamerList, BorderLayout.EAST);
		add(bottom, BorderLayout.SOUTH);
	}

	private void send() {
		if (sendButton.isEnabled()) {
			frame.lclient.sendMsg(input.getText());
			input.setText("");
		}
	}

	public void setInputFocus() {
		input.requestFocusInWindow();
	}
}
