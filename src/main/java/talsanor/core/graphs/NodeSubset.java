/*
 * Holds a set of node IDs tied to one Graph and answers node and IID queries by resolving those
 * IDs through the graph each time. The generic Collection mutators throw, so membership changes
 * only through the long-ID add and remove methods or the iterators' remove. An empty edge iterator
 * and an edge count of zero make it usable wherever a Subgraph is expected.
 */
package talsanor.core.graphs;

import talsanor.core.BasicGraphElement;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;
import talsanor.types.LongIterator;
import talsanor.types.NodeIterator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * <p>
 * This is a set of nodes from a 
 * graph.  This does not maintain any 
 * particular ordering, nor is required to maintain
 * order across modifications.    
 * </p>
 *
 */
public class NodeSubset extends BasicGraphElement implements Cloneable, NodeCollection, Subgraph {
    /**
     * Used to turn stored IDs into IIDs and nodes whenever they are read.
     */
    private Graph myGraph;
    /**
     * Holds Long IDs rather than nodes, so entries stay valid when the graph changes a node's IID.
     */
    private HashSet myNodes;
    
    /**
     * Creates a new, empty NodeSubset object.
     *
     * @param graph graph the nodes belong to
     */
    public NodeSubset(Graph graph) {
        myGraph = graph;
        myNodes = new HashSet();
    }
    
    /**
     * Answers from the owning graph; there is no direction of its own.
     */
    public boolean isDirected() { return myGraph.isDirected(); }
    
    /**
     * Creates a new NodeSubset object.
     *
     * @param graph graph the nodes belong to
     * @param ids   IDs of the nodes in the subset
     */
    public NodeSubset(Graph graph,long[] ids) {
        this(graph);
        for(int i=0;i<ids.length;i++) {
            // Duplicate IDs in the array collapse into one set entry.
            myNodes.add(new Long(ids[i]));
        }
    }
    

	public NodeSubset(Graph graph,Collection nodeIDs) {
		this(graph);
		Iterator iter = nodeIDs.iterator();
		while(iter.hasNext()) {
			// Every element must be a Long; any other type throws ClassCastException.
			myNodes.add((Long)iter.next());
		}
	}	

    public void addAllNodesFromGraph() {
		LongIterator iter = myGraph.getIDIterator();
        while(iter.hasNext()) {
            // next() on the ID iterator yields a Long, which is what the set stores.
            myNodes.add((Long)iter.next());                
        }
    }
    
    /**
     * Not supported; use add(long) instead.
     *
     * @param o ignored
     *
     * @return boolean
     */
    public boolean add(Object o) {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Not supported.
     *
     * @param collection ignored
     *
     * @return boolean
     */
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }
    
    public void clear() {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Not supported; use remove(long) instead.
     *
     * @param o ignored
     *
     * @return boolean
     */
    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Not supported.
     *
     * @param collection ignored
     *
     * @return boolean
     */
    public boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Not supported.
     *
     * @param collection ignored
     *
     * @return boolean
     */
    public boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }
    
    public boolean contains(Object o) {
        return myNodes.contains(o);
    }
    
    public boolean containsAll(Collection c) {
        return myNodes.containsAll(c);
    }
    
    public boolean isEmpty() {
        return myNodes.isEmpty();
    }

    public boolean equals(Object o) {
        if (!(o instanceof NodeSubset)) {
            return false;
        }
        
        // Subsets over different graphs are never equal, even with the same IDs.
        if (!((NodeSubset)o).getGraph().equals(myGraph)) {
            return false;
        }
        
        if (!((NodeSubset)o).myNodes.equals(myNodes)) {
            return false;
        }
        
        return true;
    }
    
    public int hashCode() {
        return myNodes.hashCode();
    }
    
    public Object[] toArray() {
        return myNodes.toArray();
    }
    
    public Object[] toArray(Object[] arr) {
        return myNodes.toArray(arr);
    }
    
    /**
     * Returns an Iterator over all ID values in the NodeSubset.
     *
     * @return Iterator over the ID values contained in the NodeSubset.
     */
    public Iterator iterator() {
        // Yields Long IDs, not nodes or IIDs.
        return myNodes.iterator();
    }
    
