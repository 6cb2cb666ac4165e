/*
 * A read-only view of another IntList, as FastGraph hands out a node's neighbour IID lists. Every
 * read goes to the wrapped list, so the view follows later changes to it, and every change through
 * the view, its iterators included, throws UnsupportedOperationException. The inherited LinkedList
 * storage stays empty and unused. clone() returns a plain IntList copy of the wrapped list, which
 * may be changed freely.
 */
package talsanor.types;

import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Spliterator;

public class ConstIntList extends IntList {

    /**
     * The list read through; it is not copied, so changes to it show in this view.
     */
    private IntList myList;

    public ConstIntList(IntList list) {
        myList = list;
    }

    /**
     * A changeable snapshot of the wrapped list.
     */
    public Object clone() {
        IntList copy = new IntList();
        copy.addAll(myList);
        return copy;
    }

    //#####################
    //## reads, delegated
    //#####################
    // iterator() and with it intIterator(), contains, isEmpty, equals, hashCode and toString
    // reach the list through these.
    public int size() {return myList.size();}
    public Object get(int index) {return myList.get(index);}
    public int indexOf(Object o) {return myList.indexOf(o);}
    public int lastIndexOf(Object o) {return myList.lastIndexOf(o);}
    public Object getFirst() {return myList.getFirst();}
    public Object getLast() {return myList.getLast();}
    public Object peek() {return myList.peek();}
    public Object peekFirst() {return myList.peekFirst();}
    public Object peekLast() {return myList.peekLast();}
    public Object[] toArray() {return myList.toArray();}
    public Object[] toArray(Object[] a) {return myList.toArray(a);}
    public Spliterator spliterator() {return myList.spliterator();}

    public ListIterator listIterator(int index) {
        final ListIterator it = myList.listIterator(index);
        return new ListIterator() {
            public boolean hasNext() {return it.hasNext();}
            public Object next() {return it.next();}
            public boolean hasPrevious() {return it.hasPrevious();}
            public Object previous() {return it.previous();}
            public int nextIndex() {return it.nextIndex();}
            public int previousIndex() {return it.previousIndex();}
            public void remove() {throw new UnsupportedOperationException();}
            public void set(Object o) {throw new UnsupportedOperationException();}
            public void add(Object o) {throw new UnsupportedOperationException();}
        };
    }

    public Iterator descendingIterator() {
        final Iterator it = myList.descendingIterator();
        return new Iterator() {
            public boolean hasNext() {return it.hasNext();}
            public Object next() {return it.next();}
            public void remove() {throw new UnsupportedOperationException();}
        };
    }

    //#####################
    //## changes, refused
    //#####################
    // addInt and removeInt go through add and remove; removeAll, retainAll, removeIf,
    // replaceAll and sort go through the refusing iterators.
    public boolean add(Object o) {throw new UnsupportedOperationException();}
    public void add(int index, Object o) {throw new UnsupportedOperationException();}
    public boolean addAll(Collection c) {throw new UnsupportedOperationException();}
    public boolean addAll(int index, Collection c) {throw new UnsupportedOperationException();}
    public void addFirst(Object o) {throw new UnsupportedOperationException();}
    public void addLast(Object o) {throw new UnsupportedOperationException();}
    public boolean offer(Object o) {throw new UnsupportedOperationException();}
    public boolean offerFirst(Object o) {throw new UnsupportedOperationException();}
    public boolean offerLast(Object o) {throw new UnsupportedOperationException();}
    public void push(Object o) {throw new UnsupportedOperationException();}
    public Object pop() {throw new UnsupportedOperationException();}
    public Object poll() {throw new UnsupportedOperationException();}
    public Object pollFirst() {throw new UnsupportedOperationException();}
    public Object pollLast() {throw new UnsupportedOperationException();}
    public Object remove() {throw new UnsupportedOperationException();}
    public Object remove(int index) {throw new UnsupportedOperationException();}
    public boolean remove(Object o) {throw new UnsupportedOperationException();}
    public Object removeFirst() {throw new UnsupportedOperationException();}
    public Object removeLast() {throw new UnsupportedOperationException();}
    public boolean removeFirstOccurrence(Object o) {throw new UnsupportedOperationException();}
    public boolean removeLastOccurrence(Object o) {throw new UnsupportedOperationException();}
    public Object set(int index, Object o) {throw new UnsupportedOperationException();}
    public void clear() {throw new UnsupportedOperationException();}

}
