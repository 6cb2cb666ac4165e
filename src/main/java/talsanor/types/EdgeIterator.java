/*
 * An iterator that can also hand out its next element already typed as an Edge.
 */
package talsanor.types;

import talsanor.core.graphs.Edge;

import java.util.Iterator;

public interface EdgeIterator extends Iterator {

    public Edge nextEdge();

}
