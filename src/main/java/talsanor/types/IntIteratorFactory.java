/*
 * Creates an IntIterator that counts through a range of ints.
 */
package talsanor.types;

public class IntIteratorFactory {

    private IntIteratorFactory() {}

    public static IntIterator create(final int lowerBound, final int upperBound) {
        return new IntIterator() {
            private int i = lowerBound;
            public int nextInt() {
                // nextInt does not check hasNext, so it keeps counting past the upper bound.
                int j = i;
                i++;
                return j;
            }
            public void remove() {
                throw new UnsupportedOperationException();
            }
            public boolean hasNext() {
                // The upper bound is inclusive: create(2, 4) yields 2, 3 and 4, and a lower bound
                // above the upper yields nothing.
                return i <= upperBound;
            }
            public Object next() {
                return new Integer(nextInt());
            }
        };
    }

}
