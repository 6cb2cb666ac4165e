/*
 * Shows a subgraph as columns of nodes grouped by timeslice, drawn through an isometric camera in
 * a Swing panel. process clears any animation and recomputes 2D bounds. embellishGraph then runs a
 * column projection and a column embellisher, builds navigators once per graph folder, fills a
 * fresh Scene with drawers and rebuilds the event selectors. The panel's paintComponent passes its
 * size and transforms to render, which paints the scene and keeps the Graphics2D and parameters so
 * that fireMouseEvent can test selectors between paints. After handlers run, the graph flags
 * need_project and need_update decide whether the graph is reprocessed or only repainted.
 */
package talsanor.plugins.views;

import talsanor.core.EventSelector;
import talsanor.core.EventSelectorList;
import talsanor.core.GraphElement;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.graphs.Subgraph;
import talsanor.core.navigators.EdgeNavigator;
import talsanor.core.navigators.EdgeOptions;
import talsanor.core.navigators.Navigator;
import talsanor.core.navigators.NavigatorPanel;
import talsanor.core.navigators.NodeNavigator;
import talsanor.core.navigators.NodeOptions;
import talsanor.core.navigators.ScreenTranslateNavigator;
import talsanor.core.navigators.ScreenZoomNavigator;
import talsanor.core.navigators.SimpleCameraRotateNavigator;
import talsanor.core.navigators.SimpleCameraRotation;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.graphics.IsometricCamera;
import talsanor.graphics.RenderingParameters;
import talsanor.graphics.Scene;
import talsanor.graphics.SceneObject;
import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorPanel;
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
import java.awt.geom.Rectangle2D;
import java.util.Collection;

public class GraphView_Column2D extends BasicGraphView {
	
	/**
	 * The navigator panel stays null until the first embellishGraph call for a folder without
	 * has_navigators adds it on the east side.
	 */
	public GraphView_Column2D() {
		setTitle("Column View");
		getContentPane().setLayout(new BorderLayout());
		
		myMainPanel = new MainPanel(this);
		getContentPane().add(myMainPanel, BorderLayout.CENTER);
		myNavigatorPanel = null;
	}
	
	public void init() {}
	
	/**
	 * Reruns the whole process on the last shown subgraph, if there is one, so the embellishers
	 * and the folder lookup keyed by getNameID see the new name.
	 */
	public void onNameIDChanged(String oldName, String newName) {
		if (getLastSubgraph() != null) process(getLastSubgraph());
	}
	
	/**
	 * Drawing surface that forwards press, release, move and drag to the view as string ids and
	 * paints by calling render; clicks, enters and exits do nothing.
	 */
	static 
	class MainPanel extends TalsanorPanel {
		
		final GraphView_Column2D view;
		
		public MainPanel(GraphView_Column2D view) {
			this.view = view;
			
			setBackground(Color.white);
			
			addMouseListener(new MouseAdapter() {
				public void mouseExited(MouseEvent e) {}
				public void mouseEntered(MouseEvent e) {}
				public void mouseClicked(MouseEvent e) {}
				public void mousePressed(MouseEvent e) {
					MainPanel.this.view.fireMouseEvent(e, "pressed");
				}
				public void mouseReleased(MouseEvent e) {
					MainPanel.this.view.fireMouseEvent(e, "released");
				}
	
			});
			addMouseMotionListener(new MouseMotionListener() {
				public void mouseMoved(MouseEvent e) {
					MainPanel.this.view.fireMouseEvent(e, "moved");
				}				
				public void mouseDragged(MouseEvent e) { 
					MainPanel.this.view.fireMouseEvent(e, "dragged");
				}

			});
			setFocusable(true);
		}
		/**
		 * The size is pushed to the view on every paint, and the parameters are built from that
		 * same size.
		 */
		public synchronized void paintComponent(Graphics g) {
			super.paintComponent(g);
			
			view.setRenderSize(getSize());
			
			ViewRenderParameters renderParams = new ViewRenderParameters();
			renderParams.graphics = (Graphics2D)g;
			renderParams.dimension = getSize();
			renderParams.screenTransform = view.getScreenTransform();
			renderParams.aspectScale = view.getAspectScale();
			renderParams.antialias = GuiConstants.isAntialias();
			
			view.render(renderParams);
		}
	}
	
	/**
	 * Any current animation embellisher is cleared first. process2 holds no lock, since it builds
	 * Swing parts while painting holds AWT's lock and waits for render's; the blocking repaint
	 * happens after it returns.
	 */
	public void process(GraphElement ge) {
		// Anything that is not a Subgraph fails here with ClassCastException, which matches the
		// single type reported by getSupportedTypes.
		Subgraph g = (Subgraph)ge;
		setAnimationEmbellisher(null);
		process2(g);
	    if (isVisible()) {
	    	myMainPanel.repaintAndWait();
	    }
	}	
	
