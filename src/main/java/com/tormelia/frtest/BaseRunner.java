/*
 * Wraps one requested action as a Runnable so callers can pass it to the game view's queueEvent,
 * which runs it on the GL rendering thread instead of the caller's. run() maps the action code to
 * a single native call in BaseLib, or for the keyboard codes to the input method service, which is
 * looked up once at construction.
 */
package com.tormelia.frtest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

public class BaseRunner implements Runnable {
	
	public static final int PAUSE = 0;
	public static final int RESUME = 1;
	public static final int EXIT = 2;
	public static final int BACK_PRESS = 3;
	public static final int DISABLE_AUDIO = 4;
	public static final int ENABLE_AUDIO = 5;
	public static final int BUY_SKYWAY = 6;
	public static final int BUY_FROSTBITE = 7;
	public static final int BUY_MUDSLIDE = 8;
	public static final int BUY_LAVAFLOW = 9;
	public static final int KEYBOARD_OPEN = 10;
	public static final int KEYBOARD_CLOSE = 11;
	public static final int RELOAD_FORM = 12;
	
	private InputMethodManager _inputManager;
	private final Activity _activity;
	
	private final int _baseAction;
	
	public BaseRunner(int action, Activity activity) {
		
		_baseAction = action;
		// An out-of-range code is only logged; the object is still built, and its run() then
		// matches no branch and does nothing.
		if (_baseAction < PAUSE || _baseAction > RELOAD_FORM)
			Log.d("subatomic", "Invalid baseAction passed");
		
		_inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		_activity = activity;
	}
	
	@Override
	public void run() {
		
		if (_baseAction == PAUSE) {
			
			BaseLib.pause();
		}
		else if(_baseAction == RESUME) {
			
			BaseLib.resume();
		}
		else if(_baseAction == EXIT) {
			
			BaseLib.exit();
		}
		else if(_baseAction == BACK_PRESS) {
			
			BaseLib.backPress();
		}
		else if(_baseAction == DISABLE_AUDIO) {
			
			BaseLib.deactivateAudio();
		}
		else if(_baseAction == ENABLE_AUDIO) {
			
			BaseLib.activateAudio();
		}
		else if(_baseAction == BUY_SKYWAY) {
			
			BaseLib.enableMap("skyway");
		}
		else if(_baseAction == BUY_FROSTBITE) {
			
			BaseLib.enableMap("frostbite");
		}
		else if(_baseAction == BUY_MUDSLIDE) {
			
			BaseLib.enableMap("mudslide");
		}
		else if(_baseAction == BUY_LAVAFLOW) {
			
			BaseLib.enableMap("lavaflow");
		}
		else if(_baseAction == KEYBOARD_OPEN) {
			
			// SHOW_IMPLICIT asks for the keyboard to appear; toggleSoftInput hides it instead if
			// it is already showing.
			_inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
		else if(_baseAction == KEYBOARD_CLOSE) {
			
			// Hiding needs a window token, taken here from the activity's decor view.
			_inputManager.hideSoftInputFromWindow(_activity.getWindow().getDecorView().getWindowToken(), 0);
		}
		else if(_baseAction == RELOAD_FORM) {
			
			BaseLib.reloadForm();
		}
	}
}
