/*
 * Holds the fixed strings of the text protocol shared by lobby and game code: multicast
 * announcements for finding or closing a hosted game, lobby commands, and in-game commands.
 * Announcements are colon-separated fields led by a keyword, built by the two helpers below. Game
 * commands all begin with the same prefix, so a receiver can sort them with startsWith.
 */
package knapper;

public final class AchtungProtocol {
	public static final String BROADCAST_SEPARATOR = ":";

	// For use in hosting a game.
	// Used for searching for games on the network
	public static final String BROADCAST_HOST = "hosting";
	// Used for closing a game
	public static final String BROADCAST_HOST_LEFT = "host leaving";
	/**
	 * The address lies in the IPv4 multicast range, so every listener in the group receives the
	 * announcement.
	 */
	public static final String BROADCAST_GROUP = "230.2.5.2";
	public static final int BROADCAST_FREQUENCY = 5000;

	// Indices for a message received
	public static final int BROADCAST_HOSTNAME_POS = 1;
	/**
	 * Index 0 after splitting is the keyword, hosting or host leaving.
	 */
	public static final int BROADCAST_IP_POS = 2;
	public static final int BROADCAST_PORT_POS = 3;
	public static final String MESSAGE = "msg";

	public static final String DISCONNECT = "disconnect";
	public static final String DISCONNECT_REPLY = "bye";
	public static final String NEW_CLIENT = "join";
	public static final String NAME_UPDATE = "name update";
	public static final String GAME_MODE_UPDATE = "mode update";
	public static final String STATUS_PREFIX = ":: ";
	public static final String START_GAME = "start game";

	public static final String GAMEPREFIX = "game ";
	public static final String GAMER_INPUT = GAMEPREFIX + "move";
	public static final String CLIENT_READY = GAMEPREFIX + "ready";
	public static final String GAME_UPDATE = GAMEPREFIX + "update";
	public static final String GAME_INIT = GAMEPREFIX + "init";
	public static final String GAME_SEPERATOR = " ";
	public static final String CLIENT_EXIT = GAMEPREFIX + "exit";
	public static final String GAME_OVER = GAMEPREFIX + "game over";
	public static final String GAME_WON = GAMEPREFIX + "internet won";

	// Function for creating a message to search for games
	public static final String makeBroadcastString(String hostname, String ip,
			int port) {
		return BROADCAST_HOST + BROADCAST_SEPARATOR + hostname
				+ BROADCAST_SEPARATOR + ip + BROADCAST_SEPARATOR + port
				+ BROADCAST_SEPARATOR;
	}

	// Function for leaving a game
	public static final String endBroadcastString(String hostname, String ip,
			int port) {
		return BROADCAST_HOST_LEFT + BROADCAST_SEPARATOR + hostname
				+ BROADCAST_SEPARATOR + ip + BROADCAST_SEPARATOR + port
				+ BROADCAST_SEPARATOR;
	}
}
