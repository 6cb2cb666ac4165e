/*
 * Attaches default 2D drawers and screen navigation selectors to a subgraph, its nodes and its
 * edges, in folders keyed by the view's name ID. embellish stores the view's node and edge options
 * in the whole graph's folder, walks each node and each edge, then installs the subgraph drawers
 * and graph-level selectors. Drawers and graph selectors are created only when absent, so repeated
 * calls keep them, while node and edge info selectors are replaced on each call. The screen
 * transform and aspect scale are read from the view once, at construction, and shared by every
 * translate, rotate and zoom selector.
 */
package talsanor.plugins.views;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.drawers.DefaultNodeDrawer2D;
import talsanor.core.drawers.DefaultPathEdgeDrawer2D;
import talsanor.core.drawers.DefaultSubgraphDrawer;
import talsanor.core.drawers.EdgeInfoDrawer2D;
import talsanor.core.drawers.NodeInfoDrawer2D;
import talsanor.core.drawers.NodeLabelDrawer2D;
import talsanor.core.drawers.ZoomBoxDrawer;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.core.navigators.EdgeInfoSelector;
import talsanor.core.navigators.EdgeOptions;
import talsanor.core.navigators.HyperbolicTranslateSelector;
import talsanor.core.navigators.NodeInfoSelector;
import talsanor.core.navigators.NodeOptions;
import talsanor.core.navigators.ScreenBoxZoomSelector;
import talsanor.core.navigators.ScreenCenterZoomSelector;
import talsanor.core.navigators.ScreenRotateSelector;
import talsanor.core.navigators.ScreenTranslateSelector;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.graphics.SceneObject;
import talsanor.points.Point2D;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

import java.awt.geom.AffineTransform;

