package com.tormelia.frtest;

import android.app.AlertDialog;
import android.content.Context;

public class UIHelper {
	
	// Armed by each start and cleared by finish(): a stop while it is still set is the Home key.
	public static boolean _homePressed = false;
	
	public static void checkJustLaunched() {
		
		_homePressed = true;
	}
	
	public static void checkHomeKeyPressed(boolean killSafely) {
		
		if(_homePressed)
			killApp(killSafely);
	}
	
	public static void showMessage(Context context, String message) {
		
		new AlertDialog.Builder(context)
			.setMessage(message)
			.setPositiveButton("OK", null)
			.show();
	}
	
	public static void killApp(boolean killSafely) {
		
		// Ends the app's own process, whatever the flag says.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
