/*
 * Entry point whose main method ignores its arguments and does nothing.
 */
package talsanor.core;

public class TestMain {

  public static void main(String[] args) {
  }
}
