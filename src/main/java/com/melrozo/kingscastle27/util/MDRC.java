/*
 * Rounds up the summed food, gold and wood cost per 1000, or milliseconds per 300000; for example,
 * a cost sum of 1500 gives 2.
 */
package com.melrozo.kingscastle27.util;

import com.melrozo.kingscastle27.livingThings.Cost;

public class MDRC {
	public static int getMds(Cost c) {
		return (int) Math.ceil((c.getFoodCost() + c.getGoldCost() + c
				.getWoodCost()) / 1000f);
	}

	public static int getMds(long ms) {
		return (int) Math.ceil(ms / 300000.0f);
	}
}
