/*
 * Draws the shared graph document and turns mouse input into edits according to the document's
 * current tool code. paintComponent maps each node's graph-space "location" property to the screen
 * using the document's view centre and scale. It draws edges as filled bands, nodes as labelled
 * discs, and arrows on the sides where nodes lie off-screen. Mouse movement keeps nearestNode and
 * nearestEdge up to date and repaints only when the highlighted item changes. Press, drag and
 * release then select, place, move, connect or remove items, or pan and zoom the view.
 */
package talsanor.core.sged.gui;

import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Node;
import talsanor.core.sged.Sged;
import talsanor.core.sged.document.SgedDocument;
import talsanor.core.sged.document.SgedTools;
import talsanor.gui.Console;
import talsanor.points.Point2D;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

/**
 * Panel on which the graph is drawn.
 */
public class SgedPanel extends JPanel implements MouseMotionListener, MouseListener
{
    /**
     * Registers for both motion and button events: mouseMoved needs motion events to track the
     * highlight, and press and release drive every edit.
     */
    public SgedPanel()
    {
        // listen for mouse events
        this.addMouseMotionListener(this);
        this.addMouseListener(this);

        // clear background to light grey
        this.setOpaque(true);
        this.setBackground(Color.lightGray);
    }

    /**
     * Returns true iff the panel can select nodes under the current tool.
     * @return true if nodes can be selected.<br>
     */
    public boolean canSelectNodes()
    {
        // Select, connect and remove need a node under the cursor. Every other code, including
        // unknown values, gives false.
        switch(Sged.document.getTool())
        {            
            case SgedTools.NODE_SELECT:
            case SgedTools.EDGE_CONNECT:
            case SgedTools.REMOVE:
                return true;
        };
        return false;
    }

    /**
     * Returns true iff the panel can select edges under the current tool.
     * @return true if edges can be selected.
     */
    public boolean canSelectEdges()
    {
        // Only the remove tool acts on edges.
        switch(Sged.document.getTool())
        {
            case SgedTools.REMOVE:
                return true;
        };
        return false;
    }

    /**
     * Gets the highlighted node or null if none.
     * @return Highlighted node or null if there is not one.<br>
     */    
    public SgedDocument.NearestNode getHighlightedNode()
    {
        // nearestNode is the result cached by the last mouseMoved or mouseDragged, not a fresh
        // search.
        if (!canSelectNodes() || nearestNode == null)
            return null;

        // The node's distance is reduced by half the normal node width, so it is measured from the
        // rim rather than the centre. Example: with width 10, a node at distance 8 counts as 3. An
        // edge at 2 then wins and no node is returned, while an edge at 3 or more leaves the node
        // highlighted.
        if (canSelectEdges() && nearestEdge != null)
        {
            // highlight whatever is closer
            if (nearestEdge.distance < (nearestNode.distance - Sged.document.getNormalNodeWidth()/2.))
                return null;
        }

        return nearestNode;
    }

    /**
     * Gets the highlighted edge or null if none.
     * @return Highlighted edge or null if there is not one.<br>
     */
    public SgedDocument.NearestEdge getHighlightedEdge()
    {
        if (!canSelectEdges() || nearestEdge == null)
            return null;

        // This is the test in getHighlightedNode with the comparison reversed. A tie goes to the
        // node, so at most one of the two getters ever returns non-null.
        if (canSelectNodes() && nearestNode != null)
        {
            // highlight whatever is closer
            if ((nearestNode.distance-Sged.document.getNormalNodeWidth()/2.)  <= nearestEdge.distance)
                return null;
        }
        return nearestEdge;
    }

    /**
     * Graph y grows upward and screen y grows downward, hence the negated y term. Example: with
     * view centre (10,5), scale 2 and a 400 by 400 panel, graph point (12,4) maps to
     * ((12-10)*2+200, -(4-5)*2+200) = (204,202).
     */
    private Point2D toScreen(Point2D val)
    {
        // returns a graph coordinate in screen space
        Dimension size = getSize();
        Point2D offset = Sged.document.getViewCenter();
        double scale = Sged.document.getViewScale();

        return new Point2D(((val.x-offset.x)*scale + size.getWidth()/2.),
                           (-(val.y-offset.y)*scale + size.getHeight()/2.));
    }

    /**
     * Exact inverse of toScreen: with the same view, screen point (204,202) gives back (12,4).
     * Both use the current panel size, so the same point maps differently after a resize.
     */
    private Point2D toGraph(Point2D val)
    {
        // returns a screen coordinate in graph space
        Dimension size = getSize();
        Point2D offset = Sged.document.getViewCenter();
        double scale = Sged.document.getViewScale();

        return new Point2D(((val.x-size.getWidth()/2.)/scale+offset.x),
                           (-(val.y-size.getHeight()/2.)/scale+offset.y));
    }

