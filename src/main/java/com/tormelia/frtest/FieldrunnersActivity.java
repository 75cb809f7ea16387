/*
 * Main game activity: it loads assets in the background, may show a timed splash, then swaps in
 * the GL game view and forwards lifecycle, key and audio events to it. postSplash is the switch
 * point; it sets _postSplash, and onPause and onResume touch the view only after that, since _view
 * is created there. A screen wake lock is taken in onResume and released in onPause, and the FMOD
 * audio device is started in onStart and stopped in onStop. The static TARGET picks which
 * first-run greeting or region report postSplash sends.
 */
package com.tormelia.frtest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.File;

import org.fmod.FMODAudioDevice;

public class FieldrunnersActivity extends BillingActivity {
	
	/**
	 * Read by postSplash on a first run: English shows a welcome message, while Korean and Chinese
	 * set and report the analytics region instead.
	 */
	public static int TARGET = 0;
	public static final int TARGET_ENGLISH = 0;
	public static final int TARGET_KOREAN = 1;
	public static final int TARGET_CHINESE = 2;
	
	/**
	 * Multiplier applied to font sizes when GameListener measures and draws glyphs.
	 */
	public static float TextScale = 1.0f;
	
	private boolean _isFirstRun;
	
	private AudioManager _audioManager;
	private PowerManager.WakeLock _wakeLock;
	
	/**
	 * Set once postSplash has created the game view; gates forwarding in onPause and onResume.
	 */
	private boolean _postSplash;
	/**
	 * Set through flagSdFound; while false, postSplash shows the no-storage layout instead of the
	 * game.
	 */
	private boolean _sdFound;
	
	private FMODAudioDevice _FMODAudioDevice;
	
	public static final boolean OBB = true;
	
	@Override
	public void onStart() {
		super.onStart();
		
		UIHelper.checkJustLaunched();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_FMODAudioDevice.start();
	}
	
	@Override
	public void onStop() {
		_FMODAudioDevice.stop();
		super.onStop();
		UIHelper.checkHomeKeyPressed(true);
	}

	@Override
	public void finish() {
		
		UIHelper._homePressed = false;
		super.finish();
	}

	@Override
	public boolean onSearchRequested() {
		// disable search
		return false;
	}
	
	/**
	 * Lets a Handler call postSplash after a delay.
	 */
	public class SplashRunner implements Runnable {
		
		private FieldrunnersActivity _activity;
		
		public SplashRunner(FieldrunnersActivity activity) {
			_activity = activity;
		}

		public void run() {
			_activity.postSplash();
		}
	}
	
	public void flagSdFound(boolean found) { _sdFound = found; }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_FMODAudioDevice = new FMODAudioDevice();
		
		_audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		checkFirstRun();
		_tracker = new AnalyticsTracker(this);
		
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		_wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Prevent screen dimming");
		
		setContentView(R.layout.main);
		
