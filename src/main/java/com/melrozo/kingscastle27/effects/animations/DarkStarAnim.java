/*
 * Shows one shared image at a location for 1000 ms; the image is loaded by the first instance and
 * reused by every later one.
 */
package com.melrozo.kingscastle27.effects.animations;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;

/**
 * A dark star shown at a spot.
 */
public class DarkStarAnim extends Animation {

	private static Image image;

	public DarkStarAnim(Vector loc) {
		super(loc);
		if (image == null) {
			image = Assets.loadImage(R.drawable.dark_effect);
		}
		setImage(image);
		setAliveTime(1000);
	}
}
