/*
 * The edge list FastGraph hands out for a node's edges: a copy of the graph's own list, so that
 * nothing done to it changes the graph, and the graph may change while it is walked.
 */
package talsanor.types;

public class ConstEdgeList extends EdgeList {

    public ConstEdgeList(EdgeList list) {
        super.addAll(list);
    }

}