	/**
	 * Bounds are recomputed unless update_bounds is present and false. If draw is present and
	 * false, nothing is embellished and the previous subgraph stays current.
	 */
	private void process2(Subgraph g) {
		// compute the 2D bounding area.
		if (!g.hasProperty("update_bounds") || g.getBooleanProperty("update_bounds")) {
			myBounds = GraphBoundsCalculator.calculate2dBounds(g);
		}
		
		if (g.hasProperty("draw") && !g.getBooleanProperty("draw")) return;
		// The stored subgraph is the embellished result, not the input, and render and
		// fireMouseEvent both read it.
		myLastSubgraph = embellishGraph(g);
	}

	//  embellish the subgraph with a series of column
	//  embellishments and return the final embellished
	//  subgraph.
	private Subgraph embellishGraph(Subgraph g) 
	{
		// certain sanity checks.
		if (!(g instanceof Graph || g instanceof NodeSubset)) throw new ClassCastException(getClass().getName()+" requires Graph or NodeSubset");
		Graph graph = g.getGraph();
		if (graph.hasProperty("AnimationPanel")) {
			throw new RuntimeException("Graphs cannot be animated in the column view.");
		}
		
		// first need to find the range of timeslice values for this subgraph.
		int[] timesliceRange = getTimesliceRange(g);
		// Example: nodes with timeslices 3, 5 and 4 give min 3, max 5 and myNumTimeslices 3, and
		// that count also sets the camera scale in render.
		myMinTimeslice = timesliceRange[0];
		myMaxTimeslice = timesliceRange[1];
		myNumTimeslices = myMaxTimeslice-myMinTimeslice+1;
		
		// The projection gets the bounds from process2 and the timeslice range. The second
		// embellisher works on the projection's output, so swapping the two stages would change
		// its input.
		Subgraph subgraph2 = (Subgraph)new Column2DProjection(getNameID(), myMinTimeslice, myMaxTimeslice, TIMESLICE_SPACING, myBounds).embellish(g);
		Subgraph subgraph3 = (Subgraph)new DefaultColumn2DEmbellisher(getNameID(), this).embellish(subgraph2);
		
		refreshGraphStates(subgraph3);

		// construct navigators and the navigator panel, if necessary.
		GraphElement folder = graph.getFolder(getNameID()); 
		// The navigators built below are handed these same transform, scale, option and rotation
		// objects taken from the view and the folder.
		AffineTransform screenTransform = getScreenTransform();
		Point2D aspectScale = getAspectScale();
		NodeOptions nodeOptions = (NodeOptions)folder.getProperty("node_options");
		EdgeOptions edgeOptions = (EdgeOptions)folder.getProperty("edge_options");
		SimpleCameraRotation cameraRotation = (SimpleCameraRotation)folder.getProperty("camera_rotation");
		
		// The has_navigators flag makes this run once per graph folder, so reprocessing the same
		// graph keeps the existing panel. The window is hidden while any old panel is removed and
		// the new one is added.
		if (!folder.hasProperty("has_navigators")) { // create navigators.
			folder.setBooleanProperty("has_navigators", true);
			setVisible(false);
			if (myNavigatorPanel != null) getContentPane().remove(myNavigatorPanel);
			
			myNavigatorPanel = new NavigatorPanel(myMainPanel);
			myNavigatorPanel.addNavigator(new ScreenTranslateNavigator("ScreenTranslate",
				screenTransform, aspectScale));
			myNavigatorPanel.addNavigator(new SimpleCameraRotateNavigator("CameraRotate", cameraRotation));
			myNavigatorPanel.addNavigator(new ScreenZoomNavigator("ScreenZoomCenter", 
					"ScreenZoomBoxFixed", 
					"ScreenZoomBoxUnfixed", 
					screenTransform, 
					aspectScale));
			
			myNavigatorPanel.addNavigator(new NodeNavigator(nodeOptions));
			myNavigatorPanel.addNavigator(new EdgeNavigator(edgeOptions));
			getContentPane().add(myNavigatorPanel, BorderLayout.EAST);
			setVisible(true);
		}
		
		// A new Scene replaces the old one on each call, so drawers from the previous subgraph are
		// dropped.
		myScene = new Scene();
		addGraphDrawers(myScene, subgraph3);
		
		// set up mouse listeners for this.
		generateSelectors(subgraph3);
		
		return subgraph3;
	}
	

