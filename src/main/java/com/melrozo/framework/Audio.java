/*
 * Factory for the game's sound: a named file is loaded as either streamed music or a short sound
 * effect.
 */
package com.melrozo.framework;

public interface Audio {
    public Music createMusic(String file);

    public Sound createSound(String file);

}
