package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.movement.pathing.PathFinder;
import com.melrozo.kingscastle27.physics.Vector;

/**
 * Finds a free spot to walk to near a wanted one.
 */
public class WalkToLocationFinder {

	private static final int MAX_RINGS = 6;

	/**
	 * @return walkTo itself when it is free, else the nearest free walkable tile centre within a
	 *         few tiles of it, else null
	 */
	public static Vector walkTo(Vector walkTo) {
		Grid grid = PathFinder.getGrid();
		if (grid == null) return null;
		if (isFree(walkTo, grid)) return walkTo;
		float gs = grid.getGridSize();
		int ci = (int) Math.floor(walkTo.x / gs), cj = (int) Math.floor(walkTo.y / gs);
		Vector v = new Vector();
		for (int r = 1; r <= MAX_RINGS; r++) {
			Vector best = null;
			float bestD = Float.MAX_VALUE;
			for (int di = -r; di <= r; di++) {
				for (int dj = -r; dj <= r; dj++) {
					if (Math.abs(di) != r && Math.abs(dj) != r) continue;
					v.set((ci + di + 0.5f) * gs, (cj + dj + 0.5f) * gs);
					float d = v.distanceSquared(walkTo);
					if (d < bestD && isFree(v, grid)) {
						bestD = d;
						best = new Vector(v);
					}
				}
			}
			if (best != null) return best;
		}
		return null;
	}

	private static boolean isFree(Vector v, Grid grid) {
		return GridUtil.isWalkable(v, grid) && CD.get().checkPlaceableOrTarget(v) == null;
	}
}
