/*
 * Builds a graph by creating a StaticWebGMLparser, which downloads GML text from a static default
 * URL as soon as it is constructed, then passing the parsed result through
 * GMLbasicGraphTranslator.embellish. That URL is static state held by the parser, so setting it
 * here changes it for every instance. The fabricator declares no input types and a single output
 * type, the Graph class, which is loaded by name.
 */
package talsanor.web.core;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.programgraph.GraphFabricator;
import talsanor.plugins.generators.old.GMLbasicGraphTranslator;
import talsanor.plugins.generators.old.GMLparser;

public class StaticWebGMLbasicGraphFabricator extends BasicSupporting
                                              implements GraphFabricator {

    public StaticWebGMLbasicGraphFabricator() {
    }

    /**
     * Writes the parser's static default URL, so the change applies to every fabricator and
     * parser, not just this instance.
     */
    public StaticWebGMLbasicGraphFabricator(String url) {
        setDefaultURL(url);
    }

    public void init() {
    }

    public GraphElement fabricate() {
        // Constructing the parser downloads immediately from the current default URL, so the URL
        // must be set before fabricate is called.
        GMLparser lparser = new StaticWebGMLparser();
        return (new GMLbasicGraphTranslator()).embellish(lparser.fabricate());
    }

    public static String getDefaultURL() {
        return StaticWebGMLparser.getDefaultURL();
    }

    public static void setDefaultURL(String url) {
        StaticWebGMLparser.setDefaultURL(url);
    }
    
    public static String getCategoryName() {
        return "Graph Generators";
    }

    public Class[] getSupportedTypes() { return myInputTypes; }
    public Class[] getOutputTypes() { return myOutputTypes; }
    
    /**
     * graphClass is declared further down, so it is still null when this runs; Class.forName loads
     * the Graph class and caches it in graphClass.
     */
    private static Class[] myOutputTypes = new Class[] {
        StaticWebGMLbasicGraphFabricator.graphClass != null
                ? StaticWebGMLbasicGraphFabricator.graphClass
                : (graphClass = loadClass("talsanor.core.graphs.Graph"))
    };
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            // Rethrowing as an Error lets the lookup run inside a static initializer, which cannot
            // throw checked exceptions.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    private static Class[] myInputTypes = new Class[0];
    
    static Class graphClass;

}
