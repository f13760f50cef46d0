/*
 * A short sound effect that can be played at a given volume, optionally with a speed.
 */
package com.melrozo.framework;

public interface Sound {
    public void play(float volume);

    public void play(float volume, float speed);

    public void dispose();
}
