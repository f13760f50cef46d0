/*
 * Draws its bitmap with the top-left corner at (x, y), stretched by scaleX and scaleY, and gives
 * the scaled size as its intrinsic size.
 */
package com.melrozo.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A Drawable that draws a bitmap at an offset, optionally scaled; its size is the bitmap's.
 */
public class ImageDrawable extends Drawable {
	private final Bitmap bitmap;
	private final int x, y;
	private final float scaleX, scaleY;
	protected final Paint paint;

	public ImageDrawable(Bitmap bitmap, int x, int y, Paint paint) {
		this(bitmap, x, y, 1f, 1f, paint);
	}

	public ImageDrawable(Bitmap bitmap, int x, int y, float scaleX, float scaleY, Paint paint) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.paint = paint;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// Translating before scaling keeps the offset in unscaled pixels; restore undoes both for
		// later drawing on the canvas.
		canvas.translate(x, y);
		canvas.scale(scaleX, scaleY);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();
	}

	public int getWidth() {
		// Truncates: a 33-pixel-wide bitmap at scale 0.5 reports 16.
		return (int) (bitmap.getWidth() * scaleX);
	}

	public int getHeight() {
		return (int) (bitmap.getHeight() * scaleY);
	}

	@Override
	public int getIntrinsicWidth() {
		return getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		// Alters the paint given to the constructor, which is held, not copied, so others using
		// that paint see the change.
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
