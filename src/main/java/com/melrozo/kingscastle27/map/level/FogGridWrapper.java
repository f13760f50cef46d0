package com.melrozo.kingscastle27.map.level;

import android.graphics.RectF;

import com.melrozo.framework.Graphics;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingManager;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.util.ArrayList;

/**
 * Runs fog work on its own thread and hands finished tile lists to the painting thread through two
 * alternating FogTileGrid buffers. One buffer is being drawn while the other is filled.
 */
public class FogGridWrapper implements Runnable{
	private static final String TAG = "FogGridWrapper";

	private final FogGrid fogGrid;//Uses the basic I-can-see-you scenario. Find out who can
		//see whom and use that info to determine fog.
	
	private final FogTileGrid fogTilesFogTilesBuffer1;//Uses the screen-centric data scenario.
		//Determine fog by locations on the screen. Basically ignores info about "who can see me?"
		//Just asks if anyone CAN see this location, and if not then puts fog there
	private final FogTileGrid fogTilesFogTilesBuffer2;
	
	private final int numFogTilesInBuffer;
	//The area the grid fogUtil updates determines quantity and grid dim.
	//If keeping track of all fogUtil everywhere, dimensions = size of that LvL (huge)
	//If only keeping track of fogUtil around village (and some other places) then smaller
	private final FogTile[] fogTilesToUse1; 
	private final FogTile[] fogTilesToUse2; 
	
	//Fields below used for worker thread
	private final Vector[] locs = new Vector[300];//locations of the units and buildings that reveal fog
	/**
	 * Parallel to locs: entry k holds the squared sight range for locs[k]. Only the first locsSize
	 * entries are valid.
	 */
	private final float[] rangesSquared = new float[locs.length];//*faster to sqrt(blah) once****
	/**
	 * Capacity is 300 units plus buildings. Beyond that, updateLocsAndRanges throws. The catch in
	 * workFog then keeps the previous locsSize and retries on the next pass.
	 */
	private int locsSize = 0;
	//TODO- I'll start with only this and then see how performance is. I ought to be able to speed things
	//up by forgoing updating the fogUtil grid when only a few updateLocsAndRanges are created or destroyeds, etc.
	//Only do an update when enough things move, are created or destroyed,
	//or I have confirmedToDelta various locsSize to mark shadow markers, etc
	private long resetListAt;
	private boolean unitWasCreatedOrDestroyedOrUpgraded = true;

	private BuildingManager bm;
	private ArrayList<LivingThing> army;
	private Thread thread;
	private RectF screenArea;
	private volatile boolean running;

	private final FogGridWorker fogWorker;
	
	//fields below used for painting threads
	private final FogGridPainter fogPainter;
	/**
	 * Only the thread that holds the lock on this swaps these two, in workFog and
	 * getDrawableFogTileGrid.
	 */
	private FogTileGrid beingDrawnFogTiles; //start drawing if this one has been filled in
		//otherwise bail trying to draw
	private FogTileGrid readyToBeDrawnFogTiles; //already filled in, aka let's start drawing this
	private int numTilesUsed;

	public FogGridWrapper(
				int mapWidth,
				int mapHeight,
				int screenWidth, int screenHeight,
				float levelTileSize,
				float fogGridSize,
				Vector centeredOn
			){
		// Example: a 100 tile wide map with 32 px tiles and 64 px fog tiles is 3200 px, giving 50
		// fog columns.
		float mapWidthInPx = mapWidth*levelTileSize;
		float mapHeightInPx = mapHeight*levelTileSize;
		int numHorzFogTiles = (int)(mapWidthInPx/fogGridSize);
		int numVertFogTiles = (int)(mapHeightInPx/fogGridSize);
		fogGrid = new FogGrid(numHorzFogTiles,numVertFogTiles,fogGridSize, 0, 0);
		
		// fogGridSize below 1 truncates to 0, and the divisions below would then throw.
		int gridSize = (int)fogGridSize;
		int screenWidthDivGridSize = screenWidth/gridSize;
		int screenHeightDivGridSize = screenHeight/gridSize;
		
		fogTilesFogTilesBuffer1 = new FogTileGrid(
				screenWidthDivGridSize,
				screenHeightDivGridSize,
				fogGridSize, 16, 16);

		fogTilesFogTilesBuffer2 = new FogTileGrid(
				screenWidthDivGridSize,
				screenHeightDivGridSize,
				fogGridSize, 16, 16);
		
		// Example: an 800x480 screen with 64 px fog tiles gives 12x7. Adding 16 padding on each
		// side makes 44x39 = 1716, plus 1000 spare slots, for 2716 tiles per buffer.
		numFogTilesInBuffer = (fogTilesFogTilesBuffer1.NumHorzTiles
								*fogTilesFogTilesBuffer1.NumVertTiles)
								+ 1000 //for all edges...lazy..but doing this to be certain
								;
		fogTilesToUse1 = new FogTile[numFogTilesInBuffer];
		fogTilesToUse2 = new FogTile[numFogTilesInBuffer];
		RectF fogTileSize = new RectF(0,0,fogGridSize,fogGridSize);
		
		// Every slot is preallocated, so filling a buffer never allocates. All tiles share the one
		// fogTileSize RectF.
		for(int count = 0; count < numFogTilesInBuffer; count++){
			fogTilesToUse1[count] = new FogTile(fogTileSize);
			fogTilesToUse2[count] = new FogTile(fogTileSize);
		}
		fogTilesFogTilesBuffer1.setFogTiles(fogTilesToUse1);
		fogTilesFogTilesBuffer2.setFogTiles(fogTilesToUse2);
		
		fogWorker = new FogGridWorker(fogTileSize,fogGridSize);
		
		fogPainter = new FogGridPainter(centeredOn, fogGridSize);
	}

