/*
 * A linked list of Node objects with typed add and remove, plus a NodeIterator view over its
 * elements. The view refuses removal, so the list changes only through the list itself.
 */
package talsanor.types;

import talsanor.core.graphs.Node;

import java.util.Iterator;
import java.util.LinkedList;

public class NodeList extends LinkedList {

    public void addNode(Node node) {
        add(node);
    }

    public boolean removeNode(Node node) {
        return remove(node);
    }

    public NodeIterator nodeIterator() {
        return new NodeIterator() {
            private Iterator normalIterator = NodeList.this.iterator();
            public boolean hasNext() {
                return normalIterator.hasNext();
            }
            public Object next() {
                return normalIterator.next();
            }
            public Node nextNode() {
                // The cast fails if a non-Node was added through the inherited list methods.
                return (Node)normalIterator.next();
            }
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

}
