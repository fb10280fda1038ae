// Stand-in for Princeton's StdDraw drawing library, which no registry serves:
// only the members this game calls. It draws into an image shown in its window.
package knapper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public final class StdDraw {

	public static final Color BLACK = Color.BLACK;
	public static final Color BLUE = Color.BLUE;
	public static final Color CYAN = Color.CYAN;
	public static final Color GRAY = Color.GRAY;
	public static final Color GREEN = Color.GREEN;
	public static final Color MAGENTA = Color.MAGENTA;
	public static final Color ORANGE = Color.ORANGE;
	public static final Color PINK = Color.PINK;
	public static final Color RED = Color.RED;
	public static final Color WHITE = Color.WHITE;
	public static final Color YELLOW = Color.YELLOW;

	// the drawing window, a new one each canvas
	public static JFrame frame = new JFrame();

	private static BufferedImage image;
	private static Graphics2D g;
	private static double xmin = 0, xmax = 1, ymin = 0, ymax = 1, radius = 0.002;

	// Opens a fresh window with a canvas of w x h pixels
	public static void setCanvasSize(int w, int h) {
		frame.dispose();
		image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		frame = new JFrame();
		frame.setContentPane(new JLabel(new ImageIcon(image)));
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
		frame.requestFocus();
		setPenRadius(radius);
	}

	public static void setXscale(double min, double max) {
		xmin = min;
		xmax = max;
	}

	public static void setYscale(double min, double max) {
		ymin = min;
		ymax = max;
	}

	// Radius as a share of 512 pixels
	public static void setPenRadius(double r) {
		radius = r;
		g.setStroke(new BasicStroke((float) (2 * r * 512), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	}

	public static void setPenColor(Color c) {
		g.setColor(c);
	}

	public static void clear(Color c) {
		Color pen = g.getColor();
		g.setColor(c);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(pen);
		show();
	}

	public static void line(double x0, double y0, double x1, double y1) {
		g.draw(new Line2D.Double(px(x0), py(y0), px(x1), py(y1)));
		show();
	}

	public static void point(double x, double y) {
		double r = radius * 512;
		g.fill(new Ellipse2D.Double(px(x) - r, py(y) - r, 2 * r, 2 * r));
		show();
	}

	// Text centred on (x, y)
	public static void text(double x, double y, String s) {
		FontMetrics fm = g.getFontMetrics();
		g.drawString(s, (float) (px(x) - fm.stringWidth(s) / 2.), (float) (py(y) + fm.getDescent()));
		show();
	}

	// Every drawing shows at once
	public static void show() {
		frame.repaint();
	}

	private static double px(double x) {
		return (x - xmin) / (xmax - xmin) * image.getWidth();
	}

	// y grows upwards
	private static double py(double y) {
		return (ymax - y) / (ymax - ymin) * image.getHeight();
	}
}
