package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.R;

/**
 * The undead race's watch tower: the same tower in the undead race's picture.
 */
public class UndeadWatchTower extends WatchTower {
	private static final AgeImages staticAgeImages = new AgeImages(R.drawable.evil_watch_tower, R.drawable.evil_watch_tower,
			R.drawable.evil_watch_tower, R.drawable.evil_watch_tower, 0, 0, 0, 0);

	public UndeadWatchTower() {
		super(Buildings.UndeadWatchTower, staticAgeImages);
	}
}
