package talsanor.plugins.views;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.drawers.DefaultNodeDrawer3D;
import talsanor.core.drawers.DefaultPathEdgeDrawer3D;
import talsanor.core.drawers.DefaultSubgraphDrawer;
import talsanor.core.drawers.EdgeInfoDrawer3D;
import talsanor.core.drawers.NodeInfoDrawer3D;
import talsanor.core.drawers.NodeLabelDrawer3D;
import talsanor.core.drawers.ZoomBoxDrawer;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.core.navigators.CameraSphere;
import talsanor.core.navigators.CameraSphereSelector;
import talsanor.core.navigators.EdgeInfoSelector;
import talsanor.core.navigators.EdgeOptions;
import talsanor.core.navigators.NodeInfoSelector;
import talsanor.core.navigators.NodeOptions;
import talsanor.core.navigators.ScreenBoxZoomSelector;
import talsanor.core.navigators.ScreenCenterZoomSelector;
import talsanor.core.navigators.ScreenTranslateSelector;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.graphics.SceneObject;
import talsanor.points.Point2D;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

import java.awt.geom.AffineTransform;

/**
 * Attaches 3D drawers and navigation selectors to a subgraph, its nodes and its edges for the 3D
 * view, keyed under the view's name ID so several views can embellish one graph side by side. It
 * is the 3D twin of DefaultSwing2DEmbellisher: instead of screen rotation it keeps a CameraSphere
 * in the graph's view folder as "camera_sphere", which the 3D view reads to place its camera and
 * which the CameraSphereSelector turns while the "CameraSphere" navigator is selected.
 */