    /**
     * Translates and rotates the shared Graphics2D, then undoes both in reverse order so later
     * drawing is unaffected. The polygon's tip is at (10,0), so a rotation of 0 points right, and
     * 90 degrees points down in screen space.
     */
    private void drawArrow(Graphics2D region, double x, double y, double rot)
    {
        region.translate(x,y);
        region.rotate(rot);
        int[] xpts = {-10,10,-10,-5};
        int[] ypts = {15,0,-15,0};
        Polygon shape = new Polygon(xpts,ypts,4);
        region.setColor(new Color(128,128,255));
        region.fill(shape);
        region.setColor(new Color(0,0,255));
        region.draw(shape);
        region.rotate(-rot);
        region.translate(-x,-y);
    }

    /**
     * Returns a rectangle of the given width centred on the segment. The offset (sin θ, -cos
     * θ)·width/2 is perpendicular to the direction (cos θ, sin θ). Example: for a horizontal
     * segment θ is 0, so the corners sit width/2 above and below each endpoint.
     */
    public GeneralPath makeLinePolygon(Point2D source, Point2D target, double width)
    {
        double theta = Math.atan2((target.y-source.y),(target.x-source.x));

        double xtone = Math.sin(theta)*width/2.;
        double ytone = Math.cos(theta)*width/2.;

        Point2D p1 = new Point2D(source.x+xtone,source.y-ytone);
        Point2D p2 = new Point2D(target.x+xtone,target.y-ytone);
        Point2D p3 = new Point2D(target.x-xtone,target.y+ytone);
        Point2D p4 = new Point2D(source.x-xtone,source.y+ytone);


        // The first line starts a new subpath and the other three connect to it, giving one
        // outline around the four corners for fill.
        GeneralPath path = new GeneralPath();
        path.append(new Line2D.Double(p1,p2),false);
        path.append(new Line2D.Double(p2,p3),true);
        path.append(new Line2D.Double(p3,p4),true);
        path.append(new Line2D.Double(p4,p1),true);
        return path;
    }

    protected void paintComponent(Graphics g)
    {
        // The panel is opaque, so the superclass clears it to the light grey set in the
        // constructor.
        super.paintComponent(g);
        Graphics2D region = (Graphics2D) g;
        Dimension size = this.getSize();

        // set antialiasing
        region.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                     (this.isAntialiasing() ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF));

        // Each flag is set to 1 when any node lies beyond that side; they are read after the node
        // loop to choose which arrows to draw.
        int offscreen_left   = 0;
        int offscreen_right  = 0;
        int offscreen_top    = 0;
        int offscreen_bottom = 0;

        // draw edges
        EdgeIterator iter = Sged.document.getEdgeIterator();
        double halfedgewidth = (Sged.document.getEdgeWidth()/2.);
        // Edges are drawn before nodes so the node discs cover their ends.
        while(iter.hasNext())
        {
            Edge e = (Edge) iter.next();
            Node n1 = e.getSourceNode();
            Node n2 = e.getTargetNode();

            Point2D source = toScreen((Point2D)n1.getProperty("location"));
            Point2D target = toScreen((Point2D)n2.getProperty("location"));

            // if edge is offscreen then do not draw it
            if (((source.x<-halfedgewidth) && (target.x<-halfedgewidth)) ||
                ((source.y<-halfedgewidth) && (target.y<-halfedgewidth)) ||
                ((source.x>=(size.width+halfedgewidth)) && (target.x>=(size.width+halfedgewidth))) ||
                ((source.y>=(size.height+halfedgewidth)) && (target.y>=(size.height+halfedgewidth))))
            {
                // An edge is skipped only when both ends lie beyond the same side by more than
                // half the edge width. An edge crossing the view with its ends beyond different
                // sides is still drawn.
                continue;
            }

            GeneralPath poly = makeLinePolygon(source,target,Sged.document.getEdgeWidth());
            // The highlighted edge is matched by source and target IDs in that order.
            if ((getHighlightedEdge() != null) &&
                (e.getSourceID() == getHighlightedEdge().source) &&
                (e.getTargetID() == getHighlightedEdge().target))
            {
                region.setColor(colorEdgeHighlight);
            }
            else
            {
                region.setColor(colorEdge);
            }
            region.fill(poly);
        }

