package talsanor.exceptions;

/**
* Identifies a situation where a name or id is provided that doesn't exist in
* the database
*/
public class NoSuchIDException extends RuntimeException
{
  public NoSuchIDException(long id)
  {
    // The message shows only the missing id.
    super("ID: "+id);
  }
}
