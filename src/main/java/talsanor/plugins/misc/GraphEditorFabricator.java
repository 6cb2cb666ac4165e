/*
 * Produces a graph element by opening the interactive graph editor instead of building one in
 * code. fabricate creates an AppletMain, initializes it, blocks until the editor reports it is
 * finished, then returns the graph it holds. The plugin declares no input types and a single
 * GraphElement output type.
 */
package talsanor.plugins.misc;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.programgraph.GraphFabricator;
import talsanor.core.sged.gui.AppletMain;

/**
 * A GraphElement fabricator that instead of fabricating a
 * new element generates the element by putting up the
 * graph editor. (Allows the constructing of a single graph by hand.)
 *
 * @see GraphFabricator
 */
public class GraphEditorFabricator extends BasicSupporting
	implements GraphFabricator {

    /** Empty constructor. */
    public GraphEditorFabricator() { }

    /**
     * Initalize the component. Does nothing.
     */
    public void init() {}

    /**
     * Opens the graph editor, waits until it is finished and
     * returns the graph built in it.
     * @return Something to start a new computation from.
     */
    public GraphElement fabricate() {
	AppletMain main = new AppletMain();
	main.init();
        // Runs after init so there is an editor to wait on; fabricate does not return until the
        // editor signals it is done.
        main.waitForFinish();
	return main.getGraph();
    }

    /** Returns the canonical category name for this plugin. */
    public static String getCategoryName() {
	return "Misc";
    }

    /**
     * Returns an array listing what classes are supported
     * as input to this plugin.
     */
    public Class[] getSupportedTypes() {
	return mySupportedTypes;
    }

    /**
     * Returns an array listing what classes are supported
     * as outputs to this plugin.
     */
    public Class[] getOutputTypes() {
	return myOutputTypes;
    }

    /**
     * Empty because the fabricator takes no input; its graph comes entirely from the editor.
     */
    private static Class[] mySupportedTypes = new Class[0];
    /**
     * The class is looked up by name once and cached in graphElementClass; the conditional reuses
     * the cached value if it is already set.
     */
    private static Class[] myOutputTypes = new Class[] {
	    GraphEditorFabricator.graphElementClass ==null ?
	    (GraphEditorFabricator.graphElementClass =loadClass("talsanor.core.GraphElement")):GraphEditorFabricator.graphElementClass
	};

	static Class graphElementClass;
	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked Error, so the lookup can run
	 * inside a static initializer, where checked exceptions are not allowed.
	 */
	static Class loadClass(String cname) {
		try {
			return Class.forName(cname);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
