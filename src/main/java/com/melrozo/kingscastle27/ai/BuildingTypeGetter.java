/*
 * Returns the first living building of a given kind in a team's building list, scanning under the
 * list's lock, or null when none matches; the private constructor keeps the class from being
 * instantiated.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.teams.Team;

class BuildingTypeGetter {

	private BuildingTypeGetter(){
		
	}
	public static Building getA(Buildings building, Team t) {
		
		ListPkg<Building> bPkg = t.getBm().getBuildings();
		synchronized (bPkg) {
			Building[] buildings = bPkg.list;
			int size = bPkg.size;
			Building b;
			for (int i = 0; i < size; i++) {
				b = buildings[i];

				// Dead buildings still held in the list are skipped.
				if (b.getBuildingsName() == building && !b.isDead()) {
					return b;
				}
				
			} // end for building loop
		} // end sync
		
		return null;
	}

}
