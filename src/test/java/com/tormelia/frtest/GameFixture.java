package com.tormelia.frtest;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** What the game's tests share: a launch on an 800x480 screen, an OBB, and what reached the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameFixture {
	
	protected static final String OBB_NAME = "main.1.com.tormelia.frtest.obb";
	
	protected ActivityController<FieldrunnersActivity> _controller;
	protected FieldrunnersActivity _activity;
	
	@Before
	public void resetSettings() {
		
		FieldrunnersActivity.TARGET = FieldrunnersActivity.TARGET_ENGLISH;
		BillingActivity.IAB = BillingActivity.IAB_NONE;
		PurchasingManager.markBought(null);
		GoogleAnalyticsTracker.getInstance().dispatch();
		ShadowBaseLib.calls.clear();
	}
	
	/** An OBB of stored entries without extra fields, as zip -0 -X makes it, from name and content pairs. */
	protected static File obb(String... entries) throws Exception {
		
		File file = File.createTempFile("obb", ".zip");
		try(ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for(int i = 0; i < entries.length; i += 2) {
				byte[] content = entries[i + 1].getBytes();
				CRC32 crc = new CRC32();
				crc.update(content);
				ZipEntry entry = new ZipEntry(entries[i]);
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(content.length);
				entry.setCrc(crc.getValue());
				zip.putNextEntry(entry);
				zip.write(content);
			}
		}
		return file;
	}
	
	/** Launches the game, with a card that holds an OBB of these entries, or with no card when there are none. */
	protected void launch(String... entries) throws Exception {
		
		if(entries.length > 0)
			Start.putOnCard(obb(entries), OBB_NAME);
		_controller = Start.launch();
		_activity = _controller.get();
	}
	
	protected View content() {
		
		return Start.content(_activity);
	}
	
	/** What reached the engine, once the GL thread has run all that was queued before. */
	protected List<String> engine() throws InterruptedException {
		
		CountDownLatch done = new CountDownLatch(1);
		((FieldrunnersView)content()).queueEvent(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return new ArrayList<String>(ShadowBaseLib.calls);
	}
	
	/** Calls one of BaseLib's callbacks as the engine does. */
	protected static Object callback(String name, Object... args) throws Exception {
		
		for(Method method : BaseLib.class.getDeclaredMethods()) {
			if(method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}
	
	protected static List<String> hits() {
		
		return GoogleAnalyticsTracker.getInstance().hits;
	}
}