	private int currentLowest_i = Integer.MAX_VALUE;
	private int currentLowest_j = Integer.MAX_VALUE;
	private int currentHighest_i = Integer.MIN_VALUE;
	private int currentHighest_j = Integer.MIN_VALUE;
	
	boolean workFog(ArrayList<LivingThing> army, BuildingManager bm, RectF screen){//TODO -delete args
		if(Settings.showFogOfWar){
			int gridSize = (int)fogGrid.getGridSize();
			short[][] wholeFogGrid = fogGrid.getFogTiles(); // entire level worth of fogUtil!
					//contains info on unexplored, explored not visible, or visible
			//Find which portions of the fogUtil grid we should calc for ranges around our units
			float lowestX = Float.MAX_VALUE;
			float lowestY = Float.MAX_VALUE;
			float highestX = Float.MIN_VALUE;
			float highestY = Float.MIN_VALUE;
			for(int i=0; i < locsSize; i++){
				Vector v = locs[i];
				if(v.x < lowestX) lowestX = v.x;
				if(v.x > highestX) highestX = v.x;
				if(v.y < lowestY) lowestY = v.y;
				if(v.y > highestY) highestY = v.y;
			}
			
			//now use the highest and lowest x & y to get bounds for the FogTileGrid buffer that I'll fill + draw
			int lowestXValue = (int)(lowestX-Rpg.fourHundDp);
			// Widens the band around all sight sources by Rpg.fourHundDp on each side, so only
			// this block of the level grid is recomputed.
			int lowestYValue = (int)(lowestY-Rpg.fourHundDp);
			int highestXValue = (int)(highestX+Rpg.fourHundDp);
			int highestYValue = (int)(highestY+Rpg.fourHundDp);

			int start_i;
			int start_j;
			int last_i;
			int last_j;
			
			int intGridSize = gridSize;//change to whatever size is currently
					//being tried and experimented with so that I can use ints only
			
			if(lowestXValue > 0) start_i = lowestXValue/intGridSize;
			else start_i = 0;
			
			if(lowestYValue > 0) start_j = lowestYValue/intGridSize;
			else start_j = 0;
			
			// last_i and last_j are clamped to the grid length, so they act as exclusive ends.
			// start_i and start_j are clamped at 0.
			last_i = highestXValue/intGridSize;
			if(last_i > wholeFogGrid.length) last_i = wholeFogGrid.length;
			
			last_j = highestYValue/intGridSize;
			if(last_j > wholeFogGrid[0].length) last_j = wholeFogGrid[0].length;
			
			
			//BEGIN do this in case a whole batch of units is moving
			if(start_i<currentLowest_i)     currentLowest_i = start_i;
			if(start_j<currentLowest_j)     currentLowest_j = start_j;
			if(last_i  >currentHighest_i)   currentHighest_i = last_i;
			if(last_j  >currentHighest_j)   currentHighest_j = last_j;
			//END do this in case a whole batch of units is moving

			if(
					resetListAt < System.currentTimeMillis() 
					|| unitWasCreatedOrDestroyedOrUpgraded
			){
				try{
					updateLocsAndRanges(army,bm);
					// Set only after a successful rebuild, so a failed rebuild is retried on the
					// next pass.
					resetListAt = System.currentTimeMillis() + 3000L;
					unitWasCreatedOrDestroyedOrUpgraded = false;
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			//TODO- see if the grid has changed before doing this next line 
			//(I'll need to create a shadow copy to compare with)
			//No changes since last frame? Don't do fill in anything for buffer, etc!...
			if(
					! fogWorker.updateFog(
						wholeFogGrid, locs, rangesSquared, locsSize,
						start_i, start_j, last_i, last_j)
			){
				//aka- didn't update grid, so don't bother updating textures
				return false;
			}

			//*****SEE IF ANYTHING IS PROCESSING/QUEUED UP. IF NOT THEN START PROCESSING NEW THING
			//WONT WORK - MUST FIGURE OUT WHAT CURRENT BLOCK BEING DRAWN IS SO THAT I DON'T USE IT
			FogTileGrid fogBuffer = getWorkableFogTiles();
			FogTile[] fogTilesToUse = getFogTilesToUse();
			// Null means the last filled buffer has not yet been taken by paint, so this pass
			// publishes nothing.
			if(fogBuffer == null || fogTilesToUse == null){
				return false;
			}
			
			FogTile[] fogTileList = fogBuffer.getFogTiles();
			fogBuffer.setFogTiles(fogTileList);//used by painting method

			//Fill in update areas for entire grid below:
			//Dynamic OFFSETTING points for the fog tiles to be drawn on screen:
			int start_i_temp = (int)(screen.left / gridSize) - fogBuffer.Xpadding;
			int start_j_temp = (int)(screen.top  / gridSize) - fogBuffer.Ypadding;

			//do not draw relative to fogUtil grid
			if( start_i_temp < 0 ) start_i_temp = 0;
			if( start_j_temp < 0 ) start_j_temp = 0;
	
			int end_i_temp = start_i_temp + fogBuffer.NumHorzTiles;
			if(end_i_temp > wholeFogGrid.length) end_i_temp = wholeFogGrid.length;
			
			int end_j_temp = start_j_temp + fogBuffer.NumVertTiles;
			if(end_j_temp > wholeFogGrid[0].length) end_j_temp = wholeFogGrid[0].length;
			
			//b/c there might be map areas beyond the "visible area" that are behind darkness
			//need to cover all out-of-screen-area parts with black


                /* TODO - Fix
                    I can't just make it out of bound, have to update the FogTileGrid's offsets
                 */
			int count = 0;
            // Up to four opaque black tiles use slots 0 to 3. Each one is anchored at an explored
            // bound, and its huge rect blackens everything past that side. count then offsets the
            // regular tiles that follow.
            if (start_i_temp < currentLowest_i) {
                FogTile ft = fogTilesToUse[count];
                ft.loc.set(currentLowest_i * gridSize, start_j * gridSize);

                ft.rect = leftOpRect;
                ft.color = 0xff000000;//opaque black
                ft.image = null;
                fogTileList[count] = ft;
                start_i_temp = currentLowest_i;
                count++;
            }
            if (end_i_temp > currentHighest_i) {
                FogTile ft = fogTilesToUse[count];
                ft.loc.set(currentHighest_i * gridSize, start_j * gridSize);

                ft.rect = rightOpRect;
                ft.color = 0xff000000;//opaque black
                ft.image = null;
                fogTileList[count] = ft;
                end_i_temp = currentHighest_i;
                count++;
            }
            if (start_j_temp < currentLowest_j) {
                FogTile ft = fogTilesToUse[count];
                ft.loc.set(start_i_temp * gridSize, currentLowest_j * gridSize);

                ft.rect = topOpRect;
                ft.color = 0xff000000;//opaque black
                ft.image = null;
                fogTileList[count] = ft;
                start_j_temp = currentLowest_j;
                count++;
            }
            if (end_j_temp > currentHighest_j) {
                FogTile ft = fogTilesToUse[count];
                ft.loc.set(start_i_temp * gridSize, currentHighest_j * gridSize);

                ft.rect = bottomOpRect;
                ft.color = 0xff000000;//opaque black
                ft.image = null;
                fogTileList[count] = ft;
                end_j_temp = currentHighest_j;
                count++;
            }
			// Returns the new number of used slots, starting after the black edge tiles.
			count = fogWorker.fillFogGridBuffer(
									fogGrid.getFogTiles(), fogBuffer.getFogTiles(),
									fogTilesToUse, count,//offset count 
									start_i_temp, start_j_temp,
									end_i_temp, end_j_temp
							 );
			
			//boundary tiles are appended after the tiles already filled in
			if(Settings.showSmoothFogOfWar){
				count = fogWorker.fillBoundries(
									fogGrid.getFogTiles(), fogBuffer.getFogTiles(),
									fogTilesToUse, count,
									start_i_temp, start_j_temp,
									end_i_temp, end_j_temp
						);
			}
			
			// Publishes the filled buffer and its tile count together under the lock that paint
			// also takes.
			synchronized(this){
				readyToBeDrawnFogTiles = fogBuffer;
				numTilesUsed = count;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Rects span about a million px, so one tile covers everything outward from its anchor on that
	 * side.
	 */
	private static final RectF leftOpRect = new RectF(-1000000f,-1000000f,1f,1000000f);
	private static final RectF topOpRect = new RectF(-1000000f,-1000000f,1000000f,0f);
	private static final RectF rightOpRect = new RectF(0f,-1000000f,1000000f,1000000f);
	private static final RectF bottomOpRect = new RectF(-1000000f,0f,1000000f,1000000f);
	
	/**
	 * Stores references to each thing's own loc, so movement shows up without a rebuild.
	 * Membership changes appear only after the next rebuild.
	 */
	private void updateLocsAndRanges(
			ArrayList<LivingThing> army,
			BuildingManager bm
	){
		int locsSize = 0;
		int rangesSize = 0;

		// Callers that change army or the building list must lock the same objects.
		synchronized(army){
			for(LivingThing lt : army){
				locs[locsSize++] = lt.loc;
				rangesSquared[rangesSize++] = lt.lq.getRangeOfSightSquared();
			}
		}
		
		ListPkg<Building> bPkg = bm.getBuildings();
		synchronized(bPkg){
			Building[] buildings = bPkg.list;
			int buildingCount = bPkg.size;
			for(int i=0; i < buildingCount; i++){
				Building b = buildings[i];
				locs[locsSize++] = b.loc;
				rangesSquared[rangesSize++] = b.lq.getRangeOfSightSquared();
			}
		}
		
		this.locsSize = locsSize;
	}
	
	/**
	 * Returns the buffer that is not being drawn, or null while a filled buffer waits to be taken.
	 */
	FogTileGrid getWorkableFogTiles(){
		if(readyToBeDrawnFogTiles != null){//processing is already queued
			return null;
		}else if(beingDrawnFogTiles == fogTilesFogTilesBuffer1){//only create one to work on at a time
			return fogTilesFogTilesBuffer2;
		}else{
			return fogTilesFogTilesBuffer1;
		}
	}
	
	FogTile[] getFogTilesToUse(){
		if(readyToBeDrawnFogTiles != null){//processing is already queued
			return null;
		}else if(beingDrawnFogTiles == fogTilesFogTilesBuffer1){//only create one to work on at a time
			return fogTilesToUse2;
		}else{
			return fogTilesToUse1;
		}
	}
	
	/**
	* In any many cases only an image or fog-y imagery 
	* will be drawn to the screen, not the actual fogUtil grid
	* 
	* This is separate from update() mostly because I'll call update somewhere else in the app.
	* UI Thread has a chance to see if fogtiles are ready to be painted,
	* and managed buffers with which to do so
	**/
	public void paint(Graphics g){
		synchronized(this){
			FogTileGrid drawableFogGrid = getDrawableFogTileGrid();
			if(drawableFogGrid != null){//drawableFogGrid may be null
				fogPainter.paint(g, drawableFogGrid.getFogTiles(), numTilesUsed);
			}
		}
	}
	
	/**Returns the fog grid to use.
	 * Note- still might return null if there aren't any ready yet*/
	FogTileGrid getDrawableFogTileGrid(){
		if(readyToBeDrawnFogTiles == null){//nothing ready to be drawn
			return beingDrawnFogTiles;//might even be null
		}else{//I know I have something, I use it
			beingDrawnFogTiles = readyToBeDrawnFogTiles;
			readyToBeDrawnFogTiles = null;
			return beingDrawnFogTiles;
		}
	}
	
	/**
	 * True whenever fog is off. Out-of-grid locations count as not visible. Border and filler
	 * codes count as visible.
	 */
	public boolean isThisOnAVisibleTile(Vector loc){
		boolean result = true;
		if(Settings.showFogOfWar){
			int loc_i = (int)(loc.x / fogGrid.getGridSize());
			int loc_j = (int)(loc.y / fogGrid.getGridSize());
			
			//copy over to local var from the grid b/c might get multi-threaded in just a 
			//few lines, and I am nervous about array-out-of-bounds errs
			short[][] fogTiles = fogGrid.getFogTiles();
			if(loc_i >= 0 && loc_j >=0 
					&& loc_i < fogTiles.length && loc_j < fogTiles[0].length
			){
					short ft = fogTiles[loc_i][loc_j];
					result = !(ft == FogTileGrid.EXPLORED || ft == FogTileGrid.UNEXPLORED);
			}else{
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * True for any tile except UNEXPLORED, and always true when fog is off. Out-of-grid locations
	 * are false.
	 */
	public boolean isThisOnAVisibleOrFogTile(Vector loc){
		boolean result = false;
		if(!Settings.showFogOfWar){
			result = true;
		}else{
			int loc_i = (int)(loc.x / fogGrid.getGridSize());
			int loc_j = (int)(loc.y / fogGrid.getGridSize());

			//copy over to local var from the grid b/c might get multi-threaded in just a 
			//few lines, and I am nervous about array-out-of-bounds errs
			short[][] fogTiles = fogGrid.getFogTiles();
			if(loc_i >= 0 && loc_j >=0 
					&& loc_i < fogTiles.length && loc_j < fogTiles[0].length
			){
					short ft = fogTiles[loc_i][loc_j];
					result = ft != FogTileGrid.UNEXPLORED;
			}
		}
		return result;
	}
	
	public short[][] getFogTiles(){
		return fogGrid.getFogTiles();
	}
	
	public FogGrid getFogGrid(){
		return fogGrid;
	}

	//observer / worker thread
	public void startWorkingFog(ArrayList<LivingThing> army, BuildingManager bm, RectF screenArea){
		// Calling again while running does nothing. All three arguments must be non-null.
		if(!running){
			if(army == null || bm == null || screenArea == null){
				throw new IllegalArgumentException(
					"army == " + army + " || bm == " + bm +  " || screenArea == " + screenArea
				);
			}
			this.army 	 				= army;
			this.bm 	 				= bm;
			this.screenArea 			= screenArea;
			running 					= true;
		    thread 						= new Thread(this,"FogWrapper");
		    thread.start();
		}
	}
	/** stops the worker thread and waits for it to finish*/
	public void pause() {
		if( running ){
			running = false;
			// Keeps retrying the join through interrupts, so this returns only after the worker
			// thread has ended.
			while (true) {
				try {
					if( thread!=null )thread.join();
					break;
				} catch (InterruptedException e) {}
			}
		}
	}

	@Override
	public void run() {
		while( running ){
			long startTime = System.currentTimeMillis();
			workFog(army, bm, screenArea);
			long endTime = System.currentTimeMillis();
			long temp = endTime - startTime;
			// Paces passes to at most one every 600 ms. For example, a 150 ms pass sleeps 450 ms.
			if(temp < 600L){
				try {
					Thread.sleep(600L - temp);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Unlike workFog, this replaces the explored bounds, so they can shrink. It finds the first
	 * non-UNEXPLORED column or row from each side. If every tile is unexplored, the earlier bounds
	 * stay.
	 */
	public void findBoundries(){
		short[][] fogGridTiles = getFogTiles();
		int xMax = fogGridTiles.length;
		int yMax = fogGridTiles[0].length;
		boolean finish = false;
		for(int i=0; i < xMax; i++){//from left to right
			for(int j=0; j < yMax; j ++){//top to bottom
				if(fogGridTiles[i][j] != FogTileGrid.UNEXPLORED){
					currentLowest_i = i;
					finish = true;
					break;
				}
			}
			if(finish) break;
		}
		finish = false;
		for(int i=xMax-1; i > -1; i--){//from right to left
			for(int j=0; j < yMax; j ++){//top to bottom
				if(fogGridTiles[i][j] != FogTileGrid.UNEXPLORED){
					currentHighest_i = i;
					finish = true;
					break;
				}
			}
			if(finish) break;
		}
		finish = false;
		for(int j=0; j < yMax; j ++){//top to bottom
			for(int i=0; i < xMax; i++){//from left to right
				if(fogGridTiles[i][j] != FogTileGrid.UNEXPLORED){
					currentLowest_j = j;
					finish = true;
					break;
				}
			}
			if(finish) break;
		}
		finish = false;
		for(int j=yMax-1; j > -1; j --){//bottom to top
			for(int i=0; i < xMax; i++){//from left to right
				if(fogGridTiles[i][j] != FogTileGrid.UNEXPLORED){
					currentHighest_j = j;
					finish = true;
					break;
				}
			}
			if(finish) break;
		}
		
	}

	public boolean isUnitWasCreatedOrDestroyedOrUpgraded() {
		return unitWasCreatedOrDestroyedOrUpgraded;
	}

	/**
	 * Setting this to true forces a source list rebuild on the next workFog pass.
	 */
	public void setUnitWasCreatedOrDestroyedOrUpgraded(
			boolean unitWasCreatedOrDestroyedOrUpgraded) {
		this.unitWasCreatedOrDestroyedOrUpgraded = unitWasCreatedOrDestroyedOrUpgraded;
	}
	
}
