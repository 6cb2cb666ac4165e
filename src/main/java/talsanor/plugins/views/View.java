/*
 * Base for views that show a graph in a window and look up, on each graph element, the drawers and
 * selectors that apply to them. Each view holds an ID of the form "view" plus a number, and uses
 * it as the prefix of folder paths on elements, for example "view0/drawers", next to the shared
 * "generic/..." folders. The refresh methods walk a subgraph's nodes and edges, gather each
 * element's drawers through getAllDrawers, and tell every drawer to update itself. Closing the
 * window swaps in a fresh ID and reports the old and new IDs through onNameIDChanged.
 */
package talsanor.plugins.views;

import talsanor.core.GraphElement;
import talsanor.core.JFrameProcessor;
import talsanor.core.drawers.EdgeDrawer;
import talsanor.core.drawers.NodeDrawer;
import talsanor.core.drawers.SubgraphDrawer;
import talsanor.core.graphs.Subgraph;
import talsanor.graphics.RenderingParameters;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class View
extends JFrameProcessor
implements WindowListener
{
    private String myNameID;//this identifies the view to the elements (names its drawer and selector folders)
    private static int ourNextNameID = 0;//counted up for each ID handed out, so no two IDs are the same

    /**
     * The ID is taken before the view registers itself as its own window listener, so
     * windowClosing always has an ID to replace.
     */
    public View()
    {
        generateNameID ();
        this.addWindowListener (this);
    }//ctor

    /**
     * Subclasses decide what a view does with a single element.
     */
    public abstract void process (GraphElement theElement);

    public void windowActivated (WindowEvent e)   {}
    public void windowClosed (WindowEvent e)      {}
    public void windowDeactivated (WindowEvent e) {}
    public void windowDeiconified (WindowEvent e) {}
    public void windowIconified (WindowEvent e)   {}
    public void windowOpened (WindowEvent e)      {}
    /**
     * After closing, getAllDrawers and getAllSelectors resolve to new folders, so drawers filed
     * under the old ID are no longer found. For example, if IDs 0 to 4 are already taken, "view0"
     * becomes "view5".
     */
    public void windowClosing (WindowEvent e)
    {
        String theOldNameID = this.getNameID ();
        this.generateNameID ();
        this.onNameIDChanged (theOldNameID, this.getNameID ());
    }//windowClosing

    /**
     * Empty by default; in this class it is called only from windowClosing, after the new ID is
     * already in place.
     */
    public void onNameIDChanged (String theOldNameID, String theNewNameID)
    {
    }//onNameIDChanged

    /**
     * The counter is never reset, so within a run an ID is not handed out twice until the int
     * passes Integer.MAX_VALUE and wraps to negative numbers.
     */
    public void generateNameID ()
    {
        // The ID is "view" followed by an integer counted up for each new ID. For example, the
        // first ID handed out is "view0".
        int theNumber;
        // Locking on the class keeps views created on different threads from reading the same
        // counter value; only the increment needs the lock, because the field written afterwards
        // belongs to this view alone.
        synchronized (View.class)
        {
            theNumber = ourNextNameID++;
        }
        this.myNameID = new StringBuffer ("view").append (Integer.toString (theNumber)).toString ();
    }//generateNameID

    public String getNameID ()
    {
        return this.myNameID;
    }//getNameID

    public void refreshGraphStates (Subgraph theGraph)
    {
        // The drawers come from the whole graph returned by getGraph, not from the subgraph
        // itself. Each must be a SubgraphDrawer and is pointed at theGraph before any node or edge
        // is refreshed.
        for (Iterator iEdgeDrawers = this.getAllDrawers (theGraph.getGraph ()).iterator ();iEdgeDrawers.hasNext ();)
        {
            SubgraphDrawer aDrawer;

            try
            {
                aDrawer = (SubgraphDrawer)iEdgeDrawers.next ();
            }
            catch (ClassCastException e)
            {
                // The original exception is not chained. The loop stops at the first drawer of the
                // wrong type, and drawers handled before it keep their new subgraph.
                throw new ClassCastException ("Graphs and NodeSubsets can only be drawn through the use of GraphDrawers");
            }

            aDrawer.setSubgraph (theGraph);
        }//for

        // For each node, its view-specific drawers are refreshed first, then its generic ones, in
        // the order specificGenericCollection returns them.
        NodeIterator myNodeIterator = theGraph.getNodeIterator ();
        while (myNodeIterator.hasNext ())
        {
            for (Iterator iNodeDrawers = this.getAllDrawers (myNodeIterator.nextNode ()).iterator ();iNodeDrawers.hasNext ();)
            {
                NodeDrawer aDrawer;

                try
                {
                    aDrawer = (NodeDrawer)iNodeDrawers.next ();
                }
                catch (ClassCastException e)
                {
                    throw new ClassCastException ("Nodes can only be drawn through the use of NodeDrawers");
                }

                aDrawer.refreshGraphState ();
            }//for
        }//while

        EdgeIterator myEdgeIterator = theGraph.getEdgeIterator ();
        while (myEdgeIterator.hasNext ())
        {
            for (Iterator iEdgeDrawers = this.getAllDrawers (myEdgeIterator.nextEdge ()).iterator ();iEdgeDrawers.hasNext ();)
            {
                EdgeDrawer aDrawer;

                try
                {
                    aDrawer = (EdgeDrawer)iEdgeDrawers.next ();
                }
                catch (ClassCastException e)
                {
                    throw new ClassCastException ("Edges can only be drawn through the use of EdgeDrawers");
                }

                aDrawer.refreshGraphState ();
            }//for
        }//while
    }//refreshGraphStates

    /**
     * Unlike refreshGraphStates, no subgraph drawers are touched here; only node drawers and then
     * edge drawers receive the rendering parameters.
     */
    public void refreshGraphicsStates (Subgraph theGraph, RenderingParameters theRenderingParameters)
    {
        NodeIterator myNodeIterator = theGraph.getNodeIterator ();
        while (myNodeIterator.hasNext ())
        {
            for (Iterator iNodeDrawers = this.getAllDrawers (myNodeIterator.nextNode ()).iterator ();iNodeDrawers.hasNext ();)
            {
                NodeDrawer aNodeDrawer;

                try
                {
                    aNodeDrawer = (NodeDrawer)iNodeDrawers.next ();
                }
                catch (ClassCastException e)
                {
                    throw new ClassCastException ("Nodes can only be drawn through the use of NodeDrawers");
                }

                aNodeDrawer.refreshGraphicsState (theRenderingParameters);
            }//for
        }//while

        EdgeIterator myEdgeIterator = theGraph.getEdgeIterator ();
        while (myEdgeIterator.hasNext ())
        {
            for (Iterator iEdgeDrawers = this.getAllDrawers (myEdgeIterator.nextEdge ()).iterator ();iEdgeDrawers.hasNext ();)
            {
                EdgeDrawer anEdgeDrawer;

                try
                {
                    anEdgeDrawer = (EdgeDrawer)iEdgeDrawers.next ();
                }
                catch (ClassCastException e)
                {
                    throw new ClassCastException ("Edges can only be drawn through the use of EdgeDrawers");
                }

                anEdgeDrawer.refreshGraphicsState (theRenderingParameters);
            }//for
        }//while
    }//refreshGraphicsStates

    /**
     * Folders are fetched through getOrMakeFolder, using this view's current ID, for example
     * "view0/drawers", followed by "generic/drawers".
     */
    public Collection getAllDrawers (GraphElement theElement)
    {
        return this.specificGenericCollection (theElement.getOrMakeFolder (this.myNameID + "/drawers"),theElement.getOrMakeFolder ("generic/drawers"));
    }//getAllDrawers

    public Collection getAllSelectors (GraphElement theElement)
    {
        return this.specificGenericCollection (theElement.getOrMakeFolder (this.myNameID + "/selectors"),theElement.getOrMakeFolder ("generic/selectors"));
    }//getAllSelectors

    /**
     * Returns a new ArrayList holding the specific folder's values first, then the generic ones.
     * Duplicates are kept, two empty folders give an empty list, and callers can change the list
     * without touching either folder.
     */
    private Collection specificGenericCollection (GraphElement theSpecificFolder,GraphElement theGenericFolder)
    {
        Collection myCollection = new ArrayList ();

        myCollection.addAll (theSpecificFolder.getPropertyValues ());
        myCollection.addAll (theGenericFolder.getPropertyValues ());

        return myCollection;
    }//specificGenericCollection

    /**
     * Always throws; views have no bounds override here.
     */
    public void overrideBounds (GraphElement e)
    {
        throw new UnsupportedOperationException ();
    }//overrideBounds
}//class View
