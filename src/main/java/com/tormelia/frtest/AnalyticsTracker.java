/*
 * Wraps the shared GoogleAnalyticsTracker instance so game code can report page views and events
 * by small integer codes. The constructor starts the session, track() routes a request code and
 * message to one of the report methods, and stop() and restart(Activity) end and reopen the
 * session with the same id and period. A region set through setRegion is stored and attached as
 * the label of the Start events, so it must be set before trackNewGame or trackResume to appear
 * there.
 */
package com.tormelia.frtest;

import android.app.Activity;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class AnalyticsTracker {
	
	// request string enum
	public static final int TRACK_FORM = 0;
	public static final int TRACK_NEW_GAME = 1;
	public static final int TRACK_RESUME = 2;
	public static final int TRACK_PLAY_WAVE = 3;
	public static final int TRACK_MAP_UNLOCKED = 4;
	public static final int TRACK_MODE_UNLOCKED = 5;
	public static final int TRACK_ACHIEVEMENT = 6;
	
	// region
	public static final int TRACK_REGION_NONE = 0;
	public static final int TRACK_REGION_KOREA = 1;
	public static final int TRACK_REGION_CHINA = 2;
	
	private GoogleAnalyticsTracker _tracker;
	private String _analyticsId = "UA-XXXXXXXX-X";
	/**
	 * Dispatch period in seconds handed to start(); queued hits go out in batches at this
	 * interval, and manualDispatch() sends them at once.
	 */
	private int _dispatchSeconds = 30;
	
	// region string
	private String _regionString = "";
	
	public AnalyticsTracker(Activity activity) {
		_tracker = GoogleAnalyticsTracker.getInstance();
		
		_tracker.start(_analyticsId, _dispatchSeconds, activity);
	}
	
	/**
	 * Codes outside 0 to 6 reach the default branch and are dropped. The message becomes the page
	 * path or event label, and trackNewGame and trackResume ignore it. Example: track(4, "skyway")
	 * sends event Unlock / Map / skyway with value 0.
	 */
	public void track(int request, String message) {
		switch(request) {
			case TRACK_FORM: 
				trackForm(message);
				break;
			case TRACK_NEW_GAME:
				trackNewGame();
				break;
			case TRACK_RESUME:
				trackResume();
				break;
			case TRACK_PLAY_WAVE:
				trackPlayWave(message);
				break;
			case TRACK_MAP_UNLOCKED:
				trackMapUnlocked(message);
				break;
			case TRACK_MODE_UNLOCKED:
				trackModeUnlocked(message);
				break;
			case TRACK_ACHIEVEMENT:
				trackAchievement(message);
				break;
			default:
				break;
		}
	}
	
	public void trackStartPopupDisplayed() {
		_tracker.trackPageView("/StartPopupDisplayed");
	}
	
	/**
	 * Sets the label later sent with the Start events; any code other than Korea or China,
	 * including TRACK_REGION_NONE, resets it to the empty string.
	 */
	public void setRegion(int region)
	{
		switch (region)
		{
			case TRACK_REGION_KOREA:
				_regionString = "Korea";
				break;
			case TRACK_REGION_CHINA:
				_regionString = "China";
				break;
			default:
				_regionString = "";
				break;
		}
	}
	
	/**
	 * Sends a one-off start page for Korea or China; any other code sends nothing.
	 */
	public void trackStartRegion(int region)
	{
		switch (region)
		{
			case TRACK_REGION_KOREA:
				_tracker.trackPageView("/StartKorea");
				break;
			case TRACK_REGION_CHINA:
				_tracker.trackPageView("/StartChina");
				break;
		}
	}
	
	/**
	 * The message becomes a page path, so "MainMenu" is reported as "/MainMenu"; trackPlayWave
	 * builds its path the same way.
	 */
	public void trackForm(String form) {
		_tracker.trackPageView("/" + form);
	}
	
	public void trackNewGame() {
		_tracker.trackEvent("Start", "Play", _regionString, 0);
	}
	
	public void trackResume() {
		_tracker.trackEvent("Start", "Resume", _regionString, 0);
	}
	
	public void trackPlayWave(String mapModeDifficultyWave) {
		_tracker.trackPageView("/" + mapModeDifficultyWave);
	}
	
	public void trackMapUnlocked(String mapName) {
		_tracker.trackEvent("Unlock", "Map", mapName, 0);
	}
	
	public void trackModeUnlocked(String mode) {
		_tracker.trackEvent("Unlock", "Mode", mode, 0);
	}
	
	public void trackAchievement(String achievement) {
		_tracker.trackEvent("Unlock", "Achievement", achievement, 0);
	}
	
	public void trackPurchase(String productId, String eventId) {
		_tracker.trackEvent("Purchase", productId, eventId, 0);
	}
	
	public void manualDispatch() {
		_tracker.dispatch();
	}
	
	public void stop() {
		_tracker.stop();
	}
	
	public void restart(Activity activity) {
		_tracker.start(_analyticsId, _dispatchSeconds, activity);
	}

}
