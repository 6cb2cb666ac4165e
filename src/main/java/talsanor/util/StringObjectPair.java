/*
 * Pairs a string with an object. Ordering, equality and toString use only the string, so the
 * object is carried along untouched.
 */
package talsanor.util;

public class StringObjectPair implements Comparable {

    private String myString;
    private Object myObject;

    public StringObjectPair(String string, Object object) {
        myString = string;
        myObject = object;
    }

    public String getString() {
        return myString;
    }

    public Object getObject() {
        return myObject;
    }

    public int compareTo(Object o) {
        StringObjectPair pair = (StringObjectPair)o;
        // Two pairs with the same string compare as 0 and are equal even when their objects
        // differ.
        return myString.compareTo(pair.myString);
    }

    public boolean equals(Object o) {
        StringObjectPair pair = (StringObjectPair)o;
        return myString.equals(pair.myString);
    }

    public int hashCode() {
        return myString == null ? 0 : myString.hashCode();
    }

    public String toString() {
        return myString;
    }

}
