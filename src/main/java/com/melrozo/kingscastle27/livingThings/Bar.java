/*
 * A Bar is an Animation that never ends by itself: act only reports isOver, and paint does the
 * work each frame. Paint lays a dark grey back and a green fill, scaled by the Barrable's
 * fullness, at the draw point plus the offsets, then writes any chosen text centred just above the
 * bar. The setters switch the bar and the text parts on or off and swap paints between frames.
 * nullify detaches the Barrable, after which paint draws nothing and act reports the bar over.
 */
package com.melrozo.kingscastle27.livingThings;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.melrozo.framework.Graphics;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Rpg;

/**
 * A bar showing how full a Barrable is (health, garrison, build progress), drawn at an offset
 * from whatever it is attached to; optionally with "value/max", the value alone, or the time left.
 */
public class Bar extends Animation {

	/**
	 * Cleared by nullify; paint copies it into a local once, so one frame reads all its values
	 * from the same Barrable.
	 */
	private Barrable barrable;
	private final float xOffs, yOffs;
	/**
	 * These three are overwritten on every paint rather than allocated per frame.
	 */
	private final RectF back = new RectF();
	private final RectF fill = new RectF();
	private final Vector at = new Vector();
	private final Paint backPaint = new Paint();
	/**
	 * Not final: setBarPaint and setColor each replace it with a new Paint.
	 */
	private Paint barPaint = new Paint();
	private Paint textPaint;
	private boolean showBar = true;
	private boolean showCurrentAndMax;
	private boolean showValueAboveBar;
	/**
	 * On by default, but time text appears only when getTimeToCompletion returns a non-empty
	 * string.
	 */
	private boolean showTime = true;

	public Bar(Barrable barrable) {
		// With these defaults the bar is 16 dp wide, from 8 dp left to 8 dp right of the point,
		// with its top 12 dp above it.
		this(barrable, -8 * Rpg.getDp(), -12 * Rpg.getDp());
	}

	/** The bar's left end is xOffs and its top yOffs from the point it is drawn at. */
	public Bar(Barrable barrable, float xOffs, float yOffs) {
		this.barrable = barrable;
		this.xOffs = xOffs;
		this.yOffs = yOffs;
		backPaint.setColor(Color.DKGRAY);
		barPaint.setColor(Color.GREEN);
		textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		// The text is never smaller than 8 dp, even when Rpg.getTextSize() is smaller.
		textPaint.setTextSize(Math.max(8 * Rpg.getDp(), Rpg.getTextSize()));
	}

	@Override
	public boolean act() {
		// Only setOver, as done by nullify, ends this animation.
		return isOver();
	}

	@Override
	public void paint(Graphics g, Vector drawVector) {
		Barrable b = barrable;
		if (b == null || !isVisible()) {
			return;
		}
		float dp = Rpg.getDp();
		// Width mirrors the left offset so the bar is centred on the point: xOffs of -8 dp gives
		// 16 dp. A zero or positive xOffs falls back to 16 dp.
		float width = -2 * xOffs;
		if (width <= 0) {
			width = 16 * dp;
		}
		float height = 2 * dp;
		at.set(drawVector.x + xOffs, drawVector.y + yOffs);
		if (showBar) {
			// Example: value 30 of max 120 gives 0.25, so the fill is 4 dp of a 16 dp bar. A max
			// of 0 or less uses getPercent instead. The clamp keeps the fill inside the back for
			// values below 0 or above max.
			float perc = b.getMaxValue() > 0 ? (float) b.getValue() / b.getMaxValue() : b.getPercent();
			perc = Math.max(0, Math.min(1, perc));
			back.set(0, 0, width, height);
			fill.set(0, 0, width * perc, height);
			g.drawRect(back, at, backPaint);
			g.drawRect(fill, at, barPaint);
		}
		// The text is value/max when that flag is set, else the value alone; the time, if any, is
		// then added after a space or stands alone.
		if (textPaint != null && (showCurrentAndMax || showValueAboveBar || showTime)) {
			String text = null;
			if (showCurrentAndMax) {
				text = b.getValue() + "/" + b.getMaxValue();
			} else if (showValueAboveBar) {
				text = String.valueOf(b.getValue());
			}
			if (showTime) {
				String time = b.getTimeToCompletion();
				if (time != null && time.length() > 0) {
					text = text == null ? time : text + " " + time;
				}
			}
			if (text != null) {
				// Centre aligned at the draw point's x, one dp above the bar's top.
				g.drawString(text, drawVector.x, at.y - dp, textPaint);
			}
		}
	}

	public void setBarPaint(Paint paint) {
		// A copy, so later changes to the caller's Paint do not reach the bar.
		barPaint = new Paint(paint);
	}

	public void setColor(int color) {
		// The colour goes onto a fresh copy, so anything still holding the previous Paint keeps
		// its colour.
		barPaint = new Paint(barPaint);
		barPaint.setColor(color);
	}

	public void setTextPaint(Paint paint) {
		// Kept as given, not copied; null turns all text off, since paint checks for it.
		textPaint = paint;
	}

	public void setShowBar(boolean showBar) {
		this.showBar = showBar;
	}

	public void setShowCurrentAndMax(boolean show) {
		showCurrentAndMax = show;
	}

	public void setShowValueAboveBar(boolean show) {
		showValueAboveBar = show;
	}

	public void setShowTime(boolean show) {
		showTime = show;
	}

	/**
	 * From here on paint returns at once and act reports the bar over.
	 */
	public void nullify() {
		barrable = null;
		setOver(true);
	}
}
