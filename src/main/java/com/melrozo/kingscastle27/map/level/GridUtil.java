package com.melrozo.kingscastle27.map.level;

import java.util.ArrayList;

import android.graphics.RectF;

import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.movement.pathing.PathFinder;
import com.melrozo.kingscastle27.physics.Vector;

/**
 * Placement and walkability helpers over a Grid. A tile (i, j) spans [i*size, (i+1)*size) and
 * walkers aim at its centre.
 */
public class GridUtil {

	/** Moves area so that its top left corner lies on the nearest grid line; its size is kept. */
	public static void setProperlyOnGrid(RectF area, float gridSize) {
		if (gridSize <= 0) return;
		float left = Math.round(area.left / gridSize) * gridSize;
		float top = Math.round(area.top / gridSize) * gridSize;
		area.offset(left - area.left, top - area.top);
	}

	/** Sets loc to the location whose perceived area (relative to loc) lies on area. */
	public static void getLocFromArea(RectF area, RectF perceivedArea, Vector loc) {
		loc.set(area.left - perceivedArea.left, area.top - perceivedArea.top);
	}

	public static boolean isWalkable(Vector v, Grid grid) {
		return isWalkable(v.x, v.y, grid);
	}

	public static boolean isWalkable(float x, float y, Grid grid) {
		float gs = grid.getGridSize();
		return grid.isWalkable((int) Math.floor(x / gs), (int) Math.floor(y / gs));
	}

	/** True when every tile that area covers lies on the grid and is walkable. */
	public static boolean isPlaceable(Grid grid, RectF area) {
		float gs = grid.getGridSize();
		int startI = (int) Math.floor(area.left / gs), startJ = (int) Math.floor(area.top / gs);
		int endI = (int) Math.ceil(area.right / gs), endJ = (int) Math.ceil(area.bottom / gs);
		for (int i = startI; i < endI; i++) {
			for (int j = startJ; j < endJ; j++) {
				if (!grid.isWalkable(i, j)) return false;
			}
		}
		return true;
	}

	/** The centre of the walkable tile nearest to v (v's own tile when it is walkable), or null. */
	public static Vector getClosestAdjWalkableTile(Vector v, Grid grid) {
		float gs = grid.getGridSize();
		int i = (int) Math.floor(v.x / gs), j = (int) Math.floor(v.y / gs);
		int max = Math.max(grid.width(), grid.height());
		for (int r = 0; r < max; r++) {
			Vector best = null;
			float bestD = Float.MAX_VALUE;
			for (int di = -r; di <= r; di++) {
				for (int dj = -r; dj <= r; dj++) {
					if (Math.abs(di) != r && Math.abs(dj) != r) continue;
					if (grid.isWalkable(i + di, j + dj)) {
						Vector c = new Vector((i + di + 0.5f) * gs, (j + dj + 0.5f) * gs);
						float d = c.distanceSquared(v);
						if (d < bestD) {
							bestD = d;
							best = c;
						}
					}
				}
			}
			if (best != null) return best;
		}
		return null;
	}

	/**
	 * The walkable tile in the rings around area nearest to from, searching the ring touching
	 * area first and then up to three rings further out; null when none is walkable.
	 */
	public static Vector getWalkableLocNextToThis(Vector from, RectF area, Grid grid) {
		if (grid == null || area == null) return null;
		for (int ring = 1; ring <= 4; ring++) {
			Vector best = null;
			float bestD = Float.MAX_VALUE;
			for (Vector c : getRing(area, grid, ring)) {
				float d = from == null ? 0 : c.distanceSquared(from);
				if (d < bestD) {
					bestD = d;
					best = c;
				}
			}
			if (best != null) return best;
		}
		return null;
	}

	/** Every walkable tile touching area on the current level's grid. */
	public static ArrayList<Vector> getAllWalkableLocNextToThis(RectF area) {
		Grid grid = PathFinder.getGrid();
		if (grid == null) return new ArrayList<Vector>();
		return getRing(area, grid, 1);
	}

	/** Centres of the walkable tiles ring tiles outside the tiles that area covers. */
	private static ArrayList<Vector> getRing(RectF area, Grid grid, int ring) {
		float gs = grid.getGridSize();
		int startI = (int) Math.floor(area.left / gs) - ring, startJ = (int) Math.floor(area.top / gs) - ring;
		int endI = (int) Math.ceil(area.right / gs) - 1 + ring, endJ = (int) Math.ceil(area.bottom / gs) - 1 + ring;
		ArrayList<Vector> tiles = new ArrayList<Vector>();
		for (int i = startI; i <= endI; i++) {
			for (int j = startJ; j <= endJ; j++) {
				if (i != startI && i != endI && j != startJ && j != endJ) continue;
				if (grid.isWalkable(i, j)) tiles.add(new Vector((i + 0.5f) * gs, (j + 0.5f) * gs));
			}
		}
		return tiles;
	}
}
