/*
 * Extends the GML node output with each node's position, adding loc_x and loc_y elements after the
 * subelements the base translator already produces.
 */
package talsanor.core.sged.document;

import talsanor.core.graphs.Node;
import talsanor.plugins.generators.old.GMLparser;
import talsanor.plugins.writers.GMLBasicGraphWriteTranslator;
import talsanor.points.Point2D;

import java.util.ArrayList;

/**
 * A NodePositionWriteTranslator is a GMLBasicGraphWriteTranslator that
 * writes the position of a node to the graph file.
 */
public class NodePositionWriteTranslator extends GMLBasicGraphWriteTranslator
{
    protected ArrayList getNodeSubelements ( Node node )
    {
        ArrayList subelements = super.getNodeSubelements( node );

        // Every node written needs a Point2D "location" property; the two values written with
        // Double.toString are what SgedDocument.fixLocations reads back when the file is opened.
        Point2D location = (Point2D)(node.getProperty( "location" ));

        subelements.add( new GMLparser.GMLElement( "loc_x", Double.toString(location.getX()) ) );
        subelements.add( new GMLparser.GMLElement( "loc_y", Double.toString(location.getY()) ) );

        return subelements;
    }
}
