package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.R;

/**
 * The undead race's barracks: a Barracks in the undead race's pictures, where it trains its
 * soldiers.
 */
public class UndeadBarracks extends Barracks {
	private static final AgeImages staticAgeImages = new AgeImages(R.drawable.evil_barracks_stone_age,
			R.drawable.evil_barracks_bronze_age, R.drawable.evil_barracks_iron_age, R.drawable.evil_barracks_iron_age,
			0, 0, 0, 0);

	public UndeadBarracks() {
		setBuildingsName(Buildings.UndeadBarracks);
		ageImages = staticAgeImages;
	}
}
