/*
 * Boxes primitive longs into a raw LinkedList and reads them back through a LongIterator wrapping
 * the list's own iterator, so hasNext, next and nextLong share one position.
 */
package talsanor.types;

import java.util.Iterator;
import java.util.LinkedList;

/** A linked list of Long values that can be iterated as primitive longs.
 */
public class LongList extends LinkedList {
    
    public void addLong(long i) {
        add(new Long(i));
    }
    
    public boolean removeLong(long i) {
        // Removes only the first equal Long; returns false when none is present.
        return remove(new Long(i));
    }
    
    public LongIterator longIterator() {
        return new LongIterator() {
            private Iterator normalIterator = LongList.this.iterator();

            public boolean hasNext() {
                return normalIterator.hasNext();
            } 

            public Object next() {
                return normalIterator.next();
            }
    
            public long nextLong() {
                // Elements added through inherited raw methods must be Longs, or this cast fails.
                return ((Long) normalIterator.next()).longValue();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
