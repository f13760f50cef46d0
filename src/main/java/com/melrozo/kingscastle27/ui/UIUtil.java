package com.melrozo.kingscastle27.ui;

import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.widget.TextView;

import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

/**
 * Text styling helpers for the HUD. Text drawn over the map is made of up to three stacked
 * TextViews holding the same text: the first is the coloured face, the others are dark strokes
 * behind it ("backing") so the text reads on any ground. Setters may be called from any thread;
 * off the UI thread they are posted to it.
 */
public class UIUtil {

	public static final EmbossMaskFilter emf = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);

	private static boolean onUiThread() {
		return KingsCastle.uiThreadName == null
				|| KingsCastle.uiThreadName.equals(Thread.currentThread().getName());
	}

	private static void run(Runnable r) {
		if (onUiThread()) {
			r.run();
		} else {
			Rpg.getGame().runOnUiThread(r);
		}
	}

	public static void applyCooperBlack(TextView... tvs) {
		for (TextView tv : tvs) {
			if (tv != null) {
				tv.setTypeface(Rpg.getCooperBlack());
			}
		}
	}

	public static void applyKcStyle(TextView tv) {
		tv.setTypeface(Rpg.getImpact());
		tv.setTextColor(Color.WHITE);
		tv.setShadowLayer(Rpg.getDp() * 2, Rpg.getDp(), Rpg.getDp(), Color.BLACK);
	}

	public static void applyKcStyle(Paint p) {
		p.setAntiAlias(true);
		p.setTypeface(Rpg.getImpact());
		p.setTextSize(Rpg.getTextSize());
		p.setShadowLayer(Rpg.getDp() * 2, Rpg.getDp(), Rpg.getDp(), Color.BLACK);
	}

	public static void applyKcStyleAsync(final TextView tv) {
		run(new Runnable() {
			@Override
			public void run() {
				applyKcStyle(tv);
			}
		});
	}

	/** @param ms a duration in milliseconds; gives "m:ss", or "h:mm:ss" from an hour on. */
	public static String convertToTime(int ms) {
		int s = Math.max(0, ms / 1000);
		int h = s / 3600;
		int m = (s / 60) % 60;
		s %= 60;
		if (h > 0) {
			return String.format("%d:%02d:%02d", h, m, s);
		}
		return String.format("%d:%02d", m, s);
	}

	public static void setText(final String text, final TextView... tvs) {
		run(new Runnable() {
			@Override
			public void run() {
				for (TextView tv : tvs) {
					if (tv != null) {
						tv.setText(text);
					}
				}
			}
		});
	}

	public static void setVisibility(final int visibility, final CTextView2 tv) {
		run(new Runnable() {
			@Override
			public void run() {
				tv.setVisibility(visibility);
			}
		});
	}

	public static void setTranslationY(final float y, final TextView... tvs) {
		run(new Runnable() {
			@Override
			public void run() {
				for (TextView tv : tvs) {
					if (tv != null) {
						tv.setTranslationY(y);
					}
				}
			}
		});
	}

	/**
	 * The first view keeps its colour; the others become black outlines of the given stroke
	 * width in dp, the last one also shifted down-right by that width as a shadow.
	 */
	public static void setUpForBacking(float strokeDp, TextView... tvs) {
		final float stroke = strokeDp * Rpg.getDp();
		for (int i = 1; i < tvs.length; i++) {
			TextView tv = tvs[i];
			if (tv == null) {
				continue;
			}
			Paint p = tv.getPaint();
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(stroke);
			tv.setTextColor(Color.BLACK);
			if (i == tvs.length - 1 && i > 1) {
				tv.setTranslationX(tv.getTranslationX() + stroke);
				tv.setTranslationY(tv.getTranslationY() + stroke);
			}
		}
	}
}
