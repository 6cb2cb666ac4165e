/*
 * Static helpers that walk up a component's parent chain to find its enclosing window or its
 * position, or to size its frame.
 */
package talsanor.gui.components;

import talsanor.util.JFrameOrDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

public class TalsanorComponentUtils
{
  // static methods
  //---------------------------------------------------------------------------
  public static Frame getFrame(Component c)
  {
    // Stops at the first Frame or at the top of the hierarchy, so the result is null when the
    // component has no Frame ancestor.
    while(!(c instanceof Frame) && c != null) {
      c = c.getParent();
    }
    return (Frame)c;
  }
  
  public static JFrameOrDialog getFrameOrDialog(Component c) {
    // Stops at the nearest JFrame or JDialog, whichever comes first.
    while((!(c instanceof JFrame)) && (!(c instanceof JDialog)) && (c != null)) {
      c = c.getParent();
    }
    if(c instanceof JFrame) { return new JFrameOrDialog((JFrame)c); }
    else                    { return new JFrameOrDialog((JDialog)c); }
  }

  public static void resizeFrame(Component c)
  {
    int width;
    int height;
    Frame frame;

    frame = getFrame(c);

    height = (int)frame.getMaximumSize().height;
    width = (int)frame.getMaximumSize().width;

    // Needs a Frame ancestor. The frame is set to its preferred size plus 20 pixels each way, so a
    // preferred 300x200 becomes 320x220.
    frame.setSize(new Dimension(frame.getPreferredSize().width + 20, 
                                frame.getPreferredSize().height + 20));
  }
  
  public static Point getAbsolutePosition(Component c) {
    int x=0, y=0;
    // Adds up the offsets of the component and each ancestor below the JLayeredPane. A button at
    // (5,10) in a panel at (20,30) whose parent is the layered pane gives (25,40).
    while(!(c instanceof JLayeredPane) && c != null) {
      x += c.getX();
      y += c.getY();
      c = c.getParent();
    }
    return new Point(x, y);
  }
}
