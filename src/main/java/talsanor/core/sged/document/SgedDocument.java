/*
 * Holds the graph being edited together with the editor's view and interaction state: the current
 * selection, the view centre and zoom factor, the active tool and the file the graph is tied to.
 * Editing methods add, move and remove nodes whose positions live in a Point2D "location"
 * property, and the nearest-node and nearest-edge searches read that property to hit-test a point.
 * open reads a GML file into this graph and turns its loc_x and loc_y attributes back into
 * locations, while save writes them out again through NodePositionWriteTranslator. The selection
 * is cleared before any removal and whenever a new document starts.
 */
package talsanor.core.sged.document;

import talsanor.core.graphs.BasicNode;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.FastGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.sged.Sged;
import talsanor.gui.Console;
import talsanor.plugins.generators.old.GMLbasicGraphFabricator;
import talsanor.plugins.writers.GMLBasicGraphWriteProcessor;
import talsanor.points.Point2D;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

import java.awt.geom.Line2D;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A SgedDocument contains the graph being edited as well as
 * relevant information such as the scale, offset, and tool used to edit it.
 */
public class SgedDocument extends FastGraph
{
    /**
     * Starts with nothing selected, the view centred on the origin at scale 100 and the node drop
     * tool active; newDocument restores the same view settings.
     */
    public SgedDocument ( )
    {
        super( false );

        selectionType = SELECT_NONE;
        selectedId = -1;
        selectedSource = -1;
        selectedTarget = -1;

        viewCenter = new Point2D( 0, 0 );
        viewScale = 100;

        tool = SgedTools.NODE_DROP;
    }


    /**
     * The new node's id is one more than the largest id in use, so the first node placed gets id 0
     * and the third gets id 2; x and y are stored unscaled as its location.
     */
    public void placeNode ( double x, double y )
    {
        long newId = 0;
        NodeIterator ni = getNodeIterator( );
        while ( ni.hasNext( ) )
        {
            long existingId = ni.nextNode( ).getID( );
            if ( existingId >= newId )
                newId = existingId + 1;
        }

        BasicNode node = new BasicNode( newId );
        node.setProperty( "location", new Point2D(x, y) );

        addNode( node );
    }

    public void selectNode ( long id )
    {
        if ((id < 0) || (id >= getNumberOfNodes( )))
            deselect( );

        selectionType = SELECT_NODE;
        selectedId = id;
    }

    /**
     * Returns -1 whenever the selection is empty or is an edge, so callers test for a selected
     * node by checking for a negative value.
     */
    public long getSelectedNode ( )
    {
        if ( selectionType != SELECT_NODE )
            return -1;

        return selectedId;
    }

    /**
     * Endpoint ids are stored as given, without being checked against the graph.
     */
    public void selectEdge ( long source, long target )
    {
        selectionType = SELECT_EDGE;
        selectedSource = source;
        selectedTarget = target;
    }

    public void deselect ( )
    {
        selectionType = SELECT_NONE;
        selectedId = -1;
        selectedSource = -1;
        selectedTarget = -1;
    }

    /**
     * Widths grow with the zoom factor: at the default scale of 100 a node is 0.20 × 100 = 20
     * units wide and an edge 0.05 × 100 = 5.
     */
    public double getNodeWidth ( )
    {
        return viewScale * getNormalNodeWidth( );
    }

    public double getNormalNodeWidth ( )
    {
        return 0.20;
    }

    public double getEdgeWidth ( )
    {
        return viewScale * getNormalEdgeWidth( );
    }

    public double getNormalEdgeWidth ( )
    {
        return 0.05;
    }

    /**
     * Throws when the node has no "location" property; the stored point becomes location.add(x,
     * y), so x and y are an offset from the current position rather than a new position.
     */
    public void moveNode ( long id, double x, double y )
    {
        Node node = getNodeWithID( id );

        if ( !(node.hasProperty( "location" )) )
        {
            throw new RuntimeException( "moveNode - node does not have the \"location\" property!" );
        }

        node.setProperty( "location", ((Point2D)(node.getProperty( "location" ))).add( x, y ) );
    }

    /**
     * The selection is cleared first so it cannot name a node that no longer exists, and the id is
     * converted with getIIDFromID before the FastGraph removal.
     */
    public void removeNode ( long id )
    {
        deselect( );
        super.removeNode( getIIDFromID(id) );
    }

    /**
     * Follows the same pattern as removeNode, passing both endpoints through getIIDFromID to
     * removeEdges.
     */
    public void removeEdge ( long source, long target )
    {
        deselect( );
        super.removeEdges( getIIDFromID(source), getIIDFromID(target) );
    }

    /**
     * Pans by adding the offset to the view centre; unlike the scale, the centre has no limits.
     */
    public void moveViewWindow ( double x, double y )
    {
        viewCenter = viewCenter.add( x, y );
    }

