/*
 * Reads GML text into a tree of GMLElements. The text to read is the "subject", given through
 * setSubject; init moves the read position back to its start, and fabricate reads the top-level
 * key-value pairs from there and returns the one tagged "graph" (other top-level keys, such as
 * Creator or Version, are read and dropped). Values become Integer for whole numbers, Double for
 * reals, String (without the quotes) for quoted strings, and an ordered list of child elements for
 * a bracketed list, so repeated keys such as many "node" entries keep their order. Keys may hold
 * letters, digits and underscores (the sged editor writes loc_x and loc_y), and a '#' where a key
 * is expected starts a comment that runs to the end of the line.
 */
package talsanor.plugins.generators.old;

import talsanor.core.BasicGraphElement;
import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.programgraph.GraphFabricator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A basic parser for graphs encoded in GML, producing a tree of
 * {@link GMLElement}s rooted at the "graph" element.
 * GML format is documented in "The Graph Modelling Language GML - A Short Tutorial".
 */
public class GMLparser extends BasicSupporting implements GraphFabricator
{
    /**
     * One key-value pair of a GML file. The value is either a leaf (Integer, Double or String as
     * parsed; the writers store Strings) or an ordered collection of child GMLElements.
     */
    public static class GMLElement extends BasicGraphElement
    {
        /**
         * Creates a leaf element.
         *
         * @param tag the GML key
         * @param value the value, e.g. an Integer, Double or String
         */
        public GMLElement(String tag, Object value)
        {
            myTag = tag;
            myValue = value;
        }

        /**
         * Creates a list element; the children are kept in the collection's order.
         *
         * @param tag the GML key
         * @param subelements the child GMLElements
         */
        public GMLElement(String tag, Collection subelements)
        {
            myTag = tag;
            myValue = subelements;
        }

        public String getTag() { return myTag; }

        public boolean tagIs(String tag) { return myTag.equals(tag); }

        public Object getValue() { return myValue; }

        public void setValue(Object value) { myValue = value; }

        /** The value as an int; the value must be a Number (the parser gives Integers). */
        public int intValue() { return ((Number) myValue).intValue(); }

        /** Whether this element holds child elements rather than a leaf value. */
        public boolean isCollection() { return myValue instanceof Collection; }

        /** The child elements, in order; only meaningful when isCollection() is true. */
        public Collection collection() { return (Collection) myValue; }

        /** Iterates over the child elements in order. */
        public Iterator iterator() { return collection().iterator(); }

        private String myTag;
        private Object myValue;
    }

    public GMLparser() { }

    /**
     * Moves the read position back to the start of the subject; the subject itself is kept.
     */
    public void init()
    {
        myPos = 0;
    }

    /**
     * Parses the subject from the current read position and returns its top-level "graph"
     * element.
     *
     * @throws IllegalArgumentException if the text is not well-formed GML or has no graph
     */
    public GraphElement fabricate()
    {
        GMLElement graph = null;
        // Every top-level pair is read, so malformed text after the graph is still reported; only
        // the first "graph" is kept.
        for (Iterator i = parseList(false).iterator(); i.hasNext();)
        {
            GMLElement el = (GMLElement) i.next();
            if (graph == null && el.tagIs("graph"))
                graph = el;
        }
        if (graph == null)
            throw new IllegalArgumentException("no `graph' key in GML");
        return graph;
    }

    /**
     * Sets the GML text to be parsed by the next init and fabricate.
     */
    public void setSubject(String subject)
    {
        mySubject = subject;
    }

    /**
     * Reads a stream to its end into a String, using the platform's default character set (the
     * one the GML writer writes with), and closes the stream.
     */
    public static String inputStreamToString(InputStream in) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        Reader reader = new InputStreamReader(in);
        try
        {
            char[] buf = new char[8192];
            int n;
            while ((n = reader.read(buf)) != -1)
                sb.append(buf, 0, n);
        }
        finally
        {
            reader.close();
        }
        return sb.toString();
    }

    // Parsing:

    /**
     * Reads key-value pairs up to the closing ']' of a list (which is consumed) or, at top level,
     * up to the end of the subject.
     */
    private ArrayList parseList(boolean inBrackets)
    {
        ArrayList elements = new ArrayList();
        while (true)
        {
            skipSpaceAndComments();
            if (myPos >= mySubject.length())
            {
                if (inBrackets)
                    throw parseError("missing `]'");
                return elements;
            }
            if (mySubject.charAt(myPos) == ']')
            {
                if (! inBrackets)
                    throw parseError("unmatched `]'");
                ++myPos;
                return elements;
            }
            String key = parseKey();
            elements.add(parseValue(key));
        }
    }

    private String parseKey()
    {
        int start = myPos;
        while (myPos < mySubject.length() && isKeyChar(mySubject.charAt(myPos)))
            ++myPos;
        if (myPos == start)
            throw parseError("key expected");
        return mySubject.substring(start, myPos);
    }

    private GMLElement parseValue(String key)
    {
        skipSpace();
        if (myPos >= mySubject.length())
            throw parseError("value expected for `" + key + "'");
        char c = mySubject.charAt(myPos);
        if (c == '[')
        {
            ++myPos;
            return new GMLElement(key, parseList(true));
        }
        if (c == '"')
        {
            // A GML string has no escaped quotes, so it runs to the next '"' and may span lines.
            int end = mySubject.indexOf('"', myPos + 1);
            if (end < 0)
                throw parseError("unterminated string for `" + key + "'");
            String s = mySubject.substring(myPos + 1, end);
            myPos = end + 1;
            return new GMLElement(key, s);
        }
        // A number runs to the next whitespace or bracket. Plain digits with an optional sign are
        // an Integer; anything else (a '.', an exponent) is read as a Double, e.g. "1.0E-4".
        int start = myPos;
        while (myPos < mySubject.length() && ! Character.isWhitespace(mySubject.charAt(myPos))
               && mySubject.charAt(myPos) != '[' && mySubject.charAt(myPos) != ']')
            ++myPos;
        String token = mySubject.substring(start, myPos);
        try
        {
            if (token.matches("[+-]?[0-9]+"))
                return new GMLElement(key, Integer.valueOf(token));
            return new GMLElement(key, Double.valueOf(token));
        }
        catch (NumberFormatException e)
        {
            // Text that is no GML (a bare word where a value belongs) is reported at its start.
            myPos = start;
            throw parseError("number expected for `" + key + "', found `" + token + "'");
        }
    }

    private void skipSpace()
    {
        while (myPos < mySubject.length() && Character.isWhitespace(mySubject.charAt(myPos)))
            ++myPos;
    }

    private void skipSpaceAndComments()
    {
        skipSpace();
        while (myPos < mySubject.length() && mySubject.charAt(myPos) == '#')
        {
            while (myPos < mySubject.length() && mySubject.charAt(myPos) != '\n')
                ++myPos;
            skipSpace();
        }
    }

    private static boolean isKeyChar(char c)
    {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_';
    }

    private IllegalArgumentException parseError(String message)
    {
        return new IllegalArgumentException("GML parse error at character " + myPos + ": " + message);
    }

    // Plugin metadata:

    /**
     * The parser alone gives a GMLElement tree, not a graph, so it is not offered in the Add menu.
     */
    public static String getCategoryName() { return null; }

    public Class[] getSupportedTypes() { return myInputTypes; }
    public Class[] getOutputTypes() { return myOutputTypes; }

    private static Class[] myInputTypes = {};
    private static Class[] myOutputTypes = {GMLElement.class};

    // Instance variables:

    private String mySubject = "";
    private int myPos = 0;
}
