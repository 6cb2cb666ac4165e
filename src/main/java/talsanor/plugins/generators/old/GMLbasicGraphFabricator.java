/*
 * Builds a graph from a GML file: fabricate reads the whole file into a String, lets GMLparser
 * turn it into a GMLElement tree rooted at "graph", and passes that tree through
 * GMLbasicGraphTranslator. The file is named by a path String, set by a constructor or through the
 * FileName property, and is read afresh on every fabricate.
 */
package talsanor.plugins.generators.old;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Graph;
import talsanor.core.programgraph.GraphFabricator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a graph from a file in GML format.
 */
public class GMLbasicGraphFabricator extends BasicSupporting implements GraphFabricator
{
    /**
     * Creates a fabricator with an empty file name; set it with setFileName before use.
     */
    public GMLbasicGraphFabricator()
    {
        this("");
    }

    /**
     * Creates a fabricator which reads <code>file</code>.
     */
    public GMLbasicGraphFabricator(File file)
    {
        this(file.getPath());
    }

    /**
     * Creates a fabricator which reads the file at path <code>fileName</code>.
     */
    public GMLbasicGraphFabricator(String fileName)
    {
        myFileName = fileName;
    }

    public void init() { }

    /**
     * Reads and translates the file.
     *
     * @return the Graph described by the file
     * @throws RuntimeException on filesystem errors
     */
    public GraphElement fabricate()
    {
        GMLparser parser = new GMLparser();
        try
        {
            parser.setSubject(GMLparser.inputStreamToString(new FileInputStream(myFileName)));
        }
        catch (IOException e)
        {
            throw new RuntimeException("IO error in reading file: " + myFileName, e);
        }
        parser.init();
        return new GMLbasicGraphTranslator().embellish(parser.fabricate());
    }

    /**
     * Sets the path of the GML file to read.
     */
    public void setFileName(String fileName)
    {
        myFileName = fileName;
    }

    /**
     * Gets the path of the GML file to read.
     */
    public String getFileName()
    {
        return myFileName;
    }

    public static String getCategoryName()
    {
        return "Graph Generators";
    }

    public Class[] getSupportedTypes() { return myInputTypes; }
    public Class[] getOutputTypes() { return myOutputTypes; }

    /**
     * Takes no inputs; everything comes from the file.
     */
    private static Class[] myInputTypes = {};
    private static Class[] myOutputTypes = {Graph.class};

    private String myFileName;
}
