package talsanor.core.sged.document;

/**
 * SgedTools contains descriptions of the ways in which the tools in the sged
 * program are used.
 */
public class SgedTools
{
    /**
     * Selects a node - click on node and click-drag on node to move.
     */
    public final static int NODE_SELECT = 1;
    /**
     * Adds a new node at the clicked position.
     */
    public final static int NODE_DROP = 2;
    /**
     * Adds a new edge between two clicked nodes.
     */
    public final static int EDGE_CONNECT = 3;
    /**
     * Removes a node or edge.
     */
    public final static int REMOVE = 4;
    /**
     * Moves the view window.
     */
    public final static int MOVE_WINDOW = 5;
    /**
     * Scales the window view.
     */
    public final static int SCALE_WINDOW = 6;
}
