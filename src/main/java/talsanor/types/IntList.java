/*
 * A linked list of boxed ints, with helpers to add, remove and iterate them as primitives. The
 * iterator it hands out refuses removal.
 */
package talsanor.types;

import java.util.Iterator;
import java.util.LinkedList;

public class IntList extends LinkedList {

    public void addInt(int i) {
        add(new Integer(i));
    }

    public boolean removeInt(int i) {
        // Removes only the first element equal to i by value, and returns false when none is
        // found.
        return remove(new Integer(i));
    }

    public IntIterator intIterator() {
        return new IntIterator() {
            private Iterator normalIterator = IntList.this.iterator();
            public boolean hasNext() {
                return normalIterator.hasNext();
            }
            public Object next() {
                return normalIterator.next();
            }
            public int nextInt() {
                // This throws a ClassCastException if a non-Integer was added through the
                // inherited list methods.
                Integer i = (Integer)normalIterator.next();
                return i.intValue();
            }
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
