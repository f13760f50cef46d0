package com.melrozo.kingscastle27.movement.pathing;

import android.graphics.RectF;

/**
 * The level's walkability map: gridTiles[x][y] is true where units may walk. Buildings and other
 * obstacles mark their tiles unwalkable through GridWorker.
 */
public class Grid {

	private final boolean[][] gridTiles;
	private final float gridSize;

	/** All tiles start walkable. */
	public Grid(int numHorzTiles, int numVertTiles, float gridSize) {
		gridTiles = new boolean[numHorzTiles][numVertTiles];
		for (boolean[] col : gridTiles) {
			java.util.Arrays.fill(col, true);
		}
		this.gridSize = gridSize;
	}

	public boolean[][] getGridTiles() {
		return gridTiles;
	}

	public float getGridSize() {
		return gridSize;
	}

	public int width() {
		return gridTiles.length;
	}

	public int height() {
		return gridTiles.length > 0 ? gridTiles[0].length : 0;
	}

	public boolean isInside(int i, int j) {
		return i >= 0 && j >= 0 && i < width() && j < height();
	}

	/** Tiles outside the grid are not walkable. */
	public boolean isWalkable(int i, int j) {
		return isInside(i, j) && gridTiles[i][j];
	}

	/** Marks every tile that area covers (more than touches) as walkable or not. */
	public void setWalkable(RectF area, boolean walkable) {
		int startI = Math.max(0, (int) Math.floor(area.left / gridSize));
		int startJ = Math.max(0, (int) Math.floor(area.top / gridSize));
		int endI = Math.min(width(), (int) Math.ceil(area.right / gridSize));
		int endJ = Math.min(height(), (int) Math.ceil(area.bottom / gridSize));
		synchronized (this) {
			for (int i = startI; i < endI; i++) {
				for (int j = startJ; j < endJ; j++) {
					gridTiles[i][j] = walkable;
				}
			}
		}
	}
}
