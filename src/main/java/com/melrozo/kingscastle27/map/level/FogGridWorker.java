package com.melrozo.kingscastle27.map.level;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.physics.Vector;

/**
 * Does the fog of war's arithmetic for FogGridWrapper and FogGridMiniMapWrapper: marks what the
 * sight sources see, and turns a block of the level's fog grid into FogTiles to paint (a black tile
 * per unexplored cell, a half-dark one per explored cell, none where it is visible).
 */
public class FogGridWorker {

	private final RectF fogTileSize;
	private final float gridSize;

	public FogGridWorker(RectF fogTileSize, float gridSize) {
		this.fogTileSize = fogTileSize;
		this.gridSize = gridSize;
	}

	/**
	 * Within [start_i, last_i) x [start_j, last_j), cells whose centre lies within a source's
	 * range become VISIBLE and visible cells out of every range fall back to EXPLORED.
	 * @return true when any cell changed
	 */
	public boolean updateFog(short[][] fog, Vector[] locs, float[] rangesSquared, int locsSize,
			int start_i, int start_j, int last_i, int last_j) {
		boolean changed = false;
		int endI = Math.min(last_i, fog.length), endJ = Math.min(last_j, fog.length > 0 ? fog[0].length : 0);
		float half = gridSize / 2;
		for (int i = Math.max(0, start_i); i < endI; i++) {
			float cx = i * gridSize + half;
			for (int j = Math.max(0, start_j); j < endJ; j++) {
				float cy = j * gridSize + half;
				boolean seen = false;
				for (int k = 0; k < locsSize; k++) {
					Vector v = locs[k];
					if (v == null) continue;
					float dx = v.x - cx, dy = v.y - cy;
					if (dx * dx + dy * dy <= rangesSquared[k]) {
						seen = true;
						break;
					}
				}
				short old = fog[i][j];
				short now = seen ? FogGrid.VISIBLE : (old == FogGrid.UNEXPLORED ? FogGrid.UNEXPLORED : FogGrid.EXPLORED);
				if (now != old) {
					fog[i][j] = now;
					changed = true;
				}
			}
		}
		return changed;
	}

	/** As the ten-argument form with a step of one cell. */
	public int fillFogGridBuffer(short[][] fog, FogTile[] into, FogTile[] pool, int count,
			int start_i, int start_j, int end_i, int end_j) {
		return fillFogGridBuffer(fog, into, pool, count, start_i, start_j, end_i, end_j, 1);
	}

	/**
	 * Adds, from slot count on, one tile per block of step x step cells that is not visible
	 * (unexplored only when every cell of it is).
	 * @return the number of slots used
	 */
	public int fillFogGridBuffer(short[][] fog, FogTile[] into, FogTile[] pool, int count,
			int start_i, int start_j, int end_i, int end_j, int step) {
		int maxI = Math.min(end_i, fog.length), maxJ = Math.min(end_j, fog.length > 0 ? fog[0].length : 0);
		int max = Math.min(into.length, pool.length);
		for (int i = Math.max(0, start_i); i < maxI; i += step) {
			for (int j = Math.max(0, start_j); j < maxJ; j += step) {
				short best = FogGrid.UNEXPLORED;
				for (int a = i; a < i + step && a < maxI; a++) {
					for (int b = j; b < j + step && b < maxJ; b++) {
						if (fog[a][b] > best) best = fog[a][b];
					}
				}
				if (best >= FogGrid.VISIBLE) continue;
				if (count >= max) return count;
				FogTile ft = pool[count];
				ft.image = null;
				ft.rect = fogTileSize;
				ft.color = best == FogGrid.UNEXPLORED ? 0xff000000 : 0x80000000;
				ft.loc.set(i * gridSize, j * gridSize);
				into[count++] = ft;
			}
		}
		return count;
	}

	/**
	 * Adds a soft edge image over each side of a visible cell that borders fog (the dark image
	 * where the neighbour is unexplored).
	 * @return the number of slots used
	 */
	public int fillBoundries(short[][] fog, FogTile[] into, FogTile[] pool, int count,
			int start_i, int start_j, int end_i, int end_j) {
		int w = fog.length, h = w > 0 ? fog[0].length : 0;
		int maxI = Math.min(end_i, w), maxJ = Math.min(end_j, h);
		int max = Math.min(into.length, pool.length);
		for (int i = Math.max(0, start_i); i < maxI; i++) {
			for (int j = Math.max(0, start_j); j < maxJ; j++) {
				if (fog[i][j] < FogGrid.VISIBLE) continue;
				for (int side = 0; side < 4; side++) {
					int ni = i + (side == 1 ? 1 : side == 3 ? -1 : 0);
					int nj = j + (side == 2 ? 1 : side == 0 ? -1 : 0);
					if (ni < 0 || nj < 0 || ni >= w || nj >= h || fog[ni][nj] >= FogGrid.VISIBLE) continue;
					Image img = getBorderImage(side, fog[ni][nj] == FogGrid.UNEXPLORED);
					if (img == null) continue;
					if (count >= max) return count;
					FogTile ft = pool[count];
					ft.image = img;
					ft.rect = fogTileSize;
					ft.loc.set(i * gridSize, j * gridSize);
					into[count++] = ft;
				}
			}
		}
		return count;
	}

	/** side: 0 north, 1 east, 2 south, 3 west. */
	private static Image getBorderImage(int side, boolean dark) {
		switch (side) {
		case 0:
			return dark ? FogGridPainter.nBorderDrk : FogGridPainter.nBorder;
		case 1:
			return dark ? FogGridPainter.eBorderDrk : FogGridPainter.eBorder;
		case 2:
			return dark ? FogGridPainter.sBorderDrk : FogGridPainter.sBorder;
		default:
			return dark ? FogGridPainter.wBorderDrk : FogGridPainter.wBorder;
		}
	}
}
