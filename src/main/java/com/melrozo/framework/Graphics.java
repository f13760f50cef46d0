package com.melrozo.framework;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.TextLabel;

/**
 * Drawing on the frame buffer.
 */
public interface Graphics {
	public static enum ImageFormat {
		ARGB8888, ARGB4444, RGB565
	}

	public void clearScreen(int color);

	public void drawImage(Image image, float x, float y);

	public void drawImage(Image image, float x, float y, Paint paint);

	public void drawImage(Image image, Rect src, Rect dst);

	/** Draws rect moved by offset (its screen position). */
	public void drawRect(RectF rect, Vector offset, Paint paint);

	public void drawRectBorder(RectF rect, int color, int width);

	/** Draws the border of rect moved by offset (its screen position). */
	public void drawRectBorder(RectF rect, Vector offset, int color, int width);

	public void drawString(String text, float x, float y, Paint paint);

	public void drawTextLabel(TextLabel tl);

	public int getWidth();

	public int getHeight();

	public int getWidthDiv2();

	public int getHeightDiv2();
}