    /**
     * The scale is multiplied, not set, then clamped to the range 0.50 to 500: from 100, a factor
     * of 2 gives 200, a factor of 10 gives 1000 which is cut to 500, and a factor of 0 or below
     * ends at 0.50.
     */
    public void scaleViewWindow ( double scale )
    {
        viewScale *= scale;

        if ( viewScale < 0.50 )
            viewScale = 0.50;

        if ( viewScale > 500 )
            viewScale = 500;
    }


    /**
     * Result of getNearestNode: the closest node's id and its distance in the same units as node
     * locations, unaffected by viewScale.
     */
    public class NearestNode
    {
        public NearestNode ( long id, double distance )
        {
            this.id = id;
            this.distance = distance;
        }

        public long id;
        public double distance;
    }

    /**
     * Result of getNearestEdge: the ids of the closest edge's source and target nodes and the
     * distance from the point to that edge's segment.
     */
    public class NearestEdge
    {
        public NearestEdge ( long source, long target, double distance )
        {
            this.source = source;
            this.target = target;
            this.distance = distance;
        }

        public long source;
        public long target;
        public double distance;
    }

    /**
     * Returns null for a graph with no nodes; otherwise every node must carry a Point2D location.
     */
    public NearestNode getNearestNode ( Point2D position )
    {
        long nearest_id = -1;
        // -1 marks that no distance has been recorded yet, so the first node is always taken.
        double nearest_distance_sq = -1;

        NodeIterator ni = getNodeIterator( );

        if ( !(ni.hasNext( )) )
            return null;

        while ( ni.hasNext( ) )
        {
            Node n = ni.nextNode( );
            Point2D location = (Point2D) n.getProperty( "location" );

            double distance_sq = position.distanceSq( location );

            // Squared distances are compared to avoid a square root per node, and the strict
            // comparison keeps the earliest node on ties; from (6, 8), a node at (3, 4) with 25
            // beats one at (0, 0) with 100, and the result distance is the square root of 25,
            // which is 5.
            if ( (nearest_distance_sq < 0) || (distance_sq < nearest_distance_sq) )
            {
                nearest_distance_sq = distance_sq;
                nearest_id = n.getID( );
            }
        }

        return new NearestNode( nearest_id, Math.sqrt(nearest_distance_sq) );
    }

    /**
     * Works like getNearestNode but over edges, returning null when there are none; both endpoint
     * nodes of every edge need a location.
     */
    public NearestEdge getNearestEdge ( Point2D position )
    {
        long nearest_source = -1;
        long nearest_target = -1;
        double nearest_distance_sq = -1;

        EdgeIterator ei = getEdgeIterator( );

        if ( !(ei.hasNext( )) )
            return null;

        while ( ei.hasNext( ) )
        {
            Edge e = ei.nextEdge( );

            Node source = e.getSourceNode( );
            Node target = e.getTargetNode( );

            Point2D source_location = (Point2D) source.getProperty( "location" );
            Point2D target_location = (Point2D) target.getProperty( "location" );

            // ptSegDistSq measures to the closest point of the finite segment, so a point beyond
            // an end is measured to that endpoint: from (5, 3) to the segment (0,0)-(4,0) it gives
            // 1 + 9 = 10, a distance of about 3.16.
            double distance_sq = Line2D.ptSegDistSq( source_location.getX(), source_location.getY(),
                                                     target_location.getX(), target_location.getY(),
                                                     position.getX(), position.getY() );

            if ( (nearest_distance_sq < 0) || (distance_sq < nearest_distance_sq) )
            {
                nearest_distance_sq = distance_sq;
                nearest_source = source.getID( );
                nearest_target = target.getID( );
            }
        }

        return new NearestEdge( nearest_source, nearest_target, Math.sqrt(nearest_distance_sq) );
    }

    public int getTool ( )
    {
        return tool;
    }

    public void setTool ( int tool )
    {
        this.tool = tool;
    }

    public Point2D getViewCenter ( )
    {
        return viewCenter;
    }

    public double getViewScale ( )
    {
        return viewScale;
    }


    /**
     * Values for selectionType; selectedId has meaning only with SELECT_NODE, and selectedSource
     * and selectedTarget only with SELECT_EDGE.
     */
    private static int SELECT_NONE = 0;
    private static int SELECT_NODE = 1;
    private static int SELECT_EDGE = 2;

    private int selectionType;
    private long selectedId;
    private long selectedSource;
    private long selectedTarget;

    private Point2D viewCenter;
    /**
     * Zoom factor, kept between 0.50 and 500 by scaleViewWindow and multiplied into the node and
     * edge widths.
     */
    private double viewScale;

    /**
     * Holds one of the SgedTools constants, though setTool stores any int without checking it.
     */
    private int tool;


    static class SgedFileFilter extends FileFilter
    {
        SgedFileFilter ( SgedDocument document )
        {
            this.document = document;
        }

