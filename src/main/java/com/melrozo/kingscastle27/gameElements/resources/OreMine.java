/*
 * An ore mine holding 5000 resources of type METAL in a square area reaching Rpg.sixTeenDp from
 * its centre; the image is loaded once and shared by all ore mines.
 */
package com.melrozo.kingscastle27.gameElements.resources;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

public class OreMine extends Mine {

	private static Image image;

	public OreMine() {
		super(5000, square(Rpg.sixTeenDp));
	}

	@Override
	public Image getImage() {
		if (image == null) {
			image = Assets.loadImage(R.drawable.ore_mine);
		}
		return image;
	}

	@Override
	public RT getResourceType() {
		return RT.METAL;
	}
}
