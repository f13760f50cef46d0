/*
 * Static helpers that build the AI's army list and its list of attackers. getMyArmy copies every
 * non-Worker into a caller-supplied list and puts each Unit among them into free stance.
 * checkIfAnyThingIsBeingAttacked scans the team's buildings under the building list's lock, clears
 * dead targets and hurters, and collects the live ones once each.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingManager;
import com.melrozo.kingscastle27.livingThings.orders.Stance;
import com.melrozo.kingscastle27.managment.ListPkg;

import java.util.ArrayList;

class ArmyChecker {

	/**
	 * Appends to army without clearing it, so callers clear it first; returns true if army holds
	 * anything afterwards, counting entries it already held.
	 */
	public static boolean getMyArmy(ArrayList<LivingThing> allUnits,
			ArrayList<LivingThing> army) {
		for (LivingThing lt : allUnits) {
			if (lt instanceof Worker == false) {
				army.add(lt);
				if (lt instanceof Unit) {
					((Unit) lt).setStance(Stance.FREE);
				}
			}
		}
		return army.size() > 0;
	}

	public static void checkIfAnyThingIsBeingAttacked(final BuildingManager bm,
			final ArrayList<LivingThing> attackers) {

		ListPkg<Building> bPkg = bm.getBuildings();
		// Only the first size slots of list are valid, so they are read while holding the package
		// lock.
		synchronized (bPkg) {
			Building[] buildings = bPkg.list;
			int size = bPkg.size;
			Building building;
			LivingThing enemy;
			for (int i = 0; i < size; i++) {
				building = buildings[i];

				enemy = building.getTarget();
				if (enemy != null) {
					if (enemy.isDead()) {
						building.setTarget(null);
					} else if(!attackers.contains(enemy)){
						attackers.add(enemy);
					}
				}
				
				enemy = building.getLastHurter();
				if (enemy != null) {
					if (enemy.isDead()) {
						building.setLastHurter(null);
					} else if(!attackers.contains(enemy)){
						attackers.add(enemy);
					}
				}

			}
		} // end synch

	}
}