        /**
         * Directories are accepted so the dialog can still navigate folders; other files must end
         * in .sge, compared in lower case so .SGE also passes.
         */
        public boolean accept ( File f )
        {
            if ( (!(f.isDirectory()) && (!(f.getName().toLowerCase().endsWith(".sge"))) ) )
                return false;

            return true;
        }

        public String getDescription ( )
        {
            return ".sge files";
        }

        private final SgedDocument document;
    }

    static class GMLFileFilter extends FileFilter
    {
        GMLFileFilter ( SgedDocument document )
        {
            this.document = document;
        }

        /**
         * Applies the same rule as SgedFileFilter, for the .gml extension.
         */
        public boolean accept ( File f )
        {
            if ( (!(f.isDirectory()) && (!(f.getName().toLowerCase().endsWith(".gml"))) ) )
                return false;

            return true;
        }

        public String getDescription ( )
        {
            return ".gml files";
        }

        private final SgedDocument document;
    }

    /**
     * Clears the selection before the graph so no stale id survives, forgets the file so the next
     * save asks for one, and resets the view to its starting values; the current tool is kept.
     */
    public void newDocument ( )
    {
        deselect( );
        clear( );

        filename = null;

        viewCenter = new Point2D( 0, 0 );
        viewScale = 100;
    }

    /**
     * Cancelling the dialog leaves the current document untouched; the dialog starts at the
     * current file, or at the default directory when there is none.
     */
    public void open ( )
    {
        JFileChooser fc = new JFileChooser( filename );
        fc.setFileFilter( new SgedFileFilter( this ) );
        int returnVal = fc.showOpenDialog( Sged.frame );

        if ( returnVal == JFileChooser.APPROVE_OPTION )
        {
            // The graph is cleared before loading so the file's nodes replace the old ones rather
            // than being added to them.
            newDocument( );
            filename = fc.getSelectedFile( );

            GMLbasicGraphFabricator fabricator = new GMLbasicGraphFabricator( filename );
            Graph graph = (Graph)(fabricator.fabricate( ));

            NodeIterator ni = graph.getNodeIterator( );
            EdgeIterator ei = graph.getEdgeIterator( );

            // Nodes are copied before the edges that refer to them, and fixLocations then rebuilds
            // each node's location from the loc_x and loc_y attributes that save writes.
            while ( ni.hasNext( ) )
            {
                addNode( ni.nextNode( ) );
            }

            while ( ei.hasNext( ) )
            {
                addEdge( ei.nextEdge( ) );
            }

            fixLocations( );
        }
    }

    /**
     * Without a file this defers to saveAs, which sets the file and calls back here; if that
     * dialog is cancelled nothing is written. NodePositionWriteTranslator adds each node's
     * position so open can restore it.
     */
    public void save ( )
    {
        if ( filename == null )
            saveAs( );
        else
        {
            GMLBasicGraphWriteProcessor writeProcessor = new GMLBasicGraphWriteProcessor( filename );
            writeProcessor.setWriteTranslator( new NodePositionWriteTranslator( ) );
            writeProcessor.process( this );
        }
    }

    public void saveAs ( )
    {
        JFileChooser fc = new JFileChooser( filename );
        fc.setFileFilter( new SgedFileFilter( this ) );
        int returnVal = fc.showSaveDialog( Sged.frame );
        if ( returnVal == JFileChooser.APPROVE_OPTION )
        {
            filename = fc.getSelectedFile( );

            save( );
        }
    }

    /**
     * Writes plain GML with the default translator, so node positions are not included; the chosen
     * file also becomes this document's file, so a later save writes to it.
     */
    public void export ( )
    {
        JFileChooser fc = new JFileChooser( filename );
        fc.setFileFilter( new GMLFileFilter( this ) );
        int returnVal = fc.showSaveDialog( Sged.frame );
        if ( returnVal == JFileChooser.APPROVE_OPTION )
        {
            filename = fc.getSelectedFile( );

            GMLBasicGraphWriteProcessor writeProcessor = new GMLBasicGraphWriteProcessor( filename );
            writeProcessor.process( this );
        }
    }

    /**
     * Only nodes carrying both loc_x and loc_y are converted, and those values must already be
     * Double objects; the two attributes are removed so only "location" remains.
     */
    private void fixLocations ( )
    {
        NodeIterator ni = getNodeIterator( );
        while ( ni.hasNext( ) )
        {
            Node n = ni.nextNode( );

            if ( n.hasProperty( "loc_x" ) && n.hasProperty( "loc_y" ) )
            {
                double x = (Double)(n.getProperty( "loc_x" ));
                double y = (Double)(n.getProperty( "loc_y" ));

                n.removeProperty( "loc_x" );
                n.removeProperty( "loc_y" );
                n.setProperty( "location", new Point2D(x, y) );
            }
            else
             Console.out.println( "test" );

        }
    }

    /**
     * The file tied to the document: null until open, saveAs or export picks one, and reset to
     * null by newDocument.
     */
    private File filename = null;
}
