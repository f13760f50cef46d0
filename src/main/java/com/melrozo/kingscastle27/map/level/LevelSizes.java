/*
 * Names the four level sizes and turns a constant's name back into a size.
 */
package com.melrozo.kingscastle27.map.level;

import java.util.ArrayList;

public enum LevelSizes {
	TINY,
	SMALL,
	MEDIUM,
	LARGE;
	
	private static final ArrayList<LevelSizes> allLevelSizes = new ArrayList<LevelSizes>();
	static {
		// The list order is MEDIUM, LARGE, TINY, SMALL rather than the declaration order, so
		// MEDIUM comes first.
		allLevelSizes.add(MEDIUM);
		allLevelSizes.add(LARGE);
		allLevelSizes.add(TINY);
		allLevelSizes.add(SMALL);
	}
	public static ArrayList<LevelSizes> getAllChoices() {
		return allLevelSizes;
	}
	
	// Unknown names fall back to MEDIUM
	public static LevelSizes getFromString(String temp) {
		return SMALL.name().equals(temp) ? SMALL : LARGE.name().equals(temp) ? LARGE : TINY.name().equals(temp) ? TINY : MEDIUM;
	}
}