	/**
	 * Selectors are gathered from every edge, then every node, then the graph itself.
	 * fireMouseEvent calls the able ones in this list order.
	 */
	private void generateSelectors(Subgraph g) {
		Graph graph = g.getGraph();
		
		mySelectors = new EventSelectorList();
		
		// add all the specialized selectors for each object and attribute, if it exists.
		EdgeIterator ei = g.getEdgeIterator();
		while (ei.hasNext()) {
			mySelectors.addAll(getAllSelectors(ei.nextEdge()));
		}
		
		NodeIterator ni = g.getNodeIterator();
		while (ni.hasNext()) {
			mySelectors.addAll(getAllSelectors(ni.nextNode()));
		}
		
		mySelectors.addAll(getAllSelectors(graph));
	}

	private void addGraphDrawers(Scene scene, GraphElement ge) {
		for (SceneObject object : (Collection<SceneObject>)getAllDrawers(ge)) {
			scene.addObject(object);
		}
	}
	
	final void fireMouseEvent(MouseEvent e, Object id) {
		// Events are dropped until a subgraph has been embellished and at least one render has
		// stored a Graphics2D.
		if (mySelectors == null || myLastGraphics == null) return;

		Navigator n = myNavigatorPanel.getSelectedNavigator();
		// With no navigator selected, the modifier name passed to selectors is none.
		String modName = "none";
		if (n != null) modName = n.getModifierName();
		TalsanorMouseEvent g = new TalsanorMouseEvent(myLastParams, e, myLastGraphics, id, modName);
		
		EventSelectorList myAbleSelectors = mySelectors.getAbleSelectors(g);
		if (myAbleSelectors.size() == 0) return;
		
		// Every selector that accepts the event handles it, in list order, before the graph flags
		// are checked.
		for (int i = 0; i < myAbleSelectors.size(); i++) {
			EventSelector selector = (EventSelector)myAbleSelectors.get(i);
			selector.handleEvent(g);
		}
		
		Graph graph = getLastSubgraph().getGraph();
		// re-project the graph when requested, otherwise just repaint when an update is requested.
		if (graph.hasProperty("need_project") && graph.getBooleanProperty("need_project")) {
			// Re-projection applies the embellishers stored under RiemannEmbedder and Projection,
			// then DefaultViewProjection; each step takes the previous step's result before the
			// full process runs.
			myLastSubgraph = (Subgraph)((GraphEmbellisher)myLastSubgraph.getProperty("RiemannEmbedder")).embellish(myLastSubgraph);
			myLastSubgraph = (Subgraph)((GraphEmbellisher)myLastSubgraph.getProperty("Projection")).embellish(myLastSubgraph);
			myLastSubgraph = (Subgraph)new DefaultViewProjection(getNameID()).embellish(myLastSubgraph);
			process(myLastSubgraph);
			
			// clear the flags.
			graph.setBooleanProperty("need_project", false);
			graph.setBooleanProperty("need_update", false);
		} else if (graph.hasProperty("need_update") && graph.getBooleanProperty("need_update")) {
			// need_update alone only repaints, then it is cleared.
			repaint();
			graph.setBooleanProperty("need_update", false);
		}
	}

//	last set of graphics for the rendering mouse events.
	private Graphics2D myLastGraphics = null;
	private Subgraph myLastSubgraph = null;
	private RenderingParameters myLastParams = null;
	
