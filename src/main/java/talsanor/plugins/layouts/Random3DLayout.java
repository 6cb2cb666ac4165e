/*
 * Gives nodes of a graph, or of a node subset, random 3D locations inside an axis-aligned box, for
 * use as a graph embellisher plugin. embellish picks the graph and the node ids to visit, skips
 * nodes that have a "position" property, and hands the rest to layoutNode. layoutNode draws each
 * coordinate from one shared Random that is built lazily by init, so a user seed set before the
 * first layout makes the result repeatable. Each run also marks the graph's "location_class" as
 * Point3D.
 */
package talsanor.plugins.layouts;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.points.Point3D;
import talsanor.types.IntIterator;

import java.util.Random;

public class Random3DLayout extends BasicSupporting implements GraphEmbellisher{

	/**
	 * Cache slots for Class objects, filled on first need by the null-checked expressions below.
	 */
	static Class graphClass;
	static Class nodeSubsetClass;

	/**
	 * The second array reuses the Class objects the first array's initializer already stored in
	 * the cache slots, so each class name is loaded only once.
	 */
	private static Class[] mySupportedTypes = {
		graphClass == null ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass,
		nodeSubsetClass == null ? (nodeSubsetClass = loadClass("talsanor.core.graphs.NodeSubset")) : nodeSubsetClass};

	private static Class[] myOutputTypes = {
		graphClass == null ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass,
		nodeSubsetClass == null ? (nodeSubsetClass = loadClass("talsanor.core.graphs.NodeSubset")) : nodeSubsetClass};

	/**
	 * Each coordinate is min + u * (max - min), with u from nextDouble in [0, 1); with the default
	 * bounds -1 and 1, u = 0.25 gives -0.5.
	 */
	private double xmin, xmax, ymin, ymax, zmin, zmax;
	private boolean myOverwriteLocations = false;
	/**
	 * Read only by init, so changing the seed settings after the generator exists has no effect
	 * until init is called again.
	 */
	private boolean myUseUserSeed = false;
	private int myUserSeed = 0;
	/**
	 * Null until init runs; after that one generator serves every node of this and later embellish
	 * calls.
	 */
	private Random myRand = null;

	static Class point3DClass;

	public Random3DLayout(){
		this(-1, -1, -1, 1, 1, 1);
	}

	public Random3DLayout(double min, double max){
		// Uses the same range on all three axes, so (0, 10) gives the cube from 0 to 10.
		this(min, min, min, max, max, max);
	}

	public Random3DLayout(Point3D min, Point3D max){
		this(min.x, min.y, min.z, max.x, max.y, max.z);
	}

	public Random3DLayout(double xmin, double ymin, double zmin, double xmax, double ymax, double zmax){
		this.xmin = xmin;
		this.xmax = xmax;
		this.ymin = ymin;
		this.ymax = ymax;
		this.zmin = zmin;
		this.zmax = zmax;
	}
	public void init(){
		// With a user seed the sequence, and so the layout, repeats from run to run; otherwise
		// each generator gets its own unpredictable seed.
		if(getUseUserSeed() == true){
			myRand = new Random(getUserSeed());
		}
		else{
			myRand = new Random();
		}
	}
	/**
	 * The embellishing action method for Random3DLayout.
	 * Operates on Graph or NodeSubset.
	 * @param eltin The input GraphElement.
	 * @return The input GraphElement.
	 */
	public GraphElement embellish(GraphElement eltin){
		Graph g;
		IntIterator nodeIIDs;
		if(eltin instanceof Graph){
			g = (Graph) eltin;
			nodeIIDs = g.getIIDIterator();
		}
		else if(eltin instanceof NodeSubset){
			g = ((NodeSubset) eltin).getGraph();
			nodeIIDs = ((NodeSubset) eltin).getIIDIterator();
		}
		else{
			throw errorOnUnsupportedType(this, eltin);
		}
		Node node;

		// Nodes carrying a "position" property are skipped entirely; layoutNode then applies its
		// own separate test on "location".
		while(nodeIIDs.hasNext()){
			node = g.getNode(nodeIIDs.nextInt());
			if(!node.hasProperty("position")){
				layoutNode(node);
			}
		}

		// Set after every run, even when no node received a new location.
		g.setProperty("location_class", point3DClass == null ? (point3DClass = loadClass("talsanor.points.Point3D")) : point3DClass);
		return eltin;
	}

	private void layoutNode(Node node){
		// An existing "location" is kept unless overwriting is switched on.
		if(myOverwriteLocations || !node.hasProperty("location")){
			// Creates the generator on first use, so callers never have to call init before
			// embellish.
			if(myRand == null){
				init();
			}
			double x = xmin + myRand.nextDouble() * (xmax - xmin);
			double y = ymin + myRand.nextDouble() * (ymax - ymin);
			double z = zmin + myRand.nextDouble() * (zmax - zmin);
			node.setProperty("location", new Point3D(x, y, z));
		}
	}

	/**
	 * Returns whether locations already existing on the node will
	 * be overwritten or not.
	 *
	 * @return The overwrite locations setting for this plugin.
	 */
	public boolean getOverwriteLocations(){
		return myOverwriteLocations;
	}

	/**
	 * Sets whether locations already existing on the node will
	 * be overwritten or not.
	 *
	 * @param myOverwriteLocations The new overwrite locations setting for this plugin.
	 */
	public void setOverwriteLocations(boolean myOverwriteLocations){
		this.myOverwriteLocations = myOverwriteLocations;
	}

	/**
	 * Sets whether or not a user seed should be used to set the random
	 * seed. If false, the system is used to set the seed with the
	 * time.
	 *
	 * @param myUseUserSeed true if a user seed should be used instead of the time, false for time
	 */
	public void setUseUserSeed(boolean myUseUserSeed){
		this.myUseUserSeed = myUseUserSeed;
	}

	/**
	 * Gets whether or not a user seed should be used to set the random
	 * seed. If false, the system is used to set the seed with the
	 * time.
	 *
	 * @return true if a user seed should be used instead of the time, false for time
	 */
	public boolean getUseUserSeed(){
		return myUseUserSeed;
	}

	/**
	 * Sets the random number seed the user wishes to have the random
	 * layout use.  This is used only if setUseUserSeed has been called
	 * with a value of true.
	 *
	 * @param myUserSeed The seed to use for random number generation.
	 */
	public void setUserSeed(int myUserSeed){
		this.myUserSeed = myUserSeed;
	}

	/**
	 * Gets the random number seed the user wishes to have the random
	 * layout use.  This is used only if setUseUserSeed has been called
	 * with a value of true.
	 *
	 * @return The seed to use for random number generation.
	 */
	public int getUserSeed(){
		return myUserSeed;
	}

	/**
	 * Gets the category name for this plugin ("Layouts").
	 */
	public static String getCategoryName(){
		return "Layouts";
	}

	/**
	 * Gets the list of types (Graph.class and NodeSubset.class)
	 * that this plugin supports.
	 * @return { Graph.class, NodeSubset.class }
	 */
	public Class[] getSupportedTypes(){
		return mySupportedTypes;
	}

	/**
	 * Gets the list of types (Graph.class and NodeSubset.class)
	 * that this plugin outputs.
	 * @return { Graph.class, NodeSubset.class }
	 */
	public Class[] getOutputTypes(){
		return myOutputTypes;
	}

	/**
	 * Wraps the checked exception in an error so the static array initializers can call it; a
	 * missing class then makes class initialization fail.
	 */
	static Class loadClass(String className){
		try{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