    public Graph getGraph() { return myGraph; }
    
    public void setGraph(Graph graph) { myGraph = graph; }
    
    public boolean contains(long id) {
        // Wraps the ID in a Long so it matches the stored entries.
        return myNodes.contains(new Long(id));
    }
    
    public boolean add(long id) {
        // Returns false when the ID is already present; the ID is not checked against the graph.
        return myNodes.add(new Long(id));
    }
    
    public boolean remove(long id) {
        return myNodes.remove(new Long(id));
    }
    
    public int size() {
        return myNodes.size();
    }
    
    public Node getNode(long id) {
        // The graph resolves the ID, so an ID the graph lacks fails there even if it is in the
        // subset.
        return myGraph.getNodeWithID(id);
    }
    
    
    /**
     * @return Object cloned NodeSubset using the same Graph object, but
     * copying references to node ID values in a new HashSet. 
     */
    public Object clone() {
        // The new set is filled through the Collection constructor, so later adds or removes on
        // either copy do not affect the other.
        return new NodeSubset(myGraph,myNodes);
    }
    
    /**
     * Returns <code>this.size()</code>.
     */
    public int getNumberOfNodes() {
        return size();
    }
    
    /**
     * Returns zero. 
     */
    public int getNumberOfEdges() { return 0; }
    
    /**
     * Always empty: hasNext is false, and nextEdge throws instead of returning null.
     */
    public EdgeIterator getEdgeIterator() {
        // return empty indicator.
        return new EdgeIterator() {
            public Edge nextEdge() {
                throw new RuntimeException("There are no edges to iterate over!");
            }
            
            public void remove() { throw new UnsupportedOperationException(); }
            public boolean hasNext() { return false; }
            public Object next() { return nextEdge(); }
        };
    }

    public NodeIterator getNodeIterator() {
        return new NodeIterator() {
            private IntIterator iter = getIIDIterator();
            
            public Node nextNode() {
                // Each IID is looked up through the graph's ID map when requested, then used to
                // fetch the node.
                return myGraph.getNode(iter.nextInt());
            }
            
            public void remove() { throw new UnsupportedOperationException(); }
            public boolean hasNext() { return iter.hasNext(); }
            public Object next() { return nextNode(); }
        };
    }    

    /**
     * returns an array of all IDs in the subset.
     *
     * @return long[]
     */
    public long[] getIDs() {
        // Filled in the set's iteration order, which can differ between calls after changes.
        long[] ids = new long[getNumberOfNodes()];
        NodeIterator iter = getNodeIterator();
        Node n;
        int index = 0;
        while(iter.hasNext()) {
            n = iter.nextNode();
            // Every ID goes through an IID lookup and back to the node, so an ID missing from the
            // graph makes this throw.
            ids[index++] = n.getID();
        }
        return ids;
    }    
    
    /**
     * Returns an iterator over the node IDs in the subset.
     *
     * @return LongIterator
     */
    public LongIterator getIDIterator() {
        return new LongIterator() {
            Iterator it = myNodes.iterator();
            
            public long nextLong() { return ((Long)it.next()).longValue(); }
            // Removes the ID from this subset through the HashSet iterator.
            public void remove() { it.remove(); }
            public boolean hasNext() { return it.hasNext(); }
            public Object next() { return it.next(); }
        };
    }
    
    
    /**
     * Returns an iterator over the graph IIDs of the nodes in the subset.
     *
     * @return IntIterator
     */
    public IntIterator getIIDIterator() {
        return new IntIterator() {
            Iterator it = myNodes.iterator();
            
            public int nextInt() { 
                // The IID is resolved when each element is requested, so it reflects any
                // renumbering by the graph made before that point.
                return myGraph.getIIDFromID( ((Long) it.next()).longValue()); }
            public void remove() { it.remove(); }
            public boolean hasNext() { return it.hasNext(); }
            // next() returns the same IID that nextInt gives, wrapped in an Integer.
            public Object next() { return new Integer(nextInt()); }
        };
    }
    

}
