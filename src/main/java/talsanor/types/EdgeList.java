/*
 * A linked list of Edge objects with typed add and remove, plus an EdgeIterator view over its
 * elements. The view refuses removal, so the list changes only through the list itself.
 */
package talsanor.types;

import talsanor.core.graphs.Edge;

import java.util.Iterator;
import java.util.LinkedList;

public class EdgeList extends LinkedList {

    public void addEdge(Edge edge) {
        add(edge);
    }

    public boolean removeEdge(Edge edge) {
        return remove(edge);
    }

    public EdgeIterator edgeIterator() {
        return new EdgeIterator() {
            private Iterator normalIterator = EdgeList.this.iterator();
            public boolean hasNext() {
                return normalIterator.hasNext();
            }
            public Object next() {
                return normalIterator.next();
            }
            public Edge nextEdge() {
                // The cast fails if a non-Edge was added through the inherited list methods.
                return (Edge)normalIterator.next();
            }
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

}
