/*
 * Lays out the host's lobby screen, with settings and Start/Cancel on top, a read-only chat pane
 * in the centre, a list of gamers on the right and a chat input at the bottom. Any change to the
 * mode box or to one of the three spinners calls sendModes, which pushes all four settings to the
 * frame's lserver. setModes applies outside settings and ends in the same push. Chat text goes to
 * the LobbyClient given by setClient, but only while the Send button is enabled.
 */
package knapper;

import java.awt.BorderLayout;
import java.awt.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.StyledDocument;

public class HostPanel extends JPanel {

	public StyledDocument doc;
	/**
	 * This is java.awt.List, not java.util.List: it is an AWT list widget placed in the east
	 * region.
	 */
	public List gamerList = new List();
	public JButton sendButton = new JButton("Send");

	private MainFrame frame;
	private LobbyClient client;
	private JTextField input = new JTextField(40);
	private JComboBox<String> mode = new JComboBox<String>(LobbyUtility.GAMEMODES);
	// a curve slower than 5 hits its own trail going diagonally; turnability 0 breaks the engine
	private JSpinner speed = new JSpinner(new SpinnerNumberModel(5, 5, 20, 1));
	private JSpinner thickness = new JSpinner(new SpinnerNumberModel(3, 1, 20, 1));
	private JSpinner turnability = new JSpinner(new SpinnerNumberModel(5, 1, 20, 1));

	public HostPanel(final MainFrame frame) {
		super(new BorderLayout());
		this.frame = frame;
		JTextPane chat = new JTextPane();
		chat.setEditable(false);
		doc = chat.getStyledDocument();
		LobbyUtility.addStylesToDocument(doc);

		JButton start = new JButton("Start");
		start.addActionListener(e -> frame.lserver.startGame());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> frame.cancelHost());
		JPanel settings = new JPanel();
		settings.add(new JLabel("Mode"));
		settings.add(mode);
		settings.add(new JLabel("Speed"));
		settings.add(speed);
		settings.add(new JLabel("Thickness"));
		settings.add(thickness);
		settings.add(new JLabel("Turnability"));
		settings.add(turnability);
		settings.add(start);
		settings.add(cancel);
		mode.addActionListener(e -> sendModes());
		speed.addChangeListener(e -> sendModes());
		thickness.addChangeListener(e -> sendModes());
		turnability.addChangeListener(e -> sendModes());

		// The button starts disabled, so send() ignores both clicks and Enter until it is enabled.
		// setClient must be called before that, or send() would use a null client.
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
			client.sendMsg(input.getText());
			input.setText("");
		}
	}

	// Every settings change goes to the lobby server
	private void sendModes() {
		// The casts hold because a SpinnerNumberModel built from ints stores Integer values.
		frame.lserver.gamemodeUpdate(mode.getSelectedIndex(), (Integer) speed.getValue(),
				(Integer) thickness.getValue(), (Integer) turnability.getValue());
	}

	/**
	 * Each setter may fire its own listener, which calls sendModes, so the server can get several
	 * updates before the final explicit one.
	 */
	public void setModes(int mode, int speed, int thickness, int turnability) {
		this.mode.setSelectedIndex(mode);
		this.speed.setValue(speed);
		this.thickness.setValue(thickness);
		this.turnability.setValue(turnability);
		sendModes();
	}

	public void setClient(LobbyClient client) {
		this.client = client;
	}

	public void setInputFocus() {
		input.requestFocusInWindow();
	}
}
