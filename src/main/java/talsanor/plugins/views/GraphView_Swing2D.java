/*
 * A Swing window that draws a 2D graph and passes mouse input to event selectors taken from the
 * graph's elements. process takes a Subgraph, recomputes its 2D bounds unless told not to, then
 * runs style embellishment and view projection, rebuilds the Scene of drawers and the selector
 * list, and calls repaintAndWait. MainPanel.paintComponent fills ViewRenderParameters and calls
 * render, which maps the bounds onto the panel, paints the scene and stores the graphics and
 * rendering parameters it used. fireMouseEvent needs those stored values, so no mouse event is
 * handled before a first render; after handlers run it reprojects or repaints, depending on flags
 * on the graph.
 */
package talsanor.plugins.views;

import talsanor.core.EventSelector;
import talsanor.core.EventSelectorList;
import talsanor.core.GraphElement;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.graphs.Subgraph;
import talsanor.core.navigators.EdgeNavigator;
import talsanor.core.navigators.HyperbolicTranslateNavigator;
import talsanor.core.navigators.Navigator;
import talsanor.core.navigators.NavigatorPanel;
import talsanor.core.navigators.NodeNavigator;
import talsanor.core.navigators.ScreenRotateNavigator;
import talsanor.core.navigators.ScreenTranslateNavigator;
import talsanor.core.navigators.ScreenZoomNavigator;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.graphics.RenderingParameters;
import talsanor.graphics.Scene;
import talsanor.graphics.SceneObject;
import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorPanel;
import talsanor.plugins.evolution.AnimationEmbellisher;
import talsanor.plugins.graphs.GraphBoundsCalculator;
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
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;

public class GraphView_Swing2D extends BasicGraphView {
    
    // graph
    private Subgraph myLastSubgraph = null;

    // graphics
    private RenderingParameters myLastParams = null;
    /**
     * Graphics and rendering parameters from the last render; fireMouseEvent builds each
     * TalsanorMouseEvent from them, and they stay null until render has run once.
     */
    private Graphics2D myLastGraphics;
    private Scene myScene = null;
    /**
     * Set to true in embellishGraph when the graph uses hyperbolic points and never set back to
     * false, so it stays true for the life of the view.
     */
    private boolean isHyperbolic = false;

    // event related field
    private EventSelectorList mySelectors = null;

    // bounds
    private Rectangle2D.Double myBounds;
    /**
     * Extra margin around the bounds: the bounds scale is divided by 1 + myBorder, so with 0.1 the
     * graph fills about 1/1.1, or 91%, of the shorter screen axis.
     */
    private double myBorder = 0.1;

    // components
    private MainPanel myMainPanel;
    private NavigatorPanel myNavigatorPanel;
    private JPanel myAnimationPanel;

    // cached classes, loaded lazily
    static Class hyperbolicPoint2DClass;
    static Class subgraphClass;

    public GraphView_Swing2D() {
	setTitle("2D View");
    
	getContentPane() .setLayout( new BorderLayout() );

	myMainPanel = new MainPanel( this );
	getContentPane().add( myMainPanel, BorderLayout.CENTER );

	myNavigatorPanel = null;
    }

    public void init() {
	// do nothing
    }
    
    public void onNameIDChanged(String oldID, String newID) {
	process(getLastSubgraph());
    }

    //
    // EVENT TRIGGERING
    //
    
