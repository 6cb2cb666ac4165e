/*
 * Prepares a ProgramFlowGraph for ProgramGraphPanel before each paint. Every node and edge gets,
 * in its "PGP" folder and only if it has none yet, a "Drawable" (a ProcessorNodeDrawer for nodes
 * whose program is a GraphProcessor, a ProgramNodeDrawer for other nodes, a
 * ProgramCallbackEdgeDrawer for callback edges and a ProgramEdgeDrawer for the rest) and a
 * "selectors" EventSelectorList holding a clone of each of the panel's node or edge selector
 * templates, bound to that drawer. Then the graph's own "PGP" "Drawable", a DrawableCollection,
 * is refilled with all edge drawers followed by all node drawers, so nodes are painted over the
 * edge ends. The collection object and its transform are kept, so panning and zooming survive.
 */
package talsanor.gui;

import talsanor.core.CloneableEventSelector;
import talsanor.core.EventSelector;
import talsanor.core.EventSelectorList;
import talsanor.core.GraphElement;
import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.Edge;
import talsanor.core.programgraph.GraphProcessor;
import talsanor.core.programgraph.SupportingProgramNode;
import talsanor.graphics.Drawable;
import talsanor.graphics.DrawableCollection;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;

import java.awt.Graphics2D;

public class DefaultProgramGraphEmbellisher	{

	/**
	 * The graphics is the one the panel is about to draw on; the drawers measure themselves on
	 * the graphics they are handed at drawing time, so it is not kept.
	 */
	public DefaultProgramGraphEmbellisher(Graphics2D aGraphics,
		EventSelectorList nodeSelectors, EventSelectorList edgeSelectors)	{
		myNodeSelectors = nodeSelectors;
		myEdgeSelectors = edgeSelectors;
	}

	public void embellish(ProgramFlowGraph aGraph)	{
		GraphElement graphFolder = aGraph.getOrMakeFolder("PGP");
		if(!graphFolder.hasProperty("Drawable"))
			graphFolder.setProperty("Drawable", new DrawableCollection());
		DrawableCollection collection =
			(DrawableCollection)graphFolder.getProperty("Drawable");
		collection.clear();

		// Node drawers first, because the edge drawers are built from them.
		IntIterator iter = aGraph.getIIDIterator();
		while(iter.hasNext())	{
			SupportingProgramNode node =
				(SupportingProgramNode)aGraph.getNode(iter.nextInt());
			GraphElement folder = node.getOrMakeFolder("PGP");
			if(!folder.hasProperty("Drawable"))	{
				ProgramNodeDrawer drawer;
				if(node.getProgram() instanceof GraphProcessor)
					drawer = new ProcessorNodeDrawer(node);
				else
					drawer = new ProgramNodeDrawer(node);
				folder.setProperty("Drawable", drawer);
			}
			addSelectors(folder, myNodeSelectors);
		}

		EdgeIterator edges = aGraph.getEdgeIterator();
		while(edges.hasNext())	{
			Edge edge = edges.nextEdge();
			GraphElement folder = edge.getOrMakeFolder("PGP");
			if(!folder.hasProperty("Drawable"))	{
				ProgramNodeDrawer source = (ProgramNodeDrawer)
					edge.getSourceNode().getOrMakeFolder("PGP").getProperty("Drawable");
				ProgramNodeDrawer target = (ProgramNodeDrawer)
					edge.getTargetNode().getOrMakeFolder("PGP").getProperty("Drawable");
				if(edge.hasProperty("callback") && edge.getBooleanProperty("callback"))
					folder.setProperty("Drawable",
						new ProgramCallbackEdgeDrawer(source, target));
				else
					folder.setProperty("Drawable",
						new ProgramEdgeDrawer(source, target));
			}
			addSelectors(folder, myEdgeSelectors);
			collection.add((Drawable)folder.getProperty("Drawable"));
		}

		iter = aGraph.getIIDIterator();
		while(iter.hasNext())	{
			collection.add((Drawable)aGraph.getNode(iter.nextInt())
				.getOrMakeFolder("PGP").getProperty("Drawable"));
		}
	}

	/**
	 * Gives an element without a selector list one with a clone of every template, each bound
	 * to the element's drawer. Templates added later reach the element through the panel.
	 */
	private void addSelectors(GraphElement folder, EventSelectorList templates)	{
		if(folder.hasProperty("selectors"))
			return;
		Object drawer = folder.getProperty("Drawable");
		EventSelectorList selectors = new EventSelectorList();
		for(int i = 0; i < templates.size(); i++)	{
			EventSelector selector = (EventSelector)
				((CloneableEventSelector)templates.get(i)).clone();
			selector.setObject(drawer);
			selectors.addSelector(selector);
		}
		folder.setProperty("selectors", selectors);
	}

	private EventSelectorList myNodeSelectors;
	private EventSelectorList myEdgeSelectors;
}