        // draw any connection edge
        if (edgeConnectFirstNode != -1)
        {
            // While connecting, a band runs from the first node to the last cursor position.
            // lastPointDragged is already in screen space, so it is not converted.
            GeneralPath poly = makeLinePolygon(toScreen((Point2D)Sged.document.getNodeWithID(edgeConnectFirstNode).getProperty("location")),
                                               lastPointDragged,
                                               Sged.document.getEdgeWidth());
            region.setColor(colorEdgeCreating);
            region.fill(poly);
        }

        FontMetrics metrics = getFontMetrics(this.getFont());
        
        // Holds half of getNodeWidth. It is used as the disc radius and as the margin for the
        // off-screen test.
        int node_width   = (int)(Sged.document.getNodeWidth()/2.);

        // draw nodes
        NodeIterator nodeiter = Sged.document.getNodeIterator();
        while(nodeiter.hasNext())
        {
            Node n = nodeiter.nextNode();
            if (n.hasProperty("location"))
            {
                Point2D loc = toScreen((Point2D)n.getProperty("location"));

                boolean onscreen = true;

                // A node counts as off-screen when it is more than a radius beyond any side. One
                // node can set two flags, for example if it lies beyond both the right and bottom
                // sides.
                if (loc.x < -node_width)
                {
                    offscreen_left = 1;
                    onscreen = false;
                }
                if (loc.x >= size.getWidth()+node_width)
                {
                    offscreen_right = 1;
                    onscreen = false;
                }
                if (loc.y < -node_width)
                {
                    offscreen_top = 1;
                    onscreen = false;
                }
                if (loc.y >= size.getHeight()+node_width)
                {
                    offscreen_bottom = 1;
                    onscreen = false;
                }

                // don't draw this node
                if (!onscreen)
                    continue;

                // draw highlighted node
                if ((getHighlightedNode() != null) && (n.getID() == getHighlightedNode().id))
                {
                    // A disc 1.25 times the radius is drawn first, so the node disc drawn over it
                    // leaves a coloured rim.
                    int highlight_width = (int)(1.25*Sged.document.getNodeWidth()/2.);
                    region.setColor(colorNodeSelected);
                    region.fillOval((int)loc.x-highlight_width,
                                    (int)loc.y-highlight_width,
                                    2*highlight_width,
                                    2*highlight_width);
                }

                // The document's selected node gets its own fill colour, apart from any highlight
                // rim.
                if (Sged.document.getSelectedNode() == ((int)n.getID()))
                {
                    region.setColor(colorNodeHighlight);
                }
                else
                {
                    region.setColor(colorNode);
                }
                region.fillOval((int)loc.x-node_width,(int)loc.y-node_width,2*node_width,2*node_width);

                String id_str = new String("" + n.getID());
                int width   = metrics.stringWidth(id_str);
                region.setColor(colorNodeLabel);
                // Centres the label horizontally on the node and lowers the baseline by half the
                // radius; the -1 shifts the text up and left by one pixel.
                region.drawString(id_str,(float)(loc.x-width/2)-1,(float)(loc.y+node_width/2)-1);
            }
            else
            {
                // A node without a location is reported again on every repaint and is never drawn.
                Console.out.println("Node does not have a location!");
            }
        }


