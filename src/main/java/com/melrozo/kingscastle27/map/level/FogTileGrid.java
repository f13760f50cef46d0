package com.melrozo.kingscastle27.map.level;

/**See inline code for note on Why I have 2 fog grid classes that both represent fog...
 * ***Note below:
 * contains the actual grid(s) of fog tiles which I cycle between updating and painting
 * (2 instances of this)
 * 
 * Has padding so that the screen can move in all directions without missing a beat. When it runs out,
 * trigger a repaint and update everything vs only the portion about to come on screen*/
public class FogTileGrid {
	/**
	 * A flat array supplied from outside. Slots past the count handed to the painter hold stale
	 * tiles.
	 */
	private FogTile[] fogTiles;
	/**
	 * Level grid cell states: 0 and 1 are not visible. Every value from 2 up counts as visible in
	 * FogGridWrapper.isThisOnAVisibleTile.
	 */
	public static final short UNEXPLORED = 0;
	public static final short EXPLORED = 1;//means explored fogUtil
	public static final short VISIBLE = 2;//means no fogUtil

	public static final short VISIBLE_N_BORDER = 3; //fog tile starting on south side
	public static final short VISIBLE_NE_BORDER = 4;//fog tile starting on sw corner
	public static final short VISIBLE_NS_BORDER = 5;//fog starting on 2 different sides
	public static final short VISIBLE_NW_BORDER = 6;//fog tile starting on se corner
	public static final short VISIBLE_NES_BORDER = 7;//fog starting on 3 different sides
	public static final short VISIBLE_NEW_BORDER = 8;
	public static final short VISIBLE_NSW_BORDER = 9;
	public static final short VISIBLE_E_BORDER = 10;
	public static final short VISIBLE_ES_BORDER = 11;
	public static final short VISIBLE_EW_BORDER = 12;
	public static final short VISIBLE_ESW_BORDER = 13;
	public static final short VISIBLE_S_BORDER = 14;
	public static final short VISIBLE_SW_BORDER = 15;
	public static final short VISIBLE_W_BORDER = 16;
	public static final short VISIBLE_N2_BORDER = 17; //both fog tiles 2 sides w/ no obstructions touching
	public static final short VISIBLE_NE2_BORDER = 18; //both fog tiles 2 sides w/ no obstructions touching
	public static final short VISIBLE_NS2_BORDER = 19; //both fog tiles 2 sides w/ no obstructions touching
	public static final short VISIBLE_NW2_BORDER = 20; //both fog tiles 2 sides w/ no obstructions touching
	public static final short VISIBLE_NES2_BORDER = 21; //both fog tiles 2 sides w/ no obstructions touching
	public static final short VISIBLE_NEW2_BORDER = 22;
	public static final short VISIBLE_NSW2_BORDER = 23;
	public static final short VISIBLE_E2_BORDER = 24;
	public static final short VISIBLE_ES2_BORDER = 25;
	public static final short VISIBLE_EW2_BORDER = 26;
	public static final short VISIBLE_ESW2_BORDER = 27;
	public static final short VISIBLE_S2_BORDER = 28; //both fog tiles 2 sides w/ no obstructions touching
	public static final short VISIBLE_SW2_BORDER = 29; //both fog tiles 2 sides w/ no obstructions touching
	public static final short VISIBLE_W2_BORDER = 30; //both fog tiles 2 sides w/ no obstructions touching
	
	public static final short VISIBLE_NE_FILLER = 31;//means we will draw an "extra edge" tile on the ne corner
	public static final short VISIBLE_SE_FILLER = 32;
	public static final short VISIBLE_SW_FILLER = 33;
	public static final short VISIBLE_NW_FILLER = 34;
	
	public static final short VISIBLE_NE_DRK_FILLER = 35;//means we will draw an "extra edge" tile on the ne corner
	public static final short VISIBLE_SE_DRK_FILLER = 36;
	public static final short VISIBLE_SW_DRK_FILLER = 37;
	public static final short VISIBLE_NW_DRK_FILLER = 38;
	
	private float mapRelX;
	private float mapRelY;
	private final float gridTileSize;
					
	public final int Xpadding, Ypadding;//how much extra fogUtil to paint before and after filled-in parts
	public final int NumHorzTiles, NumVertTiles;//entire dimensions of fog tile grid, includes padding
		//NumHorzTiles - 2*Xpadding = the part actually drawn to the screen

	public FogTileGrid(int numHorzTiles, int numVertTiles, float tileSize,
						int Xpadding, int Ypadding){
		this.gridTileSize = tileSize;
		this.Xpadding = Xpadding;//padding on each side for this particular dimension
		this.Ypadding = Ypadding;//padding on each side for this particular dimension
		// Example: 12 screen columns with Xpadding 16 gives 12 + 2*16 = 44 columns.
		this.NumHorzTiles = (Xpadding*2) + numHorzTiles;//total num tiles in this fog grid per x dimension
		this.NumVertTiles = (Ypadding*2) + numVertTiles;//total num tiles in this fog grid per y dimension
	}
	public void setFogTiles(FogTile[] fogTiles){
		this.fogTiles = fogTiles;
	}
	public FogTile[] getFogTiles(){
		return fogTiles;
	}
	public float getGridSize(){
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
