package talsanor.exceptions;

/**
* Identifies a situation where a name of iid is provided that doesn't exist in
* the database
*/
public class NoSuchIIDException extends RuntimeException
{
  public NoSuchIIDException(int iid)
  {
    // The message shows only the missing iid.
    super("IID: "+iid);
  }
}
