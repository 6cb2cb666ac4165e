/*
 * Makes the icons that the navigators' radio buttons show. Every icon draws in code, in the way
 * of the program graph control panel's icons: a 220 by 220 box with y pointing up and the origin
 * in the middle, a stroke 10 units wide, shapes filled white and outlined in the paint the caller
 * has set.
 */
package talsanor.core.navigators;

import talsanor.gui.components.TalsanorIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

public class NavigatorIconFactory {

	private NavigatorIconFactory() {}

	/** A four-headed arrow, for moving the view. */
	public static TalsanorIcon makeMoveIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				setUp(g, width, height);
				fillAndDraw(g, makeArrowCross(1.0));
			}
		};
	}

	/** A four-headed arrow inside a disk, for moving the centre of a hyperbolic layout. */
	public static TalsanorIcon makeHyperbolicMoveIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				setUp(g, width, height);
				fillAndDraw(g, new Ellipse2D.Double(-95, -95, 190, 190));
				// The arrow is shrunk so its heads stay inside the disk.
				fillAndDraw(g, makeArrowCross(0.75));
			}
		};
	}

	/** A circular arrow turning counterclockwise, for rotations. */
	public static TalsanorIcon makeRotateIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				setUp(g, width, height);

				// Three quarters of a circle of radius 70, from angle 0 to 270 degrees, drawn as
				// short line pieces so the end point and its direction are known exactly.
				GeneralPath arc = new GeneralPath();
				arc.moveTo(70, 0);
				for (int deg = 10; deg <= 270; deg += 10) {
					double a = Math.toRadians(deg);
					arc.lineTo(70 * Math.cos(a), 70 * Math.sin(a));
				}
				g.draw(arc);

				// At 270 degrees the arc ends at (0,-70) heading in +x, where the head points.
				GeneralPath head = new GeneralPath();
				head.moveTo(40, -70);
				head.lineTo(0, -40);
				head.lineTo(0, -100);
				head.closePath();
				fillAndDraw(g, head);
			}
		};
	}

	/** A magnifying glass with a plus sign in the lens, for zooming. */
	public static TalsanorIcon makeZoomIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				setUp(g, width, height);

				// The handle is drawn first and wider, so the lens covers its inner end.
				g.setStroke(new BasicStroke(25, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));
				GeneralPath handle = new GeneralPath();
				handle.moveTo(10, -10);
				handle.lineTo(80, -80);
				g.draw(handle);
				g.setStroke(new BasicStroke(10));

				fillAndDraw(g, new Ellipse2D.Double(-85, -35, 120, 120));

				GeneralPath plus = new GeneralPath();
				plus.moveTo(-55, 25);
				plus.lineTo(5, 25);
				plus.moveTo(-25, -5);
				plus.lineTo(-25, 55);
				g.draw(plus);
			}
		};
	}

	/** A single node, for the node options. */
	public static TalsanorIcon makeNodeIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				setUp(g, width, height);
				fillAndDraw(g, new Ellipse2D.Double(-60, -60, 120, 120));
			}
		};
	}

	/** Two nodes joined by an edge, for the edge options. */
	public static TalsanorIcon makeEdgeIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				setUp(g, width, height);

				// The edge is drawn wider than the outlines and before the nodes, which cover its
				// ends.
				g.setStroke(new BasicStroke(20));
				GeneralPath edge = new GeneralPath();
				edge.moveTo(-60, -40);
				edge.lineTo(60, 40);
				g.draw(edge);
				g.setStroke(new BasicStroke(10));

				fillAndDraw(g, new Ellipse2D.Double(-90, -70, 60, 60));
				fillAndDraw(g, new Ellipse2D.Double(30, 10, 60, 60));
			}
		};
	}

	/**
	 * Scales the graphics to the 220 by 220 box with y up and the origin in the middle, and sets
	 * the 10 unit stroke.
	 */
	private static void setUp(Graphics2D g, int width, int height) {
		g.scale(width / 220.0, -height / 220.0);
		// The translate comes after the scale, so it is in box units.
		g.translate(+110, -110);
		g.setStroke(new BasicStroke(10));
	}

	/** Fills the shape white, then outlines it in the paint that was current. */
	private static void fillAndDraw(Graphics2D g, Shape shape) {
		Paint paint = g.getPaint();
		g.setPaint(Color.WHITE);
		g.fill(shape);
		g.setPaint(paint);
		g.draw(shape);
	}

	/**
	 * The outline of a four-headed arrow reaching 90 units from the centre, times the given
	 * factor. Each arm is 20 units wide, and each head 50 wide and 25 deep.
	 */
	private static GeneralPath makeArrowCross(double f) {
		double[][] pts = {
			{-90, 0}, {-65, 25}, {-65, 10}, {-10, 10}, {-10, 65}, {-25, 65},
			{0, 90}, {25, 65}, {10, 65}, {10, 10}, {65, 10}, {65, 25},
			{90, 0}, {65, -25}, {65, -10}, {10, -10}, {10, -65}, {25, -65},
			{0, -90}, {-25, -65}, {-10, -65}, {-10, -10}, {-65, -10}, {-65, -25}
		};
		GeneralPath path = new GeneralPath();
		path.moveTo(pts[0][0] * f, pts[0][1] * f);
		for (int i = 1; i < pts.length; i++) {
			path.lineTo(pts[i][0] * f, pts[i][1] * f);
		}
		path.closePath();
		return path;
	}
}
