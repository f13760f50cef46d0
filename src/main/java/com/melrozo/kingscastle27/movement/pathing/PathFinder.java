package com.melrozo.kingscastle27.movement.pathing;

import android.graphics.RectF;

import com.melrozo.kingscastle27.ai.AIBuildingBuilder;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.physics.Vector;

/**
 * Path searches over the current level's grid.
 */
public class PathFinder {

	/** The grid of the level that MM is running, or null. */
	public static Grid getGrid() {
		MM mm = MM.get();
		if (mm != null && mm.getLevel() != null) {
			return mm.getLevel().getGrid();
		}
		return null;
	}

	/** Searches at once; null when no path exists. */
	public static Path getPathBetweenPoints(Vector from, Vector to) throws AIBuildingBuilder.BuildTimeOutException {
		return AStarPathFinder.findPath(getGrid(), from, to);
	}

	/** Searches in the background and tells pfl. */
	public static void findPath(Vector from, Vector to, PathFoundListener pfl) {
		AStarPathFinder.findPathAsync(getGrid(), from, to, pfl);
	}

	/** Searches in the background for a path to a walkable tile beside area. */
	public static void findPathTo(Vector from, RectF area, Grid grid, PathFoundListener pfl) {
		Vector to = GridUtil.getWalkableLocNextToThis(from, area, grid);
		if (to == null) {
			pfl.cannotPathToThatLocation();
		} else {
			AStarPathFinder.findPathAsync(grid, from, to, pfl);
		}
	}
}
