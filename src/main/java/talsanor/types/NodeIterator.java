/*
 * An iterator that can also hand out its next element already typed as a Node.
 */
package talsanor.types;

import talsanor.core.graphs.Node;

import java.util.Iterator;

public interface NodeIterator extends Iterator {

    public Node nextNode();

}
