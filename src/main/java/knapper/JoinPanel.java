/*
 * Shows the games found on the network in an AWT list, with buttons below it. Join passes the
 * selected list index to the frame, Connect passes the typed address, and Cancel calls the frame's
 * cancelHostList.
 */
package knapper;

import java.awt.BorderLayout;
import java.awt.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JoinPanel extends JPanel {

	public List hostList = new List();

	public JoinPanel(final MainFrame frame) {
		super(new BorderLayout());
		JButton join = new JButton("Join");
		join.addActionListener(e -> {
			// getSelectedIndex returns -1 when no row is selected, so Join does nothing then.
			if (hostList.getSelectedIndex() >= 0)
				frame.joinLobbyPanel(hostList.getSelectedIndex());
		});
		JTextField address = new JTextField(20);
		JButton connect = new JButton("Connect");
		connect.addActionListener(e -> frame.joinLobbyPanel(address.getText()));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> frame.cancelHostList());
		JPanel buttons = new JPanel();
		buttons.add(join);
		buttons.add(new JLabel("Address"));
		buttons.add(address);
		buttons.add(connect);
		buttons.add(cancel);
		add(new JLabel("Games on the network"), BorderLayout.NORTH);
		add(hostList, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}
}
