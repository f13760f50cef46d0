/*
 * Shows one shared image at a location for 700 ms; the image is loaded by the first instance and
 * reused by every later one.
 */
package com.melrozo.kingscastle27.effects.animations;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;

/**
 * The flash of a unit arriving on the battlefield.
 */
public class TemporalShockAnim extends Animation {

	private static Image image;

	public TemporalShockAnim(Vector loc) {
		super(loc);
		if (image == null) {
			image = Assets.loadImage(R.drawable.temporal_shock);
		}
		setImage(image);
		setAliveTime(700);
	}
}
