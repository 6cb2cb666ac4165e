/*
 * Produces a graph from user editing: fabricate creates the editor, initialises it, waits for it
 * to finish and then returns the graph it holds. It accepts no input types and declares
 * GraphElement as its only output type, which lookupClass resolves by name and caches.
 */
package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphFabricator;
import talsanor.core.sged.gui.AppletMain;

public class GraphEditorFabricator extends BasicSupporting implements GraphFabricator {
    public GraphEditorFabricator() {
    }

    public GraphElement fabricate() {
        AppletMain am = new AppletMain();
        // init must come before waitForFinish, and getGraph is read only after the wait returns.
        am.init();
        am.waitForFinish();
        return am.getGraph();
    }

    public Class[] getSupportedTypes() { return mySupportedTypes; }
    public Class[] getOutputTypes() { return myOutputTypes; }

    private static Class[] mySupportedTypes = new Class[] {};

    private static Class[] myOutputTypes = {
    	GraphEditorFabricator.classGraphElement != null ? GraphEditorFabricator.classGraphElement : (GraphEditorFabricator.classGraphElement = lookupClass("talsanor.core.GraphElement")),
    };

    static Class lookupClass(String name) {
        try {
	    return Class.forName(name);
        } catch (ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    static Class classGraphElement;
}
