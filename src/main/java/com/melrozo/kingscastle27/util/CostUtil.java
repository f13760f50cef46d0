package com.melrozo.kingscastle27.util;

import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingThing;

import java.util.ArrayList;

public class CostUtil {
	/**
	 * Returns a Cost object with the total sum of all cost. Never returns null.
	 */
	public static Cost getTotal(ArrayList<? extends LivingThing> purchaseables) {
		// A null list gives a fresh Cost, and items whose cost is null are skipped, so the result
		// is never null.
		Cost cost = new Cost();
		if (purchaseables == null)
			cost = new Cost();
		else {
			for (LivingThing l : purchaseables) {
				Cost ltCost = l.getCosts();
				if (ltCost != null) {
					cost.add(ltCost);
				}
			}
		}
		return cost;
	}
}
