/*
 * Each Player connects to port 12333 on this machine and reads on its own thread. It stores every
 * line in arrival order so tests can wait for one by its prefix.
 */
package knapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Another player on the lobby's port, speaking its protocol line by line;
// in a round it answers every game line with "game ready"
final class Player extends Thread {

	final List<String> lines = new CopyOnWriteArrayList<String>();
	private final Socket socket;
	private final PrintWriter out;

	Player(String name) throws Exception {
		socket = new Socket("127.0.0.1", 12333);
		out = new PrintWriter(socket.getOutputStream(), true);
		// The reader starts before the join line goes out, so no reply is missed. As a daemon it
		// cannot keep the test run alive.
		setDaemon(true);
		start();
		send("join" + name);
	}

	@Override
	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				lines.add(line);
				if (line.startsWith("start game") || line.startsWith("game "))
					send("game ready");
			}
		} catch (Exception e) {
		}
	}

	void send(String line) {
		out.println(line);
	}

	/**
	 * Waits up to ten seconds for a line with the prefix and returns the latest such line, such as
	 * the newest mode update.
	 */
	String await(String prefix) throws InterruptedException {
		Ui.await(() -> lines.stream().anyMatch(l -> l.startsWith(prefix)));
		return lines.stream().filter(l -> l.startsWith(prefix)).reduce((a, b) -> b).get();
	}

	void close() throws Exception {
		socket.close();
	}
}
