package talsanor.core;

import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.FastGraph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.core.programgraph.GraphFabricator;
import talsanor.core.programgraph.GraphMultiplexer;
import talsanor.core.programgraph.GraphProcessor;
import talsanor.core.programgraph.ProgramGraphComponent;
import talsanor.core.programgraph.Supporting;
import talsanor.core.programgraph.SupportingProgramNode;
import talsanor.types.EdgeIterator;
import talsanor.types.EdgeList;
import talsanor.types.IntIterator;
import talsanor.types.NodeIterator;

import java.util.HashSet;
import java.util.LinkedList;

/**
 * The <code>ProgramFlowGraph</code> coordinates all of the program
 * objects contained in a graph by linking the various programs
 * together and calling them at the correct times.
 *
 */
public class ProgramFlowGraph extends FastGraph implements Runnable {

  /**
   * The true argument is passed to FastGraph unexplained, so its meaning is not asserted here.
   */
  public ProgramFlowGraph() {
    super(true);
  }

  
  /**
   * Calls <code>init()</code> on the program component of every node
   * in the program flow graph.
   */
  public void initializeComponents() {
    // Every node is cast to SupportingProgramNode and its program to ProgramGraphComponent, so a
    // program that does not implement ProgramGraphComponent fails here with a ClassCastException.
    NodeIterator iter = getNodeIterator();
    while (iter.hasNext()) {
      SupportingProgramNode node =(SupportingProgramNode) iter.nextNode();
      ProgramGraphComponent component = (ProgramGraphComponent) 
	node.getProgram();
      component.init();
    }
  }

  /**
   * add a graph element's program to the program flow graph.
   * #aProgram it can be any object that implements Supporting.
   */
  public void addProgram(Supporting aProgram) {
    // Multiplicity defaults to zero.
    addProgram(aProgram, 0);
  }


  /**
   * add a program to the program flow graphs
   * #aProgram the program to add.  it can be any object that implements
   * Supporting
   * #multiplicity the multiplicity stored with the program's node.
   */
  public void addProgram(Supporting aProgram, int multiplicity) {
    // A new node is added on every call, so adding the same program twice yields two nodes, and
    // the lookups below only ever find the first.
    addNode(new SupportingProgramNode(aProgram, multiplicity));
  }

  /**
   * remove a graph element's program from the program flow graph.
   * #aProgram it can be any object that implements Supporting.
   */
  public void removeProgram(Supporting aProgram) {
    // getSupportingNode returns null for an unknown program, so removing a program that was never
    // added throws a NullPointerException here.
    SupportingProgramNode node = getSupportingNode(aProgram);
    // Only the node's own edges can be callback edges of it; the list is a copy, so removing
    // edges while walking it is safe.
    EdgeIterator edges = getIncidentEdges(node.getIID()).edgeIterator();
    while (edges.hasNext()) {
      Edge edge = edges.nextEdge();
      removeCallbackEdge(edge.getSourceIID(), edge.getTargetIID());
    }
    removeNode(node.getIID());
  }


  /**
   * connect the program belonging to a graph element to a continuing
   * outputting program in the program flow graph.  When the source
   * program has run, the target program is queued to run with the
   * source's result.
   *
   * #source the predecessor program in the flow graph
   * #target the succeeding program in the flow graph
   */
  public void addEdge(Supporting source, Supporting target) {
    // Both programs must already be in the graph; an unknown one gives a null node and a
    // NullPointerException.
    Node sourceNode = getSupportingNode(source);
    Node targetNode = getSupportingNode(target);
    addEdge(sourceNode.getIID(), targetNode.getIID());
  }


  /**
   * Adds an edge between the two nodes.  Nothing happens if the nodes
   * are already connected by a non-callback edge.
   *
   * @see ProgramFlowGraph#addEdge(Supporting,Supporting) 
   */
  public void addEdge(int sourceIID, int targetIID) {
    // Only a non-callback edge blocks the add, so one pair may carry one plain edge and one
    // callback edge at the same time.
    if (areConnectedByNonCallbackEdge(sourceIID, targetIID)) {
      return;
    } else {
      Edge edge = BasicEdge.createFromIIDs(sourceIID, targetIID);
      addEdge(edge);
    }
  }


