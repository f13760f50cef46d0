/*
 * Describes a drawable image backed by an Android Bitmap, with its pixel format, precomputed half
 * width and height, source and destination rectangles for drawing, and a disposed state that
 * callers can check before use.
 */
package com.melrozo.framework;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface Image {
    public int getWidth();

    public int getHeight();

    public int getWidthDiv2();

    public int getHeightDiv2();

    public Graphics.ImageFormat getFormat();

    public void dispose();

    public Bitmap getBitmap();

    public void setBitmap(Bitmap bitmap);

    public Rect getSrcRect();

    public Rect getDstRect();

    public boolean isDisposed();
}
