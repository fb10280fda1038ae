/*
 * Main menu with four buttons. Each button calls one frame method: hostGamePanel, hostListPanel,
 * optionsPanel or creditsPanel.
 */
package knapper;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MainPanel extends JPanel {

	public MainPanel(final MainFrame frame) {
		JButton host = new JButton("Host game");
		host.addActionListener(e -> frame.hostGamePanel());
		JButton join = new JButton("Join game");
		join.addActionListener(e -> frame.hostListPanel());
		JButton options = new JButton("Options");
		options.addActionListener(e -> frame.optionsPanel());
		JButton credits = new JButton("Credits");
		credits.addActionListener(e -> frame.creditsPanel());
		add(host);
		add(join);
		add(options);
		add(credits);
	}
}
