/*
 * Describes a graph node: its IID can change, its long ID is the stable handle, and its Graph
 * reference becomes null once it is removed.
 */
package talsanor.core.graphs;

import talsanor.core.GraphElement;

/**
 * <p>
 * This interface represents a node in a graph.  At a minimum, a
 * node has an integer interval ID (IID), a long ID and a Graph
 * reference.
 * </p>
 *
 */
public interface Node extends GraphElement {

    public Graph getGraph();
    
    public void setGraph(Graph graph);

    public int getIID();

    public void setIID(int iid);

    public long getID();

    public void setID(long id);
    
    public int getTimeslice();

}
