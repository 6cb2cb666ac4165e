/*
 * The IID list FastGraph hands out for a node's neighbours: a copy of the graph's own list, so that
 * nothing done to it changes the graph, and the graph may change while it is walked.
 */
package talsanor.types;

public class ConstIntList extends IntList {

    public ConstIntList(IntList list) {
        super.addAll(list);
    }

}
