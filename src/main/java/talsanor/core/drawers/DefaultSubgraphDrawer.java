/*
 * Collects the drawable atoms of every node and edge in one subgraph into a single flat array, so
 * the whole subgraph can be rendered as one scene object. For each element it looks in two drawer
 * folders, one named after the stored category and one shared generic folder, and asks every
 * drawer stored there for its own atomics. Nodes are gathered before edges, and within each
 * element the category folder comes before the generic one, which fixes the order of the result.
 */
package talsanor.core.drawers;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.graphics.SceneObject;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Simple <code>SubgraphDrawer</code> implementation which simply returns the union of all the drawers of all the <code>Node</code> and <code>Edge</code> objects in a <code>Subgraph</code>.
 */
public class DefaultSubgraphDrawer extends SceneObject implements SubgraphDrawer {

    Subgraph mySubgraph;

    String myDrawerCategory;

    /**
     * Stored category is the category of <code>Node</code> and <code>Edge</code> drawers that should be added to the atomics returned.
     */
    public DefaultSubgraphDrawer (Subgraph subgraph, String category) {
        mySubgraph = subgraph;
        myDrawerCategory = category;
    }

    /**
     * Synchronized like getAtomics, so a swap never lands midway through a collection pass.
     */
    public synchronized void setSubgraph (Subgraph subgraph) {
        mySubgraph = subgraph;
    }

    public Subgraph getSubgraph () {
        return mySubgraph;
    }

    public synchronized SceneObject[] getAtomics () {

        ArrayList array = new ArrayList();

        addNodeAtomics(array);
        addEdgeAtomics(array);

        // An empty subgraph, or one whose folders hold no drawers, yields an empty array.
        return (SceneObject[])array.toArray(new SceneObject[0]);

    }

    // Private Bookkeeping

    private void addNodeAtomics (ArrayList array) {

        NodeIterator nodeIt = mySubgraph.getNodeIterator();

        Node node;
        GraphElement specific;
        GraphElement generic;
        while (nodeIt.hasNext()) {
            node = nodeIt.nextNode();
            // The folder path is the category plus "/drawers", e.g. category "2d" reads
            // "2d/drawers"; getOrMakeFolder is used so elements lacking the folder are still
            // handled.
            specific = node.getOrMakeFolder(myDrawerCategory + "/drawers");
            generic = node.getOrMakeFolder("generic/drawers");

            addDrawersToArray(specific, array);
            addDrawersToArray(generic, array);
        }

    }

    private void addEdgeAtomics (ArrayList array) {

        EdgeIterator edgeIt = mySubgraph.getEdgeIterator();

        Edge edge;
        GraphElement specific;
        GraphElement generic;
        while (edgeIt.hasNext()) {
            edge = edgeIt.nextEdge();
            specific = edge.getOrMakeFolder(myDrawerCategory + "/drawers");
            generic = edge.getOrMakeFolder("generic/drawers");

            addDrawersToArray(specific, array);
            addDrawersToArray(generic, array);
        }

    }

    // Does not check to make sure that they're of the right type
    private void addDrawersToArray (GraphElement element, ArrayList array) {

        Iterator drawerIt = element.getPropertyKeyIterator();

        SceneObject so;
        SceneObject[] atomics;
        while (drawerIt.hasNext()) {
            // Every property value in a drawer folder must be a SceneObject, since each is cast
            // and asked for its atomics; the keys themselves are ignored.
            so = (SceneObject)element.getProperty(drawerIt.next());
            atomics = so.getAtomics();
            for (int i = 0; i < atomics.length; i++) {
                array.add(atomics[i]);
            }
        }

    }

}
