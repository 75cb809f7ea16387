/*
 * Stand-in for the native engine ("fieldrunners"), which is not in the project: a Robolectric
 * shadow of BaseLib that implements each native by printing the call with its arguments and keeping
 * it in calls. No game logic and no callbacks.
 */
package com.tormelia.frtest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BaseLib.class)
public class ShadowBaseLib {
	
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	
	private static void call(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			call.append(i > 0 ? ", " : "").append(args[i]);
		System.out.println("engine: " + call.append(')'));
		calls.add(call.toString());
	}
	
	@Implementation public static void init() { call("init"); }
	@Implementation public static void exit() { call("exit"); }
	@Implementation public static void touch(int type, float x0, float y0, float x1, float y1) { call("touch", type, x0, y0, x1, y1); }
	@Implementation public static void keyPress(int type, String input) { call("keyPress", type, input); }
	@Implementation public static void backPress() { call("backPress"); }
	@Implementation public static void render() { call("render"); }
	@Implementation public static void setAssets(String assets) { call("setAssets", assets); }
	@Implementation public static void setSavePath(String path) { call("setSavePath", path); }
	@Implementation public static void setFileIndex(String filename, long offset, long length) { call("setFileIndex", filename, offset, length); }
	@Implementation public static void pause() { call("pause"); }
	@Implementation public static void resume() { call("resume"); }
	@Implementation public static void activateAudio() { call("activateAudio"); }
	@Implementation public static void deactivateAudio() { call("deactivateAudio"); }
	@Implementation public static void setScreenSize(int width, int height) { call("setScreenSize", width, height); }
	@Implementation public static void setVirtualScreenSize(int width, int height) { call("setVirtualScreenSize", width, height); }
	@Implementation public static void enableMap(String mapName) { call("enableMap", mapName); }
	@Implementation public static void reloadForm() { call("reloadForm"); }
}
