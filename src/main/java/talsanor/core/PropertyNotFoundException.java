/*
 * Unchecked exception for a missing property; getMessage adds a prefix, so new
 * PropertyNotFoundException("weight") reports "property not found: weight".
 */
package talsanor.core;

public class PropertyNotFoundException extends RuntimeException{

  public PropertyNotFoundException() {
    myMessage = "<no name provided>";
  }

  public PropertyNotFoundException(String aName) {
    myMessage = aName;
  }

  public PropertyNotFoundException(Object o) {
    myMessage = o.toString();
  }

  public String getMessage() {
    return new StringBuffer("property not found: ").append(myMessage).toString();
  }

  private String myMessage;

}