		new LoadAssetsTask().execute(FieldrunnersActivity.this);
	}
	
	private Runnable _runner = new SplashRunner(this);

	/**
	 * Shows the splash layout and runs postSplash 3000 ms later through _runner; the Handler posts
	 * to the looper of the thread that calls this.
	 */
	public void openChineseSplash()
	{
		setContentView(R.layout.main03);
		Handler handler = new Handler();
		handler.postDelayed(_runner, 3000);
	}
	
	/**
	 * Same as the Chinese splash, with the Korean layout.
	 */
	public void openKoreanSplash()
	{
		setContentView(R.layout.main02);
		Handler handler = new Handler();
		handler.postDelayed(_runner, 3000);
	}
	
	public void postSplash() {
		
		if (!_sdFound)
		{
			try
			{
				setContentView(R.layout.nosd);
			}
			catch(Exception e)
			{
				Log.e("subatomic", "Exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
		else
		{
			Log.d("subatomic", "Loading complete");
			_postSplash = true;
			
			// A first run is one where the marker file checked by checkFirstRun is absent; nothing
			// in this class creates that file.
			if(_isFirstRun) {
				
				switch(TARGET) {
				
				case TARGET_ENGLISH:
					UIHelper.showMessage(this, "Thank you for playing Fieldrunners HD!\nPlease follow us on Facebook and Twitter @ExampleStudio\nFeel free to send us feedback at feedback@studio.example");
					_tracker.trackStartPopupDisplayed();
					break;
				case TARGET_KOREAN:
					_tracker.setRegion(AnalyticsTracker.TRACK_REGION_KOREA);
					_tracker.trackStartRegion(AnalyticsTracker.TRACK_REGION_KOREA);
					break;
				case TARGET_CHINESE:
					_tracker.setRegion(AnalyticsTracker.TRACK_REGION_CHINA);
					_tracker.trackStartRegion(AnalyticsTracker.TRACK_REGION_CHINA);
				}
			}
			try
			{
				// Building the view also registers its listener with BaseLib; if this throws, the
				// failure is logged and the current layout stays.
				_view = new FieldrunnersView(this, _tracker);
				setContentView(_view);
			}
			catch(Exception e)
			{
				Log.e("subatomic", "Exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Looks for DO_NOT_DELETE.txt in the files folder of the app's data directory; the activity
	 * counts as on its first run when that file does not exist.
	 */
	private void checkFirstRun() {
		
		String filename = null;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo("com.tormelia.frtest", 0);
			filename = appInfo.dataDir + "/files/DO_NOT_DELETE.txt";
		} catch(PackageManager.NameNotFoundException e) {
		}
		
		_isFirstRun = !new File(filename).exists();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Released here and reacquired in onResume, so the screen is held awake only while the
		// activity is in the foreground.
		_wakeLock.release();
		
		if(_postSplash) {
			
			// Native pause is queued before the view pauses; on resume the view resumes first and
			// native resume is queued after it.
			if (!_makingPurchase)
			{
				_view.queueEvent(new BaseRunner(BaseRunner.PAUSE, this));
				_view.onPause();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		_wakeLock.acquire();
		
		if(_postSplash) {
			
			_view.onResume();
			_view.queueEvent(new BaseRunner(BaseRunner.RESUME, this));
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Back is kept from the default handling, which would finish the activity, and reaches
		// native code on key up below. Every other key also goes to the default handler, whose
		// result is ignored.
		if(event.getKeyCode() != KeyEvent.KEYCODE_BACK)
			super.dispatchKeyEvent(event);
		// Before postSplash creates the view, keys are reported as unhandled.
		if(_view == null)
			return false;
		
		// if soft keyboard
		if(event.getAction() == KeyEvent.ACTION_MULTIPLE && event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {
			
			// Multi-character input arrives as one event with KEYCODE_UNKNOWN; each character is
			// sent separately, so "ab" becomes two key presses.
			String multiKeys = event.getCharacters();
			for(int i = 0; i < multiKeys.length(); i++)
				_view.keyPress(Character.toString(multiKeys.charAt(i)), KeyEvent.ACTION_DOWN);
			return true;
		}
		
		// if hardware keyboard
		if(event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() != KeyEvent.KEYCODE_SHIFT_LEFT && event.getKeyCode() != KeyEvent.KEYCODE_SHIFT_RIGHT) {
			
			// Keys are forwarded on release only, and Shift releases are skipped. Modes sent to
			// the view: 0 (ACTION_DOWN) carries a character, 1 is delete and 2 is enter.
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_BACK:
				_view.queueEvent(new BaseRunner(BaseRunner.BACK_PRESS, this));
				break;
			case KeyEvent.KEYCODE_DEL:
				_view.keyPress("", 1);
				break;
			case KeyEvent.KEYCODE_ENTER:
				_view.keyPress("", 2);
				break;
			default:
				
				// A key with no character gives getUnicodeChar() of 0, which is still sent as a
				// one-character string.
				String eventCharacters = Character.toString((char)event.getUnicodeChar());
				_view.keyPress(eventCharacters, KeyEvent.ACTION_DOWN);
				break;
			}
			
			return true;
		}
		// Other events, such as key downs, are consumed without action.
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the analytics session started in onCreate.
		_tracker.stop();
		UIHelper.killApp(true);
	}
	
	public static final String TAG = "subatomic";
	
	static {
		
		// Loaded when the class initializes, before onCreate builds the FMOD device.
		System.loadLibrary("fmodex");
	}
}
