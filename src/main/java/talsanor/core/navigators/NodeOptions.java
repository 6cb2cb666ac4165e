package talsanor.core.navigators;

/**
 * Encapsulates controls for options about node display.
 */

public class NodeOptions {

	/**
	 * These are the only weight types calcNodeRadiusFromWeight knows. Any other value gives a
	 * fixed radius of 1.
	 */
	public static final int LINEAR_WEIGHT = 0;
	public static final int LOG_WEIGHT = 1;
	
	public NodeOptions() {}
	
	/** Sets the weight type to LINEAR_WEIGHT or LOG_WEIGHT. */
	public void setWeightType(final int type) { myWeightType = type; }
	
	/** Returns the weight type. */
	public int getWeightType() { return myWeightType; }
	
	/** Sets the base node size scale constant, i.e. the minimum node size. */
	public void setBaseScale(double size) { myBaseScale = size; }
	
	/** Returns the base node size scale constant, i.e. the minimum node size. */
	public double getBaseScale() { return myBaseScale; }
	
	/** Sets the scale constant for linear node weighting. */
	public void setLinearWeightScale(double scale) { myLinearWeightScale = scale; }
	
	/** Returns the scale constant for linear node weighting. */
	public double getLinearWeightScale() { return myLinearWeightScale; }
	
	/** Sets the scale constant for log node weighting. */
	public void setLogWeightScale(double scale) { myLogWeightScale = scale; }
	
	/** Returns the scale constant for log node weighting. */
	public double getLogWeightScale() { return myLogWeightScale; }

	/** Sets whether the nodes should display their labels or not. */
	public void setLabelsEnabled(boolean an) { myLabelsEnabled = an; }

	/** Returns a boolean value indicating whether the nodes should display their labels or not. */
	public boolean areLabelsEnabled() { return myLabelsEnabled; }
	
	/** Sets the size of node labels. */
	public void setLabelSize(double size) { myLabelSize = size; }

	/** Returns the size of node labels. */
	public double getLabelSize() { return myLabelSize; }
	
	/** Sets whether the labels should be displayed bold or not. */
	public void setLabelsBold(boolean bold) { myLabelsBold = bold; }
	
	/** Returns a boolean value indicating whether the node labels should
	  * be displayed bold or not. */
	public boolean areLabelsBold() { return myLabelsBold; } 

	/** Sets whether node info should be given when a user hovers over a node. */
	public void setInfoEnabled(boolean ie) { myInfoEnabled = ie; }
	
	/** Returns a boolean indicating whether node info is given when a user hovers over a node. */
	public boolean isInfoEnabled() { return myInfoEnabled; }

	/** Sets whether node info should be given for all nodes adjacent to the node the user is over. */
	public void setAreaInfoEnabled(boolean ie) { myAreaInfoEnabled = ie; }
	
	/** Returns a boolean indicating whether node info is given for all nodes adjacent to the node the user is over. */
	public boolean isAreaInfoEnabled() { return myAreaInfoEnabled; }
	
	/** Calculates a node radius from a weight value based on
	  * the current NodeOptions settings. */
	public double calcNodeRadiusFromWeight(double weight) {
		// With the defaults (base 0.01, scale 0.01), a linear weight of 100 gives a radius of 0.01
		// + 1 = 1.01.
		double r;
		if (getWeightType() == LINEAR_WEIGHT) {
			r = getBaseScale() + (getLinearWeightScale() * weight);
		}
		else if (getWeightType() == LOG_WEIGHT) {
			// The +1 makes weight 0 give log(1) = 0, so the radius equals the base scale. A log
			// weight of 99 gives 0.01 + 0.01*ln 100 ≈ 0.056.
			r = getBaseScale() + (getLogWeightScale() * Math.log(weight + 1));
		}
		else r = 1;
		
		// Negative scales or weights can push the radius below zero, so it is clamped to 0. A NaN
		// from weights below -1 is not less than 0 and passes through unchanged.
		if (r < 0) r = 0;
		
		return r;
	}
	
	/**
	 * The defaults are linear weighting with every scale at 0.01, which is slider position 251.
	 */
	private int myWeightType = LINEAR_WEIGHT;
	private double myBaseScale = 0.01;
	private double myLinearWeightScale = 0.01;
	private double myLogWeightScale = 0.01;
	private boolean myLabelsEnabled = false;
	private double myLabelSize = 12;
	private boolean myLabelsBold = false;
	private boolean myInfoEnabled = true;
	private boolean myAreaInfoEnabled = false;
}
