package com.melrozo.kingscastle27.ui;

import android.util.Log;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.Wall;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * Turns a drag between two map points into a run of grid-aligned walls. It steps along the longer
 * axis and spreads the shorter axis's steps evenly across the run.
 */
public class WallBuilder {
	private static final String TAG = "WallBuilder";

	/**
	 * Returns null only when params or either endpoint is null. Otherwise walls are appended to
	 * params' wallsToBuild list, or to a new list if that is null, and that same list is returned.
	 */
	public static ArrayList<Wall> getWalls(WallBuilderParams params) {
		if (params == null || params.getFromHere() == null
				|| params.getToHere() == null) {
			return null;
		}
		
		// At 0 or below, the loop ends after the first position that the map accepts.
		int maxWallsAllowed = params.getNumWallsAllowedToBuild();

		// grab this stuff once and it shall not change again.
		final float gridSize = Rpg.sixTeenDp;
		float startX = params.getFromHere().x;
		float endX = params.getToHere().x;
		float endY = params.getToHere().y;
		float startY = params.getFromHere().y;
		
		// round start and end to the nearest 16dp. IE store these values to
		// local variables startX, endX, startY, endY
		startX = round(startX, gridSize);
		endX = round(endX, gridSize);

		startY = round(startY, gridSize);
		endY = round(endY, gridSize);

		// if starts and ends are the same we'll add one grid cell of space.
		if (startX == endX) {
			Log.d(TAG, "startX==endX");
			// A single tap gives equal start and end on both axes. After this step both deltas are
			// one grid cell, and that tie sends the tap down the horizontal branch.
			endX = endX + gridSize;
		}

		if (startY == endY) {
			Log.d(TAG, "startY==endY");
			endY = endY + gridSize;
		}

		// dx and dy keep their sign, which sets the step direction through spacingX and spacingY
		// below.
		float dx = endX - startX;
		float dy = endY - startY;

		Log.d(TAG, "dx=" +dx);
		Log.d(TAG, "dy=" +dy);
		
		float abs_dy = Math.abs(dy);
		float abs_dx = Math.abs(dx);
		
		
		int numberOfWalls;
		int numVertTiles;
		int numHorzTiles;
		

		float incXCounter = 0;
		float incYCounter = 0;
		int incYEvery;
		int incXEvery;

		float incXCounterInc; // amount to increment counter per each iteration
		float incYCounterInc;

		Building wallSample; // used to grab sizes
		// for wall segments.

		if (abs_dy > abs_dx) {
			// Equal spans fall to the else branch and build horizontally.
			wallSample = getVerticalWall(params);
			float wallWidth = wallSample.getPerceivedArea().width();
			float wallHeight = wallSample.getPerceivedArea().height();

			numVertTiles = Math.round(abs_dy / wallHeight);
			numHorzTiles = Math.round(abs_dx / wallWidth);
			
			Log.d(TAG, "numHorzTiles=" +numHorzTiles);
			Log.d(TAG, "numVertTiles=" +numVertTiles);

			numberOfWalls = numVertTiles;
			Log.d(TAG, "numberOfWalls="+numVertTiles);

			incYEvery = 1;

			// increase y each iteration.
			incYCounterInc = 1;

			// this ceiling is to stop an exception from happening.
			if (numHorzTiles == 0) {
				incXEvery = 1000000;
			} else {
				incXEvery = numberOfWalls / numHorzTiles;
			}

			// how much to increment incXCounter each iteration through the
			// numberOfWalls loop.
			if (numHorzTiles == 0) {
				incXCounterInc = 0;
			} else {
				// Fraction of an x step per wall. For example, 10 vertical and 4 horizontal tiles
				// give 0.4, so x moves about every two or three walls.
				incXCounterInc = (float) numHorzTiles / numberOfWalls;
			}

		} else {
			wallSample = getHorizontalWall(params);
			float wallWidth = wallSample.getPerceivedArea().width();
			float wallHeight = wallSample.getPerceivedArea().height();

			numVertTiles = Math.round(abs_dy / wallHeight);
			numHorzTiles = Math.round(abs_dx / wallWidth);

			Log.d(TAG, "numHorzTiles=" +numHorzTiles);
			Log.d(TAG, "numVertTiles=" +numVertTiles);
			Log.d(TAG, "numberOfWalls = " + numHorzTiles );
			
			
			numberOfWalls = numHorzTiles;

			if (numVertTiles == 0) {
				incYCounterInc = 0;
			} else {
				// Fraction of a y step per wall, worked the same way as in the vertical branch.
				incYCounterInc = (float) numVertTiles / numberOfWalls;
			}

			incXCounterInc = 1;

			// this ceiling is to stop an exception from happening.
			if (numVertTiles == 0) {
				incYEvery = 1000000;
			} else {
				incYEvery = numberOfWalls / numVertTiles;
			}

			incXEvery = 1;

		}

		Wall b;
		ArrayList<Wall> buildings = params.getWallsToBuild();
		if( buildings==null ) buildings=new ArrayList<Wall>();
		final Teams team = params.getTeam();
		final ArrayList<Buildings> wallSamples = getWallSamples(params,
				wallSample);
		
		int wallCounter = 0;
		
		CD cd=CD.get();
	
		// what to add to x and y coordinates each round of numberOfWalls loop. 
		float spacingY = Rpg.sixTeenDp;
		float spacingX = Rpg.sixTeenDp;
		if( dx <0 )
			spacingX*=-1;
		if( dy<0 )
			spacingY*=-1;
		
		// buildings's position
		float x = startX;
		float y = startY;
		float lastX = x; 
		float lastY = y;
		// counters - to keep track of how many horzontal and vertical wall tiles we've put down.
		int countX=0;
		int countY=0;
		

		// Each pass places at most one wall plus one corner connector. An axis steps only once its
		// counter reaches 1, and the step is taken before this pass's increment is added.
		for (int i = 0; i < numberOfWalls; i++) {

			int Xinc = 0;
			int Yinc = 0;
			
			// decide if we need to increment the number of X and Y tiles we've placed. 
			int countXinc=0;
			int countYinc=0;
			
			// Steps on an axis stop once its tile count passes numHorzTiles or numVertTiles.
			if( countX <= numHorzTiles ) {
				if (incXCounter >= 1) {
					incXCounter -= 1;
					// Xinc is an int, so the compound assignment truncates a fractional spacingX
					// toward zero.
					Xinc += spacingX;
					x += Xinc;
				}

				if (Xinc != 0)
					countXinc++;
			}
			
			if( countY <= numVertTiles ) {
				if (incYCounter >= 1) {
					incYCounter -= 1;
					Yinc += spacingY;
					y += Yinc;
				}

				if (Yinc != 0)
					countYinc++;
			}
			
			incYCounter += incYCounterInc;
			incXCounter += incXCounterInc;
			
			
			// A step on the cross axis restarts the wallSamples cycle.
			if (incYCounterInc == 1 && Xinc != 0) { // if only incrementing the
													// y axis
				wallCounter = 0;
			} else if (incXCounterInc == 1 && Yinc != 0) { // if only
															// incrementing the
															// x axis.
				wallCounter = 0;
			}

			b = (Wall) Building.newInstance(Buildings.Wall);
			b.setTeam(team);
			b.updateArea();
			b.area.offsetTo(x, y);
			GridUtil.setProperlyOnGrid(b.area, gridSize);
			GridUtil.getLocFromArea(b.area, b.getPerceivedArea(), b.loc);
			
			// A position the map rejects skips the rest of the pass. x and y have still moved, but
			// the tile counts, lastX/lastY and wallCounter stay unchanged.
			if( cd.checkPlaceable( b.loc )==false ) {
				continue;
			}
			
			countX+=countXinc;
			countY+=countYinc;
			
			wallCounter++;
			// Keeps wallCounter within the indices of wallSamples.
			if (wallCounter >= wallSamples.size()) {
				wallCounter = 0;
			}
			
			// When both coordinates changed, the step is diagonal. A connector goes into one of
			// the two corner cells: (x, lastY) first, then (lastX, y).
			if( lastX!=x && lastY !=y ) {
				Wall w = (Wall) Building.newInstance(Buildings.Wall);
				// add a connector in between these two points! 
				w.updateArea();
				w.area.offsetTo(x, lastY );
				w.setTeam(team);
				
				GridUtil.setProperlyOnGrid(w.area, gridSize);
				GridUtil.getLocFromArea(w.area, w.getPerceivedArea(), w.loc);
				
				if( cd.checkPlaceable( w.loc ) && isPlaceable( buildings, w.loc ) ) { 
					buildings.add( w );
					// Connectors count toward the limit, and breaking here drops this pass's wall
					// b.
					if( buildings.size()>=maxWallsAllowed ) {
						break;
					}
				} else {
					// try the connector on the other corner instead.
					w.updateArea();
					w.area.offsetTo(lastX, y);
					GridUtil.setProperlyOnGrid(w.area, gridSize);
					GridUtil.getLocFromArea(w.area, w.getPerceivedArea(), w.loc);
					if( cd.checkPlaceable( w.loc ) && isPlaceable( buildings, w.loc ) ) { 
						buildings.add( w );
						if( buildings.size()>=maxWallsAllowed ) {
							break;
						}
					}
					
				}
			}
			
			lastX = x;
			lastY = y;

			// Rejects a position already covered by any listed wall, including walls that were in
			// the list before this call, so repeated positions are added once.
			if( isPlaceable( buildings, b.loc ) ) {
				Log.d(TAG,"Wall is placeable, adding to buildings");
				buildings.add(b);
			}
			// Checked even when b was not added, so a list already at the limit ends the loop.
			if( buildings.size()>=maxWallsAllowed)
				break;
		}
		

		WallWorker.workThese(buildings, gridSize);
		Log.d(TAG, "numberOfWalls built: " + buildings.size() );
		
		return buildings;
	}
	/**
	 * True when loc lies inside none of the areas, found by a linear scan.
	 */
	private static boolean isPlaceable(ArrayList<? extends GameElement> ges,Vector loc) {
		for(GameElement ge:ges) {
			if( ge.area.contains(loc.x, loc.y )) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns num to the nearest toTheNearest passed in.
	 * 
	 * example. float num = 15, toTheNearest = 8; return is 16;
	 */
	private static float round(float num, float toTheNearest) {
		// A remainder of half or more rounds up. With 16, 40 gives 48 and 39 gives 32.
		float dnum = num % toTheNearest;
		if ( dnum>= toTheNearest / 2) { // round up
			return num + (toTheNearest - dnum);
		}
		return num - dnum; // round down.
	}

	/**
	 * Order matters: the list is a repeating pattern, with entries repeated so the types
	 * alternate. Any name other than StoneWall or WallHorzA gets the vertical pattern.
	 */
	private static ArrayList<Buildings> getWallSamples(
			WallBuilderParams params, Building wallSample) {
		final ArrayList<Buildings> wallSamples = new ArrayList<Buildings>();
		if (wallSample.getBuildingsName() == Buildings.StoneWall) {
			wallSamples.add(Buildings.StoneWall);
		} else if (wallSample.getBuildingsName() == Buildings.WallHorzA) {
			wallSamples.add(Buildings.WallHorzA);
			wallSamples.add(Buildings.WallHorzC);
			wallSamples.add(Buildings.WallHorzB);
			wallSamples.add(Buildings.WallHorzC);
			wallSamples.add(Buildings.WallHorzA);
			wallSamples.add(Buildings.WallEndA);
		} else { // wallVertA.
			wallSamples.add(Buildings.WallVertA);
			wallSamples.add(Buildings.WallVertB);
			wallSamples.add(Buildings.WallVertA);
			wallSamples.add(Buildings.WallVertB);
			wallSamples.add(Buildings.WallEndA);
		}
		return wallSamples;
	}

	/**
	 * Every wall type yields Buildings.Wall. The result is used for its perceived size and to
	 * choose the sample pattern.
	 */
	private static Building getHorizontalWall(WallBuilderParams params) {
		Building building;
		switch ((params.getWallType())) {
		case LARGE:
			building = Building.newInstance(Buildings.Wall);
			break;
		default:
			building = Building.newInstance(Buildings.Wall);
		}
		return building;
	}

	/**
	 * Same as getHorizontalWall: every wall type yields Buildings.Wall.
	 */
	private static Building getVerticalWall(WallBuilderParams params) {
		Building building;
		switch ((params.getWallType())) {
		case LARGE:
			building = Building.newInstance(Buildings.Wall);
			break;
		default:
			building = Building.newInstance(Buildings.Wall);
		}
		return building;
	}

	public static class TestWallBuilder {
		public static boolean testWallBuilder() {
			boolean overall = true;

			boolean result = testGetHorizontalAndVerticalWalls();
			if (!result) {
				overall = false;
				System.out
						.println("getVerticalWall() or getHorizontalWall() failed test.");
			}

			result = testGetWalls();
			if (!result) {
				overall = false;
				System.out.println("getWalls() failed test.");
			}

			return overall;
		}

		public static boolean testGetWalls() {
			boolean overall = true;
			WallBuilderParams params = new WallBuilderParams();
			// Needs KingsCastle.player and CD.get() ready; getTeamName is called without a null
			// check.
			params.setTeam(KingsCastle.player.getTeamName());
			params.setWallType(WallBuilderParams.WallType.LARGE);
			params.setFromHere(new Vector(0, 0));
			// numWallsAllowedToBuild stays 0 here, so getWalls ends after the first position the
			// map accepts.
			params.setToHere(new Vector(100, 0));

			ArrayList<Wall> walls = getWalls(params);

			boolean result = walls.size() == 0 ? false : true;
			if (!result) {
				System.out.println("0 Walls returned.");
				overall = false;
			} else {
				result = walls.get(0).loc.y == 0 ? true : false;
				if (!result) {
					overall = false;
					System.out
							.println("Y value of a wall was not zero when the walls went from (0,0) to (100,00).");
				}
			}
			return overall;
		}

		public static boolean testGetHorizontalAndVerticalWalls() {
			return false;
		}
	}

}
