/*
 * Runnable that keeps a touch action with two coordinate pairs and passes them unchanged to
 * BaseLib.touch when run.
 */
package com.tormelia.frtest;

public class TouchRunner implements Runnable {
  private final int _action;
  private final float _x1;
  private final float _y1;
  private final float _x2;
  private final float _y2;

  public TouchRunner(int action, float x1, float y1, float x2, float y2) {
    _action = action;
    _x1 = x1;
    _y1 = y1;
    _x2 = x2;
    _y2 = y2;
  }

  public void run() {
    BaseLib.touch(_action, _x1, _y1, _x2, _y2); 
  }
}
