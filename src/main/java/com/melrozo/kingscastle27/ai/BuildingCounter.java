/*
 * Counts a team's buildings of one kind, including pending buildings whose finished form is that
 * kind; the public count always passes false for alreadyBuilt, so pending ones are included.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingManager;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.managment.ListPkg;

class BuildingCounter {

	public static int count(BuildingManager buildingManager, Buildings buildingName) {

		// A null input returns Integer.MAX_VALUE rather than 0, which satisfies any check of the
		// form count >= n.
		if(buildingName == null || buildingManager == null){
			return Integer.MAX_VALUE;
		}
		
		return count(buildingManager, buildingName, false);
		
	}

	private static int count(BuildingManager bm, Buildings buildingName,
			boolean alreadyBuilt) {

		int count = 0;
		PendingBuilding pb;
		ListPkg<Building> bPkg = bm.getBuildings();
		synchronized (bPkg) {
			Building[] buildings = bPkg.list;
			int size = bPkg.size;
			Building b;
			for (int i = 0; i < size; i++) {
				b = buildings[i];

				// A pending building counts through its target kind only when alreadyBuilt is
				// false; a matching name counts either way.
				if (b.getBuildingsName() == buildingName) {
					count++;
				} else if (!alreadyBuilt && b instanceof PendingBuilding) {
					pb = (PendingBuilding) b;
					if (pb.getBuildingToBuild().getBuildingsName() == buildingName) {
						count++;
					}
				}
			} // end for building loop
		} // end sync
		return count;

	}
}
