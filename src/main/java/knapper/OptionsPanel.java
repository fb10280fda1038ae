/*
 * Edits the player's name, prefilled from the frame's gamerName. Save hands the typed text to the
 * frame and Cancel calls the frame without it.
 */
package knapper;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OptionsPanel extends JPanel {

	private JTextField name;

	public OptionsPanel(final MainFrame frame) {
		name = new JTextField(frame.gamerName, 20);
		JButton save = new JButton("Save");
		save.addActionListener(e -> frame.ReplaceContentsSaveOptions(name.getText()));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> frame.ReplaceContentsCancelOptions());
		add(new JLabel("Name:"));
		add(name);
		add(save);
		add(cancel);
	}

	public void setNameFocus() {
		name.requestFocusInWindow();
	}
}
