package com.melrozo.kingscastle27.map.level;

/**
 * One layer of a tiled map: gids[y][x] names the tileset tile drawn at column x, row y (0 = none).
 */
public class TileLayer {

	private short[][] gids;

	public short[][] getGids() {
		return gids;
	}

	public void setGids(short[][] gids) {
		this.gids = gids;
	}
}
