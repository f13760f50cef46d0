package com.melrozo.kingscastle27.livingThings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastlelib.Rpg;

/**
 * The body of a living thing: drawn at its location, facing its look direction, stepping through
 * the walking frames while it walks. The frames are rows of S, W, E and N. It lasts until the
 * living thing dies (setOver).
 */
public class Animator extends Animation {

	private final LivingThing lt;
	private int step;
	private long nextStepAt;

	public Animator(LivingThing lt, Image[] images) {
		super(lt.loc);
		this.lt = lt;
		this.images = images;
		tbf = 150;
	}

	@Override
	public boolean act() {
		if (over) {
			return true;
		}
		actAttached();
		if (lt.isWalking()) {
			long now = System.currentTimeMillis();
			if (now >= nextStepAt) {
				step++;
				nextStepAt = now + tbf;
			}
		} else {
			step = 0;
		}
		return over;
	}

	@Override
	public Image getImage() {
		Image[] imgs = images;
		if (imgs == null || imgs.length == 0) {
			return temp;
		}
		if (imgs.length < 4) {
			return imgs[0];
		}
		int perRow = imgs.length / 4;
		Rpg.Direction dir = lt.getLookDirection();
		int row = 0;
		if (dir == Rpg.Direction.W) {
			row = 1;
		} else if (dir == Rpg.Direction.E) {
			row = 2;
		} else if (dir == Rpg.Direction.N) {
			row = 3;
		}
		int col = lt.isWalking() ? step % perRow : perRow / 2;
		return imgs[row * perRow + col];
	}
}
