/*
 * Tracks the on/off playing flag for one AI slot, along with a touch area placed at a given screen
 * position and sized from a 600x500 reference layout. doAction flips the flag, and getProperImage
 * picks the image that matches it.
 */
package com.melrozo.kingscastle27.newGameCreation;

import android.graphics.Rect;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

public class AIPlayingButton {
    private static final Image playingImage = Assets.loadImage(R.drawable.playing);
    private static final Image notPlayingImage = Assets.loadImage(R.drawable.not_playing);
    /**
     * The template is 80/600 of screen width by 21/500 of screen height. At 1200x1000 that gives
     * 160 by 42, and integer division truncates any fraction.
     */
    private static final Rect staticArea = new Rect(0, 0, (Rpg.getWidth() * 80) / 600, (Rpg.getHeight() * 21) / 500);
    private boolean playing = false;
    private final Rect area;

    public AIPlayingButton(boolean playing, Vector location) {
        this.playing = playing;
        showProperImage();
        int top = location.getIntY();
        int left = location.getIntX();
        // Copies the shared template rect so that offsetTo moves only this button's area, not the
        // static one.
        area = new Rect(staticArea);
        area.offsetTo(left, top);
    }

    public void paint(Graphics g) {
    }

    /**
     * Flips the flag and always reports the action as handled.
     */
    public boolean doAction() {
        playing = !playing;
        showProperImage();
        return true;
    }

    void showProperImage() {
    }

    /**
     * Chooses between the two shared static images from the current flag.
     */
    Image getProperImage() {
        Image image = playing ? playingImage: notPlayingImage;
        return image;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
