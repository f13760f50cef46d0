/*
 * Lets game code start or stop background music without holding the music objects.
 */
package com.melrozo.framework;

public interface SoundController {
	public void startMusic();

	public void stopMusic();
}
