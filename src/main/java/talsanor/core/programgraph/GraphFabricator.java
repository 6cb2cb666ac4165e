package talsanor.core.programgraph;

import talsanor.core.GraphElement;

/**
 * A GraphFabricator is a ProgramGraphComponent that fabricates its own GraphElement.
 */
public interface GraphFabricator extends ProgramGraphComponent
{
    /**
     * Creates and returns a GraphElement.
     *
     *  @return the newly fabricated object
     */
    public GraphElement fabricate ( );
}
