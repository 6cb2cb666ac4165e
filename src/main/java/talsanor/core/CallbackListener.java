/*
 * A single-method callback interface whose implementations receive a GraphElement through
 * handleCallbackEvent.
 */
package talsanor.core;

public interface CallbackListener {

  /**
   * Method run by the GraphElement.
   *
   * @param   ge {@inheritDoc}
   */
  public void handleCallbackEvent(GraphElement ge);
}
