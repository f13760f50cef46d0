package com.melrozo.kingscastle27.effects.animations;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.Assets;

/**
 * The flag marking where a building sends the units it trains.
 */
public class DeployFlag extends Animation {

	private static Image image;

	public DeployFlag() {
		if (image == null) {
			image = Assets.loadImage(R.drawable.dest_flag);
		}
		setImage(image);
	}
}