    // fire mouse event
    final void fireMouseEvent(MouseEvent ev, Object type) {
	// Events are dropped until process has generated selectors and render has stored a graphics
	// context.
	if (mySelectors != null && myLastGraphics != null) {
	
	    // obtain modifier
	    String modifier = "none";
	    // The selected navigator's modifier name goes into the event so selectors can tell which
	    // navigator is active; it is "none" when no navigator is selected.
	    Navigator cur = myNavigatorPanel.getSelectedNavigator();
	    if (cur != null) {
		modifier = cur.getModifierName();
	    }
	    
	    // obtain graphic event
	    TalsanorMouseEvent gev = new TalsanorMouseEvent(myLastParams, ev, myLastGraphics, type, modifier);
	    
	    // select ables and handle
	    EventSelectorList abls = mySelectors.getAbleSelectors(gev);
	    // With no selector able to take the event, the method returns before any need_project or
	    // need_update flag is read.
	    if (abls.size() == 0) {
		return;
	    }

	    // perform
	    for (int i = 0; i < abls.size(); i++) {
		((EventSelector) abls.get(i)) .handleEvent(gev);
	    }

	    // re-project graph and redraw
	    Graph g = getLastSubgraph().getGraph();
	    // Handlers can ask for a full reprojection: the graph's RiemannEmbedder runs first and its
	    // Projection second, and the result is sent through process, which also repaints. That is
	    // why need_update is cleared here as well.
	    if (g.hasProperty("need_project") && g.getBooleanProperty("need_project") == true) {
		GraphEmbellisher emb, proj;
		emb = (GraphEmbellisher) g.getProperty("RiemannEmbedder");
		proj = (GraphEmbellisher) g.getProperty("Projection");
		
		myLastSubgraph = (Subgraph) emb.embellish(myLastSubgraph);
		myLastSubgraph = (Subgraph) proj.embellish(myLastSubgraph);

		process(myLastSubgraph);
		
		g.setBooleanProperty("need_project", false);
		g.setBooleanProperty("need_update", false);
	    }
	    else if (g.hasProperty("need_update") && g.getBooleanProperty("need_update") == true) {
		repaint(); // redraw
		g.setBooleanProperty("need_update", false);
	    }
	    
	}
    }
    
    //
    // RENDERING
    //

    public synchronized void render( ViewRenderParameters params ) {
	// Before process has set a scene and bounds, nothing is drawn.
	if (myScene == null || myBounds == null) {
	    return;
	}

	Graph graph = getLastSubgraph().getGraph();
	Graphics2D g = params.graphics;
	AffineTransform screenTransform = params.screenTransform;
	AffineTransform aspectTransform = AffineTransform.getScaleInstance( params.aspectScale.getX(), params.aspectScale.getY() );
	
	g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, params.antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF );
	
	// calculate bounds transform
	double bscale, tmp;
	// Scale that fits the bounds into the range -1 to 1 on both axes. For bounds 4 wide and 2
	// high, tmp = min(2/4, 2/2) = 0.5 and bscale = 0.5 / 1.1 ≈ 0.4545. A zero width or height
	// falls back to 2 instead of dividing by zero.
	if (myBounds.getWidth() != 0) {
	    tmp = 2.0 / myBounds.getWidth();
	}
	else {
	    tmp = 2;
	}
	if (myBounds.getHeight() != 0) {
	    tmp = Math.min(tmp, 2.0 / myBounds.getHeight());
	}
	else {
	    tmp = Math.min(tmp, 2.0);
	}
	bscale = tmp / (1 + myBorder);
	
	// The steps apply to a point from last to first: move the bounds centre to the origin, scale
	// by bscale, apply the navigators' screen transform and the aspect scale, then map -1..1 onto
	// the panel with y pointing up. On an 800x600 panel the bounds centre lands at (400, 300).
	AffineTransform boundsTransform = new AffineTransform();
	Dimension d = params.dimension;
	boundsTransform.translate(d.getWidth() / 2.0 , d.getHeight() / 2.0 ); // center on screen
	boundsTransform.scale( d.getWidth() / 2.0 , - d.getHeight() / 2.0 ); // scale to screen, y up
	boundsTransform.concatenate( aspectTransform ); // aspect
	boundsTransform.concatenate( screenTransform ); // screen stuff
	boundsTransform.scale( bscale , bscale ); // scale
	boundsTransform.translate( - myBounds.getCenterX() , - myBounds.getCenterY() ); // center
	
	// Concatenating onto the graphics' current transform keeps any offset the component already
	// has.
	AffineTransform tmpAt = g.getTransform();
	tmpAt.concatenate(boundsTransform);
	g.setTransform(tmpAt);

	// render graph
	RenderingParameters myParams = new RenderingParameters(g, null, null);
	refreshGraphicsStates(getLastSubgraph(), myParams);
	myScene.setRenderingParameters( myParams );
	myScene.paint();
	
	// leave only the bounds transform on the graphics
	g.setTransform(boundsTransform);
	
