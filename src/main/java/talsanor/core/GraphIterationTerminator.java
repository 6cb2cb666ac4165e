package talsanor.core;

/**
 * This object decides when a <code>GraphIterator</code> should terminate,
 * for instance when a limit on iterations or on cpu time is reached.
 */
public interface GraphIterationTerminator {

	/**
	 * Called every iteration.
	 * @return <code>true</code> if the current <code>GraphIterator</code> should halt this iteration and return.
	 */
	public boolean shouldTerminate();

	/**
	 * Called once for every <code>GraphIterationTerminator</code> when the <code>GraphIterator</code> begins.
	 * The <code>GraphElement</code> passed in is the actual algorithm that the <code>GraphIterator</code> is applying.
	 */
	public void initIteration( GraphElement algorithm );

}
