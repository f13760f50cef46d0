/*
 * Draws a ground patch image picked by a type row and a size column, with both indexes clamped
 * into the table. Images are loaded lazily into a static cache shared by every Backing and
 * returned through getImage, which paint uses.
 */
package com.melrozo.kingscastle27.effects.animations;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;

/**
 * The patch of ground under a building. Size 0 is the largest patch and 4 the smallest; the type
 * picks the ground: 0 plain, 1 dirt, 2 and 3 stone.
 */
public class Backing extends Animation {

	/**
	 * Rows are types and columns are sizes; with three rows, type 3 clamps to row 2, so it shares
	 * the stone images.
	 */
	private static final int[][] IDS = {
			{ R.drawable.backing_largest, R.drawable.backing_large, R.drawable.backing_medium,
					R.drawable.backing_small, R.drawable.backing_tiny },
			{ R.drawable.dirt_large, R.drawable.dirt_large, R.drawable.dirt_medium, R.drawable.dirt_small,
					R.drawable.dirt_tiny },
			{ R.drawable.stone_large, R.drawable.stone_large, R.drawable.stone_medium, R.drawable.stone_small,
					R.drawable.stone_tiny } };
	/**
	 * A cache parallel to IDS, filled on first use; each slot is loaded once because the check and
	 * the load happen under one lock.
	 */
	private static final Image[][] images = new Image[IDS.length][5];

	private int size;
	private int type;

	/**
	 * No alive time and no frames are set, but act only ends image-less plain Animations at once,
	 * so a Backing lasts until ended from outside.
	 */
	public Backing(int size, int type, Vector loc) {
		super(loc);
		// Out-of-range values are clamped, e.g. size -1 becomes 0 and size 7 becomes 4.
		this.size = clamp(size, 4);
		this.type = clamp(type, IDS.length - 1);
	}

	private static int clamp(int v, int max) {
		return v < 0 ? 0 : v > max ? max : v;
	}

	@Override
	public Image getImage() {
		synchronized (images) {
			if (images[type][size] == null) {
				images[type][size] = Assets.loadImage(IDS[type][size]);
			}
			return images[type][size];
		}
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = clamp(size, 4);
	}

	public void setType(int type) {
		this.type = clamp(type, IDS.length - 1);
	}
}