	// update last params and graphics
	myLastGraphics = g;
	myLastParams = myParams;
    }

    //
    // EXTERNALLY CALLED METHOD
    //

    public void process( GraphElement ge ) {
	// pre-process
	Subgraph sub = (Subgraph) ge;
	// The animation embellisher is taken from the graph on every call, so a graph without an
	// "Animation" property sets it to null.
	setAnimationEmbellisher( sub.getGraph().hasProperty("Animation") ? (AnimationEmbellisher)sub.getGraph().getProperty("Animation") : null );

	// process
	process2(sub);
	// The repaint is requested only while the window is visible; the new scene is still built when
	// it is hidden.
	if( isVisible() ) {
	    myMainPanel.repaintAndWait();
	}
    }

    /**
     * Bounds are recalculated when "update_bounds" is missing or true. When "draw" is false the
     * method stops before embellishing, so the previous subgraph, scene and selectors stay in use
     * with possibly new bounds.
     */
    private void process2( Subgraph sub ) {

	// update bounds      
	if (! sub.hasProperty("update_bounds") || (sub.hasProperty("update_bounds") && sub.getBooleanProperty("update_bounds") == true)) {
	    myBounds = GraphBoundsCalculator.calculate2dBounds( sub );
	}

	// draw
	if (sub.hasProperty("draw") && sub.getBooleanProperty("draw") == false) {
	    return;
	}

	// set sub
	myLastSubgraph = embellishGraph(sub);
    }

    //
    // DOING THE SETTING
    //

    private Subgraph embellishGraph(Subgraph sub) {
        // Only Graph and NodeSubset inputs are accepted; any other Subgraph throws.
        if (! (sub instanceof Graph || sub instanceof NodeSubset)) {
	    throw new ClassCastException("GraphView_Swing2D requires Graph or NodeSubset");
	}

	// determine hyperbolic embedding
	Graph g = sub.getGraph();

	// equals is called on the graph's "location_class" value, so the graph is expected to carry
	// that property.
	if (g.getProperty("location_class") .equals( hyperbolicPoint2DClass != null ? hyperbolicPoint2DClass : (hyperbolicPoint2DClass = classForName("talsanor.points.HyperbolicPoint2D"))) ) {
	    isHyperbolic = true;
	}

        // set animation panel
        if (myAnimationPanel == null) {
            // The graph's animation panel is added at the bottom only once. The window is hidden
            // while the panel is added, and its earlier visibility is then restored.
            if (g.hasProperty("AnimationPanel")) {
                boolean v = isVisible();
                setVisible(false);
                myAnimationPanel = (JPanel) g.getProperty("AnimationPanel");
                getContentPane().add(myAnimationPanel, BorderLayout.SOUTH);
                setVisible(v);
            }
        }

	// embellish
	Subgraph tmpSub = (Subgraph) new DefaultSwing2DEmbellisher(this).embellish(sub); // embellish styles
	tmpSub = (Subgraph) new DefaultViewProjection( getNameID() ) .embellish(tmpSub); // do projection
	refreshGraphStates(tmpSub);

	// set friendly navigators
	GraphElement ve = g.getFolder( getNameID() );
	// The "has_navigators" flag in the view's folder of the graph makes the navigator panel be
	// built once per graph. A graph without the flag replaces any old panel, and the window is
	// made visible afterwards whatever its state was before.
	if (! ve.hasProperty("has_navigators")) {
	    ve.setBooleanProperty("has_navigators", true);
	    
	    setVisible(false);
	    
	    // if there is already one panel, remove it
	    if (myNavigatorPanel != null) {
		getContentPane().remove(myNavigatorPanel);
	    }
	    
	    // rebuild
	    myNavigatorPanel = new NavigatorPanel(myMainPanel);

	    // add navigators
	    if (isHyperbolic) {
		myNavigatorPanel.addNavigator(new HyperbolicTranslateNavigator("HyperbolicTranslate"));
	    }
	    // These navigators receive the view's screen transform and aspect scale, the same values
	    // paintComponent passes to render.
	    myNavigatorPanel.addNavigator(new ScreenTranslateNavigator( "ScreenTranslate", getScreenTransform(), getAspectScale() ));
	    myNavigatorPanel.addNavigator(new ScreenRotateNavigator( "ScreenRotate", getScreenTransform(), getAspectScale() ));
	    myNavigatorPanel.addNavigator(new ScreenZoomNavigator( "ScreenZoomCenter" , "ScreenZoomBoxFixed" , "ScreenZoomBoxUnfixed" , getScreenTransform(), getAspectScale() ));
	    myNavigatorPanel.addNavigator(new NodeNavigator( getNodeOptions() ));
	    myNavigatorPanel.addNavigator(new EdgeNavigator( getEdgeOptions() ));
	    
	    // add to screen
	    getContentPane().add(myNavigatorPanel, BorderLayout.EAST);
            setVisible(true);
	} 

	// rebuild scene
	myScene = new Scene();
	addGraphDrawers(myScene, tmpSub);
	generateSelectors(tmpSub); // generate selectors

	return tmpSub;
    }

    /**
     * Selectors are collected in this order: first all edges, then all nodes, then the graph
     * itself.
     */
    private void generateSelectors(Subgraph sub) {
	Graph g = sub.getGraph();
	
	mySelectors = new EventSelectorList();
	
	// edges
	for (EdgeIterator ei = sub.getEdgeIterator(); ei.hasNext();) {
	    mySelectors.addAll(getAllSelectors(ei.nextEdge()));
	}
	
	// nodes
	for (NodeIterator ni = sub.getNodeIterator(); ni.hasNext();) {
	    mySelectors.addAll(getAllSelectors(ni.nextNode()));
	}
	
	// graph
	mySelectors.addAll(getAllSelectors(g));
    }

    private void addGraphDrawers(Scene scene, GraphElement ge) {
	Collection drawers = getAllDrawers(ge);
	
	for (Iterator iter = drawers.iterator(); iter.hasNext();) {
	    SceneObject drawer = (SceneObject) iter.next();
	    scene.addObject(drawer);
	}
    }

    private Subgraph getLastSubgraph() {
	return myLastSubgraph;
    }
    
    //
    // UTILITIES
    //

    public static String getCategoryName() {
	return "Views";
    }
    
    public Class[] getSupportedTypes() {
	return new Class[] { subgraphClass != null ? subgraphClass : (subgraphClass = classForName("talsanor.core.graphs.Subgraph")) };
    }
    
    public Class[] getOutputTypes() {
        return new Class[0];
    }


    /**
     * The checked ClassNotFoundException is turned into NoClassDefFoundError, so a failed lookup
     * surfaces as an Error that callers do not have to declare.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	}
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    // drawing surface that forwards mouse events to the view
    static class MainPanel extends TalsanorPanel {
	
	public MainPanel( GraphView_Swing2D view ) {
	    super();
	    this.view = view;
	    setBackground( Color.WHITE );

	    addMouseListener(new MouseAdapter() {
		
		public void mouseExited(MouseEvent ev) {
		}
		
		public void mouseEntered(MouseEvent ev) {		    
		}
		
		public void mouseClicked(MouseEvent ev) {
		}
		
		// Only press, release, move and drag reach the view, each tagged with its type string;
		// clicks, entering and exiting are ignored.
		public void mousePressed(MouseEvent ev) {
		    MainPanel.this.view.fireMouseEvent(ev, "pressed");
		}
		
		public void mouseReleased(MouseEvent ev) {
		    MainPanel.this.view.fireMouseEvent(ev, "released");
		}
	    });
	    
	    // motion
	    addMouseMotionListener(new MouseMotionListener() {

		public void mouseMoved(MouseEvent ev) {
		    MainPanel.this.view.fireMouseEvent(ev, "moved");
		}

		public void mouseDragged(MouseEvent ev) {
		    MainPanel.this.view.fireMouseEvent(ev, "dragged");
		}
	    });

	    setFocusable( true );
	}

	/**
	 * Each paint records the panel size on the view, packs the transforms and the antialias
	 * setting into the parameters, and renders the scene.
	 */
	public void paintComponent( Graphics g ) {
	    super.paintComponent( g );
	    view.setRenderSize( getSize() );
	    ViewRenderParameters params = new ViewRenderParameters();
	    params.graphics = (Graphics2D)g;
	    params.dimension = getSize();
	    params.screenTransform = view.getScreenTransform();
	    params.aspectScale = view.getAspectScale();
	    params.antialias = GuiConstants.isAntialias();
	    view.render( params );
	}
	
	final GraphView_Swing2D view;
    }
    
}
