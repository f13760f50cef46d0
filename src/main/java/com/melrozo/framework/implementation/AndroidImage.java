/*
 * Wraps a bitmap with its format and two rectangles that setBitmap resets to the bitmap's full
 * bounds, e.g. a 64x32 bitmap gives (0,0,64,32) for both. Both rectangles are handed out as the
 * stored objects, so a caller that edits one changes what later calls see.
 */
package com.melrozo.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.melrozo.framework.Graphics.ImageFormat;
import com.melrozo.framework.Image;

/**
 * An Image over a Bitmap; the source rectangle covers the whole bitmap.
 */
public class AndroidImage implements Image {
	private Bitmap bitmap;
	private final ImageFormat format;
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();
	private boolean disposed;

	public AndroidImage(Bitmap bitmap, ImageFormat format) {
		this.format = format;
		setBitmap(bitmap);
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public int getWidthDiv2() {
		return bitmap.getWidth() / 2;
	}

	@Override
	public int getHeightDiv2() {
		return bitmap.getHeight() / 2;
	}

	@Override
	public ImageFormat getFormat() {
		return format;
	}

	@Override
	public void dispose() {
		// Frees the bitmap's pixels; getBitmap still returns the object, and isDisposed is how
		// callers tell.
		bitmap.recycle();
		disposed = true;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		dstRect.set(srcRect);
	}

	@Override
	public Rect getSrcRect() {
		return srcRect;
	}

	@Override
	public Rect getDstRect() {
		return dstRect;
	}

	@Override
	public boolean isDisposed() {
		return disposed;
	}
}
