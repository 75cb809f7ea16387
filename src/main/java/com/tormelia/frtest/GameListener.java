/*
 * Answers the native library's callbacks through BaseLib: it logs messages, queues keyboard
 * actions on the game view, forwards analytics and purchase requests to the tracker and activity,
 * and renders text into pixel buffers. The context must be the FieldrunnersActivity, since the
 * keyboard and purchase calls cast it. Text is measured and drawn with a yellow Paint whose size
 * is FieldrunnersActivity.TextScale times the requested font size.
 */
package com.tormelia.frtest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public class GameListener implements BaseLib.IEventListener {
	
	private Context _context;
	private FieldrunnersView _view;
	private AnalyticsTracker _tracker;
	
	private static final int PAINT_COLOR = Color.YELLOW;
	
	public GameListener(Context context, FieldrunnersView view, AnalyticsTracker tracker) {
		_context = context;
		_view = view;
		_tracker = tracker;
	}

	public void onMessage(String message) {
		
		Log.d("subatomic", "Native Call: " + message);
	}
	
	public void onSendVoid() {
		
		
	}
	
	public void onOpenSoftKeyboard() {
		
		_view.queueEvent(new BaseRunner(BaseRunner.KEYBOARD_OPEN, (Activity)_context));
	}
	
	public void onCloseSoftKeyboard() {
		
		_view.queueEvent(new BaseRunner(BaseRunner.KEYBOARD_CLOSE, (Activity)_context));
	}
	
	public void onExitGame() {
		
		UIHelper.killApp(true);
	}
	
	/**
	 * The request code arrives as a decimal string, e.g. "3" selects TRACK_PLAY_WAVE; a
	 * non-numeric string makes parseInt throw NumberFormatException.
	 */
	public void onTrack(String request, String message) {
		
		_tracker.track(Integer.parseInt(request), message);
	}
	
	private static final int ITEM_SKYWAY = 4;
	private static final int ITEM_FROSTBITE = 5;
	private static final int ITEM_MUDSLIDE = 6;
	private static final int ITEM_LAVAFLOW = 7;
	
	/**
	 * Native item codes 4 to 7 map to the SKU of the current store; other codes, or IAB_NONE,
	 * request nothing.
	 */
	public void onPurchase(int request) {
		if (FieldrunnersActivity.IAB == BillingActivity.IAB_GOOGLE)
		{
			switch (request) {
			case ITEM_SKYWAY:
				((FieldrunnersActivity)_context).requestPurchase("com.tormelia.skyway");
				break;
			case ITEM_FROSTBITE:
				((FieldrunnersActivity)_context).requestPurchase("com.tormelia.frostbite");
				break;
			case ITEM_MUDSLIDE:
				((FieldrunnersActivity)_context).requestPurchase("com.tormelia.mudslide");
				break;
			case ITEM_LAVAFLOW:
				((FieldrunnersActivity)_context).requestPurchase("com.tormelia.lavaflow");
				break;
			}
		}
		else if (FieldrunnersActivity.IAB == BillingActivity.IAB_AMAZON)
		{
			switch (request) {
			case ITEM_SKYWAY:
				((FieldrunnersActivity)_context).requestPurchase("dlc-skyway");
				break;
			case ITEM_FROSTBITE:
				((FieldrunnersActivity)_context).requestPurchase("dlc-frostbite");
				break;
			case ITEM_MUDSLIDE:
				((FieldrunnersActivity)_context).requestPurchase("dlc-mudslide");
				break;
			case ITEM_LAVAFLOW:
				((FieldrunnersActivity)_context).requestPurchase("dlc-lavaflow");
				break;
			}
		}
	}
	
	public void onRedownloadContent() {
		((FieldrunnersActivity)_context).restoreTransactions();
	}
	
	/**
	 * Returns {width, height} of the tight bounds of the whole string; e.g. font 20 at TextScale
	 * 1.0 measures at a 20-pixel text size.
	 */
	public int[] onGetGlyphSize(char[] glyphs, float font) {
		
		Paint textPaint = new Paint();
		textPaint.setColor(PAINT_COLOR);
		textPaint.setTextSize(FieldrunnersActivity.TextScale * font);
		Rect bounds = new Rect();
		textPaint.getTextBounds(glyphs, 0, glyphs.length, bounds);
		
		int glyphSize[] = new int[2];
		glyphSize[0] = bounds.width();
		glyphSize[1] = bounds.height();
		return glyphSize;
	}
	
	public int[] onGetGlyph(char glyph, int width, int height, float font) {
		
		int[] pixels = new int[width * height];
		Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas textCanvas = new Canvas(textBitmap);
		Paint textPaint = new Paint();
		textPaint.setColor(PAINT_COLOR);
		textPaint.setTextSize(FieldrunnersActivity.TextScale * font);
		Rect bounds = new Rect();
		textPaint.getTextBounds(new char[] { glyph }, 0, 1, bounds);
		// Bounds are relative to the baseline origin with top negative, so drawing at (-left,
		// -top) puts the glyph's top-left corner at the bitmap's corner; e.g. left 1 and top -15
		// draws at x -1 with the baseline at y 15.
		textCanvas.drawText(Character.toString(glyph), -bounds.left, -bounds.top, textPaint);
		// Pixels are copied row by row with stride width, so index y * width + x holds an ARGB
		// color; pixels the text does not touch stay 0, fully transparent.
		textBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The bitmap is freed at once because only the copied array is returned.
		textBitmap.recycle();
		return pixels;
	}
	
	public int[] onGetGlyphString(char[] glyphs, int width, int height, float font) {
		
		int[] pixels = new int[width * height];
		Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas textCanvas = new Canvas(textBitmap);
		Paint textPaint = new Paint();
		textPaint.setColor(PAINT_COLOR);
		textPaint.setTextSize(FieldrunnersActivity.TextScale * font);
		Rect bounds = new Rect();
		textPaint.getTextBounds(glyphs, 0, glyphs.length, bounds);
		// Same placement as onGetGlyph, for the whole string; if width and height are smaller than
		// the size onGetGlyphSize reports, the text is clipped at the bitmap edge.
		textCanvas.drawText(new String(glyphs), -bounds.left, -bounds.top, textPaint);
		textBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		textBitmap.recycle();
		return pixels;
	}
	
}
