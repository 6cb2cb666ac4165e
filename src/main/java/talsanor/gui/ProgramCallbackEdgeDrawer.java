/*
 * Draws a callback edge as the dashed outline of a band 3 units wide, running from the source
 * node's out-point to the target node's in-point, using the band builder inherited from
 * ProgramEdgeDrawer.
 */
package talsanor.gui;

import talsanor.graphics.Drawable;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;

public class ProgramCallbackEdgeDrawer extends ProgramEdgeDrawer implements Drawable{  
   public ProgramCallbackEdgeDrawer(ProgramNodeDrawer source,
                                    ProgramNodeDrawer target){
      super(source, target);
   }
   public void drawOn(Graphics2D g){
      // The caller's stroke is saved and restored after drawing so that later drawing on g is not
      // dashed.
      Stroke s = g.getStroke();
      // Width 5, miter limit 30, dashes of 15 drawn and 15 skipped, starting at phase 0.
      g.setStroke(new BasicStroke(5.0f,
                                  BasicStroke.CAP_BUTT,
                                  BasicStroke.JOIN_MITER,
                                  30.0f,
                                  new float[]{15.0f, 15.0f},
                                  0.0f));
      g.draw(makeEdgeShape(g));
      g.setStroke(s);
   }
   /**
    * Hit testing uses the 3-wide band itself; the dashed stroke of width 5 reaches 2.5 units past
    * each side of it.
    */
   public boolean intersects(Graphics2D g,
                             double x, 
                             double y,
                             double w, 
                             double h){
      return makeEdgeShape(g).intersects(x,y,w,h);
   }
   /**
    * Repeated here because the base class's makeEdgeShape is private; the only difference is a
    * band width of 3 instead of 1.5.
    */
   private Shape makeEdgeShape(Graphics2D g){
      Point2D start = getSource().getOutPoint(g);
      Point2D end = getTarget().getInPoint(g);
      return makeLine(new talsanor.points.Point2D(start.getX(), start.getY()), 
                      new talsanor.points.Point2D(end.getX(), end.getY()), 3);
   }
}
