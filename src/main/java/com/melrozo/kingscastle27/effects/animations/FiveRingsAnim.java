package com.melrozo.kingscastle27.effects.animations;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;

/**
 * Five rings around a creature with strong armor; it lasts until the buff ends it.
 */
public class FiveRingsAnim extends Animation {

	private static Image image;

	public FiveRingsAnim(Vector loc) {
		super(loc);
		if (image == null) {
			image = Assets.loadImage(R.drawable.five_rings);
		}
		setImage(image);
	}
}
