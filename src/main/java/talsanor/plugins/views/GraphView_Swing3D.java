/*
 * Draws a subgraph as a 3D scene in a Swing window and sends mouse input back to selectors
 * gathered from the graph's elements. process records the animation embellisher, recomputes bounds
 * unless "update_bounds" is false and, unless "draw" is false, runs embellishGraph, which
 * embellishes and projects the subgraph, builds navigators once per folder and rebuilds the Scene
 * and selector list. MainPanel.paintComponent packs the panel size and the view's transforms into
 * ViewRenderParameters and calls render, which aims an isometric camera using the folder's camera
 * sphere and paints the scene. render stores the graphics and rendering parameters that
 * fireMouseEvent needs, so mouse input is ignored until one paint follows processing. After a
 * handled event, graph flags "need_project" and "need_update" trigger reprojection or a repaint.
 */
package talsanor.plugins.views;

import talsanor.core.EventSelector;
import talsanor.core.EventSelectorList;
import talsanor.core.GraphElement;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.graphs.Subgraph;
import talsanor.core.navigators.CameraSphere;
import talsanor.core.navigators.CameraSphereNavigator;
import talsanor.core.navigators.EdgeNavigator;
import talsanor.core.navigators.EdgeOptions;
import talsanor.core.navigators.Navigator;
import talsanor.core.navigators.NavigatorPanel;
import talsanor.core.navigators.NodeNavigator;
import talsanor.core.navigators.NodeOptions;
import talsanor.core.navigators.ScreenTranslateNavigator;
import talsanor.core.navigators.ScreenZoomNavigator;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.graphics.Area3D;
import talsanor.graphics.IsometricCamera;
import talsanor.graphics.RenderingParameters;
import talsanor.graphics.Scene;
import talsanor.graphics.SceneObject;
import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorPanel;
import talsanor.plugins.evolution.AnimationEmbellisher;
import talsanor.plugins.graphs.GraphBoundsCalculator;
import talsanor.points.Point2D;
import talsanor.points.Point3D;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;

public class GraphView_Swing3D extends BasicGraphView {
    /**
     * Embellished subgraph from the last drawn pass; render and fireMouseEvent both read it.
     */
    private Subgraph myLastSubgraph = null;
    private Scene myScene = null;
    private EventSelectorList mySelectors = null;
    /**
     * 3D extent of the subgraph; render centres the camera on it and derives the zoom factor from
     * its largest side.
     */
    private Area3D myBounds;
    /**
     * Set at the end of render; a null value makes fireMouseEvent drop events.
     */
    private Graphics2D myLastGraphics;
    private RenderingParameters myLastParams;
    /**
     * Fractional margin around the scene: 0.2 shrinks the drawing so the largest extent plus 20%
     * fills the view.
     */
    private double myBorder = 0.2;
    private MainPanel myMainPanel;
    /**
     * Stays null until embellishGraph first builds navigators for a folder lacking
     * "has_navigators".
     */
    private NavigatorPanel myNavigatorPanel;
    private JPanel  myAnimationPanel;

    private static final String CLASSNAME = "GraphView_Swing3D";


    public GraphView_Swing3D() {
        super();
        setTitle("3D View");
        getContentPane().setLayout(new BorderLayout());
        // The drawing panel takes the centre; navigator and animation panels are docked east and
        // south later.
        myMainPanel = new MainPanel(this);
        getContentPane().add(myMainPanel, BorderLayout.CENTER);
        myNavigatorPanel = null;
    }

    public void init() {
    }

    public void onNameIDChanged(String oldName, String newName) {
        // Reprocessing rebuilds everything under the folder named by the new name ID.
        process(getLastSubgraph());
    }


    /**
     * Forwards press, release, move and drag as named events to the view and delegates painting to
     * render.
     */
    static class MainPanel extends TalsanorPanel {
        final GraphView_Swing3D view;

        public MainPanel(GraphView_Swing3D view) {
            super();
            this.view = view;
            setBackground(Color.WHITE);
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    view.fireMouseEvent(e, "pressed");
                }

