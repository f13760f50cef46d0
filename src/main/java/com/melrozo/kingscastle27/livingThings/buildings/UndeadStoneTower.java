package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.R;

/**
 * The undead race's stone tower: the same tower in the undead race's picture.
 */
public class UndeadStoneTower extends StoneTower {
	private static final AgeImages staticAgeImages = new AgeImages(R.drawable.undead_stone_tower, R.drawable.undead_stone_tower,
			R.drawable.undead_stone_tower, R.drawable.undead_stone_tower, 0, 0, 0, 0);

	public UndeadStoneTower() {
		super(Buildings.UndeadStoneTower, staticAgeImages);
	}
}
