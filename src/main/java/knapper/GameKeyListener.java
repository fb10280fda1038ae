package knapper;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class GameKeyListener extends KeyAdapter {

	// Left turns +1, right -1 (y is up); a held key sends one move
	@Override
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		if (key == KeyEvent.VK_ESCAPE) {
			AchtungClient.closeClient();
		} else if (!AchtungClient.keyHold && (key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT)) {
			// Set before the move so key auto-repeat sends nothing more until a release clears it.
			AchtungClient.keyHold = true;
			AchtungClient.move(key == KeyEvent.VK_LEFT ? 1 : -1);
		}
	}

	// Releasing the key goes straight on
	@Override
	public void keyReleased(KeyEvent e) {
		// Releasing either arrow clears the hold and goes straight, even while the other arrow is
		// still down.
		if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT) {
			AchtungClient.keyHold = false;
			AchtungClient.move(0);
		}
	}
}
