package com.melrozo.kingscastle27.effects.animations;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;

/**
 * The aura around a stunned creature; it lasts until the ability ends it.
 */
public class AuraAnim extends Animation {

	private static Image image;

	public AuraAnim(Vector loc) {
		super(loc);
		if (image == null) {
			image = Assets.loadImage(R.drawable.aura);
		}
		setImage(image);
	}
}