        // mark each side with offscreen nodes by an arrow pointing that way
        if (offscreen_right == 1)
            drawArrow(region,size.getWidth()-15,size.getHeight()/2.,0);
        // Each arrow sits 15 pixels in from the middle of its flagged side.
        if (offscreen_bottom == 1)
            drawArrow(region,size.getWidth()/2.,size.getHeight()-15,Math.toRadians(90));
        if (offscreen_left == 1)
            drawArrow(region,15,size.getHeight()/2.,Math.toRadians(180));
        if (offscreen_top == 1)
            drawArrow(region,size.getWidth()/2.,15,Math.toRadians(270));

    }

    /**
     * The old highlight is read before the cache is updated, so both sides of the comparison go
     * through the same highlight rules.
     */
    public void mouseMoved(MouseEvent e)
    {
        Point2D screenpt = new Point2D(e.getX(),e.getY());
        Point2D graphpt = toGraph(screenpt);

        // remember old highlight
        SgedDocument.NearestNode oldcandidate_node = getHighlightedNode();
        SgedDocument.NearestEdge oldcandidate_edge = getHighlightedEdge();

        nearestNode = Sged.document.getNearestNode(graphpt);
        nearestEdge = Sged.document.getNearestEdge(graphpt);

        // check to see if highlight needs to be updated
        if (hasHighlightChanged(oldcandidate_node,
                                oldcandidate_edge,
                                getHighlightedNode(),
                                getHighlightedEdge()))
        {
            repaint();
        }
    }

    /**
     * Nodes compare by id and edges by source and target. A change from one kind to the other, or
     * to or from nothing, counts as a change. When both node values are non-null the edges are not
     * checked; that is enough because at most one of the two is highlighted.
     */
    private boolean hasHighlightChanged(SgedDocument.NearestNode node1,
                                        SgedDocument.NearestEdge edge1,
                                        SgedDocument.NearestNode node2,
                                        SgedDocument.NearestEdge edge2)
    {
        // check to see if old_candidate is different from the new one.  If not
        // then there is no change in highlighting status so don't repaint.
        if ((node1!=null) && (node2!=null))
        {
            if (node1.id == node2.id)
                return false;
            else
                return true;
        }
        else if ((node1==null) && (node2==null))
        {
            if ((edge1!=null) && (edge2!=null))
            {
                if ((edge1.source==edge2.source) && (edge1.target==edge2.target))
                    return false;
                else
                    return true;
            }
            else if ((edge1==null) && (edge2==null))
            {
                return false;
            }
            else
                return true;
        }
        else
        {
            return true;
        }
    }


    /**
     * Movement is measured in screen pixels from the press or the previous drag event. It is
     * converted to graph units by dividing by the scale and flipping y. Example: at scale 2, a
     * drag of (+6,+4) pixels gives (3,-2).
     */
    public void mouseDragged(MouseEvent e)
    {
        // cannot do anything if a press has not been registered
        if (lastPointDragged == null)
            return;

        Point2D p2 = new Point2D(e.getX(), e.getY());
        double scale = Sged.document.getViewScale();

        Point2D delta = p2.subtract2D(lastPointDragged);
        double xdelta = delta.x/scale;
        double ydelta = -delta.y/scale;
        lastPointDragged = p2;  // for next invocation of this method

        // determine what to do based on current tool
        switch(Sged.document.getTool())
        {
            case SgedTools.NODE_SELECT:

                // move node if there is a node selected
                if (Sged.document.getSelectedNode() != -1)
                {
                    // The selected node follows the cursor in graph units, so it moves at the same
                    // on-screen speed at any zoom.
                    Sged.document.moveNode(Sged.document.getSelectedNode(),xdelta,ydelta);
                    this.repaint();
                }
                break;
            case SgedTools.NODE_DROP:
                break;
            case SgedTools.EDGE_CONNECT:

                // Only the cached nearest node is refreshed here, so the node under the cursor on
                // release becomes the edge target.
                if (edgeConnectFirstNode != -1)
                {
                    Point2D screenpt = new Point2D(e.getX(),e.getY());
                    Point2D graphpt = toGraph(screenpt);

                    // find the point's nearest neighbor
                    nearestNode = Sged.document.getNearestNode(graphpt);

                    // repaint
                    repaint();
                }
                break;
            case SgedTools.REMOVE:
                break;
            case SgedTools.MOVE_WINDOW:
                Sged.document.moveViewWindow(-xdelta,-ydelta);
                repaint();
                break;
            case SgedTools.SCALE_WINDOW:
                // The horizontal pixel movement sets the factor: 10 pixels right gives 1.1 and 10
                // pixels left gives 0.9.
                double scalefactor = 1. + 0.01*delta.x;
                Sged.document.scaleViewWindow(scalefactor);
                // When font scaling is on, the font size follows the new scale.
                applyFontScale();
                break;
        }
    }

    public void mouseClicked(MouseEvent e)
    {

    }

    public void mousePressed(MouseEvent e)
    {
        Point2D screenpt = new Point2D(e.getX(),e.getY());
        Point2D graphpt = toGraph(screenpt);

        // Every press stores the point, whatever the tool, so mouseDragged has a starting
        // position.
        lastPointDragged = new Point2D(screenpt);

        switch(Sged.document.getTool())
        {
            case SgedTools.NODE_SELECT:
                // check for node to select
                if (getHighlightedNode() != null)
                {
                    Sged.document.selectNode(getHighlightedNode().id);
                    repaint();
                }
                break;
            case SgedTools.NODE_DROP:

                // Node drop searches directly instead of using the highlight cache, because
                // canSelectNodes is false for this tool.
                SgedDocument.NearestNode nn = Sged.document.getNearestNode(graphpt);

                // create a new node here as long as it is not too near any other node
                if ((nn == null) || (nn.distance >= SgedPanel.minNodeDistance))
                {
                    // A new node is refused if it would lie within minNodeDistance of the nearest
                    // one; a null result also allows placement.
                    Sged.document.placeNode(graphpt.x,graphpt.y);
                    repaint();
                }
                break;
            case SgedTools.EDGE_CONNECT:

                if (getHighlightedNode() != null)
                {
                    Sged.document.selectNode(getHighlightedNode().id);
                    // The pressed node becomes the edge's source, and paintComponent draws the
                    // rubber band from it until release.
                    edgeConnectFirstNode = getHighlightedNode().id;
                    repaint();
                }
                break;
            case SgedTools.REMOVE:

                // A highlighted node is checked first. Since at most one item is highlighted, this
                // simply removes whichever one is active.
                if (getHighlightedNode() != null)
                {
                    Sged.document.removeNode(getHighlightedNode().id);
                }
                else if (getHighlightedEdge() != null)
                {
                    Sged.document.removeEdge(getHighlightedEdge().source,getHighlightedEdge().target);
                }
                repaint();
                break;
        }
    }

    /**
     * For the connect tool, an edge is added only when the press began on a node, the release is
     * over a different highlighted node, and the two are not already adjacent by internal index.
     * After that, every tool clears the drag state.
     */
    public void mouseReleased(MouseEvent e)
    {
        if (Sged.document.getTool() == SgedTools.EDGE_CONNECT)
        {
            long sourceid = edgeConnectFirstNode;
            SgedDocument.NearestNode highlighted = getHighlightedNode();
            long targetid = (highlighted != null) ? highlighted.id : -1;

            if ((edgeConnectFirstNode != -1) &&
                (targetid != -1) &&
                (sourceid != targetid))
            {
                // check to see if these two nodes are adjacent
                int sourcenode = Sged.document.getIIDFromID(sourceid);
                int targetnode = Sged.document.getIIDFromID(targetid);
                if (!Sged.document.areAdjacent(sourcenode,targetnode))
                {
                    // create a new edge connecting them
                    Edge e1 = BasicEdge.createFromIDs(sourceid,targetid);
                    // The new edge runs from the pressed node to the released node, so direction
                    // follows the drag.
                    Sged.document.addEdge(e1);
                }
            }
        }

        // clear edge connection point
        lastPointDragged = null;
        // Resetting to -1 ends the rubber band drawn by paintComponent.
        edgeConnectFirstNode = -1;

        // redraw
        repaint();
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public boolean isAntialiasing()
    {
        return this.antialiasing;
    }

    public void setAntialiasing(boolean antialiasing)
    {
        // Repaints at once because paintComponent reads this flag.
        this.antialiasing = antialiasing;
        this.repaint();
    }

    public boolean isScalingFonts()
    {
        return this.fontScaling;
    }

    public void setFontScaling(boolean fontScaling)
    {
        this.fontScaling = fontScaling;
        applyFontScale();
    }

    /**
     * With scaling on, the size is 12 times scale/100, truncated. Example: scale 100 gives 12 and
     * scale 150 gives 18. Turning scaling off restores a fixed size of 12.
     */
    public void applyFontScale()
    {
        if (isScalingFonts())
        {
            // font size is proportional to scale and normal size for this document is 12
            this.setFont(new Font(null,0,(int)((12)*Sged.document.getViewScale()/100.)));
        }
        else
        {
            this.setFont(new Font(null,0,12));
        }
    }


    /* Smallest distance from an existing node at which a new node may be placed.
     */
    private static final double minNodeDistance = 0.1;

    /**
     * Screen position of the press or the last drag event. It is null outside a press, which makes
     * mouseDragged ignore motion.
     */
    private Point2D lastPointDragged = null;
    /**
     * ID of the node a connect drag started on, or -1 when there is none.
     */
    private long edgeConnectFirstNode = -1;
    private boolean antialiasing = true;
    private boolean fontScaling = true;

    private static final Color colorNode = new Color(64,64,64);
    private static final Color colorNodeSelected = new Color(255,0,0);
    private static final Color colorNodeHighlight = new Color(255,128,128);
    private static final Color colorEdge = new Color(0,0,0);
    private static final Color colorEdgeCreating = new Color(0,128,255);
    private static final Color colorEdgeHighlight = new Color(255,0,0);
    private static final Color colorNodeLabel = new Color(255,255,255);

    /**
     * Results of the last nearest-node and nearest-edge searches, read by the highlight getters
     * and by painting.
     */
    SgedDocument.NearestNode nearestNode = null;
    SgedDocument.NearestEdge nearestEdge = null;
}
