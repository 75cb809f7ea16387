/*
 * Declares the Java side of a bridge to the native game library, which the static initializer
 * loads the first time the class is used, so no native method can run before that. Input,
 * lifecycle, screen and asset setup go down through the static native methods, while the private
 * static forwarders pass requests up to one listener registered with setListener. The listener is
 * a single static slot, so registering another replaces the first.
 */
package com.tormelia.frtest;

public class BaseLib {
	
	public static native void init();
	public static native void exit();
	
	public static native void touch(int type, float x0, float y0, float x1, float y1);
	
	public static native void keyPress(int type, String input);
	public static native void backPress();
	
	public static native void render();
	
	public static native void setAssets(String assets);
	public static native void setSavePath(String path);
	public static native void setFileIndex(String filename, long offset, long length);
	
	public static native void pause();
	public static native void resume();
	
	public static native void activateAudio();
	public static native void deactivateAudio();
	
	public static native void setScreenSize(int width, int height);
	public static native void setVirtualScreenSize(int width, int height);
	
	public static native void enableMap(String mapName);
	public static native void reloadForm();
	
	private static IEventListener _listener;
	public static void setListener(IEventListener listener) { _listener = listener; }
	
	/**
	 * Each forwarder drops the call when no listener is set, so requests arriving before
	 * setListener are lost.
	 */
	private static void onMessage(String message) {
		if(_listener != null)
			_listener.onMessage(message);
	}
	
	private static void onOpenSoftKeyboard() {
		if(_listener != null)
			_listener.onOpenSoftKeyboard();
	}
	
	private static void onCloseSoftKeyboard() {
		if(_listener != null)
			_listener.onCloseSoftKeyboard();
	}
	
	private static void onExitGame() {
		if(_listener != null)
			_listener.onExitGame();
	}
	
	private static void onSendVoid() {
		if(_listener != null)
			_listener.onSendVoid();
	}
	
	private static void onTrack(String request, String message) {
		if(_listener != null)
			_listener.onTrack(request, message);
	}
	
	private static void onPurchase(int request) {
		if(_listener != null)
			_listener.onPurchase(request);
	}
	
	private static void onRedownloadContent() {
		if(_listener != null)
			_listener.onRedownloadContent();
	}
	
	/**
	 * Without a listener the size comes back as {0, 0}.
	 */
	private static int[] onGetGlyphSize(char[] glyphs, float font) {
		if(_listener != null)
			return _listener.onGetGlyphSize(glyphs, font);
		else
			return new int[2];
	}
	
	/**
	 * Without a listener a zero-filled buffer of width * height pixels is returned, e.g. 16 by 20
	 * gives 320 zeros, so the caller still gets an array of the expected length.
	 */
	private static int[] onGetGlyph(char glyph, int width, int height, float font) {
		if(_listener != null)
			return _listener.onGetGlyph(glyph, width, height, font);
		else
			return new int[width * height];
	}
	
	private static int[] onGetGlyphString(char[] glyphs, int width, int height, float font) {
		if(_listener != null)
			return _listener.onGetGlyphString(glyphs, width, height, font);
		else
			return new int[width * height];
	}
	
	/**
	 * Receiver for the forwarders above; glyph methods return either a two-element width and
	 * height or width * height ARGB pixels, the same shapes as the fallbacks.
	 */
	public static interface IEventListener {
		
		void onMessage(String message);
		void onOpenSoftKeyboard();
		void onCloseSoftKeyboard();
		void onExitGame();
		void onSendVoid();
		void onTrack(String request, String message);
		void onPurchase(int request);
		void onRedownloadContent();
		int[] onGetGlyphSize(char[] glyphs, float font);
		int[] onGetGlyph(char glyph, int width, int height, float font);
		int[] onGetGlyphString(char[] glyphs, int width, int height, float font);
	}
	
	static {
		
		System.loadLibrary("fieldrunners");
	}
}
