/*
 * A tree passing 400 resources and a square area reaching Rpg.sixTeenDp from its centre to Tree;
 * the image is loaded once and shared by all large trees.
 */
package com.melrozo.kingscastle27.gameElements.resources;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

public class LargeTree extends Tree {

	private static Image image;

	public LargeTree() {
		super(400, square(Rpg.sixTeenDp));
	}

	@Override
	public Image getImage() {
		if (image == null) {
			image = Assets.loadImage(R.drawable.large_tree);
		}
		return image;
	}
}
