/*
 * Shows one shared image at a location for 600 ms; the image is loaded by the first instance and
 * reused by every later one.
 */
package com.melrozo.kingscastle27.effects.animations;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;

/**
 * An explosion.
 */
public class ExplosionAnim extends Animation {

	private static Image image;

	public ExplosionAnim(Vector loc) {
		super(loc);
		if (image == null) {
			image = Assets.loadImage(R.drawable.black_explosion);
		}
		setImage(image);
		setAliveTime(600);
	}
}
