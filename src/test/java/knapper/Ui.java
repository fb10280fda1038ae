/*
 * Works the game's windows from test code: finding components, clicking and typing on the Swing
 * event thread, polling for conditions, and answering error dialogs. The screen, click and type
 * helpers act on MainFrame.frm's content pane.
 */
package knapper;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

// Drives the game's windows as a player would
final class Ui {

	static MainFrame start() {
		MainFrame frame = new MainFrame();
		LobbyUtility.registerMainFrame(frame);
		return frame;
	}

	// null while the frame swaps screens
	static Component screen() {
		Component[] shown = MainFrame.frm.getContentPane().getComponents();
		return shown.length == 0 ? null : shown[0];
	}

	/**
	 * Depth-first search for the first component of exactly this class; subclasses don't count. A
	 * text filter only ever matches a JButton with that label.
	 */
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (c.getClass() == type && (text == null || text.equals(c instanceof JButton ? ((JButton) c).getText() : null)))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void click(String button) throws Exception {
		JButton b = find(MainFrame.frm.getContentPane(), JButton.class, button);
		assertNotNull(b, button);
		SwingUtilities.invokeAndWait(b::doClick);
	}

	static void type(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(MainFrame.frm.getContentPane(), JTextField.class, null).setText(text));
	}

	/**
	 * Polls up to 100 times at 100 ms, so a condition has about ten seconds before the test fails.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
		if (!done.getAsBoolean())
			fail("timed out");
	}

	// Answers the error dialog that shows this message
	static void answer(String message) throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		await(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (pane[0] = find(w, JOptionPane.class, null)) != null)
					return true;
			return false;
		});
		// The dialog must show exactly this message, or the test fails naming what it did say.
		if (!message.equals(pane[0].getMessage()))
			fail("dialog says " + pane[0].getMessage());
		SwingUtilities.invokeAndWait(() -> pane[0].setValue(JOptionPane.OK_OPTION));
		// answered the moment it shows, the dialog can still hold its caller
		// until it is hidden once more
		Window dialog = SwingUtilities.getWindowAncestor(pane[0]);
		// Hides the dialog again on every poll until the menu is back. answer therefore only suits
		// errors that lead back to the main panel.
		await(() -> {
			SwingUtilities.invokeLater(() -> dialog.setVisible(false));
			return screen() instanceof MainPanel;
		});
	}

	// Smiley images in a chat
	static int icons(StyledDocument doc) {
		// Counts the leaf elements, across every paragraph, whose attributes carry an icon.
		int n = 0;
		Element lines = doc.getDefaultRootElement();
		for (int i = 0; i < lines.getElementCount(); i++)
			for (int j = 0; j < lines.getElement(i).getElementCount(); j++)
				if (StyleConstants.getIcon(lines.getElement(i).getElement(j).getAttributes()) != null)
					n++;
		return n;
	}
}
