package com.melrozo.kingscastle27.effects;

import android.graphics.Color;
import android.graphics.Paint;

import com.melrozo.framework.Graphics;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Rpg;

/**
 * Short texts that rise from a spot on the map and fade: damage, healing, collected or dropped
 * resources.
 */
public class SpecialTextEffects {

	private static final int LIFE_TIME = 1500;

	/** A text rising about 20 dp over its life while fading out. */
	static class FloatingText extends Animation {
		private final String text;
		private final Paint textPaint;
		private final int alpha;

		FloatingText(float x, float y, String text, int color, float textSize) {
			super(new Vector(x, y));
			this.text = text;
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(color);
			textPaint.setTextSize(textSize > 0 ? textSize : 12 * Rpg.getDp());
			alpha = Color.alpha(color);
			setAliveTime(LIFE_TIME);
		}

		@Override
		public void paint(Graphics g, Vector drawVector) {
			float done = Math.min(1, (System.currentTimeMillis() - startedAt) / (float) LIFE_TIME);
			textPaint.setAlpha((int) (alpha * (1 - done)));
			g.drawString(text, drawVector.x, drawVector.y - done * 20 * Rpg.getDp(), textPaint);
		}
	}

	/** Shows text at the map point (x, y). Does nothing while no level is running. */
	public static void makeText(float x, float y, String text, int color, float textSize) {
		MM mm = MM.get();
		if (mm == null || text == null) {
			return;
		}
		mm.getEm().add(new FloatingText(x, y, text, color, textSize), EffectsManager.Position.InFront);
	}

	/** One line per resource in the cost: gold, food, wood and magic dust. */
	public static void showResourcesDropped(float x, float y, Cost c) {
		if (c == null) {
			return;
		}
		float size = Rpg.getSmallestTextSize();
		float line = 12 * Rpg.getDp();
		float at = y;
		if (c.getGoldCost() != 0) {
			makeText(x, at, "+" + c.getGoldCost() + " gold", Color.YELLOW, size);
			at += line;
		}
		if (c.getFoodCost() != 0) {
			makeText(x, at, "+" + c.getFoodCost() + " food", Color.RED, size);
			at += line;
		}
		if (c.getWoodCost() != 0) {
			makeText(x, at, "+" + c.getWoodCost() + " wood", Color.rgb(160, 82, 45), size);
			at += line;
		}
		if (c.getMagicDustCost() != 0) {
			makeText(x, at, "+" + c.getMagicDustCost() + " magic dust", Color.CYAN, size);
		}
	}
}