public class DefaultSwing3DEmbellisher extends BasicSupporting
    implements GraphEmbellisher {

    private String myNameID = null;
    private BasicGraphView myView = null;

    /**
     * The id is the folder key; the view passes its own name ID.
     */
    public DefaultSwing3DEmbellisher(String id, BasicGraphView v) {
        myView = v;
        myNameID = id;
    }

    public void init() {}

    /**
     * The element must be a Subgraph, or the cast throws ClassCastException. Repeated calls are
     * mostly idempotent because existing drawers and options are kept.
     */
    public GraphElement embellish(GraphElement el) {
        Subgraph sg = (Subgraph)el;
        Graph g = sg.getGraph();
        GraphElement gfolder = g.getOrMakeFolder(myNameID);

        // Shared state lives on the whole graph's folder, not the subgraph, so every subgraph of
        // one graph sees the same transforms and rotation.
        if (!gfolder.hasProperty("screen_transform"))
            gfolder.setProperty("screen_transform", new AffineTransform());
        if (!gfolder.hasProperty("aspect_transform"))
            gfolder.setProperty("aspect_transform", new AffineTransform());
        if (!gfolder.hasProperty("camera_sphere"))
            gfolder.setProperty("camera_sphere", new CameraSphere());

        // Options are stored only on first use; later calls pass the view's current options to new
        // drawers even if the stored ones differ.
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

        // Runs after nodes and edges so the subgraph drawer and selectors come last; it depends on
        // camera_sphere set above.
        embellishGraph(sg);
        return sg;
    }

    protected void embellishGraph(Subgraph sg) {
        Graph g = sg.getGraph();
        GraphElement gfolder = g.getOrMakeFolder(myNameID);
        GraphElement df = sg.getOrMakeFolder(myNameID+"/drawers");
        sg.getOrMakeFolder("generic/drawers");
        GraphElement sf = gfolder.getOrMakeFolder("selectors");

        if (!df.hasProperty("main"))
            df.setProperty("main", new DefaultSubgraphDrawer(sg, myNameID));
        if (!df.hasProperty("ZoomBoxDrawer"))
            df.setProperty("ZoomBoxDrawer", new ZoomBoxDrawer());

        // Reads the shared camera so the selector turns the same instance the folder holds and the
        // view reads.
        CameraSphere sphere = (CameraSphere)gfolder.getProperty("camera_sphere");

        // Selectors receive the view's own transform and scale objects, not the folder's
        // screen_transform and aspect_transform entries.
        AffineTransform screen_transform = myView.getScreenTransform();
        Point2D lw_scale = myView.getAspectScale();

        if (!sf.hasProperty("ScreenTranslate"))
            sf.setProperty("ScreenTranslate", new ScreenTranslateSelector(g, "ScreenTranslate", screen_transform, lw_scale));
        // Two degrees per pixel, as the column view's camera rotation.
        if (!sf.hasProperty("CameraSphere"))
            sf.setProperty("CameraSphere", new CameraSphereSelector(g, "CameraSphere", sphere, -Math.toRadians(2), Math.toRadians(2)));
        if (!sf.hasProperty("ScreenZoomCenter"))
            sf.setProperty("ScreenZoomCenter", new ScreenCenterZoomSelector(g, "ScreenZoomCenter", lw_scale, 0.2));
        if (!sf.hasProperty("ScreenZoomBoxFixed"))
            sf.setProperty("ScreenZoomBoxFixed", new ScreenBoxZoomSelector(g, "ScreenZoomBoxFixed", true, lw_scale, screen_transform));
        if (!sf.hasProperty("ScreenZoomBoxUnfixed"))
            sf.setProperty("ScreenZoomBoxUnfixed", new ScreenBoxZoomSelector(g, "ScreenZoomBoxUnfixed", false, lw_scale, screen_transform));
    }

    protected void embellishNode(Node n, Subgraph sg, NodeOptions no) {
        Graph g = sg.getGraph();
        GraphElement gfolder = n.getOrMakeFolder(myNameID);
        GraphElement df = gfolder.getOrMakeFolder("drawers");
        n.getOrMakeFolder("generic/drawers");
        GraphElement sf = gfolder.getOrMakeFolder("selectors");

        if (!df.hasProperty("main"))
            df.setProperty("main", new DefaultNodeDrawer3D(n, no, myNameID));
        // Read back after the conditional set so a drawer placed earlier is the one the info
        // selector tracks.
        SceneObject dd = (SceneObject)df.getProperty("main");
        if (!df.hasProperty("label"))
            df.setProperty("label", new NodeLabelDrawer3D(n, no, myNameID));
        if (!df.hasProperty("info"))
            df.setProperty("info", new NodeInfoDrawer3D(n, no, myNameID));

        // Replaced on every call, unlike the drawers, so the selector always points at the current
        // main drawer.
        sf.setProperty("NodeInfo", new NodeInfoSelector(n, g, dd));
    }

    protected void embellishEdge(Edge e, Subgraph sg, EdgeOptions eo) {
        Graph g = sg.getGraph();
        g.getOrMakeFolder(myNameID);
        e.getOrMakeFolder("graphics");
        GraphElement df = e.getOrMakeFolder(myNameID+"/drawers");
        e.getOrMakeFolder("generic/drawers");
        GraphElement sf = e.getOrMakeFolder(myNameID+"/selectors");

        if (!df.hasProperty("main"))
            df.setProperty("main", new DefaultPathEdgeDrawer3D(e, g, eo, myNameID));
        SceneObject dd = (SceneObject)df.getProperty("main");
        if (!df.hasProperty("info"))
            df.setProperty("info", new EdgeInfoDrawer3D(e, g, eo, myNameID));

        // Replaced on every call so the selector follows the edge's current main drawer.
        sf.setProperty("EdgeInfo", new EdgeInfoSelector(e, g, dd));
    }


    public static String getCategoryName() { return null; }

    /**
     * Lazily resolves and caches the Subgraph class; the race on the static field only repeats an
     * equal lookup.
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
     * Turns a missing class into an Error so callers need not handle a checked exception.
     */
    static Class classForName(String s) {
	    try {return Class.forName(s);}
	    catch (ClassNotFoundException e) {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