public class DefaultSwing2DEmbellisher extends BasicSupporting
    implements GraphEmbellisher {

    private BasicGraphView myView = null;
    private String myNameID = null;
    /**
     * Captured once in the constructor; selectors made later hold these same references, so if the
     * view later swaps in a new transform object, this embellisher does not pick it up.
     */
    private AffineTransform myScreenTransform = null;
    private Point2D myAspectScale = null;

    public DefaultSwing2DEmbellisher(BasicGraphView v) {
        this.myView = v;
        myNameID = this.myView.getNameID();
        myAspectScale = this.myView.getAspectScale();
        myScreenTransform = this.myView.getScreenTransform();
    }

    public void init() {}

    /**
     * Casts el to Subgraph; only options are seeded in the graph folder here, with no transform or
     * rotation entries.
     */
    public GraphElement embellish(GraphElement el) {
        Subgraph sg = (Subgraph)el;
        Graph g = sg.getGraph();
        GraphElement gfolder = g.getOrMakeFolder(myNameID);

        // Guarded so options stored by an earlier call are kept; the loops pass the view's current
        // options directly.
        if (!gfolder.hasProperty("node_options"))
            gfolder.setProperty("node_options", myView.getNodeOptions());
        if (!gfolder.hasProperty("edge_options"))
            gfolder.setProperty("edge_options", myView.getEdgeOptions());

        NodeIterator ni0 = sg.getNodeIterator();
        while (ni0.hasNext()) {
            Node n = ni0.nextNode();
            embellishNode(n, sg, myView.getNodeOptions());
        }
        EdgeIterator ei0 = sg.getEdgeIterator();
        while (ei0.hasNext()) {
            Edge e = ei0.nextEdge();
            embellishEdge(e, sg, myView.getEdgeOptions());
        }

        // Graph-level work comes last, after every node and edge has its drawers.
        embellishGraph(sg);
        return sg;
    }

    /**
     * Selectors are stored in the whole graph's folder, so all subgraphs of one graph share one
     * set, made by the first subgraph embellished.
     */
    protected void embellishGraph(Subgraph sg) {
        Graph g = sg.getGraph();
        GraphElement gfolder = g.getOrMakeFolder(myNameID);
        GraphElement df = sg.getOrMakeFolder(myNameID+"/drawers");
        // Made only so the generic drawer folder exists; the result is not used.
        sg.getOrMakeFolder("generic/drawers");
        GraphElement sf = gfolder.getOrMakeFolder("selectors");

        if (!df.hasProperty("main"))
            df.setProperty("main", new DefaultSubgraphDrawer(sg, myNameID));
        if (!df.hasProperty("ZoomBoxDrawer"))
            df.setProperty("ZoomBoxDrawer", new ZoomBoxDrawer());
        if (!sf.hasProperty("ScreenTranslate"))
            sf.setProperty("ScreenTranslate", new ScreenTranslateSelector(g, "ScreenTranslate", myScreenTransform, myAspectScale));
        // Built with minus 2 degrees in radians, about -0.0349, and 0.
        if (!sf.hasProperty("ScreenRotate"))
            sf.setProperty("ScreenRotate", new ScreenRotateSelector(g, "ScreenRotate", myScreenTransform, -Math.toRadians(2), 0));
        if (!sf.hasProperty("ScreenZoomCenter"))
            sf.setProperty("ScreenZoomCenter", new ScreenCenterZoomSelector(g, "ScreenZoomCenter", myAspectScale, 0.2));
        if (!sf.hasProperty("ScreenZoomBoxFixed"))
            sf.setProperty("ScreenZoomBoxFixed", new ScreenBoxZoomSelector(g, "ScreenZoomBoxFixed", true, myAspectScale, myScreenTransform));
        if (!sf.hasProperty("ScreenZoomBoxUnfixed"))
            sf.setProperty("ScreenZoomBoxUnfixed", new ScreenBoxZoomSelector(g, "ScreenZoomBoxUnfixed", false, myAspectScale, myScreenTransform));
        // Needs only the graph and its key, not the screen transform or aspect scale.
        if (!sf.hasProperty("HyperbolicTranslate"))
            sf.setProperty("HyperbolicTranslate", new HyperbolicTranslateSelector(g, "HyperbolicTranslate"));
    }

    /**
     * Nested folders under the name ID hold the node's drawers and selectors; the graph is used
     * only by the info selector.
     */
    protected void embellishNode(Node n, Subgraph sg, NodeOptions no) {
        Graph g = sg.getGraph();
        GraphElement gfolder = n.getOrMakeFolder(myNameID);
        GraphElement df = gfolder.getOrMakeFolder("drawers");
        n.getOrMakeFolder("generic/drawers");
        GraphElement sf = gfolder.getOrMakeFolder("selectors");

        if (!df.hasProperty("main"))
            df.setProperty("main", new DefaultNodeDrawer2D(n, no, myNameID));
        // Read after the guarded set, so dd is whatever drawer is stored, possibly one from an
        // earlier call.
        SceneObject dd = (SceneObject)df.getProperty("main");
        if (!df.hasProperty("label"))
            df.setProperty("label", new NodeLabelDrawer2D(n, no, myNameID));
        if (!df.hasProperty("info"))
            df.setProperty("info", new NodeInfoDrawer2D(n, no, myNameID));

        // Unguarded: replaced on every call, which keeps it tied to the current main drawer.
        sf.setProperty("NodeInfo", new NodeInfoSelector(n, g, dd));
    }

    /**
     * Uses slash paths for its folders; the graph folder and the edge's graphics folder are made
     * only for their side effect.
     */
    protected void embellishEdge(Edge e, Subgraph sg, EdgeOptions eo) {
        Graph g = sg.getGraph();
        g.getOrMakeFolder(myNameID);
        e.getOrMakeFolder("graphics");
        GraphElement df = e.getOrMakeFolder(myNameID+"/drawers");
        e.getOrMakeFolder("generic/drawers");
        GraphElement sf = e.getOrMakeFolder(myNameID+"/selectors");

        if (!df.hasProperty("main"))
            df.setProperty("main", new DefaultPathEdgeDrawer2D(e, g, eo, myNameID));
        SceneObject dd = (SceneObject)df.getProperty("main");
        if (!df.hasProperty("info"))
            df.setProperty("info", new EdgeInfoDrawer2D(e, g, eo, myNameID));

        // Rebuilt on each call against the stored main edge drawer dd.
        sf.setProperty("EdgeInfo", new EdgeInfoSelector(e, g, dd));

    }


    /**
     * Returns null, so no category is reported.
     */
    public static String getCategoryName() { return null; }

    /**
     * Supported and output types are both Subgraph, resolved on first use and cached in
     * subgraphClass.
     */
    public Class[] getSupportedTypes() {
        return new Class[] {
            subgraphClass==null? subgraphClass=classForName("talsanor.core.graphs.Subgraph") : subgraphClass
        };
    }
    static Class subgraphClass;

    public Class[] getOutputTypes() {
        return new Class[] {
            subgraphClass==null? subgraphClass=classForName("talsanor.core.graphs.Subgraph") : subgraphClass
        };
    }
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, so the lookup throws an unchecked
     * error.
     */
    static Class classForName(String s) {
	    try {return Class.forName(s);}
	    catch (ClassNotFoundException e) {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
