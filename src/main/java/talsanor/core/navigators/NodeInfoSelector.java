package talsanor.core.navigators;

import talsanor.core.EventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.graphics.Graphics_utils;
import talsanor.graphics.SceneObject;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;

import java.awt.Point;
import java.awt.geom.Point2D;

public class NodeInfoSelector extends EventSelector {
	private Node myNode;
	private Graph myGraph;
	private SceneObject myMainDrawer;
	private boolean newIntersects;	// whether the mouse currently intersects this node

	public NodeInfoSelector(Node node, Graph graph, SceneObject drawer) {
		myNode=node;
		myGraph=graph;
		myMainDrawer=drawer;
		// The Class object is looked up once and kept in a static field that all instances share,
		// so this selector is registered for TalsanorMouseEvent events.
		setEventClass(talsanorMouseEventClass==null?(talsanorMouseEventClass=classForName("talsanor.core.TalsanorMouseEvent")):talsanorMouseEventClass);
	}

	/**
	 * Only "moved" events can select. It returns true only when the mouse has just entered or left
	 * this node's drawn area, not on every move.
	 */
	public boolean isSelected(Object event) {
		TalsanorMouseEvent gme = (TalsanorMouseEvent) event;
		if (!gme.getEventType().equals("moved"))
			return false;
		
		// get the point from the event
		Point p = gme.getPoint();
		// A one-device-pixel square at the mouse, from (x,y) to (x+1,y+1), is converted to user
		// space and used as the hit area.
		Point2D.Double p1 = Graphics_utils.deviceToUser(new Point(p.x,p.y),gme.getGraphics());
		Point2D.Double p2 = Graphics_utils.deviceToUser(new Point(p.x+1,p.y+1),gme.getGraphics());

		// The user-space transform may flip an axis, so without ordering the width and height
		// passed below could be negative.
		Graphics_utils.orderPoints(p1, p2);	// force order of the corner points
		
		// first form the area of the mouse
		// then test to see if the mouse moved onto or off of this node
		//   use the node property nis_intersects to indicate known state of mouse on/off node
		// return true if this node state changed
		
		// remember previous state of mouse intersection with the node
		boolean wasIntersecting = (myNode.hasProperty("nis_intersects")) ? 
					myNode.getBooleanProperty("nis_intersects") : false;

		// Kept in a field because handleEvent reads it. handleEvent therefore relies on isSelected
		// having just run for the same event.
		newIntersects = myMainDrawer.intersects(gme.getRenderingParameters(),		// nav state
				p1.getX(), p1.getY(), p2.getX()-p1.getX(), p2.getY()-p1.getY());	// the area
			
		// return true if the node state has changed
		if (wasIntersecting != newIntersects) 
			return true;

		return false;
	}

	public Object getObject() { return myNode; }

	// setting the node property to true or false will cause it to be displayed or not.
	// we handle uncounting area so it will cause it to be undisplayed only if no node in the area has the 
	// node information displayed.
	public void handleEvent(Object event) {
		// Stored first so that the next isSelected compares against the state being set now.
		myNode.setBooleanProperty("nis_intersects", newIntersects);
		myNode.setBooleanProperty("show_node_info", newIntersects);
		// The counters are reference counts: +1 on enter, -1 on leave. A neighbour's
		// area_node_info stays above zero while any adjacent hovered node has its info shown.
		int da = newIntersects ? 1:-1;
		// count nodes with displayed node info
		if (!myGraph.hasProperty("nis_nodes")) 
			myGraph.setIntProperty("nis_nodes", 0);
		myGraph.setIntProperty("nis_nodes", myGraph.getIntProperty("nis_nodes")+da);
		// count adjacent nodes with displayed node info
		for (IntIterator ii = myGraph.getAdjacentIIDs(myNode.getIID()).intIterator() ; ii.hasNext() ;) {
			Node n= myGraph.getNode(ii.nextInt());
			if (!n.hasProperty("area_node_info")) n.setIntProperty("area_node_info", 0);
			n.setIntProperty("area_node_info", n.getIntProperty("area_node_info")+da);
		}
		// count incident edges with displayed node info
		for (EdgeIterator ei = myGraph.getIncidentEdges(myNode.getIID()).edgeIterator() ;ei.hasNext();) {
			Edge e = ei.nextEdge();
			if (!e.hasProperty("area_edge_info")) e.setIntProperty("area_edge_info", 0);
			e.setIntProperty("area_edge_info", e.getIntProperty("area_edge_info")+da);
		}
		
		// Flags the graph so the changed properties get redrawn.
		myGraph.setBooleanProperty("need_update",true);		
	}

	static Class talsanorMouseEventClass;
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error, so the constructor need not declare it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
