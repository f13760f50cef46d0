package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.R;

/**
 * The undead race's guard tower: the same tower in the undead race's picture.
 */
public class UndeadGuardTower extends GuardTower {
	private static final AgeImages staticAgeImages = new AgeImages(R.drawable.evil_round_tower, R.drawable.evil_round_tower,
			R.drawable.evil_round_tower, R.drawable.evil_round_tower, 0, 0, 0, 0);

	public UndeadGuardTower() {
		super(Buildings.UndeadGuardTower, staticAgeImages);
	}
}
