package com.melrozo.kingscastle27.map.level;

/**
 * A tileset of a tiled map: its image's name and the size of one tile in px.
 */
public class TilesetParams {

	private String fileName;
	private int tileWidth = 32;
	private int tileHeight = 32;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getTileWidth() {
		return tileWidth;
	}

	public void setTileWidth(int tileWidth) {
		this.tileWidth = tileWidth;
	}

	public int getTileHeight() {
		return tileHeight;
	}

	public void setTileHeight(int tileHeight) {
		this.tileHeight = tileHeight;
	}
}
