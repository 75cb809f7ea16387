package com.tormelia.frtest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AnalyticsTrackerTest extends GameFixture {
	
	@Test
	public void eachRequestBecomesPageViewOrEventWithRegion() {
		
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		AnalyticsTracker tracker = new AnalyticsTracker(activity);
		String[] regions = { "", "Korea", "China" };
		for(int region = AnalyticsTracker.TRACK_REGION_NONE; region <= AnalyticsTracker.TRACK_REGION_CHINA; region++) {
			tracker.setRegion(region);
			tracker.track(AnalyticsTracker.TRACK_NEW_GAME, "");
			tracker.track(AnalyticsTracker.TRACK_RESUME, "");
			tracker.trackStartRegion(region);
			assertEquals(List.of("event Start/Play/" + regions[region] + "/0", "event Start/Resume/" + regions[region] + "/0")
					, hits().subList(0, 2));
			assertEquals(region == 0 ? List.of() : List.of("page /Start" + regions[region]), hits().subList(2, hits().size()));
			tracker.manualDispatch();
		}
		
		tracker.track(AnalyticsTracker.TRACK_FORM, "MainMenu");
		tracker.track(AnalyticsTracker.TRACK_PLAY_WAVE, "Crossroads/Classic/Easy/3");
		tracker.track(AnalyticsTracker.TRACK_MAP_UNLOCKED, "Skyway");
		tracker.track(AnalyticsTracker.TRACK_MODE_UNLOCKED, "Endless");
		tracker.track(AnalyticsTracker.TRACK_ACHIEVEMENT, "Winner");
		tracker.track(7, "Unknown");
		tracker.trackPurchase("Skyway", "Amazon purchased");
		assertEquals(List.of("page /MainMenu", "page /Crossroads/Classic/Easy/3", "event Unlock/Map/Skyway/0",
				"event Unlock/Mode/Endless/0", "event Unlock/Achievement/Winner/0", "event Purchase/Skyway/Amazon purchased/0"), hits());
		
		tracker.manualDispatch();
		assertEquals(List.of(), hits());
		tracker.stop();
		tracker.trackForm("Stopped");
		tracker.restart(activity);
		tracker.trackForm("Restarted");
		assertEquals(List.of("page /Restarted"), hits());
	}
}
