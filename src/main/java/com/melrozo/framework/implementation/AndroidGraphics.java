/*
 * Every draw call lands in one ARGB_8888 bitmap through a Canvas bound to it, and getFrameBuffer
 * hands that bitmap out to be shown. The rectangle calls reuse one stroke paint and one scratch
 * rectangle instead of allocating on each draw, so the rectangle passed in is never changed.
 */
package com.melrozo.framework.implementation;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.TextLabel;

/**
 * Draws on a frame buffer bitmap of the given size through a Canvas.
 */
public class AndroidGraphics implements Graphics {
	private final Bitmap frameBuffer;
	private final Canvas canvas;
	private final Paint borderPaint = new Paint();
	private final RectF tempRect = new RectF();

	public AndroidGraphics(AssetManager assets, Resources resources, int width, int height) {
		frameBuffer = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		canvas = new Canvas(frameBuffer);
		// STROKE makes drawRect outline the rectangle instead of filling it; the stroke is centred
		// on the edges.
		borderPaint.setStyle(Style.STROKE);
	}

	public Bitmap getFrameBuffer() {
		return frameBuffer;
	}

	@Override
	public void clearScreen(int color) {
		canvas.drawColor(color);
	}

	@Override
	public void drawImage(Image image, float x, float y) {
		canvas.drawBitmap(image.getBitmap(), x, y, null);
	}

	@Override
	public void drawImage(Image image, float x, float y, Paint paint) {
		canvas.drawBitmap(image.getBitmap(), x, y, paint);
	}

	@Override
	public void drawImage(Image image, Rect src, Rect dst) {
		canvas.drawBitmap(image.getBitmap(), src, dst, null);
	}

	@Override
	public void drawRect(RectF rect, Vector offset, Paint paint) {
		// Copies rect into the scratch rectangle and moves the copy, e.g. (0,0,10,10) with offset
		// (5,3) becomes (5,3,15,13).
		tempRect.set(rect);
		tempRect.offset(offset.x, offset.y);
		canvas.drawRect(tempRect, paint);
	}

	@Override
	public void drawRectBorder(RectF rect, int color, int width) {
		// The shared paint takes this call's colour and width, replacing those of the call before.
		borderPaint.setColor(color);
		borderPaint.setStrokeWidth(width);
		canvas.drawRect(rect, borderPaint);
	}

	@Override
	public void drawRectBorder(RectF rect, Vector offset, int color, int width) {
		tempRect.set(rect);
		tempRect.offset(offset.x, offset.y);
		drawRectBorder(tempRect, color, width);
	}

	@Override
	public void drawString(String text, float x, float y, Paint paint) {
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public void drawTextLabel(TextLabel tl) {
		// Canvas.drawText takes y as the baseline of the text, so the label's location sets its
		// baseline.
		drawString(tl.getMsg(), tl.getLoc().x, tl.getLoc().y, tl.getPaint());
	}

	@Override
	public int getWidth() {
		return frameBuffer.getWidth();
	}

	@Override
	public int getHeight() {
		return frameBuffer.getHeight();
	}

	@Override
	public int getWidthDiv2() {
		// Integer division rounds down: a width of 801 gives 400.
		return frameBuffer.getWidth() / 2;
	}

	@Override
	public int getHeightDiv2() {
		return frameBuffer.getHeight() / 2;
	}
}
