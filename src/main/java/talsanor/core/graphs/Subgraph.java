/*
 * Joins graph-element, node-collection and edge-collection behaviour, and ties it to an owning
 * Graph.
 */
package talsanor.core.graphs;

import talsanor.core.GraphElement;

/**
 * <p>
 *
 * This extends GraphElement and is a simple wrapper for various basic collection interfaces.
 *
 * </p>
 *
 */
public interface Subgraph extends GraphElement,NodeCollection,EdgeCollection {

    public Graph getGraph();
}
