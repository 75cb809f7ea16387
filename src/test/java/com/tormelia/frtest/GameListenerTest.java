package com.tormelia.frtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class GameListenerTest extends GameFixture {
	
	@Test
	public void rendererStartsEngineAndRendersFrames() throws Exception {
		
		launch("Data/a.png", "a");
		GameRenderer renderer = ReflectionHelpers.getField(content(), "_renderer");
		ShadowBaseLib.calls.clear();
		renderer.onSurfaceCreated(null, null);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		assertEquals(List.of("init()", "render()", "render()"), ShadowBaseLib.calls);
	}
	
	@Test
	public void engineRequestsReachListener() throws Exception {
		
		launch("Data/a.png", "a");
		callback("onMessage", "hello");
		assertTrue(ShadowLog.getLogsForTag("subatomic").stream().anyMatch(log -> log.msg.equals("Native Call: hello")));
		
		InputMethodManager input = (InputMethodManager)_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		callback("onOpenSoftKeyboard");
		engine();
		assertTrue(shadowOf(input).isSoftInputVisible());
		callback("onCloseSoftKeyboard");
		engine();
		assertFalse(shadowOf(input).isSoftInputVisible());
		
		hits().clear();
		callback("onTrack", "4", "Skyway");
		assertEquals(List.of("event Unlock/Map/Skyway/0"), hits());
	}
	
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void glyphsFillTheirMeasuredSize() throws Exception {
		
		launch("Data/a.png", "a");
		for(String text : new String[] { "A", "Ag" }) {
			int[] size = (int[])callback("onGetGlyphSize", text.toCharArray(), 20.0f);
			int[] pixels = text.length() == 1
					? (int[])callback("onGetGlyph", text.charAt(0), size[0], size[1], 20.0f)
					: (int[])callback("onGetGlyphString", text.toCharArray(), size[0], size[1], 20.0f);
			int width = size[0];
			assertTrue(text, IntStream.range(0, width).anyMatch(x -> pixels[x] != 0));
			assertTrue(text, IntStream.range(0, width).anyMatch(x -> pixels[pixels.length - 1 - x] != 0));
		}
	}
}
