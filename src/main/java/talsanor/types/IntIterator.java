/*
 * An iterator that can also return its next element as a primitive int.
 */
package talsanor.types;

import java.util.Iterator;

public interface IntIterator extends Iterator {

    public int nextInt();

}
