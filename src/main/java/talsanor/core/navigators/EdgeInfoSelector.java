/*
 * Detects when the mouse pointer moves onto or off one edge's drawn shape and records that on the
 * edge. isSelected accepts only "moved" events, maps the pointer pixel to a small user-space box
 * and asks the scene object whether it intersects that box. It reports a change against the flag
 * stored on the edge. handleEvent stores the new result and flags the graph for update.
 */
package talsanor.core.navigators;

import talsanor.core.EventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.graphics.Graphics_utils;
import talsanor.graphics.SceneObject;

import java.awt.Point;
import java.awt.geom.Point2D;

/** EdgeInfoSelector indicates whether a mouse event happened
 * on an edge.
 */
public class EdgeInfoSelector extends EventSelector{

	/**
	 * Written by isSelected and read by handleEvent, so handleEvent applies the outcome of the
	 * latest isSelected call.
	 */
	private boolean newIntersects=false;
	private Edge myEdge;
	private Graph myGraph;
	private SceneObject myMainDrawer;
	
	public EdgeInfoSelector(Edge edge, Graph graph, SceneObject mainDrawer)
	{
		myEdge=edge;
		myGraph=graph;
		myMainDrawer=mainDrawer;
		setEventClass(talsanorMouseEventClass==null ? (talsanorMouseEventClass=classForName("talsanor.core.TalsanorMouseEvent")) : talsanorMouseEventClass);
	}
	
	/** Returns true if the mouse cursor moved onto or off the edge.
	 */
	public boolean isSelected(Object eventCandidate) {
		TalsanorMouseEvent e=(TalsanorMouseEvent)eventCandidate;
		
		if (!e.getEventType().equals("moved")){
			return false;
		}
		
		Point p=e.getPoint();
		Point2D.Double P1=Graphics_utils.deviceToUser(new Point(p.x, p.y), e.getGraphics());
		// Mapping the pixel's far corner as well gives a box one device pixel across, expressed in
		// user coordinates.
		Point2D.Double P2=Graphics_utils.deviceToUser(new Point(p.x+1, p.y+1), e.getGraphics());
		Graphics_utils.orderPoints(P1, P2);
		boolean oldIntersects=false;
		// An edge without the stored flag counts as not intersecting, so the first move onto it is
		// reported as a change.
		if (myEdge.hasProperty("eis_intersects"))
			oldIntersects=myEdge.getBooleanProperty("eis_intersects");
		newIntersects=myMainDrawer.intersects(e.getRenderingParameters(), P1.x, P1.y, P2.x-P1.x, P2.y-P1.y);

		if (oldIntersects!=newIntersects)
			return true;
		else return false;
	}

	public Object getObject(){
		return myEdge;
	}
	
	public void handleEvent(Object eventObj){
		myEdge.setBooleanProperty("eis_intersects", newIntersects);
		myEdge.setBooleanProperty("show_edge_info", newIntersects);
		
		myGraph.setBooleanProperty("need_update", true);
	}

	static Class talsanorMouseEventClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
}
