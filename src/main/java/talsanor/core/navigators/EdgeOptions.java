package talsanor.core.navigators;

/**
 * Encapsulates controls for options about edge display.
 */

public class EdgeOptions {

	/**
	 * These are the only weight types calcEdgeRadiusFromWeight knows. Any other value gives a
	 * fixed width of 1.
	 */
	public static final int LINEAR_WEIGHT = 0;
	public static final int LOG_WEIGHT = 1;

	public EdgeOptions() {}

	/** Sets the weight type to LINEAR_WEIGHT or LOG_WEIGHT. */
	public void setWeightType(final int type) { myWeightType = type; }

	/** Returns the weight type. */
	public int getWeightType() { return myWeightType; }

	/** Sets the base edge width scale constant, i.e. the minimum edge width. */
	public void setBaseScale(double size) { myBaseScale = size; }

	/** Returns the base edge width scale constant, i.e. the minimum edge width. */
	public double getBaseScale() { return myBaseScale; }

	/** Sets the scale constant for linear edge weighting. */
	public void setLinearWeightScale(double scale) { myLinearWeightScale = scale; }

	/** Returns the scale constant for linear edge weighting. */
	public double getLinearWeightScale() { return myLinearWeightScale; }

	/** Sets the scale constant for log edge weighting. */
	public void setLogWeightScale(double scale) { myLogWeightScale = scale; }

	/** Returns the scale constant for log edge weighting. */
	public double getLogWeightScale() { return myLogWeightScale; }

	/** Sets whether edges joining nodes of different timeslices are drawn. */
	public void setShowIntertimesliceEdges(boolean show) { myShowIntertimesliceEdges = show; }

	/** Returns whether edges joining nodes of different timeslices are drawn. */
	public boolean getShowIntertimesliceEdges() { return myShowIntertimesliceEdges; }

	/** Sets whether edge info should be given when a user hovers over an edge. */
	public void setInfoEnabled(boolean ie) { myInfoEnabled = ie; }

	/** Returns a boolean indicating whether edge info is given when a user hovers over an edge. */
	public boolean isInfoEnabled() { return myInfoEnabled; }

	/** Sets whether edge info should be given for all edges of the node the user is over. */
	public void setAreaInfoEnabled(boolean ie) { myAreaInfoEnabled = ie; }

	/** Returns a boolean indicating whether edge info is given for all edges of the node the user is over. */
	public boolean isAreaInfoEnabled() { return myAreaInfoEnabled; }

	/** Calculates an edge width from a weight value based on
	  * the current EdgeOptions settings. */
	public double calcEdgeRadiusFromWeight(double weight) {
		// With the defaults (base 0.002, scale 0.002), a linear weight of 1 gives 0.004.
		double r;
		if (getWeightType() == LINEAR_WEIGHT) {
			r = getBaseScale() + (getLinearWeightScale() * weight);
		}
		else if (getWeightType() == LOG_WEIGHT) {
			// The +1 makes weight 0 give log(1) = 0, so the width equals the base scale.
			r = getBaseScale() + (getLogWeightScale() * Math.log(weight + 1));
		}
		else r = 1;

		// Negative scales or weights can push the width below zero, so it is clamped to 0.
		if (r < 0) r = 0;

		return r;
	}

	/**
	 * The defaults are linear weighting with every scale at 0.002, a fifth of the node defaults,
	 * so edges stay thinner than the nodes they join.
	 */
	private int myWeightType = LINEAR_WEIGHT;
	private double myBaseScale = 0.002;
	private double myLinearWeightScale = 0.002;
	private double myLogWeightScale = 0.002;
	private boolean myShowIntertimesliceEdges = true;
	private boolean myInfoEnabled = true;
	private boolean myAreaInfoEnabled = false;
}
