/*
 * A JPanel that uses the shared background color in all four constructors and can repaint itself
 * at once, blocking the caller until the painting is done.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TalsanorPanel 
extends JPanel
{
  public TalsanorPanel () { super(); setColors(); }
  public TalsanorPanel (boolean isDoubleBuffered) 
  { super(isDoubleBuffered); setColors(); }
  public TalsanorPanel (LayoutManager layout) { super(layout); setColors(); }
  public TalsanorPanel (LayoutManager layout, boolean isDoubleBuffered)
  { super(layout, isDoubleBuffered); setColors(); }
  
  private void setColors() {
    setBackground(GuiConstants.getBackgroundColor());
  }

  public void repaintAndWait()
  {
    try {            
      // invokeAndWait runs the paint on the event thread and waits for it. Called from the event
      // thread itself, it throws an Error, which the handler below turns into a queued repaint.
      SwingUtilities.invokeAndWait(
          new Runnable()
          {
            public void run()
            {
              // paintImmediately draws now instead of queueing a repaint.
              paintImmediately(0, 0, getWidth(), getHeight());
            }
          });        
    } 
    catch (Exception e) { return; }
    catch (Error e)     { repaint(); }
  }

}
