/*
 * Contract for drawing a picture inside a box of a given width and height on a Graphics2D.
 */
package talsanor.gui.components;

import java.awt.Graphics2D;

/**
 * An icon that paints to a Graphics2D object inside of a specific dimension.
 * 
 * 
 */
public interface TalsanorIcon {
	
  public void paintIcon(Graphics2D g2, int width, int height);
	
}
