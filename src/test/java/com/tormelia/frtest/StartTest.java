package com.tormelia.frtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.fmod.FMODAudioDevice;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends GameFixture {
	
	@Test
	public void firstRunShowsGameViewAndWelcome() throws Exception {
		
		launch("Data/a.png", "a");
		assertTrue(content() instanceof FieldrunnersView);
		assertTrue(shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("Thank you for playing"));
		assertEquals(List.of("page /StartPopupDisplayed"), hits());
	}
	
	@Test
	public void laterRunShowsNoWelcome() throws Exception {
		
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "DO_NOT_DELETE.txt").createNewFile();
		launch("Data/a.png", "a");
		assertTrue(content() instanceof FieldrunnersView);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(List.of(), hits());
	}
	
	@Test
	public void noCardShowsNosd() throws Exception {
		
		launch();
		assertEquals(R.id.nosd, content().getId());
		assertEquals(List.of("setScreenSize(800, 480)", "setVirtualScreenSize(800, 480)"), ShadowBaseLib.calls);
	}
	
	@Test
	public void regionalSplashShowsThreeSecondsThenGame() throws Exception {
		
		Start.putOnCard(obb("Data/a.png", "a"), OBB_NAME);
		Object[][] regions = {
				{ FieldrunnersActivity.TARGET_KOREAN, R.drawable.splash02, "Korea" },
				{ FieldrunnersActivity.TARGET_CHINESE, R.drawable.splash03, "China" } };
		for(Object[] region : regions) {
			hits().clear();
			FieldrunnersActivity.TARGET = (Integer)region[0];
			_controller = Robolectric.buildActivity(FieldrunnersActivity.class).setup();
			_activity = _controller.get();
			for(int i = 0; i < 500 && splash() != (Integer)region[1]; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
			assertEquals(region[1], splash());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertTrue(content() instanceof FieldrunnersView);
			_activity._tracker.trackNewGame();
			assertEquals(List.of("page /Start" + region[2], "event Start/Play/" + region[2] + "/0"), hits());
		}
	}
	
	private int splash() {
		
		return content() instanceof ImageView ? shadowOf(((ImageView)content()).getDrawable()).getCreatedFromResId() : 0;
	}
	
	@Test
	public void pauseAndResume() throws Exception {
		
		launch("Data/a.png", "a");
		FMODAudioDevice audio = ReflectionHelpers.getField(_activity, "_FMODAudioDevice");
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(audio.isRunning());
		ShadowBaseLib.calls.clear();
		_controller.pause();
		assertFalse(wakeLock.isHeld());
		assertEquals(List.of("pause()"), engine());
		_controller.resume();
		assertTrue(wakeLock.isHeld());
		assertEquals(List.of("pause()", "resume()"), engine());
		_controller.pause().stop();
		assertFalse(audio.isRunning());
	}
	
	@Test
	public void homeKeyDestroyAndExitRequestEndTheApp() throws Exception {
		
		launch("Data/a.png", "a");
		_controller.pause().stop();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		
		ShadowProcess.clearKilledProcesses();
		_controller.restart().resume();
		_activity.finish();
		_controller.pause().stop();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		_controller.destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		_activity._tracker.trackForm("AfterStop");
		assertEquals(List.of("page /StartPopupDisplayed"), hits());
		
		ShadowProcess.clearKilledProcesses();
		callback("onExitGame");
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
