/*
 * Stand-in for FMOD's FMODAudioDevice (FMOD is not in the project and not served). A plain audio
 * device that only tells whether it runs; it plays nothing.
 */
package org.fmod;

public class FMODAudioDevice {
	
	private boolean _running;
	
	public void start() { _running = true; }
	public void stop() { _running = false; }
	public boolean isRunning() { return _running; }
}
