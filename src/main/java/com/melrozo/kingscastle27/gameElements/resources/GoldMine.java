/*
 * A gold mine holding 5000 resources in a square area reaching Rpg.sixTeenDp from its centre on
 * each side; the image is loaded once and shared by all gold mines.
 */
package com.melrozo.kingscastle27.gameElements.resources;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

public class GoldMine extends Mine {

	private static Image image;

	public GoldMine() {
		super(5000, square(Rpg.sixTeenDp));
	}

	@Override
	public Image getImage() {
		if (image == null) {
			image = Assets.loadImage(R.drawable.gold_mine);
		}
		return image;
	}

	@Override
	public RT getResourceType() {
		return RT.GOLD;
	}
}
