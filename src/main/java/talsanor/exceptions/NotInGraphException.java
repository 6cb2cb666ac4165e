package talsanor.exceptions;

/**
* This exception states that a node or edge does not exist in a graph
*/
public class NotInGraphException extends RuntimeException
{

  public NotInGraphException (String theMessage)
  {
    // The message is passed through unchanged.
    super(theMessage);
  }
}