  /**
   * connect the program belonging to a graph element to a continuing
   * outputting program in the program flow graph.  Adding a callback
   * edge causes an event listener to be added to source element's
   * program.  The event listener will notify the target node's program
   * to run whenever the source node's program sends a callback event.
   */
  public void addCallbackEdge(Supporting source, Supporting target) {

    Node sourceNode = getSupportingNode(source);
    Node targetNode = getSupportingNode(target);
    addCallbackEdge(sourceNode.getIID(), targetNode.getIID());
  }





  /** add a callback edge between two nodes.  Nothing happens if the
   * nodes are already connected by a callback edge.  An event
   * listener is added to the source node's program.  Whenever that
   * program sends a callback event, the result is stored on the edge
   * and the target node's program (and everything downstream of it)
   * is run.
   *
   * When you add a callback, you won't get a callback right away.  The
   * callbacks are only delivered when the source node's program sends
   * them.
   */
  public void addCallbackEdge(int sourceIID, int targetIID) {
    // Guard against a second listener: each callback edge registers its own listener, so
    // duplicates would run the target once per edge for every event.
    if (areConnectedByCallbackEdge(sourceIID, targetIID)) {
      return;
    }
    
    // The edge is final because the anonymous listener captures it and writes the result onto it.
    final Edge edge = BasicEdge.createFromIIDs(sourceIID, targetIID);
    // The source program must implement GraphCallbacking, or the cast below throws
    // ClassCastException before the edge is added.
    Supporting sourceProgram =
      getSupportingNode(sourceIID).getProgram();
    
    CallbackListener listener = new CallbackListener() {
      public void handleCallbackEvent(GraphElement result) {
        // removeNode drops the edge without unregistering this listener; a dropped edge runs
        // nothing.
        if (edge.getGraph() == null) return;
        // The result is stored under the same key runEmbellisher and runProcessor read, so the
        // target finds it as its input.
        edge.setProperty(RESULT_NAME, result);
        LinkedList runThese = new LinkedList();
        // Only the target is queued; run(LinkedList) then follows its non-callback edges
        // downstream and finally clears every stored result.
        runThese.add(edge.getTargetNode());
        ProgramFlowGraph.this.run(runThese);
      }
    };
    ((GraphCallbacking) sourceProgram).addCallbackListener(listener);
    addEdge(edge);
    // Marked after the listener is registered; the callback flag is what separates this edge from
    // plain flow edges everywhere else in the class.
    edge.setBooleanProperty("callback", true);
    // The listener is kept on the edge so removeCallbackEdge can unregister exactly this instance.
    edge.setProperty("callbackListener", listener);
  }


  private void addCallbackEdge(Edge edge) {

  }
  

  public void removeCallbackEdge(Supporting source, Supporting target) {
    SupportingProgramNode sourceNode = getSupportingNode(source);
    SupportingProgramNode targetNode = getSupportingNode(target);
    removeCallbackEdge(sourceNode.getIID(), targetNode.getIID());
  }

  public void removeCallbackEdge(int sourceIID, int targetIID) {

	// Removing edges while indexing forward can skip the element after a removed one if the
	// EdgeList shifts; this does not matter while each pair holds at most one callback edge. Only
	// edges from source to target are taken, as the listener is on the source's program.
	EdgeList edges = getDirectedEdges(sourceIID, targetIID);
    for(int i = 0; i < edges.size(); i++) {
      Edge edge = (Edge) edges.get(i);
      // An edge without the property counts as non-callback.
      if(edge.hasProperty("callback") &&
         edge.getBooleanProperty("callback"))
        {
          ((GraphCallbacking) getSupportingNode(sourceIID).getProgram()).
            removeCallbackListener((CallbackListener) edge.
                                   getProperty("callbackListener"));
          // The listener is unregistered before the edge goes, so the source no longer triggers
          // the target.
          removeEdge(edge);
        }
    }
  }


