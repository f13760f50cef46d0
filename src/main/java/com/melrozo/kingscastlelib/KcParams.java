/*
 * Formulas for level-based values: getPRMaxes doubles from 1000 per level, so level 3 gives 8000,
 * and level-up costs grow by 1.8 per level, so next level 2 multiplies by 3.24.
 */
package com.melrozo.kingscastlelib;

import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingThing;

public class KcParams {

	public static final int BRONZE_AGE = 5;
	public static final int IRON_AGE = 10;
	public static final int STEEL_AGE = 15;

	public static int getPRMaxes(int l) {
		return (int) (1000 * Math.pow(2, l));
	}

	public static Cost getCostToLvlUp(LivingThing lt) {
		int nextLvl = lt.lq.getLevel() + 1;
		Cost baseCost = lt.getCosts();
		Cost nCost = new Cost(baseCost);
		nCost.setPopCost(0);
		float mult = (float) Math.pow(1.8, nextLvl);
		nCost.times(mult);
		nCost.setGoldCost(round(nCost.getGoldCost()));
		nCost.setFoodCost(round(nCost.getFoodCost()));
		nCost.setWoodCost(round(nCost.getWoodCost()));
		return nCost;
	}

	/**
	 * Keeps the leading digits and zeroes the rest, e.g. 3240 goes to 324 then 32 and back to
	 * 3200; values up to 100 are unchanged.
	 */
	private static int round(int n) {
		int timesDivided = 0;
		while (n > 100) {
			n/=10;
			timesDivided++;
		}
		while(timesDivided > 0){
			n*=10;
			timesDivided --;
		}
		return n;
	}

}