                public void mouseReleased(MouseEvent e) {
                    view.fireMouseEvent(e, "released");
                }
            });

            addMouseMotionListener(new MouseMotionListener() {
                public void mouseMoved(MouseEvent e) {
                    view.fireMouseEvent(e, "moved");
                }

                public void mouseDragged(MouseEvent e) {
                    view.fireMouseEvent(e, "dragged");
                }
            });

            setFocusable(true);
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            view.setRenderSize(getSize());
            // Parameters are rebuilt on every paint so they reflect the current panel size and the
            // view's current transforms.
            ViewRenderParameters params = new ViewRenderParameters();
            params.graphics = (Graphics2D) g;
            params.dimension = getSize();
            params.screenTransform = view.getScreenTransform();
            params.aspectScale = view.getAspectScale();
            params.antialias = GuiConstants.isAntialias();
            view.render(params);
        }
    }

    final void fireMouseEvent(MouseEvent e, Object type) {
        // Both are set only after processing and one render, so earlier events are ignored.
        if ((mySelectors == null) || (myLastGraphics == null)) return;

        String modifier = "none";
        Navigator nav = myNavigatorPanel.getSelectedNavigator();
        // The selected navigator's modifier name travels with the event; "none" when nothing is
        // selected.
        if (nav != null) modifier = nav.getModifierName();
        // Uses the parameters and graphics from the last render, whose transform is the scene
        // transform, so selectors see the same mapping that was painted.
        TalsanorMouseEvent gme = new TalsanorMouseEvent(myLastParams, e, myLastGraphics, type, modifier);

        EventSelectorList list = mySelectors.getAbleSelectors(gme);
        // With no selector able to take the event, the graph's update flags are left untouched.
        if (list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++)
            ((EventSelector) list.get(i)).handleEvent(gme);

        // Handlers request follow-up work through graph flags: "need_project" re-runs the stored
        // embedder then the projection and reprocesses, clearing both flags; otherwise
        // "need_update" only repaints.
        GraphElement ge = getLastSubgraph().getGraph();
        if (ge.hasProperty("need_project") && ge.getBooleanProperty("need_project")) {
            GraphEmbellisher re = (GraphEmbellisher) myLastSubgraph.getProperty("RiemannEmbedder");
            GraphEmbellisher proj = (GraphEmbellisher) myLastSubgraph.getProperty("Projection");
            myLastSubgraph = (Subgraph) re.embellish(myLastSubgraph);
            myLastSubgraph = (Subgraph) proj.embellish(myLastSubgraph);
            process(myLastSubgraph);
            ge.setBooleanProperty("need_project", false);
            ge.setBooleanProperty("need_update", false);
        } else if (ge.hasProperty("need_update") && ge.getBooleanProperty("need_update")) {
            repaint();
            ge.setBooleanProperty("need_update", false);
        }
    }


    /**
     * Does nothing until process has built a scene and bounds.
     */
    public  synchronized void render(ViewRenderParameters params) {
        if (myScene == null || myBounds == null) return;

        GraphElement ge = getLastSubgraph().getGraph().getOrMakeFolder(getNameID());
        Graphics2D g2 = params.graphics;
        AffineTransform screenTransform = params.screenTransform;
        AffineTransform aspectTransform = AffineTransform.getScaleInstance(params.aspectScale.getX(),                                                                        params.aspectScale.getY());
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, params.antialias ? RenderingHints.VALUE_ANTIALIAS_ON :
                                                             RenderingHints.VALUE_ANTIALIAS_OFF);

        Point3D center = myBounds.getCenter();
        CameraSphere sphere = (CameraSphere) ge.getProperty("camera_sphere");

        // Camera sits at twice the sphere's location, offset by the bounds centre: location
        // (0,0,1) with centre (5,5,5) gives (5,5,7).
        Point3D cameraPos = sphere.getCameraLocation().scale(2, 2, 2).add3D(myBounds.getCenter());
        Point3D cameraUp = sphere.getCameraUpVector();

        double width = myBounds.getMax().x - myBounds.getMin().x;
        double height = myBounds.getMax().y - myBounds.getMin().y;
        double depth = myBounds.getMax().z - myBounds.getMin().z;
        double worldDrawSize = Math.max(Math.max(width, height), depth);
        // Bounds 10 by 4 by 2 with border 0.2 give worldDrawSize 10 and factor 2/12, about 0.167.
        double factor = 2 / (worldDrawSize * (1 + myBorder));

        IsometricCamera camera = new IsometricCamera(cameraPos, center);
        camera.setUpVector(cameraUp);
        camera.setScale(factor);

        AffineTransform sceneTransform = new AffineTransform();
        Dimension dim = params.dimension;
        // Points pass first through the screen transform, then the aspect scale, then this mapping
        // of x and y in -1..1 to the panel, so (x,y) becomes (w/2 + x*w/2, h/2 - y*h/2) with y up.
        sceneTransform.translate(dim.getWidth() / 2, dim.getHeight() / 2);
        sceneTransform.scale(dim.getWidth() / 2, -dim.getHeight() / 2);
        sceneTransform.concatenate(aspectTransform);
        sceneTransform.concatenate(screenTransform);
        AffineTransform old = g2.getTransform();
        // Appended to the graphics' existing transform so drawing keeps the component's own
        // placement.
        old.concatenate(sceneTransform);
        g2.setTransform(old);

        RenderingParameters renderParams = new RenderingParameters(g2, camera, null);
        refreshGraphicsStates(getLastSubgraph(), renderParams);
        myScene.setRenderingParameters(renderParams);
        myScene.paint();

        // Leaves the graphics holding only the scene transform, which mouse events later reuse.
        g2.setTransform(sceneTransform);
        myLastGraphics = g2;
        myLastParams = renderParams;
    }



    /**
     * Accepts only Subgraph instances; the cast fails on anything else.
     */
    public void process(GraphElement ge) {
        Subgraph subgraph = (Subgraph) ge;

        // The animation embellisher is refreshed from the graph on every pass; null without an
        // "Animation" property.
        setAnimationEmbellisher(subgraph.getGraph().hasProperty("Animation") ? (AnimationEmbellisher) subgraph.getGraph().getProperty("Animation") : null);
        process2(subgraph);
        // Waits for the repaint so the new scene is on screen before returning.
        if (this.isVisible()) myMainPanel.repaintAndWait();
    }

    private void process2(Subgraph subgraph) {
        // Bounds are kept only when "update_bounds" is explicitly false.
        if (!subgraph.hasProperty("update_bounds") || subgraph.getBooleanProperty("update_bounds"))
            myBounds = GraphBoundsCalculator.calculate3dBounds(subgraph);

        // With "draw" false the previous subgraph, scene and selectors stay in use.
        if (subgraph.hasProperty("draw") && !subgraph.getBooleanProperty("draw")) return;
        myLastSubgraph = embellishGraph(subgraph);

    }

    private Subgraph embellishGraph(Subgraph subgraph) {

        if (!(subgraph instanceof Graph) && !(subgraph instanceof NodeSubset))
            throw new ClassCastException("GraphView_Swing3D requires Graph or NodeSubset");
        Graph graph = subgraph.getGraph();

        boolean mustShow = this.isVisible(); 
        // The animation panel is attached once; the window is hidden while docking it and then
        // restored to its prior visibility.
        if(myAnimationPanel==null && graph.hasProperty("AnimationPanel")) {
        	this.setVisible(false);
        	myAnimationPanel = (JPanel)graph.getProperty("AnimationPanel");
        	getContentPane().add(myAnimationPanel, BorderLayout.SOUTH);
        	this.setVisible(mustShow);
        }

        // Embellishment runs before projection, both keyed by this view's name ID.
        subgraph = (Subgraph) new DefaultSwing3DEmbellisher(getNameID(), this).embellish(subgraph);
        subgraph = (Subgraph) new DefaultViewProjection(getNameID()).embellish(subgraph);
        Subgraph processed = subgraph;

        refreshGraphStates(processed);
        GraphElement folder = graph.getFolder(getNameID());
        AffineTransform screenTransform = getScreenTransform();
        Point2D aspectScale = getAspectScale();
        // The same camera sphere object is read by render and handed to CameraSphereNavigator, so
        // navigator changes show on the next paint.
        CameraSphere camSphere = (CameraSphere) folder.getProperty("camera_sphere");
        NodeOptions nodeOptions = getNodeOptions();
        EdgeOptions edgeOptions = getEdgeOptions();

        // The folder flag keeps navigators from being rebuilt on every pass; a previous panel is
        // removed first, and the window is shown afterwards even if it was hidden.
        if (!folder.hasProperty("has_navigators")) {
            folder.setBooleanProperty("has_navigators", true);
            this.setVisible(false);
            if (myNavigatorPanel != null) getContentPane().remove(myNavigatorPanel);
            myNavigatorPanel = new NavigatorPanel(myMainPanel);
            myNavigatorPanel.addNavigator(new ScreenTranslateNavigator("ScreenTranslate", screenTransform,
                                                                       aspectScale));
            myNavigatorPanel.addNavigator(new ScreenZoomNavigator("ScreenZoomCenter", "ScreenZoomBoxFixed",
                                                                  "ScreenZoomBoxUnfixed", screenTransform, aspectScale));
            myNavigatorPanel.addNavigator(new CameraSphereNavigator("CameraSphere", camSphere));
            myNavigatorPanel.addNavigator(new NodeNavigator(nodeOptions));
            myNavigatorPanel.addNavigator(new EdgeNavigator(edgeOptions));
            getContentPane().add(myNavigatorPanel, BorderLayout.EAST);
            this.setVisible(true);
        }

        // A fresh scene each pass holds only drawers from the current subgraph.
        myScene = new Scene();
        addGraphDrawers(myScene, processed);
        generateSelectors(processed);
        return processed;
    }

    /**
     * Rebuilds the selector list from every edge, then every node, then the graph itself.
     */
    private void generateSelectors(Subgraph subgraph) {
        Graph graph = subgraph.getGraph();
        mySelectors = new EventSelectorList();

        for (EdgeIterator i = subgraph.getEdgeIterator(); i.hasNext();)
            mySelectors.addAll(getAllSelectors(i.nextEdge()));

        for (NodeIterator i = subgraph.getNodeIterator(); i.hasNext();)
            mySelectors.addAll(getAllSelectors(i.nextNode()));

        mySelectors.addAll(getAllSelectors(graph));
    }

    /**
     * Add SceneObjects to specified scene containing contributions of a graph element
     *
     * @param scene Scene to which contribution should be added
     * @param ge    GraphElement to examine for contribution
     */
    private void addGraphDrawers(Scene scene, GraphElement ge) {
        // Each drawer returned for the element must be a SceneObject or the cast fails.
        Collection objects = (Collection) getAllDrawers(ge);
        for (Iterator i = objects.iterator(); i.hasNext();) scene.addObject((SceneObject) i.next());
    }

    private  Subgraph getLastSubgraph() {
        return myLastSubgraph;
    }

    public static String getCategoryName() {
        return ("Views");
    }

    /**
     * Loaded lazily on first request and shared by both type queries.
     */
    private static Class subgraphClass = null;

    public Class[] getSupportedTypes() {
        return new Class[]{ subgraphClass == null ? (subgraphClass = loadClass("talsanor.core.graphs.Subgraph")) :
                            subgraphClass };
    }

    public Class[] getOutputTypes() {
        return new Class[]{ subgraphClass == null ? (subgraphClass = loadClass("talsanor.core.graphs.Subgraph")) :
                            subgraphClass };
    }

    /**
     * Turns a missing class into an error instead of a checked exception.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