  public void removeNonCallbackEdge(Supporting source, Supporting target) {
    SupportingProgramNode sourceNode = getSupportingNode(source);
    SupportingProgramNode targetNode = getSupportingNode(target);
    removeNonCallbackEdge(sourceNode.getIID(), targetNode.getIID());
  }

  public void removeNonCallbackEdge(int sourceIID, int targetIID) {
	EdgeList edges = getConnectingEdges(sourceIID, targetIID);
    for(int i = 0; i < edges.size(); i++) {
      Edge edge = (Edge) edges.get(i);
      // This is the complement of the callback test: a missing or false flag means a plain flow
      // edge.
      if(!edge.hasProperty("callback") ||
         !edge.getBooleanProperty("callback")) {
        removeEdge(edge);
      }
    }
  }

  public boolean 
    areConnectedByNonCallbackEdge(int sourceIID, int targetIID)
  {
	EdgeIterator e = getConnectingEdges(sourceIID, targetIID).edgeIterator();
    Edge edge = null;
    while (e.hasNext()) {
      edge = e.nextEdge();
      if(!edge.hasProperty("callback") ||
         !edge.getBooleanProperty("callback")) {
        return true;
      }
    }
    return false;
  }
 

  public boolean 
    areConnectedByCallbackEdge(int sourceIID, int targetIID)
  {
	EdgeIterator e = getConnectingEdges(sourceIID, targetIID).edgeIterator();
    Edge edge = null;
    while(e.hasNext()) {
      edge = e.nextEdge();
      if(edge.hasProperty("callback") &&
               edge.getBooleanProperty("callback"))
        {
          return true;
        }
    }
    return false;
  }

                                                                


  /** find the node holding the given program in this graph. This method
   * only returns the <b>first</b> matching node even if there are
   * multiple ones, and null if there is none.
   */
  public SupportingProgramNode getSupportingNode(Supporting aProgram) {
    // This is a linear scan by identity (==), not equals, so cost grows with node count.
    IntIterator iter = getIIDIterator();
    SupportingProgramNode test;
    while (iter.hasNext()) {
      test = (SupportingProgramNode) getNode(iter.nextInt());
      if (test.getProgram() == aProgram) return test;
    }
    return null;
  }

  /** get the program node corresponding to this node iid
   */
  public SupportingProgramNode getSupportingNode(int iid) {
    return (SupportingProgramNode)getNode(iid);
  }

  /**
   * Run all the programs in the program flow graph.  
   *
   */
  public void run() {

    // run fabricators
    LinkedList programs = new LinkedList();
    // Only fabricators seed a run, because they need no input; everything else is reached through
    // edges from them.
    IntIterator nodes = this.getIIDIterator();
    while (nodes.hasNext()) {
      SupportingProgramNode node
        = (SupportingProgramNode) this.getNode(nodes.nextInt());
      if (node.getProgram() instanceof GraphFabricator) {
        programs.add(node);
      }
    }
    run(programs);
  }

  
  /**
   * upstream nodes come first in the list.  Nodes are taken from the
   * front of dependencyList and the targets of their non-callback
   * edges are appended to the end.
   */
  private void run(LinkedList dependencyList) {

    // This is breadth-first over plain edges; a node already run in this pass is skipped, so it
    // runs once even when reachable by two paths or through a cycle.
    HashSet ran = new HashSet();
    while (dependencyList.size() > 0) {
      SupportingProgramNode node =
        (SupportingProgramNode) dependencyList.removeFirst();
      if (!ran.add(node)) continue;
      
      // A node runs before its successors are queued, so its result is already on its outgoing
      // edges when they run.
      runNode(node);

      EdgeIterator edges = getFromEdges(node.getIID()).edgeIterator();

      while (edges.hasNext()) {
        Edge e = edges.nextEdge();
        if(!e.hasProperty("callback") ||
           !e.getBooleanProperty("callback")) 
          {
            dependencyList.add(e.getTargetNode());
          }
      }
    }
    // Results are dropped after each run so stale data cannot feed the next run; this also happens
    // after callback-triggered runs.
    cleanupRun();
  }
  
