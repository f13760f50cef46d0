/*
 * A wood resource passing 200 wood and the area from square(Rpg.eightDp) to Tree, whose spruce
 * image is loaded on first request and then shared by every spruce.
 */
package com.melrozo.kingscastle27.gameElements.resources;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

public class SpruceTree extends Tree {

	private static Image image;

	public SpruceTree() {
		super(200, square(Rpg.eightDp));
	}

	@Override
	public Image getImage() {
		if (image == null) {
			image = Assets.loadImage(R.drawable.spruce_tree);
		}
		return image;
	}
}
