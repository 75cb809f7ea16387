package com.tormelia.frtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class LoadAssetsTaskTest extends GameFixture {
	
	private static final Pattern FILE_INDEX = Pattern.compile("setFileIndex\\((.*), (\\d+), (\\d+)\\)");
	
	/** Each file that the engine indexed, with the bytes that its offset and size point at in the OBB. */
	private static Map<String, String> indexed(List<String> calls, File obb) throws Exception {
		
		byte[] bytes = Files.readAllBytes(obb.toPath());
		Map<String, String> files = new HashMap<String, String>();
		for(String call : calls) {
			Matcher m = FILE_INDEX.matcher(call);
			if(m.matches()) {
				int offset = Integer.parseInt(m.group(2));
				files.put(m.group(1), new String(bytes, offset, Integer.parseInt(m.group(3))));
			}
		}
		return files;
	}
	
	@Test
	public void indexesObbAndCopiesInitFiles() throws Exception {
		
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		Files.writeString(new File(files, "keep.txt").toPath(), "old");
		launch("Data/", "", "Data/a.png", "dataA!", "Data/Fonts_bundle/f~xml.mp3", "font",
				"Data/HighResolution/Application/Preferences.bundle/Root.plist", "plist",
				"HVGA/h.png", "hvga", "WVGA/", "", "WVGA/Menus/", "", "WVGA/Menus/longer-name.png", "wvga menu",
				"Init/levels~xml.mp3", "levels", "Init/unicode#map~txt.mp3", "map", "Init/keep.txt", "new", "Other/o.png", "other");
		
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.tormelia.frtest/" + OBB_NAME);
		List<String> calls = engine();
		assertEquals(List.of("setScreenSize(800, 480)", "setVirtualScreenSize(800, 480)",
				"setAssets(" + obb + ")", "setSavePath(" + files + "/)"), calls.subList(0, 4));
		assertEquals(Map.of("Data/a.png", "dataA!", "Data/Fonts.bundle/f.xml", "font", "Preferences.bundle/Root.plist", "plist",
				"Data/Menus/longer-name.png", "wvga menu"), indexed(calls, obb));
		
		assertEquals("levels", Files.readString(new File(files, "levels.xml").toPath()));
		assertEquals("map", Files.readString(new File(files, "unicode_map.txt").toPath()));
		assertEquals("old", Files.readString(new File(files, "keep.txt").toPath()));
	}
	
	@Test
	public void screenChoosesResolutionSetAndVirtualSize() throws Exception {
		
		File obb = Start.putOnCard(obb("HVGA/hvga", "1", "WVGA/wvga", "2", "FWVGA/fwvga", "3", "QHD/qhd", "4", "WXGA/wxga", "5"), OBB_NAME);
		String[][] screens = {
				{ "480x320", "480, 320", "hvga" }, { "854x480", "854, 480", "fwvga" }, { "960x540", "960, 540", "qhd" },
				{ "505x320", "480, 320", "hvga" }, { "507x320", "800, 480", "wvga" },
				{ "543x320", "800, 480", "wvga" }, { "545x320", "960, 540", "qhd" },
				{ "961x540", "960, 540", "wxga" }, { "960x541", "960, 540", "wxga" },
				{ "400x240", "480, 320", "hvga" }, { "480x300", "480, 320", "hvga" } };
		for(String[] screen : screens) {
			String[] size = screen[0].split("x");
			RuntimeEnvironment.setQualifiers("w" + size[0] + "dp-h" + size[1] + "dp-land-mdpi");
			ShadowBaseLib.calls.clear();
			launch();
			List<String> calls = engine();
			assertEquals(screen[0], List.of("setScreenSize(" + size[0] + ", " + size[1] + ")", "setVirtualScreenSize(" + screen[1] + ")"), calls.subList(0, 2));
			assertEquals(screen[0], Map.of("Data/" + screen[2], String.valueOf(List.of("hvga", "wvga", "fwvga", "qhd", "wxga").indexOf(screen[2]) + 1)), indexed(calls, obb));
			assertEquals(screen[0], Integer.parseInt(size[1]) / 480.0f, FieldrunnersActivity.TextScale, 0.0f);
		}
	}
	
	@Test
	public void mountedCardWithoutReadableObbIndexesNothing() throws Exception {
		
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		assertTrue(content() instanceof FieldrunnersView);
		assertEquals(List.of("setScreenSize(800, 480)", "setVirtualScreenSize(800, 480)"), engine());
		
		String savePath = "setSavePath(" + RuntimeEnvironment.getApplication().getFilesDir() + "/)";
		Start.putOnCard(obb("Data/a.png", "a"), "other.obb");
		ShadowBaseLib.calls.clear();
		launch();
		assertEquals(List.of("setScreenSize(800, 480)", "setVirtualScreenSize(800, 480)", savePath), engine());
		
		File broken = File.createTempFile("broken", ".obb");
		Files.writeString(broken.toPath(), "not a zip");
		File obb = Start.putOnCard(broken, OBB_NAME);
		ShadowBaseLib.calls.clear();
		launch();
		assertEquals(List.of("setScreenSize(800, 480)", "setVirtualScreenSize(800, 480)", "setAssets(" + obb + ")", savePath), engine());
	}
}
