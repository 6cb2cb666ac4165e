/*
 * Links nodes that share a label across timeslices by adding edges flagged "intertimeslice" and
 * carrying a settable weight. embellish first groups the nodes into a table from label to an array
 * indexed by each node's timeslice. Depending on the mode string, it then joins each label's nodes
 * only between adjacent timeslices (Rods) or pairwise (Cliques). In Off mode the graph is returned
 * untouched. Nodes lacking a timeslice or label get defaults written onto them, so the input graph
 * changes even before any edges are added.
 */
package talsanor.plugins.evolution;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.gui.properties.ComboStringPropertyInfo;
import talsanor.gui.properties.PropertyInfo;
import talsanor.types.IntIterator;

import java.util.Enumeration;
import java.util.Hashtable;

public class InterTimesliceEdgeEmbellisher extends BasicSupporting implements GraphEmbellisher
{
  public InterTimesliceEdgeEmbellisher()
  { this(RODS);
  }
  
  public InterTimesliceEdgeEmbellisher(String inMode)
  { myMode = inMode;
  }
  
  public InterTimesliceEdgeEmbellisher(String inMode, double inWeight)
  { myMode = inMode;
    myInterTimesliceEdgeWeight = inWeight;
  }
  
  public void init()
  {
  }  

  public GraphElement embellish(GraphElement inOrig)
  { if (myMode.equals(OFF)) return inOrig;
    
    // The element is cast directly, so it must itself be a Graph.
    Graph graph = (Graph) inOrig;
    
    IntIterator iid_iter = graph.getIIDIterator();
    Hashtable node_table = new Hashtable(); // hash from node label to an array of nodes indexed by timeslice
    Node[] nodes;
    int age, iid;
    String label;
    while (iid_iter.hasNext())
    { iid = iid_iter.nextInt();
      Node next = graph.getNode(iid);
      // Defaults are written onto the node itself, and a missing timeslice counts as slice 1. The
      // label default keeps the table key non-null, which Hashtable requires.
      if (!next.hasProperty("timeslice")) next.setIntProperty("timeslice",1);
      if (!next.hasProperty("label")) next.setProperty("label",""); // for clean hashing
      age = next.getIntProperty("timeslice");
      label = (String) next.getProperty("label");
      
      if (!node_table.containsKey(label))
      { nodes = new Node[age+1];
        nodes[age] = next;
      } else
      { nodes = (Node[]) node_table.get(label);
        // The array grows by copying when a larger timeslice appears, so each node sits at its own
        // timeslice index and unused slots stay null. For example, timeslices 2 and then 5 give an
        // array of length 6 with slots 2 and 5 filled.
        if (nodes.length <= age)
        { Node[] new_nodes = new Node[age+1];
          System.arraycopy(nodes, 0, new_nodes, 0, nodes.length);
          nodes = new_nodes;
        }
        // A later node with the same label and timeslice replaces the earlier one here, so only
        // the last of them gets edges.
        nodes[age] = next;
      }
      
      node_table.put(label, nodes);
    }
    
    // A mode other than Cliques, Rods or Off still builds the table but adds no edges.
    if (myMode.equals(CLIQUES))
      createCliques(node_table, graph);
    
    else if (myMode.equals(RODS))
      createRods(node_table, graph);
      
    return graph;
  }

  
  private void createCliques(Hashtable inNodeTable, Graph inGraph)
  {
    Enumeration keys = inNodeTable.keys();
    String key;
    Node[] nodes;
    while(keys.hasMoreElements())
    { key = (String) keys.nextElement();
      nodes = (Node[]) inNodeTable.get(key);
      addCliques(nodes, inGraph);
    }
  }

  // connects every node of the list to every later node of the list
  private void addCliques(Node[] inNodeList, Graph inGraph)
  {
    // i walks over the filled slots and j over every filled slot after it. For nodes at slots 1, 3
    // and 4, this adds the edges 1–3, 1–4 and 3–4.
    int i = getNextNodeIndex(inNodeList, 0);
    while (i != -1)
    { Node n1 = inNodeList[i];
      i = getNextNodeIndex(inNodeList, i+1);
      int j = i;
      while (j != -1)
      { Node n2 = inNodeList[j];
        inGraph.addEdge(makeInterTimesliceEdge(n1.getIID(), n2.getIID()));
        j = getNextNodeIndex(inNodeList, j+1);
      }
    }
  }

