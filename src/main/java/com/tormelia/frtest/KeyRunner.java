/*
 * Runnable that hands one stored key action and its text to BaseLib.keyPress when run.
 */
package com.tormelia.frtest;

public class KeyRunner implements Runnable {
  private final int _action;
  private final String _text;

  public KeyRunner(int action, String text) {
    _action = action;
    _text = text;
  }

  public void run() {
    BaseLib.keyPress(_action, _text); 
  }
}
