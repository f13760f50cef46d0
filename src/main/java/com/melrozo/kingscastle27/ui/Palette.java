package com.melrozo.kingscastle27.ui;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Makes the anti-aliased text paints used across the game.
 */
public class Palette {
	public static final int lightGray = Color.rgb(214, 214, 214);

	public static Paint getPaint(Paint.Align align, int color, float textSize) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextAlign(align);
		p.setColor(color);
		p.setTextSize(textSize);
		return p;
	}

	/** Caps the paint's text size at largest. */
	public static void adjustSizeLargest(Paint p, float largest) {
		if (p.getTextSize() > largest) {
			p.setTextSize(largest);
		}
	}

	/** Shrinks the paint's text size until text fits in maxWidth. */
	public static void adjustTextLength(Paint p, String text, float maxWidth) {
		float w = p.measureText(text);
		if (w > maxWidth && w > 0) {
			p.setTextSize(p.getTextSize() * maxWidth / w);
		}
	}
}
