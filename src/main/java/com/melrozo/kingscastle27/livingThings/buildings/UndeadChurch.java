package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.R;

/**
 * The undead race's church: a Church in the undead race's pictures, where it trains its healers.
 */
public class UndeadChurch extends Church {
	private static final AgeImages staticAgeImages = new AgeImages(R.drawable.evil_church_stone_age,
			R.drawable.evil_church_bronze_age, R.drawable.evil_church_iron_age, R.drawable.evil_church_iron_age, 0, 0,
			0, 0);

	public UndeadChurch() {
		setBuildingsName(Buildings.UndeadChurch);
		ageImages = staticAgeImages;
	}
}
