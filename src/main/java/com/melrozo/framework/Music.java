/*
 * Controls one piece of background music: play, pause, stop, looping, volume, rewinding to the
 * start, and release through dispose.
 */
package com.melrozo.framework;

public interface Music {
    public void play();

    public void stop();

    public void pause();

    public void setLooping(boolean looping);

    public void setVolume(float volume);

    public boolean isPlaying();

    public boolean isStopped();

    public boolean isLooping();

    public void seekBegin();

    public void dispose();
}
