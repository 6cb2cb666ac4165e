/*
 * A node with an external long ID, set in the constructor and changeable later, and an internal
 * IID usable only while the node belongs to a graph. getIID, setIID and toString throw
 * NotInGraphException for a detached node, so setGraph must come first. The timeslice comes from a
 * property and defaults to 1.
 */
package talsanor.core.graphs;

import talsanor.core.BasicGraphElement;
import talsanor.exceptions.NotInGraphException;

/**
 *     Abstraction of a node primitive.  Each node must know
 * about the graph to which it belongs.
 */

public class BasicNode extends BasicGraphElement implements Node {
    private long myID;
    private int myIID;
    private Graph myGraph;

    private Object location;
    private Object position;

    public BasicNode(long id) {
        super();
        myID = id;
      myGraph = null;
      // -1 until the owning graph assigns an IID through setIID.
      myIID = -1;

      location = null;
      position = null;
   }

   /**
    *     Returns the graph that contains this node.
    */
   public Graph getGraph() {
      return myGraph;
   }

   /**
    *     Establishes the graph to be associated with this node.
    */
   public void setGraph (Graph g) {
      myGraph = g;
   }

   /**
    *     List the internal (session-sensitive) id
    */
   public int getIID() {
      if (myGraph == null) {
         // Throws whenever no graph is set, even if myIID already holds a value.
         throw new NotInGraphException("Node with ID " + myID);
      }
      return myIID;
   }

   /**
    *   Set the internal (session-sensitive) id
    *
    * @param newIID  Value
    *
    */
   public void setIID(int newIID) {
      // setGraph must precede setIID, or this throws.
      if (myGraph == null) {
         throw new NotInGraphException("Node with ID " + myID);
      }
      myIID = newIID;
   }

    /**
     *     List the external (global, persisting) id
     */
    public long getID() {
	return myID;
    }

    /**
     *    Set the external (global, persisting) id
     * @param id
     */

    public void setID(long id) {
	myID=id;
    }

   /**
    * @return the timeslice in which the node appears, or 1 if no "timeslice" property is set.
    */
   public int getTimeslice() {
      // With no "timeslice" property the result is 1; with the property set to 4 it is 4.
      return hasProperty("timeslice")? getIntProperty("timeslice") : 1;
   }

   public String toString() {
      // Calls getIID, so printing a detached node throws NotInGraphException.
      return "Node(" + this.getIID() + ")";
   }
}
