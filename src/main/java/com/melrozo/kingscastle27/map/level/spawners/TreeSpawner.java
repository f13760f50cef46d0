/*
 * Plants trees in three passes that share one budget of getTotalNumberOfTrees: around each clump
 * centre (given, or picked at random away from no-spawn zones), in a ring around each spawn-here
 * location, then anywhere in the map. Every tree goes through plant, which snaps a random spot to
 * the grid and keeps it only if it lies inside the map, clear of no-spawn zones, placeable on the
 * grid and accepted by CD's checkPlaceable. Each pass stops once the budget reaches zero.
 */
package com.melrozo.kingscastle27.map.level.spawners;

import java.util.ArrayList;
import java.util.Random;

import android.graphics.RectF;

import com.melrozo.kingscastle27.gameElements.resources.Tree;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Rpg;

/**
 * Plants the trees that TreeSpawningParams asks for: clumps, a few near each spawn location, and
 * some scattered anywhere, never in a no-spawn zone, on something else or off the map. A tree that
 * finds no free spot after some tries is left out.
 */
public class TreeSpawner {

	/**
	 * Caps the random attempts for each picked clump centre and for each tree.
	 */
	private static final int TRIES = 20;

	public static void spawnTrees(TreeSpawningParams params) {
		if (params == null || params.getMapArea() == null) return;
		Random rand = new Random();
		RectF map = params.getMapArea();
		int left = params.getTotalNumberOfTrees();
		final float dp = Rpg.getDp();

		ArrayList<Vector> clumps = params.getTreeClumpAreas();
		if (clumps == null || clumps.isEmpty()) {
			clumps = new ArrayList<Vector>();
			for (int i = 0; i < params.getNumTreeClumps(); i++) {
				Vector v = new Vector();
				for (int t = 0; t < TRIES; t++) {
					// If all 20 picks land in a zone, the last pick is kept anyway.
					v.set(map.left + rand.nextFloat() * map.width(), map.top + rand.nextFloat() * map.height());
					if (!inNoSpawnZone(params, v.x, v.y)) break;
				}
				clumps.add(v);
			}
		}
		for (Vector c : clumps) {
			for (int i = 0; i < params.getTreesPerClump() && left > 0; i++) {
				// Spread grows 4 dp per tree: the first lands within 20 dp, the fifth within 36
				// dp, so a clump widens as it fills.
				if (plant(params, c, 20 * dp + i * 4 * dp, 0, rand)) left--;
			}
		}

		ArrayList<Vector> near = params.getSpawnFewHereLocs();
		if (near != null) {
			for (Vector c : near) {
				for (int i = 0; i < params.getNumTreesNearSpawnHereLocs() && left > 0; i++) {
					// minDist 150 dp plus spread 150 dp puts these trees between 150 and 300 dp
					// from the location.
					if (plant(params, c, 150 * dp, 150 * dp, rand)) left--;
				}
			}
		}

		Vector middle = new Vector(map.centerX(), map.centerY());
		// The larger side as radius lets spots reach every corner; those falling outside the map
		// are retried.
		float radius = Math.max(map.width(), map.height());
		for (int i = 0; i < params.getNumOfTreesToRandomlyPlace() && left > 0; i++) {
			if (plant(params, middle, radius, 0, rand)) left--;
		}
	}

	/** Plants a random tree between minDist and minDist + spread from c; false if no spot was found. */
	private static boolean plant(TreeSpawningParams params, Vector c, float spread, float minDist, Random rand) {
		Tree tree = Tree.getARandomTree();
		RectF map = params.getMapArea();
		for (int t = 0; t < TRIES; t++) {
			double angle = rand.nextDouble() * 2 * Math.PI;
			float dist = minDist + rand.nextFloat() * spread;
			tree.setLoc(c.x + (float) Math.cos(angle) * dist, c.y + (float) Math.sin(angle) * dist);
			tree.updateArea();
			GridUtil.setProperlyOnGrid(tree.area, Rpg.sixTeenDp);
			// Snapping may shift the area, so loc is rebuilt from it before the checks.
			GridUtil.getLocFromArea(tree.area, tree.getPerceivedArea(), tree.loc);
			RectF a = tree.area;
			if (a.left < map.left || a.top < map.top || a.right > map.right || a.bottom > map.bottom) continue;
			if (inNoSpawnZone(params, a)) continue;
			if (params.getGrid() != null && !GridUtil.isPlaceable(params.getGrid(), a)) continue;
			if (CD.get().checkPlaceable(a) != null) continue;
			// The tree counts only if this add reports success; a failed add is not retried.
			return MM.get().add(tree);
		}
		return false;
	}

	private static boolean inNoSpawnZone(TreeSpawningParams params, float x, float y) {
		if (params.getNoSpawnZones() == null) return false;
		for (RectF r : params.getNoSpawnZones()) {
			if (r.contains(x, y)) return true;
		}
		return false;
	}

	/**
	 * Checks overlap of the whole area, while the point version above serves clump centres.
	 */
	private static boolean inNoSpawnZone(TreeSpawningParams params, RectF area) {
		if (params.getNoSpawnZones() == null) return false;
		for (RectF r : params.getNoSpawnZones()) {
			if (RectF.intersects(r, area)) return true;
		}
		return false;
	}
}