  public String getMode() { return myMode; }
  
  public void setMode(String inMode) { myMode = inMode; }
  
  public PropertyInfo infoMode(PropertyInfo subclass)
  { ComboStringPropertyInfo info = new ComboStringPropertyInfo(subclass);
    info.setItems(new String[] { RODS, CLIQUES, OFF });    
    return info;
  }
  
  public double getInterTimesliceEdgeWeight() { return myInterTimesliceEdgeWeight; }
  
  public void setInterTimesliceEdgeWeight(double inWeight) { myInterTimesliceEdgeWeight = inWeight; }
  
  /**
   * Both callers pass the earlier slot first, so the first end of each edge always has the lower
   * timeslice.
   */
  private Edge makeInterTimesliceEdge(int in_iid1, int in_iid2)
  { Edge e = BasicEdge.createFromIIDs(in_iid1, in_iid2);
    e.setBooleanProperty("intertimeslice", true);
    e.setDoubleProperty("weight", myInterTimesliceEdgeWeight);
    return e;
  }

  private void createRods(Hashtable inNodeTable, Graph inGraph)
  {
    Enumeration keys = inNodeTable.keys();
    String key;
    Node[] nodes;
    while (keys.hasMoreElements())
    { key = (String) keys.nextElement();
      nodes = (Node[]) inNodeTable.get(key);
      addRods(nodes, inGraph);
    }
  }
  
  // connects each node to the next node of the list when their timeslices are consecutive
  private void addRods(Node[] inNodeList, Graph inGraph)
  {
    int i = getNextNodeIndex(inNodeList, 0);
    // Every array in the table holds at least one node, so this first lookup never returns -1.
    Node n1 = inNodeList[i];
    while (i != -1)
    { i = getNextNodeIndex(inNodeList, i+1);
      if (i == -1) return;
      Node n2 = inNodeList[i];
      int timeslice1 = n1.getIntProperty("timeslice");
      int timeslice2 = n2.getIntProperty("timeslice");
      // Because the slot index equals the timeslice, gaps are skipped: slots 1, 2 and 4 give an
      // edge between 1 and 2 only. n1 still advances across a gap, so a new rod starts at the next
      // node.
      if (timeslice1 == timeslice2 - 1)
        inGraph.addEdge(makeInterTimesliceEdge(n1.getIID(), n2.getIID()));
      n1 = n2;
    }
  }

  /**
   * Returns the first non-null slot at or after inStartingAt, or -1 when none is left.
   */
  private int getNextNodeIndex(Node[] inNodeList, int inStartingAt)
  { for (int i = inStartingAt; i < inNodeList.length; i++)
      if (inNodeList[i] != null) return i;
    
    return -1;
  }

  public static String getCategoryName() { return "Evolution & Weights"; }
  
  public Class[] getSupportedTypes() {
    return mySupportedTypes;
  }

  public Class[] getOutputTypes() {
    return myOutputTypes;
  }

  public static final String RODS = "Rods";
  public static final String CLIQUES = "Cliques";
  public static final String OFF = "Off";
    
  private String myMode;
  
  private double myInterTimesliceEdgeWeight = 0.25;
  
  /**
   * graphClass has no initializer, so its later declaration does not reset the value cached here.
   * The output array reuses that value instead of loading the class again.
   */
  private static Class[] mySupportedTypes = new Class[] {
    InterTimesliceEdgeEmbellisher.graphClass == null ? (InterTimesliceEdgeEmbellisher.graphClass = loadClass("talsanor.core.graphs.Graph")) : InterTimesliceEdgeEmbellisher.graphClass
  };
  static Class loadClass(String cn) 
  { try
    { return Class.forName(cn);
    }
    catch (ClassNotFoundException _e)
    { throw new NoClassDefFoundError(_e.getMessage());
    }
  }
  private static Class[] myOutputTypes = new Class[] {
    InterTimesliceEdgeEmbellisher.graphClass == null ? (InterTimesliceEdgeEmbellisher.graphClass = loadClass("talsanor.core.graphs.Graph")) : InterTimesliceEdgeEmbellisher.graphClass
  }; static Class graphClass;  
}
