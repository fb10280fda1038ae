/*
 * Shows a title label and a Back button that calls the frame's mainPanel method.
 */
package knapper;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CreditsPanel extends JPanel {

	public CreditsPanel(final MainFrame frame) {
		JButton back = new JButton("Back");
		back.addActionListener(e -> frame.mainPanel());
		add(new JLabel("Achtung die kurve"));
		add(back);
	}
}
