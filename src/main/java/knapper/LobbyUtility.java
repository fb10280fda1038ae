/*
 * Static helpers for a lobby chat pane and for error dialogs. addStylesToDocument gives a
 * StyledDocument a "regular" style plus one style per smiley text, each carrying an icon loaded
 * from the classpath. parseSmiliesAndAppend then writes incoming text into that document and swaps
 * each smiley for a space drawn with its icon. Both methods build the smiley regex on first use.
 * error shows a dialog over the frame given to registerMainFrame.
 */
package knapper;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public abstract class LobbyUtility {
	
	//Gamemodes
	public static final int GAMEMODE_RANDOM = 0;
	public static final int GAMEMODE_STAR = 1;
	public static final int GAMEMODE_CARNAGE = 2;
	public static final int GAMEMODE_CURTAINFALL = 3;
	
	//Array with gamemode description strings
	public static final String[] GAMEMODES = {"Random", "Star", "Destruction derby", "Curtain fall"};
	
	private static MainFrame mainFrame = null;
	
	//Smilies supported in chat
	private static Pattern SMILIES_PATTERN = null;
	/**
	 * Parallel to SMILIES_IMG by index; each entry is also the name of its style, so entries must
	 * stay uppercase to match the lookup in parseSmiliesAndAppend.
	 */
	private static final String[] SMILIES_TEXT = {":)", ":D", ":O", ":S", ":|", ":P", ":(", "/PEACE", "O_O" };
    private static final String SMILIES_PATH = "/smilies/";
    private static final String[] SMILIES_IMG = {"yes.gif", "001_302.jpg", "117.jpg", "07.gif", "yawn.gif", "tt2.gif", "no.gif", "001_005.gif", "eek.gif"};
	
	public static void addStylesToDocument(StyledDocument doc){
		if(SMILIES_PATTERN == null) { initPattern(); }
		
	    //Initialize some styles.
	    Style def = StyleContext.getDefaultStyleContext().getStyle("default");
	 
	    Style regular = doc.addStyle("regular", def);
	    StyleConstants.setFontFamily(def, "SansSerif");
	 
	    Style s;
	    
	    // If the arrays differ in length, only "regular" has been added, so no smiley gets an
	    // icon.
	    if(SMILIES_TEXT.length != SMILIES_IMG.length){
	    	System.out.println("ERROR: Smilie definition out of sync");
	    	return;
	    }
	    
	    for(int i = 0; i < SMILIES_TEXT.length; i++){
		    // Named by the smiley text and derived from "regular".
		    s = doc.addStyle(SMILIES_TEXT[i], regular);
		    StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
		    ImageIcon smilieIcon = createImageIcon(SMILIES_PATH + SMILIES_IMG[i], SMILIES_TEXT[i]);
		    if (smilieIcon != null) {
		        StyleConstants.setIcon(s, smilieIcon);
		    }
	    }
	}
	
	private static void initPattern(){
		// Quoting escapes characters such as ")" so each text matches literally; joining with "|"
		// builds one alternation, and CASE_INSENSITIVE lets ":d" match ":D".
		String temp = Pattern.quote(SMILIES_TEXT[0]);
		
		for(int i = 1; i < SMILIES_TEXT.length; i++){
			temp = temp + "|" + Pattern.quote(SMILIES_TEXT[i]);
		}
		
		SMILIES_PATTERN = Pattern.compile(temp, Pattern.CASE_INSENSITIVE);
	}
	
	/**
     * Returns an ImageIcon, or null if the path was invalid.
     */
    private static ImageIcon createImageIcon(String path, String description) {
        // The leading slash resolves the path from the classpath root.
        java.net.URL imgURL = MainFrame.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
	
	//Append text to StyledDocument
	public static void appendText(String text, StyledDocument chat) {
		try {
			chat.insertString(chat.getLength(), text, chat.getStyle("regular"));
		} catch (BadLocationException e) {
			;
		}
	}
	
	public static void parseSmiliesAndAppend(String text, StyledDocument chat){
		if(SMILIES_PATTERN == null) { initPattern(); }
		
		String temp = null;
		try {
	    
		    // For "hi :p there", "hi " is inserted as regular, then a space with the ":P" style,
		    // then a regular space, and " there" is left in text for the next search.
		    Matcher regMatch = SMILIES_PATTERN.matcher(text);
		    while(regMatch.find()){
		    	temp = text.substring(0, regMatch.start());
		    	chat.insertString(chat.getLength(), temp, chat.getStyle("regular"));
		    	// toUpperCase maps a match such as ":p" to the style name ":P".
		    	chat.insertString(chat.getLength(), " ", chat.getStyle(regMatch.group().toUpperCase()));
		    	chat.insertString(chat.getLength(), " ", chat.getStyle("regular"));
		    	text = text.substring(regMatch.end());
		    	// The search starts again on the remaining text, because text was just replaced.
		    	regMatch = SMILIES_PATTERN.matcher(text);
		    }
		    //Must not forget remainder of text
	    	chat.insertString(chat.getLength(), text, chat.getStyle("regular"));
	    } catch (BadLocationException e) {}
	}
	
	public static void registerMainFrame(MainFrame frame) {
		mainFrame = frame;
	}
	
	//Show error
	public static void error(String str, boolean doReturn) {
		// Until registerMainFrame is called, mainFrame is null and the dialog has no owner frame.
		JOptionPane.showMessageDialog(mainFrame, str, "Achtung fehler", JOptionPane.ERROR_MESSAGE);
		if(doReturn) {
			// This needs registerMainFrame to have been called first, since mainFrame is
			// dereferenced here.
			mainFrame.ReturnFromError();
		}
	}
	
}
