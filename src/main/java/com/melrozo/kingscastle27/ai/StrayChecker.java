package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.orders.GoHere;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * Calls back soldiers that have wandered too far from every town centre.
 */
class StrayChecker {

	/**
	 * A soldier with no target whose squared distance to each town centre is above
	 * maxDistSquared is sent to a walkable spot near the closest one.
	 */
	public static void checkStrays(ArrayList<Building> townCenters, ArrayList<LivingThing> army, float maxDistSquared) {
		if (townCenters == null || townCenters.isEmpty() || army == null)
			return;
		MM mm = MM.get();
		if (mm == null || mm.getLevel() == null)
			return;
		Grid grid = mm.getLevel().getGrid();
		for (LivingThing lt : new ArrayList<LivingThing>(army)) {
			if (lt instanceof Worker || lt.isDead() || lt.getTarget() != null)
				continue;
			Building closest = null;
			float closestDist = Float.MAX_VALUE;
			for (Building tc : townCenters) {
				float d = tc.loc.distanceSquared(lt.loc);
				if (d < closestDist) {
					closestDist = d;
					closest = tc;
				}
			}
			if (closest != null && closestDist > maxDistSquared) {
				Vector v = new Vector(closest.loc.x - Rpg.hundDp + (float) Math.random() * 2 * Rpg.hundDp,
						closest.area.bottom + (float) Math.random() * Rpg.hundDp);
				GoHere.analyseCoordinate(GridUtil.getClosestAdjWalkableTile(v, grid), lt);
			}
		}
	}
}
