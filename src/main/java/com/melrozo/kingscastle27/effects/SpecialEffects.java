package com.melrozo.kingscastle27.effects;

import android.graphics.Color;
import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

/**
 * The effects shown when a creature is damaged, healed or gains a level, and the screen area in
 * which effects are drawn.
 */
public class SpecialEffects {

	private static RectF stillDrawArea;
	private static Image levelUpImage;

	public static void setStillDrawArea(RectF area) {
		stillDrawArea = area;
	}

	/** The screen area where effects are drawn; null draws everywhere. */
	public static RectF getStillDrawArea() {
		return stillDrawArea;
	}

	public static void onCreatureDamaged(float x, float y, int damage) {
		if (damage > 0) {
			SpecialTextEffects.makeText(x, y - 10 * Rpg.getDp(), "-" + damage, Color.RED, Rpg.getSmallestTextSize());
		}
	}

	public static void onCreatureHealed(float x, float y, int amount) {
		if (amount > 0) {
			SpecialTextEffects.makeText(x, y - 10 * Rpg.getDp(), "+" + amount, Color.GREEN, Rpg.getSmallestTextSize());
		}
	}

	public static void onCreatureLvledUp(float x, float y) {
		MM mm = MM.get();
		if (mm == null) {
			return;
		}
		if (levelUpImage == null) {
			levelUpImage = Assets.loadImage(R.drawable.level_up);
		}
		Animation a = new Animation(new Vector(x, y));
		a.setImage(levelUpImage);
		a.setAliveTime(1000);
		mm.getEm().add(a, EffectsManager.Position.InFront);
	}
}
