/*
 * Each smiley becomes one icon whatever its case and leaves two characters of text. For example,
 * "a :) b" turns into "a", four blanks, "b".
 */
package knapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.text.DefaultStyledDocument;

import org.junit.jupiter.api.Test;

class LobbyUtilityTest {

	@Test
	void smiliesBecomeImagesWhateverTheirCase() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		LobbyUtility.addStylesToDocument(doc);
		LobbyUtility.parseSmiliesAndAppend("a :) b :d c/peace:", doc);
		assertEquals(3, Ui.icons(doc));
		assertEquals("a    b    c  :", doc.getText(0, doc.getLength()));
	}
}
