/*
 * Builds a new graph holding only the largest group of nodes that share a "component" property
 * value. Nodes are bucketed by that value and the biggest bucket is chosen. Its nodes, plus each
 * edge whose source node lies in it, are rebuilt by ID into a fresh graph of the same
 * directedness, which also carries the input graph's own properties.
 */
package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.BasicNode;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.types.EdgeIterator;
import talsanor.types.EdgeList;
import talsanor.types.NodeIterator;
import talsanor.types.NodeList;
import talsanor.util.GraphUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class BiggestSubGraph extends BasicSupporting implements GraphEmbellisher {



	public GraphElement embellish(GraphElement ge) {

		Graph graph = (Graph) ge;
		
		// Keyed by the raw property value, so all nodes lacking the property fall under the null
		// key, which HashMap accepts.
		HashMap<Object, ArrayList> groups = new HashMap<Object, ArrayList>();
		
		NodeIterator iter = graph.getNodeIterator();
		
		while(iter.hasNext()){
			
			Node node = iter.nextNode();
			
			Object component = node.getProperty("component");
			
			if(groups.containsKey(component)){
				
				groups.get(component).add(node);
				
			}else{
				
				ArrayList arr = new ArrayList();
				
				arr.add(node);
				
				groups.put(component, arr);
				
			}
		}
		
		int maxcomponentsize = -1;
		ArrayList maxcomponent = new ArrayList();
		
		Set<Object> keys = groups.keySet();
		
		Iterator<Object> keysiter = keys.iterator();
		
		while(keysiter.hasNext()){
			
			Object key = keysiter.next();
			
			ArrayList list= groups.get(key);
			
			// The strict comparison keeps the first bucket reached on a tie, and which bucket that
			// is follows HashMap iteration order.
			if(list.size() > maxcomponentsize){
				
				maxcomponent = list;
				
				maxcomponentsize = maxcomponent.size();
			}
			
			
		}
		
		NodeList newnodes = new NodeList();
		
		// With no nodes, maxcomponent is still the empty list here.
		for(int i=0;i< maxcomponent.size();i++){
			
			Node node = (Node) maxcomponent.get(i);
			
			// New nodes keep the original IDs so that the edges rebuilt below from source and
			// target IDs link to them.
			Node newNode = new BasicNode(node.getID());
			newnodes.add(newNode);
			newNode.copyPropertiesFrom(node);
			
			
		}
		
		EdgeIterator edgeIter = graph.getEdgeIterator();
		
		EdgeList edgelist = new EdgeList();
		
		while(edgeIter.hasNext()){
			
			Edge edge = edgeIter.nextEdge();
			
			// Only the source node is tested against the chosen bucket.
			if(maxcomponent.contains(edge.getSourceNode())){
				
				Edge newEdge = BasicEdge.createFromIDs(edge.getSourceID(), edge.getTargetID());
				
				edgelist.add(newEdge);
				
				newEdge.copyPropertiesFrom(edge);
			}
			
		}
		
		Graph newgraph = GraphUtil.constructGraph(graph.isDirected(), newnodes, edgelist);
		
		
		newgraph.copyPropertiesFrom(graph);
		
		
		return newgraph;
	}

	
	

    protected static Class[] mySupportedTypes = { talsanor.core.graphs.Graph.class };
    public Class[] getSupportedTypes() { return mySupportedTypes; }

    protected static Class[] myOutputTypes = { talsanor.core.graphs.Graph.class };
    public Class[] getOutputTypes() { return myOutputTypes; }
}
