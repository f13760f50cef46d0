package com.melrozo.kingscastle27.effects.animations;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;

/**
 * A short puff of glowing fog; size 0 is small, anything larger the large puff.
 */
public class IlluminatedFog extends Animation {

	private static Image small, large;

	public IlluminatedFog(Vector loc, int size) {
		super(loc);
		if (size <= 0) {
			if (small == null) {
				small = Assets.loadImage(R.drawable.illuminated_fog);
			}
			setImage(small);
		} else {
			if (large == null) {
				large = Assets.loadImage(R.drawable.illuminated_fog_large);
			}
			setImage(large);
		}
		setAliveTime(800);
	}
}
