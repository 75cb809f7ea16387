package com.tormelia.frtest;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;

public class GameRenderer implements GLSurfaceView.Renderer {
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		BaseLib.init();
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
	}
	
	public void onDrawFrame(GL10 gl) {
		
		BaseLib.render();
	}
}
