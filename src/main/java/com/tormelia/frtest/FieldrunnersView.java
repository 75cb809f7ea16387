/*
 * GL surface that hosts the game renderer and turns touch and key input into Runnables queued onto
 * the render thread through queueEvent. The constructor also makes a GameListener and registers it
 * as BaseLib's listener, so creating a view replaces any earlier listener.
 */
package com.tormelia.frtest;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class FieldrunnersView extends GLSurfaceView implements SurfaceHolder.Callback {
	
	private GameRenderer _renderer;
	private GameListener _listener;
	
	public FieldrunnersView(Context context, AnalyticsTracker tracker) {
		
		super(context);
		
		_renderer = new GameRenderer();
		setRenderer(_renderer);
		
		_listener = new GameListener(context, this, tracker);
		BaseLib.setListener(_listener);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int action = -1;
		// Down, up and move become 0, 1 and 2; any other action, including a second finger going
		// down, goes to the default handler.
		switch(event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			action = 0;
			break;
		case MotionEvent.ACTION_UP:
			action = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			action = 2;
			break;
		}
		
		if(action < 0)
			return super.onTouchEvent(event);
		
		// A second pointer's position is passed when present; otherwise both its coordinates are
		// -1.
		int pointerCount = event.getPointerCount();
		queueEvent(new TouchRunner(action,
				event.getX(), event.getY(),
				pointerCount > 1 ? event.getX(1) : -1.0f,
				pointerCount > 1 ? event.getY(1) : -1.0f));
		
		return true;
	}
	
	public void keyPress(String text, int mode) {
		
		queueEvent(new KeyRunner(mode, text));
	}
}
