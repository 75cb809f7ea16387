package com.tormelia.frtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the game as its host would, on a landscape 800x480 screen, and prints what the screen shows:
 * mvn -B test -Dtest=Start [-Dobb=main.1.com.tormelia.frtest.obb]
 * With -Dobb the card is mounted and holds that OBB where the store puts it; without, there is no card.
 * It also lists the app's files folder, where the OBB's Init files are copied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {
	
	@Test
	public void start() throws Exception {
		
		String obb = System.getProperty("obb");
		if(obb != null)
			putOnCard(new File(obb), new File(obb).getName());
		
		ActivityController<FieldrunnersActivity> controller = launch();
		FieldrunnersActivity activity = controller.get();
		View content = content(activity);
		System.out.println("screen: " + content.getClass().getSimpleName()
				+ (content.getId() == View.NO_ID ? "" : " @id/" + activity.getResources().getResourceEntryName(content.getId())));
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		if(dialog != null && dialog.isShowing())
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
		String[] files = activity.getFilesDir().list();
		Arrays.sort(files);
		System.out.println("files: " + String.join(", ", files));
		
		controller.pause().stop().destroy();
	}
	
	/** The view that fills the activity's screen. */
	public static View content(Activity activity) {
		
		return ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	/** Mounts the card and puts the OBB on it under the given name, where the store puts it. */
	public static File putOnCard(File obb, String name) throws Exception {
		
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.tormelia.frtest");
		folder.mkdirs();
		return Files.copy(obb.toPath(), new File(folder, name).toPath()).toFile();
	}
	
	/** Launches FieldrunnersActivity and runs the main looper until loading and any splash are over. */
	public static ActivityController<FieldrunnersActivity> launch() throws InterruptedException {
		
		ActivityController<FieldrunnersActivity> controller = Robolectric.buildActivity(FieldrunnersActivity.class).setup();
		for(int i = 0; i < 1000 && controller.get().findViewById(R.id.splash) != null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		return controller;
	}
}