  private void cleanupRun() {
    IntIterator nodes = this.getIIDIterator();
    while(nodes.hasNext()) {
      EdgeIterator edges = getFromEdges(nodes.nextInt()).edgeIterator();
      while(edges.hasNext()) {
        Edge edge = edges.nextEdge();
        edge.removeProperty(RESULT_NAME);
      }
    }
  }

  private void runNode(long nodeID) {
    SupportingProgramNode node = 
      (SupportingProgramNode) getNodeWithID(nodeID);
    runNode(node);
  }

  private void runNode(SupportingProgramNode node) {
    Supporting program = node.getProgram();


    // Instance checks go in this order, so a program implementing more than one interface is
    // treated as the first match.
    if (program instanceof GraphFabricator) {
      runFabricator((GraphFabricator) program, node);
    } else if (program instanceof GraphEmbellisher) {
      runEmbellisher((GraphEmbellisher) program, node);
    } else if (program instanceof GraphProcessor) {
      runProcessor((GraphProcessor) program, node);
    } else if (program instanceof GraphMultiplexer) {
      throw new RuntimeException
        ("Kevin! go and make runNode support multiplexers!");
    } else {
      throw new IllegalArgumentException
        ("Unsupported type in runNode");
    }
  }


  private void runFabricator(GraphFabricator program,
                             SupportingProgramNode node) 
  {
    // The same output object is set on every outgoing edge, so successors share it rather than
    // receiving copies.
    GraphElement output = program.fabricate();
    
    EdgeIterator outEdges = getFromEdges(node.getIID()).edgeIterator();
    while (outEdges.hasNext()) {
      Edge e = outEdges.nextEdge();
      e.setProperty(RESULT_NAME, output);
    }
  }

  
  private void runEmbellisher(GraphEmbellisher program, 
                              SupportingProgramNode node) 
  {
    GraphElement input = null;
    // Only the first incoming edge holding a result is used; other inputs are ignored.
    EdgeIterator inEdges = getToEdges(node.getIID()).edgeIterator();
    while (inEdges.hasNext()) {
      Edge e = inEdges.nextEdge();
      if (e.hasProperty(RESULT_NAME)) {
        input = (GraphElement) e.getProperty(RESULT_NAME);
        break;
      }
    }
    // Reached when no predecessor has run in this pass, for example a non-fabricator seeded
    // without any stored result.
    if (input == null) {
      throw new RuntimeException
        ("this should never happen: No inputs available for program node "
         + node.getID());
    } else {
      GraphElement output = program.embellish(input);
      EdgeIterator outEdges = getFromEdges(node.getIID()).edgeIterator();
      while (outEdges.hasNext()) {
        Edge e = outEdges.nextEdge();
        e.setProperty(RESULT_NAME, output);
      }
    }
  }


  private void runProcessor(GraphProcessor program,
                            SupportingProgramNode node) 
  {
    GraphElement data = null;
    EdgeIterator e = getToEdges(node.getIID()).edgeIterator();
    while (e.hasNext()) {
      Edge input = e.nextEdge();
      if (input.hasProperty(RESULT_NAME)) {
        data = (GraphElement) input.getProperty(RESULT_NAME);
        break;
      }
    }
    if (data == null) {
      throw new RuntimeException
        ("this should never happen: No inputs available for program node " 
         + node.getID());
    } else {
      // A processor is a sink: it writes nothing to its outgoing edges, so successors queued after
      // it fail with no input.
      program.process(data);
    }
  }


  // Class Constants
  private static final String RESULT_NAME = "program result";
  
}
