package talsanor.core.programgraph;

import talsanor.core.GraphElement;

/**
 * A GraphEmbellisher is a ProgramGraphComponent that adds information to the graph.
 */
public interface GraphEmbellisher extends ProgramGraphComponent
{
    /** Adds information to a graph.
     *
     *  This method takes an GraphElement as an argument, adds information to that GraphElement,
     *  and returns the resulting GraphElement.  The object returned may or may not be the same
     *  object passed in as a parameter.  Modifying the return value does not guarantee
     *  that the argument passed in will also have those modifications.
     *
     *  @param element  the element to be embellished with additional information
     *  @return the embellished element (not necessarily element passed as a parameter)
     */
    public GraphElement embellish ( GraphElement element );
}
