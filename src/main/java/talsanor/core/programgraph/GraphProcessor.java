package talsanor.core.programgraph;

import talsanor.core.GraphElement;

/**
 * A GraphProcessor is a ProgramGraphComponent that performs some
 * action on a GraphElement.
 */
public interface GraphProcessor extends ProgramGraphComponent
{
    /** Processes a GraphElement.
     *
     *  This method takes a GraphElement as an argument, processes it,
     *  and performs some action (such as writing to a file) based on its contents.
     *
     *  @param element  the element to be processed
     */
    public void process ( GraphElement element );
}
