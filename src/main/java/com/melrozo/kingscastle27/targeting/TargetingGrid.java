package com.melrozo.kingscastle27.targeting;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.physics.Vector;

import java.lang.reflect.Array;

/**
 *
 * A logical grid to digitize the game world and easily identify tiles with game elements such as Projectiles, Units and obstacles.
 *
 */
public class TargetingGrid{
	/** stores the element on this tile. Will stay null if the tile is unoccupied
	 * gameTiles[x][y]
	  */
	private final GameElement[][] gridTiles;

	private final float gridTileSize;
	
	public TargetingGrid(int numHorzTiles, int numVertTiles, float gridTileSize) {
		int[] dimensions = new int[] { numHorzTiles, numVertTiles };
		// Allocates a rectangular [numHorzTiles][numVertTiles] array, where every tile starts
		// null, meaning unoccupied.
		gridTiles = (GameElement[][]) Array.newInstance(GameElement.class, dimensions);
		this.gridTileSize = gridTileSize;
	}

	public GameElement[][] getGridTiles() {
			return gridTiles;
	}

	public float getGridSize() {
		return gridTileSize;
	}

	public synchronized int width() {
		return gridTiles.length;
	}

	public synchronized int height() {
		// An empty grid reports a height of 0.
		return (gridTiles.length > 0) ? gridTiles[0].length : 0;
	}

	public boolean isWalkable(Vector pos) {
		boolean isWalkable = false;
		// The index is floored, so with a tile size of 10 a position of 25 lands in column 2.
		int x = (int) Math.floor(pos.x / gridTileSize);
		int y = (int) Math.floor(pos.y / gridTileSize);
		// Positions outside the grid count as not walkable.
		if (x >= 0 && x < width() && y >= 0 && y < height()) {
			synchronized (this) {
				if (gridTiles[x][y] == null) {
					isWalkable = true;
				}
			}
		}
		return isWalkable;
	}
}
