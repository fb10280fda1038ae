/*
 * Checks the main menu that the entry point opens, and the Options and Credits screens reachable
 * from it. Each test disposes the shared main window.
 */
package knapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MenuTest {

	@AfterEach
	void close() {
		MainFrame.frm.dispose();
	}

	@Test
	void startOpensTheMainMenuWithThePointer() {
		// main builds and shows the window itself, so this test does not go through Ui.start.
		MainFrame.main(new String[0]);
		assertTrue(MainFrame.frm.isShowing());
		assertEquals("Achtung die kurve", MainFrame.frm.getTitle());
		assertEquals(Cursor.CUSTOM_CURSOR, MainFrame.frm.getCursor().getType());
		for (String b : new String[] { "Host game", "Join game", "Options", "Credits" })
			assertNotNull(Ui.find(MainFrame.frm, JButton.class, b), b);
	}

	@Test
	void optionsSavesANameAndKeepsItOnEmptyOrCancel() throws Exception {
		MainFrame frame = Ui.start();
		Ui.click("Options");
		Ui.type("Kurt");
		Ui.click("Save");
		assertEquals("Kurt", frame.gamerName);
		Ui.click("Options");
		// Saving an empty name keeps the old one, and Cancel discards the typed one, so "Kurt"
		// stands after both.
		Ui.type("");
		Ui.click("Save");
		Ui.click("Options");
		Ui.type("Other");
		Ui.click("Cancel");
		assertEquals("Kurt", frame.gamerName);
		assertTrue(Ui.screen() instanceof MainPanel);
	}

	@Test
	void creditsGoBackToTheMenu() throws Exception {
		Ui.start();
		Ui.click("Credits");
		assertTrue(Ui.screen() instanceof CreditsPanel);
		Ui.click("Back");
		assertTrue(Ui.screen() instanceof MainPanel);
	}
}
