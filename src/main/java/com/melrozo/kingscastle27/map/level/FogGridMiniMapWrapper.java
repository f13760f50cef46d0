/*
 * Builds minimap fog frames on a background thread, about every 300 ms, from the shared FogGrid
 * and the army's positions, while the UI thread paints the last finished frame. There are two
 * FogTileGrid buffers, and each is paired with its own pool of FogTile objects. The worker fills
 * the buffer not being drawn and publishes it through readyToBeDrawnFogTiles under the object
 * lock. paint takes the published frame and clears that field, and the worker waits for that
 * before it builds another frame. startWorkingFog supplies the view and army and starts the
 * thread; pause stops it and waits for it to end.
 */
package com.melrozo.kingscastle27.map.level;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingManager;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.MiniMapView;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class FogGridMiniMapWrapper implements Runnable {

	private static final String TAG = "FogGridMiniMapWrapper";

	
	/**
	 * Reused list of unit positions, rebuilt at most once every 2000 ms.
	 */
	private final ArrayList<Vector> locs = new ArrayList<Vector>(120);
	/**
	 * True from startWorkingFog until the first workFog call that produces a frame; while it is
	 * true, the explored bounds are rescanned from the grid.
	 */
	private boolean firstIteration;
	private final Rect miniMapArea;
	
	private final boolean unitWasCreatedOrDestroyedOrUpgraded = true;

	private MiniMapView miniMapView;
	private ArrayList<LivingThing> army;
	private BuildingManager bm;

	private volatile boolean running;
	private Thread thread;

	private final FogTileGrid fogTilesFogTilesBuffer1;
	private final FogTileGrid fogTilesFogTilesBuffer2;
	private final FogGridWorker fogWorker;
	private final FogGridMiniMapPainter fogPainter;

	/**
	 * Non-null while a finished frame waits for paint; the worker makes no new frame until paint
	 * clears it.
	 */
	private FogTileGrid readyToBeDrawnFogTiles;
	private FogTileGrid beingDrawnFogTiles;
	/**
	 * Tile pools: fogTilesToUse1 always goes with buffer 1 and fogTilesToUse2 with buffer 2, so a
	 * pool is never refilled while its frame is drawn.
	 */
	private final FogTile[] fogTilesToUse1;
	private final FogTile[] fogTilesToUse2;
	private final FogGrid fogGrid;
	private final float gridSize;
	private final float reducedGridSize;

	private long resetListAt;
	private final int numFogTilesInBuffer;
	private int numFogTilesUsed;

	/**
	 * Explored bounds in grid indices. They start at the extremes so that the first comparison
	 * replaces them, and in workFog they only ever widen.
	 */
	private int currentLowest_i = Integer.MAX_VALUE;
	private int currentLowest_j = Integer.MAX_VALUE;
	private int currentHighest_i = Integer.MIN_VALUE;
	private int currentHighest_j = Integer.MIN_VALUE;

	
	
	public FogGridMiniMapWrapper(FogGrid wholeMapFogGrid, Rect miniMapArea, float horzScale, float vertScale) {
		this.miniMapArea = miniMapArea;
		fogGrid = wholeMapFogGrid;
		final short[][] wholeFogGridTiles = fogGrid.getFogTiles();
		gridSize = fogGrid.getGridSize();
		
		// Twice the scaled tile size. Example: gridSize 64 and horzScale 8 give 16.
		reducedGridSize = (gridSize/horzScale)*2;
		fogTilesFogTilesBuffer1 = new FogTileGrid(wholeFogGridTiles.length, wholeFogGridTiles[0].length, reducedGridSize, 0, 0);
		fogTilesFogTilesBuffer2 = new FogTileGrid(wholeFogGridTiles.length, wholeFogGridTiles[0].length, reducedGridSize, 0, 0);

		// Each pool holds half as many tiles as the grid has cells: a 40x30 grid gives 600 tiles
		// per pool.
		numFogTilesInBuffer = (fogTilesFogTilesBuffer1.NumHorzTiles * fogTilesFogTilesBuffer1.NumVertTiles) / 2;
		fogTilesToUse1 = new FogTile[numFogTilesInBuffer];
		fogTilesToUse2 = new FogTile[numFogTilesInBuffer];

		// The same RectF instance is passed to every pooled tile.
		final RectF fogTileSize = new RectF(0, 0, reducedGridSize, reducedGridSize);

		for (int count = 0; count < numFogTilesInBuffer; count++) {
			fogTilesToUse1[count] = new FogTile(fogTileSize);
			fogTilesToUse2[count] = new FogTile(fogTileSize);
		}

		fogWorker = new FogGridWorker(fogTileSize, gridSize);
		fogPainter = new FogGridMiniMapPainter(miniMapArea, horzScale, vertScale);
		
		// Seeds the bounds from cells that are already explored, before any worker pass.
		findBoundries();
	}

	
	/**
	 * Returns false without work when the last frame has not been taken by paint yet. Otherwise it
	 * fills the free buffer, publishes it with its tile count, and asks the view to redraw.
	 */
	private boolean workFog(final ArrayList<LivingThing> army, BuildingManager bm ) {
		FogTileGrid fogBuffer = getWorkableFogTiles();
		FogTile[] fogTilesToUse = getFogTilesToUse();

		if (fogBuffer == null || fogTilesToUse == null) {
			return false;
		}

		// resetListAt starts at 0, so the first call always refreshes the position list.
		if (resetListAt < System.currentTimeMillis()) {
			updateLocs(army, bm, locs);
			resetListAt = System.currentTimeMillis() + 2000L;
		}

		final short[][] wholeFogGrid = fogGrid.getFogTiles();
        final int intGridSize = (int)gridSize;
        
        if (firstIteration) {
        	findBoundries();
        }

        // Finds the bounding box of all unit positions in world pixels.
        int count;
        float lowestX = Float.MAX_VALUE;
        float lowestY = Float.MAX_VALUE;
        float highestX = Float.MIN_VALUE;
        float highestY = Float.MIN_VALUE;
        for  (Vector loc: locs) {
        	if (loc.x<lowestX) {
        		lowestX = loc.x;
        	}
        	if (loc.x>highestX) {
        		highestX = loc.x;
        	}
            if (loc.y<lowestY) {
                lowestY = loc.y;
            }
            if (loc.y>highestY) {
                highestY = loc.y;
            }
        }
        
		// Widens the box by Rpg.fourHundDp on each side. Example: gridSize 64, lowestX 500 and a
		// margin of 400 give 100, so start_i is 100/64 = 1.
		final int lowestXValue = (int) (lowestX - Rpg.fourHundDp); 
		final int lowestYValue = (int) (lowestY - Rpg.fourHundDp);
        final int highestXValue = (int) (highestX + Rpg.fourHundDp);
		final int highestYValue = (int) (highestY + Rpg.fourHundDp);

		
        // A negative lower edge clamps to column or row 0 rather than producing a negative index.
        int start_i = lowestXValue>0 ? lowestXValue/intGridSize :0;
        int start_j = lowestYValue>0 ? lowestYValue/intGridSize :0;
        int last_i = highestXValue/intGridSize;
        if (last_i > wholeFogGrid.length) {
        	last_i = wholeFogGrid.length;
        }
        int last_j = highestYValue/intGridSize;
        if (last_j > wholeFogGrid[0].length) {
        	last_j = wholeFogGrid[0].length;
        }
        
        
        // The bounds only grow, so an area that has been included stays in later frames.
        if (start_i < currentLowest_i) {
        	currentLowest_i = start_i;
        }
        if (start_j < currentLowest_j) {
        	currentLowest_j = start_j;
        }
        if (last_i > currentHighest_i) {
        	currentHighest_i = last_i;
        }
        if (last_j > currentHighest_j) {
        	currentHighest_j = last_j;
        }

        // A new tile list is made on each pass and attached to the buffer; it is filled with tiles
        // from the paired pool.
        FogTile[] fogTileList = new FogTile[numFogTilesInBuffer];
        fogBuffer.setFogTiles(fogTileList);
        
        
        count = 0;
        
        // Black out everything beyond the explored bounds
        start_i = currentLowest_i;
        // When the explored area does not reach column 0, one black tile at its left edge uses
        // leftOpRect to cover everything to the left. The three blocks below do the same for
        // right, top and bottom, so up to four pool tiles are used before the worker runs.
        if ( start_i != 0) {
        	final FogTile ft = fogTilesToUse[count];
        	ft.loc.set((currentLowest_i * gridSize), start_j * gridSize);
        	ft.rect = leftOpRect;
        	ft.color = Color.BLACK;
        	fogTileList[count++] = ft;
        }
        
        last_i = currentHighest_i;
        if (last_i + 1 < wholeFogGrid.length ) {
        	final FogTile ft = fogTilesToUse[count];
        	ft.loc.set(((currentHighest_i + 1) * gridSize) , start_j * gridSize);
        	ft.rect = rightOpRect;
        	ft.color = Color.BLACK;
        	fogTileList[count++] = ft;
        }
        

        start_j = currentLowest_j;
        if ( start_j != 0) {
        	final FogTile ft = fogTilesToUse[count];
        	ft.loc.set((start_i * gridSize) , (currentLowest_j) * gridSize);
        	ft.rect = topOpRect;
        	ft.color = Color.BLACK;
        	fogTileList[count++] = ft;
        }

        last_j = currentHighest_j;
        if (last_j + 1 < wholeFogGrid[0].length) {
        	final FogTile ft = fogTilesToUse[count];
        	ft.loc.set((start_i * gridSize) , (currentHighest_j + 1) * gridSize);
        	ft.rect = bottomOpRect;
        	ft.color = Color.BLACK;
        	fogTileList[count++] = ft;
        }


        
        // Rounds the start indices down and the end indices up to even numbers, in line with the
        // step of 2 passed to the worker. Example: start_i 5 becomes 4 and last_i 9 becomes 10.
        start_i =  start_i - (start_i % 2 == 0 ? 0 :1);
        start_j =  start_j - (start_j % 2 == 0 ? 0 :1);
        last_i += last_i % 2 == 0 ? 0 :1 ;
        last_j +=  last_j % 2 == 0 ? 0 :1 ;

        // The worker continues from count, after the black edge tiles, and returns the new total
        // of tiles used.
        count = fogWorker.fillFogGridBuffer(fogGrid.getFogTiles(), fogBuffer.getFogTiles(), fogTilesToUse, count, start_i, start_j, last_i, last_j, 2);
        // The buffer and its count are published together under the lock, so paint never pairs a
        // frame with another frame's count.
        synchronized (this) {
        	readyToBeDrawnFogTiles = fogBuffer;
        	numFogTilesUsed = count;
        }
        // Asks for a redraw from this background thread.
        miniMapView.postInvalidate();
        
		return true;
	}

	/**
	 * Holds the army's lock while copying, so other code that locks the list cannot change it
	 * mid-loop. The list stores each unit's loc object itself, not a copy.
	 */
	private static void updateLocs(final ArrayList<LivingThing> army, final BuildingManager bm, ArrayList<Vector> locs) {
		locs.clear();
		synchronized (army) {
			for (LivingThing lt : army) {
				locs.add(lt.loc);
			}
		}

	}

	/**
	 * Gives the buffer that is not being drawn, or null while a frame still waits. Before the
	 * first frame, beingDrawnFogTiles is null, so buffer 1 is used first.
	 */
	FogTileGrid getWorkableFogTiles() {
		if (readyToBeDrawnFogTiles != null) {
			return null;
		} else {
			return beingDrawnFogTiles == fogTilesFogTilesBuffer1 ? fogTilesFogTilesBuffer2 : fogTilesFogTilesBuffer1;
		}
	}

	FogTile[] getFogTilesToUse() {
		if (readyToBeDrawnFogTiles != null) {
			return null;
		} else {
			return beingDrawnFogTiles == fogTilesFogTilesBuffer1 ? fogTilesToUse2 : fogTilesToUse1;
		}
	}

	/**
	 * Must be called under the object lock. It moves a waiting frame into beingDrawnFogTiles and
	 * clears the handoff, which lets the worker start on the other buffer. With no new frame it
	 * returns the previous one, and null before any frame exists.
	 */
	FogTileGrid getDrawableFogTileGrid() {
		if (readyToBeDrawnFogTiles == null) {
			return beingDrawnFogTiles;
		} else {
			beingDrawnFogTiles = readyToBeDrawnFogTiles;
			readyToBeDrawnFogTiles = null;
			return beingDrawnFogTiles;
		}
	}

	
	public void paint(Canvas canvas) 
	{
		FogTileGrid drawableFogGrid;
		int tilesToPaint;
		synchronized (this) {
			drawableFogGrid = getDrawableFogTileGrid();
			tilesToPaint = numFogTilesUsed;
		}
		if (drawableFogGrid != null) {
			fogPainter.paint(canvas, drawableFogGrid.getFogTiles(), tilesToPaint);
		} else {
			// With no frame yet, the whole minimap is painted opaque black.
			canvas.drawARGB(255, 0, 0, 0);
		}
	}

	
	public short[][] getFogTiles() {
		return fogGrid.getFogTiles();
	}

	
	public FogGrid getFogGrid() {
		return fogGrid;
	}
	
	
	/**
	 * Does nothing if already running. The collaborators are stored before thread.start(), so the
	 * new thread sees them.
	 */
	public void startWorkingFog(MiniMapView miniMapView, ArrayList<LivingThing> army, BuildingManager bm) 
	{
		if (!running)
		{
			this.miniMapView = miniMapView;
			this.army = army;
			this.bm = bm;
			firstIteration = true;
			
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Clears the flag, then waits until the thread ends. The loop retries join after an interrupt,
	 * so pause returns only once the worker has stopped.
	 */
	public void pause() 
	{
		if (running) 
		{
			running = false;
			while (true) 
			{
				try 
				{
					if (thread != null) 
					{
						thread.join();
					}
					break;
				} 
				catch (InterruptedException e) 
				{
				}
			}
		}
	}

	
	@Override
	public void run() {
		// Each cycle is paced to at least 300 ms. Example: work taking 120 ms is followed by a 180
		// ms sleep, and work taking 300 ms or more gets no sleep. view.update runs even when no
		// frame was built.
		while (running) {
			
			long startTime = System.currentTimeMillis();
			boolean worked = workFog(army, bm);
			MiniMapView view = miniMapView;
			if(view != null) {
				view.update();
			}
			long endTime = System.currentTimeMillis();
			
			if (worked) {
				firstIteration = false;
			}
			
			final long temp = endTime - startTime;
			
			if (temp < 300L) {
				try {
					Thread.sleep(300L - temp);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Scans for the first and last column and the first and last row that hold any cell other than
	 * UNEXPLORED, and assigns them directly to the bounds. If nothing is explored, the bounds are
	 * left unchanged.
	 */
	void findBoundries() {
		final short[][] fogGridTiles = fogGrid.getFogTiles();
		final int xMax = fogGridTiles.length;
		final int yMax = fogGridTiles[0].length;
		boolean finish=false;
		
		for (int i = 0; i < xMax; i++ ) {
			for (int j = 0; j < yMax; j++) {
				if (fogGridTiles[i][j]!=FogGrid.UNEXPLORED) {
					currentLowest_i = i;
					finish=true;
					break;
				}
			}
			if (finish) {
				break;
			}
		}
		finish=false;
		for (int i = xMax-1; i > -1; i--) {
			for (int j = 0; j < yMax; j++) {
				if (fogGridTiles[i][j]!=FogGrid.UNEXPLORED) {
					currentHighest_i = i;
					finish=true;
					break;
				}
			}
			if (finish) {
				break;
			}
		}
		
		finish=false;
		for (int j = 0; j <  yMax; j++) {
			for (int i = 0; i < xMax; i++) {
				if (fogGridTiles[i][j]!=FogGrid.UNEXPLORED) {
					currentLowest_j = j;
					finish=true;
					break;
				}
			}
			if (finish) {
				break;
			}
		}
		finish=false;
		for (int j = yMax-1; j > -1; j--) {
			for (int i = 0; i < xMax; i++) {
				if (fogGridTiles[i][j]!=FogGrid.UNEXPLORED) {
					currentHighest_j = j;
					finish=true;
					break;
				}
			}
			if (finish) {
				break;
			}
		}
	}
	
	/**
	 * Each rectangle has one edge at 0 and reaches 1,000,000 units in the other three directions.
	 * It is set as a tile's rect with the tile's loc on the edge of the explored bounds.
	 */
	private static final RectF leftOpRect = new RectF(-1000000, -1000000,  0,  1000000);
	private static final RectF topOpRect = new RectF(-1000000, -1000000,  1000000, 0);
	private static final RectF rightOpRect = new RectF(0, -1000000,  1000000,  1000000);
	private static final RectF bottomOpRect = new RectF(-1000000, 0,  1000000,  1000000);
}
