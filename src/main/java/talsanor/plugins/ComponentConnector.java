/*
 * Copies a graph into a new FastGraph and links its components, separately per timeslice, with
 * hidden connector edges. Nodes are grouped by their integer "timeslice" property (1 when absent)
 * and then by "component", keeping one representative node per component. After all original nodes
 * and edges are added, the representatives of each timeslice with two or more components are
 * chained in a ring of new edges. Each connector is invisible, weighted by the configurable
 * connecting edge weight and flagged "component_connector", and its source node gets the same
 * flag.
 */
package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.FastGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A plugin designed to solve the commonly occurring problem of needing to connect
 * the components in a graph together.
 * It should be run before a layout algorithm - connecting edges will have their weights set 
 * to the connecting edge weight (0.5 by default) & be placed between those components,
 * separately within each timeslice.
 * In order to hide the inserted connecting edges, 
 * their graphics are marked as not visible.
 */

public class ComponentConnector extends BasicSupporting implements GraphEmbellisher {
	
	
	public GraphElement embellish(GraphElement ge) {
		
		System.out.print("Connecting components... ");
		
		if(ge instanceof Graph){
			
			Graph g = (Graph) ge;
			
			boolean directed = g.isDirected();
			
			Graph newgraph = new FastGraph(directed);
			
			HashMap<Integer,HashMap<Integer,Node>> timeslices = 
				new HashMap<Integer,HashMap<Integer,Node>>();
			
			
			IntIterator iter = g.getIIDIterator();
			
			while(iter.hasNext()){
				
				int iid = iter.nextInt();
				
				Node n = g.getNode(iid);
				
				// Unlike "timeslice", "component" has no fallback here, so it must already be set
				// on every node.
				int component = n.getIntProperty("component");
				
				int timeslice = 1;
				
				if(n.hasProperty("timeslice"))
					timeslice = n.getIntProperty("timeslice");
				
				HashMap<Integer,Node> timeslicecomponents = timeslices.get(new Integer(timeslice));
				
				if(timeslicecomponents == null){
					
					timeslices.put(new Integer(timeslice), new HashMap<Integer,Node>());
					
					timeslicecomponents = timeslices.get(new Integer(timeslice));
					
				}
				
				newgraph.addNode(n);
				
				// A later node of the same component overwrites the earlier one, so the
				// representative is the last node of that component met by the IID iterator.
				timeslicecomponents.put(new Integer(component), n);
				
			}
			
			EdgeIterator eiter = g.getEdgeIterator();
			
			while(eiter.hasNext()){
				
				newgraph.addEdge(eiter.nextEdge());
				
			}
			
			
			
			Set<Integer> timeslicekeys = timeslices.keySet();
			
			Iterator<Integer> timeslicekeysiter = timeslicekeys.iterator();
			
			int timeslice;
			
			while(timeslicekeysiter.hasNext()){
				
				timeslice = timeslicekeysiter.next().intValue();
				
				HashMap<Integer,Node> timeslicecomponents = timeslices.get(new Integer(timeslice));
				
				Object[] keys = timeslicecomponents.keySet().toArray();
				
				// A timeslice with a single component needs no connector.
				if(keys.length <= 1)
					continue;
				
				for(int i=0;i<keys.length ;i++){
					
					int nexti = i+1;
					// Wrapping nexti to 0 closes the ring: with three components, keys 0, 1 and 2
					// yield edges 0-1, 1-2 and 2-0.
					if(nexti >= keys.length)
						nexti = 0;
					
					// With exactly two components, the wrap-around pair 1-0 would repeat the 0-1
					// edge already made, so the loop stops after one edge.
					if(i==1 && nexti == 0)
						break;
					
					Node n1 = timeslicecomponents.get(keys[i]);
					Node n2 = timeslicecomponents.get(keys[nexti]);
					
					
					n1.setBooleanProperty("component_connector", true);
					
					Edge e = makeComponentConnectorEdge(n1, n2);
					
					newgraph.addEdge(e);
					
					
				}
				
			}
			
			
			System.out.println("Done.");
			
			return newgraph;
		
		
		} else
            throw errorOnUnsupportedType(this, ge);
		
		
	}

	private Edge makeComponentConnectorEdge(Node n1, Node n2) {

		Edge e = BasicEdge.createFromIIDs(n1.getIID(),n2.getIID());
		
		e.getOrMakeFolder("graphics").setBooleanProperty("visible", false);
		
		e.setDoubleProperty("weight", myConnectingEdgeWeight);
		
		e.setBooleanProperty("component_connector", true);
		
		return e;
		
	}
	public void setConnectingEdgeWeight(double d) {
	
		
		myConnectingEdgeWeight  = d;
	}
	public double getConnectingEdgeWeight() {
		return myConnectingEdgeWeight;
	}
	
	 protected static Class[] mySupportedTypes = { talsanor.core.graphs.Graph.class };
	 public Class[] getSupportedTypes() { return mySupportedTypes; }

	 protected static Class[] myOutputTypes = { talsanor.core.graphs.Graph.class };
     public Class[] getOutputTypes() { return myOutputTypes; }

	
	private double myConnectingEdgeWeight = 0.5;

}