    public synchronized void render(ViewRenderParameters renderParam) {
    	// Nothing is drawn until process has produced a scene, bounds and a subgraph.
    	if (myScene == null || myBounds == null || getLastSubgraph() == null) return;
    	
    	Subgraph lastSubgraph = getLastSubgraph();
    	Graph lastGraph = lastSubgraph.getGraph();
    	GraphElement folder = lastGraph.getOrMakeFolder(getNameID());
    	
		Graphics2D g = renderParam.graphics;
		AffineTransform screenTransform = renderParam.screenTransform;
		AffineTransform aspectTransform = 
			AffineTransform.getScaleInstance(renderParam.aspectScale.getX(), renderParam.aspectScale.getY());

		// turn antialiasing on or off.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			renderParam.antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);

		// camera must be scaled by a constant amount in front of the 
		// view center in order to obtain a consistent visual scale.
		SimpleCameraRotation camRotation = (SimpleCameraRotation)folder.getProperty("camera_rotation");
		// Example: with 3 timeslices camScale is 1.0, the camera location is scaled by 2.0 and the
		// camera scale is 1/1.0/1.1, about 0.909. With one timeslice camScale is 0, so the
		// location scale is 1 and the fixed scale 2.0 avoids dividing by zero.
		double camScale = (myNumTimeslices-1)*1.0/2.0;
		double scalarz = camScale+1;
		Point3D scaledCameraLocation = camRotation.getCameraLocation().scale(scalarz,scalarz,scalarz);
		Point3D up = camRotation.getCameraUp();
		Point3D viewPoint = new Point3D(0.0,0.0,0.0);
		
		// The y and z components of both the location and the up vector are swapped before the
		// camera is built, looking at the origin.
		Point3D cameraLocation2 = new Point3D(scaledCameraLocation.x, scaledCameraLocation.z, scaledCameraLocation.y);
		Point3D up2 = new Point3D(up.x, up.z, up.y);
		IsometricCamera newCamera = new IsometricCamera(cameraLocation2, viewPoint); 
		newCamera.setUpVector(up2);
		
		if (camScale < 0.0001)
			newCamera.setScale(2.0);
		else
			newCamera.setScale(1/camScale/1.1);
		
		// Maps unit coordinates to the panel: the origin goes to the centre, ±1 goes to the edges,
		// and y is flipped so that up is positive. On a 400x300 panel, (1,1) lands at (400,0).
		// Points pass through the screen transform first, then the aspect scale.
		AffineTransform transform = new AffineTransform();
		Dimension d = renderParam.dimension;
		transform.translate(d.getWidth()/2.0, d.getHeight()/2.0);
		transform.scale(d.getWidth()/2.0, -d.getHeight()/2.0);
		transform.concatenate(aspectTransform);
		transform.concatenate(screenTransform);

		
		
		// The panel's existing transform is kept, and the view transform is appended to it for
		// painting the scene.
		AffineTransform newTransform = g.getTransform();
		newTransform.concatenate(transform);
		g.setTransform(newTransform);
		
		// refresh the states with the new rendering parameters.
		RenderingParameters params = 
			new RenderingParameters(g, newCamera, null);
		refreshGraphicsStates(getLastSubgraph(), params);
		myScene.setRenderingParameters(params);
		myScene.paint();
		
		// set the transform to the view transform.
		g.setTransform(transform);
		
		// set these up for out-of-render-sequence use.
		myLastGraphics = g;
		// fireMouseEvent reads these outside paint. The stored Graphics2D holds only the view
		// transform set just above, without the panel's own transform.
		myLastParams = params;
    }

/**
 * Support for Plugin.
 */

    public static String getCategoryName()
    { return "Views";
    }

// handles Subgraphs.    
    private static Class[] mySupportedTypes = { 
    	GraphView_Column2D.subgraphClass != null ?
      GraphView_Column2D.subgraphClass :
      (GraphView_Column2D.subgraphClass = loadClass("talsanor.core.graphs.Subgraph")) };
  	
    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError so that it can be called
     * from the static initializer of mySupportedTypes.
     */
    static Class loadClass(String s) {
		try { 
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    public Class[] getSupportedTypes()
    { return mySupportedTypes;
    }

    /**
     * Empty, so the view reports no output types.
     */
    private static Class[] myOutputTypes = new Class[0];
    
    public Class[] getOutputTypes()
    { return myOutputTypes;
    }
    
//  mouse event fields.
    private EventSelectorList mySelectors = null;

//	  	bounds data for the associated graph.
  	private Rectangle2D.Double myBounds = null;
// 	last scene assembled.
  	private Scene myScene = null;

//  of course we need a panel
  	private MainPanel myMainPanel;
//  as well as navigators
  	private NavigatorPanel myNavigatorPanel;

  	// private vars that are calculated for embellishing the graph correctly.
  	private int myMinTimeslice = 0;
  	private int myMaxTimeslice = 0;
  	private int myNumTimeslices = 1;
  	
  	private final static double BORDER = 0.1;
  	/**
  	 * Passed to Column2DProjection as the spacing between timeslice columns.
  	 */
  	private final static double TIMESLICE_SPACING = 1;

    private Subgraph getLastSubgraph() { return myLastSubgraph; }

    /**
     * Nodes without a timeslice property count as timeslice 1. With no nodes, min stays above max
     * and the range falls back to {1,1}. Example: timeslices 2 and 7 plus one untagged node give
     * {1,7}.
     */
    private int[] getTimesliceRange(Subgraph g) {
    	int min = Integer.MAX_VALUE;
    	int max = Integer.MIN_VALUE;
    	g.getGraph();
    	NodeIterator ni = g.getNodeIterator();
    	while (ni.hasNext()) {
    		Node n = ni.nextNode();
    		
    		int timeslice = 1;
    		if (n.hasProperty("timeslice"))
    			timeslice = n.getIntProperty("timeslice");
    		if (timeslice > max)
    			max = timeslice; 
    		if (timeslice < min)
    			min = timeslice;
    	}
    	if (min > max)
    		return new int[]{1,1};
    	return new int[]{min, max};
    }

	/**
	 * Cache filled by the initializer of mySupportedTypes the first time it is needed.
	 */
	static Class subgraphClass;
	
	
}
