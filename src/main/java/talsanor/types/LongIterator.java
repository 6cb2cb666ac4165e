/*
 * An iterator that can also return its next element as a primitive long.
 */
package talsanor.types;

import java.util.Iterator;

public interface LongIterator extends Iterator {

    public long nextLong();

}
