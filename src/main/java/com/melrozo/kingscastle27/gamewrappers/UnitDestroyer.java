/*
 * Adds up the costs of a list of units into one new Cost, starting from zero.
 */
package com.melrozo.kingscastle27.gamewrappers;

import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingThing;

import java.util.ArrayList;

public class UnitDestroyer {
	/** Gets the total cost of buying the specified units **/
	public static Cost getTotalCostFor(ArrayList<? extends LivingThing> units){
		Cost cost = new Cost(0,0,0,0,0);

		// A null list returns the zero cost instead of failing.
		if(units != null){
			for (LivingThing unit : units) {
				cost.add(unit.getCosts());
			}
		}

		return cost;
	}
}
