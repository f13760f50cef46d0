/*
 * Keeps the fog-of-war state for a whole map as a two-dimensional grid of short codes. Each code
 * is one of the constants below, and the grid is padded on every side. The grid is allocated once
 * at its final size; the tile size and padding are fixed at construction. Only the map-relative
 * offset can change afterwards, through its setters.
 */
package com.melrozo.kingscastle27.map.level;

import java.lang.reflect.Array;

public class FogGrid {

	/**
	 * Indexed [x][y]: the first dimension is the padded column count and the second is the padded
	 * row count.
	 */
	private final short[][] fogTiles;
	private final float gridTileSize;
	private final int Xpadding;
	private final int Ypadding;
	/**
	 * Map-relative offset, held only for callers; nothing in this class reads it.
	 */
	private float mapRelX;
	private float mapRelY;

	/**
	 * UNEXPLORED is 0, the default value of a new short array, so every cell starts unexplored.
	 */
	public static final short UNEXPLORED = 0;
	public static final short EXPLORED = 1;
	public static final short VISIBLE =  2;

	public static final short VISIBLE_N_BORDER = 3;
	public static final short VISIBLE_NE_BORDER = 4;
	public static final short VISIBLE_NS_BORDER = 5;
	public static final short VISIBLE_NW_BORDER = 6;

	public static final short VISIBLE_NES_BORDER = 7;
	public static final short VISIBLE_NEW_BORDER = 8;
	public static final short VISIBLE_NSW_BORDER = 9;

	public static final short VISIBLE_E_BORDER = 10;
	public static final short VISIBLE_ES_BORDER = 11;
	public static final short VISIBLE_ESW_BORDER = 13;
	public static final short VISIBLE_S_BORDER = 14;
	public static final short VISIBLE_SW_BORDER = 15;
	public static final short VISIBLE_W_BORDER = 16;

	public static final short VISIBLE_EW_BORDER = 12;
	public static final short VISIBLE_NE_FILLER = 31;
	public static final short VISIBLE_SE_FILLER = 32;
	public static final short VISIBLE_SW_FILLER = 33;
	public static final short VISIBLE_NW_FILLER = 34;

	public static final short VISIBLE_NE_DRK_FILLER = 35;
	public static final short VISIBLE_SE_DRK_FILLER = 36;
	public static final short VISIBLE_SW_DRK_FILLER = 37;
	public static final short VISIBLE_NW_DRK_FILLER = 38;

	public static final short VISIBLE_N2_BORDER = 17;
	public static final short VISIBLE_NE2_BORDER = 18;
	public static final short VISIBLE_NW2_BORDER = 20;
	public static final short VISIBLE_NS2_BORDER = 19;

	public static final short VISIBLE_NES2_BORDER = 21;
	public static final short VISIBLE_NEW2_BORDER = 22;
	public static final short VISIBLE_NSW2_BORDER = 23;

	public static final short VISIBLE_E2_BORDER = 24;
	public static final short VISIBLE_ES2_BORDER = 25;
	public static final short VISIBLE_ESW2_BORDER = 27;
	public static final short VISIBLE_S2_BORDER = 28;
	public static final short VISIBLE_SW2_BORDER = 29;
	public static final short VISIBLE_W2_BORDER = 30;

	public static final short VISIBLE_EW2_BORDER = 26;
	
	
	
	
	public FogGrid(int numHorzTiles, int numVertTiles, final float tileSize, int Xpadding, int Ypadding) {
		// Padding is added on both sides: for example, 10 tiles with Xpadding 2 gives 2*2+10 = 14
		// columns.
		int xSize = (Xpadding * 2) + numHorzTiles;
		int ySize = (Ypadding * 2) +  numVertTiles;
		
		// Builds a short[xSize][ySize] that is zero-filled, so the whole grid begins as
		// UNEXPLORED.
		fogTiles = (short[][]) Array.newInstance(short.class, xSize, ySize);
		gridTileSize = tileSize;
		this.Xpadding = Xpadding;
		this.Ypadding = Ypadding;
	}

	/**
	 * Returns the array itself, so writes through this reference change the shared fog state that
	 * every reader sees.
	 */
	public short[][] getFogTiles() {
		return fogTiles;
	}

	public float getGridSize() {
		return gridTileSize;
	}

    public float getMapRelX() {
        return mapRelX;
    }

    public void setMapRelX(float mapRelX) {
        this.mapRelX = mapRelX;
    }

    public float getMapRelY() {
        return mapRelY;
    }

    public void setMapRelY(float mapRelY) {
        this.mapRelY = mapRelY;
    }
}
