/*
 * Starts the program and owns the one window, kept in the static frm so lobby and game code can
 * hide and show it. Each menu action swaps a new panel into that window. Hosting also starts a
 * LobbyServer plus a local LobbyClient tied to the host panel. Joining starts a LobbyClient to an
 * address found by HostListClient or typed in by the user. The cancel and error paths disconnect
 * the client and close the server before returning to the main panel.
 */
package knapper;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class MainFrame extends JFrame {

    //VARIABLES (FIELDS)
    private static final int serverport = 12333;
    /**
     * The lobby server listens on serverport, and broadcastport carries the multicast
     * announcements that HostListClient receives.
     */
    private static final int broadcastport = 12332;
    public String gamerName = null;
    public LobbyServer lserver = null;
    public LobbyClient lclient = null;

    public HostListClient hostListClient = null;
    public DefaultListModel hostlist = new DefaultListModel();

    public static JFrame frm;

    public MainFrame() {
        frm = new JFrame();
        // The operating system user name is the default player name until the options panel
        // changes it.
        gamerName = System.getProperty("user.name");
        frm.setSize(1200, 648);
        frm.setResizable(false);
        frm.setTitle("Achtung die kurve");
        MainPanel newMainPanel = new MainPanel(this);
        frm.getContentPane().add(newMainPanel);
        frm.setVisible(true);
        frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Toolkit tk = Toolkit.getDefaultToolkit();
        // define icon image
        Image image = new ImageIcon(this.getClass().getResource("/knapper/pointer.GIF")).getImage();
        // The hotspot at (2, 2) is the pixel of the image that acts as the click point.
        Cursor c = tk.createCustomCursor(image, new Point
        (2, 2), "cursorName");
        frm.setCursor(c);
    }

    //Swap the panel shown in the frame
    private void replaceContents(JPanel content) {
        frm.getContentPane().removeAll();
        frm.getContentPane().add(content);
        frm.validate();
        frm.repaint();
    }

    //HOST PANEL
    public void hostGamePanel() {
        HostPanel hostPanel = new HostPanel(this);
        replaceContents(hostPanel);
        //Create server
        lserver = new LobbyServer(serverport, broadcastport, gamerName + " hosts this awesome game");

        // Spins on the calling thread until the server thread has either opened its socket, making
        // running() true, or set fail. The local client below connects only after that, and the
        // host joins its own server on localhost like any other player.
        while(!lserver.running() & !lserver.fail) { System.out.print(""); }
        //Check if success
        if(!lserver.fail) {
            //Create client
            lclient = new LobbyClient("localhost", serverport, hostPanel.doc, gamerName, hostPanel.gamerList, hostPanel.sendButton, null, null, null, null);
            //Tell host panel what client and default modes
            hostPanel.setModes(LobbyUtility.GAMEMODE_RANDOM, 5, 3, 5);
            hostPanel.setClient(lclient);
            hostPanel.setInputFocus();
        }
    }

    //HOST LIST PANEL
    public void hostListPanel() {
        JoinPanel newJoinPanel = new JoinPanel(this);
        replaceContents(newJoinPanel);
        this.hostListClient = new HostListClient(broadcastport, newJoinPanel.hostList);
    }

    //OPTIONS PANEL
    public void optionsPanel() {
        OptionsPanel newOptionsPanel = new OptionsPanel(this);
        replaceContents(newOptionsPanel);
        newOptionsPanel.setNameFocus();
    }

    //CREDITS PANEL
    public void creditsPanel() {
        CreditsPanel newCreditsPanel = new CreditsPanel(this);
        replaceContents(newCreditsPanel);
    }

    //MAIN PANEL
    public void mainPanel() {
        MainPanel newMainPanel = new MainPanel(this);
        replaceContents(newMainPanel);
    }

    public void cancelHostList() {
        hostListClient.stopRunning();
        mainPanel();
    }

    /**
     * The host's own client disconnects first, then the server tells every remaining connection to
     * disconnect and stops announcing.
     */
    public void cancelHost() {
        //lClient disconnect and server closedown
        lclient.disconnect();
        lserver.closeDown();

        mainPanel();
    }

    public void cancelJoinGame() {
        //lClient disconnect
        lclient.disconnect();

        mainPanel();
    }

    public void ReplaceContentsSaveOptions(String gamername) {
        // An empty entry keeps the previous name.
        if(!"".equals(gamername))
            gamerName = gamername;
        if (java.awt.Desktop.isDesktopSupported() ) {
            java.awt.Desktop desktop = java.awt.Desktop. getDesktop ();
            //opening browser
            if((gamerName.toLowerCase().startsWith("google ") || gamerName.toLowerCase().equals("google")) && desktop.isSupported(java.awt.Desktop.Action.BROWSE) ) {
                java.net.URI uri = null;
                try {
                    uri = new java.net.URI("http://www.google.com/"+((gamerName.toLowerCase().startsWith("google ") && gamername.length()>7) ? "search?q=" + gamerName.substring(7).replace(" ", "%20"):""));
                    desktop.browse (uri);
                }
                catch ( URISyntaxException | IOException ex ) { }
            }
            else if(gamerName.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$") && desktop.isSupported(java.awt.Desktop.Action.MAIL)) {
                // Otherwise, a name shaped like an email address opens a new mail to it. Failures
                // in either branch are ignored, and the main panel is shown anyway.
                try {
                    java.awt.Desktop.getDesktop().mail(new URI("mailto:"+gamerName));
                } catch (IOException | URISyntaxException e) {

                }
            }
        }
        mainPanel();
    }

    public void ReplaceContentsCancelOptions() {
        frm.getContentPane().removeAll();
        MainPanel outOfOptions = new MainPanel(this);
        frm.getContentPane().add(outOfOptions);
        frm.validate();
        frm.repaint();
    }

    /**
     * The null and running checks let this run from any state, including before a client or server
     * exists.
     */
    public void ReturnFromError() {
        //Disconnect if in client state
        if(lclient != null && lclient.running()) { lclient.disconnect(); }
        if(lserver != null && lserver.running()) { lserver.closeDown(); }

        // A game hides frm while it runs, so the game window is hidden and the lobby window shown
        // again.
        StdDraw.frame.setVisible(false);
        mainPanel();
        frm.setVisible(true);
    }

    //JOIN GAME PANEL
    public void joinLobbyPanel(int gameIndex) {
        //Get host info from host list
        JoinGamePanel joingamepanel = new JoinGamePanel(this);
        replaceContents(joingamepanel);
        // The entry's fields are indexed by the protocol's IP and port positions, and listening
        // for hosts stops once the entry is read.
        String[] host = hostListClient.getHost(gameIndex);
        hostListClient.stopRunning();

        //Host string contains all info about the host
        lclient = new LobbyClient(host[AchtungProtocol.BROADCAST_IP_POS], Integer.parseInt(host[AchtungProtocol.BROADCAST_PORT_POS]), joingamepanel.doc, gamerName, joingamepanel.gamerList, joingamepanel.sendButton, joingamepanel.lMode, joingamepanel.lThickness, joingamepanel.lTurnability, joingamepanel.lSpeed);
        joingamepanel.setInputFocus();

    }

    //MANUALLY JOIN
    public void joinLobbyPanel(String ip) {

        JoinGamePanel joingamepanel = new JoinGamePanel(this);
        replaceContents(joingamepanel);

        // A typed address always uses the fixed lobby port.
        lclient = new LobbyClient(ip, serverport, joingamepanel.doc, gamerName, joingamepanel.gamerList, joingamepanel.sendButton, joingamepanel.lMode, joingamepanel.lThickness, joingamepanel.lTurnability, joingamepanel.lSpeed);
        joingamepanel.setInputFocus();
    }

    //MAIN
    public static void main(String[] args) {
        MainFrame newfrm = new MainFrame();
        LobbyUtility.registerMainFrame(newfrm);
    }
}
