/*
 * Places gold mines, ore mines and trees on a new map. loadResources scales per-unit-area counts
 * by map size and the ResourceAmounts level, and writes the tree counts into the
 * TreeSpawningParams. Next it puts one mine of each enabled kind beside every town centre location
 * using setNear, hands trees to TreeSpawner, and then scatters the remaining mines at random
 * placeable spots. Mines are registered through the MM taken from the params, and the scratch
 * rectangles are reused across placements.
 */
package com.melrozo.kingscastle27.map.level.spawners;

import android.graphics.RectF;

import com.melrozo.kingscastle27.ai.AIBuildingBuilder;
import com.melrozo.kingscastle27.gameElements.resources.GoldMine;
import com.melrozo.kingscastle27.gameElements.resources.Mine;
import com.melrozo.kingscastle27.gameElements.resources.OreMine;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.Random;

public class ResourceSpawner {

	private static final String TAG = "ResourceSpawner";

	public static void loadResources(ResourceSpawnerParams params, Grid grid) {
		Random rand = new Random();
		CD collisionDetector = CD.get();

		final ResourceAmounts resourceAmounts = params.getResourceAmounts();
		final float mapWidthInPx = params.getMapWidthInPx();
		final float mapHeightInPx = params.getMapHeightInPx();
		final MM mm = params.getMm();

		final float dp = Rpg.getDp();
		final float threeHundredDp = 300.0F * dp;

		// Map area measured in 3200 by 800 dp units: with dp = 1, a 3200 by 1600 px map gives 2.0,
		// so at MEDIUM it gets (int)(3 * 2) = 6 gold mines, 20 clump spots and 400 trees.
		final float unitAreaMultiplier = (mapWidthInPx * mapHeightInPx)
				/ (3200 * 800 * dp * dp);

		// spread the trees around the map
		int numOfCloseTrees = 1;
		int goldMinesPerUnitArea = 3;
		int metalMinesPerUnitArea = 3;
		int treesPerUnitArea = 200;
		int randomlyPlacedTrees = 30;
		float treesPerClump = 20;
		int numOfTreeClumpSpotsPerUnitArea = 10;

		// the amount determines what will spawn.
		boolean haveCloseMetalMine = true;

		// Each case overrides the defaults above; MEDIUM, HIGH and PARADISE keep
		// haveCloseMetalMine at true, and an unlisted value keeps all the defaults, which match
		// MEDIUM except that numOfCloseTrees is 1.
		switch (resourceAmounts) {
		case NONE:
			numOfCloseTrees = 0;
			haveCloseMetalMine = false;

			goldMinesPerUnitArea = 0;
			metalMinesPerUnitArea = 0;

			randomlyPlacedTrees = 0;
			numOfTreeClumpSpotsPerUnitArea = 0;
			break;
		case SCARCE:
			numOfCloseTrees = 1;
			haveCloseMetalMine = false;

			goldMinesPerUnitArea = 1;
			metalMinesPerUnitArea = 1;

			randomlyPlacedTrees = 30 - 20;
			treesPerUnitArea = 200 - 60;
			treesPerClump += 0;
			numOfTreeClumpSpotsPerUnitArea = 10 - 4;
			break;
		case LOW:
			numOfCloseTrees = 2;
			haveCloseMetalMine = true;

			goldMinesPerUnitArea = 2;
			metalMinesPerUnitArea = 2;

			randomlyPlacedTrees = 30 - 10;
			treesPerUnitArea = 200 - 40;
			treesPerClump += 0;
			numOfTreeClumpSpotsPerUnitArea = 10 - 2;
			break;
		case MEDIUM:
			numOfCloseTrees = 5;

			goldMinesPerUnitArea = 3;
			metalMinesPerUnitArea = 3;

			randomlyPlacedTrees = 30;
			treesPerUnitArea = 200;
			treesPerClump += 0;
			numOfTreeClumpSpotsPerUnitArea = 10 + 0;
			break;
		case HIGH:
			numOfCloseTrees = 6;

			goldMinesPerUnitArea = 4;
			metalMinesPerUnitArea = 4;
			randomlyPlacedTrees = 30 + 10;
			treesPerUnitArea = 200 + 70;
			treesPerClump += 10;
			numOfTreeClumpSpotsPerUnitArea = 10 + 2;
			break;
		case PARADISE:
			numOfCloseTrees = 7;

			goldMinesPerUnitArea = 5;
			metalMinesPerUnitArea = 5;
			randomlyPlacedTrees = 30 + 50;
			treesPerUnitArea = 200 + 150;
			treesPerClump += 20;
			numOfTreeClumpSpotsPerUnitArea = 10 + 4;
			break;
		default:
			break;
		}

		// The casts truncate, so a map smaller than one unit can get zero mines even at a positive
		// rate: 3 * 0.25 = 0.75 becomes 0.
		final int numOfGoldMines = (int) (goldMinesPerUnitArea * unitAreaMultiplier);
		final int numOfOreMines = (int) (metalMinesPerUnitArea * unitAreaMultiplier);
		final int numOfTreeClumpSpots = (int) (numOfTreeClumpSpotsPerUnitArea * unitAreaMultiplier);
		final int numOfTrees = (int) (treesPerUnitArea * unitAreaMultiplier);

		TreeSpawningParams treeParams = params.getTreeParams();
		// The computed counts replace the caller's values for these fields only; other fields,
		// such as the no-spawn zones, are kept.
		if(params.isSpawnTrees()){
			if(treeParams == null){
				treeParams = new TreeSpawningParams();
			}
			// set all the important values (will overwrite any user set values. I think it is fine.
			treeParams.setMapArea(new RectF(0,0, mapWidthInPx, mapHeightInPx));
			treeParams.setNumOfTreesToRandomlyPlace(randomlyPlacedTrees);
			treeParams.setNumTreesNearSpawnHereLocs(numOfCloseTrees);
			treeParams.setNumTreeClumps(numOfTreeClumpSpots);
			treeParams.setTotalNumberOfTrees(numOfTrees);
			treeParams.setTreesPerClump((int)treesPerClump);
		}

		ArrayList<Vector> tcLocs = params.getTcLocs();
		// A null list is treated as no town centres, so the loop below runs zero times and only
		// map-wide resources are placed.
		if (tcLocs == null) {
			tcLocs = new ArrayList<Vector>(1);
		}
		treeParams.setSpawnFewHereLocs(tcLocs);

		ArrayList<RectF> noSpawnZones = treeParams.getNoSpawnZones();
		// When the caller already supplied a list, the town centre zones are appended to it, so
		// zones like the map editor's lower-middle strip are kept alongside them.
		if(noSpawnZones == null){
			// make it so that the trees don't spawn by any of the tcLocs
			noSpawnZones = new ArrayList<RectF>(tcLocs.size());
			treeParams.setNoSpawnZones(noSpawnZones);
		}

		RectF tempArea = new RectF();
		RectF tempPercArea = new RectF();
		// Random mines stay at least 200 px from every edge; setRandomlyBetween needs the map to
		// be wider and taller than 400 px, since nextInt rejects a bound below 1.
		RectF wholeMapResourceArea = new RectF(200, 200, mapWidthInPx - 200, mapHeightInPx - 200);
		// Spawn some resources around the locations that are given
		for (Vector tcLoc : tcLocs) {
			// add noSpawn zones to avoid trees spawning so close to TC
			RectF noSpawnZone = new RectF(-threeHundredDp, -threeHundredDp, threeHundredDp, threeHundredDp
					);
			// Offsetting the square that runs from -300 dp to 300 dp by the location centres a 600
			// dp wide zone on the town centre.
			noSpawnZone.offset(tcLoc.x, tcLoc.y);
			noSpawnZones.add(noSpawnZone);

			if (params.isSpawnGoldMines()) {
				Mine goldMine = new GoldMine();
				goldMine.loc.set(tcLoc);
				// Growing the search area by one 16 dp grid cell on each side keeps a gap around
				// the mine when setNear checks placeability.
				getAreaSlightlyLarger(tempPercArea, goldMine.getPerceivedArea(), Rpg.sixTeenDp);
				try {
					// setNear starts at the town centre location and moves loc outward; if 2000 ms
					// pass first, the exception skips the lines below and this mine is not added.
					setNear(goldMine.loc, tempArea, tempPercArea, rand, 2000, grid);
					goldMine.updateArea();
					// The area is snapped to the 16 dp grid and loc is recomputed from it, so loc
					// and area agree before the mine is registered.
					GridUtil.setProperlyOnGrid(goldMine.area, Rpg.sixTeenDp);
					GridUtil.getLocFromArea(goldMine.area, goldMine.getPerceivedArea(), goldMine.loc);
					mm.add(goldMine);
				} catch (AIBuildingBuilder.BuildTimeOutException e) {
					if (KingsCastle.testingVersion) {
						e.printStackTrace();
					}
				}
			}
			// Close ore mines need both the params flag and the amount level; NONE and SCARCE turn
			// the latter off.
			if (params.isSpawnMetalMines() && haveCloseMetalMine) {
				OreMine oreMine = new OreMine();
				oreMine.loc.set(tcLoc);
				getAreaSlightlyLarger(tempPercArea, oreMine.getPerceivedArea(), Rpg.sixTeenDp);
				try {
					setNear(oreMine.loc, tempArea, tempPercArea, rand, 2000, grid);
					oreMine.updateArea();
					GridUtil.setProperlyOnGrid(oreMine.area, Rpg.sixTeenDp);
					GridUtil.getLocFromArea(oreMine.area, oreMine.getPerceivedArea(), oreMine.loc);
					mm.add(oreMine);
				} catch (AIBuildingBuilder.BuildTimeOutException e) {
					if (KingsCastle.testingVersion) {
						e.printStackTrace();
					}
				}
			}
		}

		if(params.isSpawnTrees()){
			// By this point treeParams holds the counts, the town centre locations as spawn-few
			// spots, and every no-spawn zone.
			TreeSpawner.spawnTrees(treeParams);
		}

		if (params.isSpawnGoldMines()) {
			for (int i = 0; i < numOfGoldMines; i++) {
				Mine goldMine = new GoldMine();
				// Each attempt picks a random spot in wholeMapResourceArea, snaps it to the grid
				// and keeps it only if checkPlaceable2 accepts the area; attempts repeat with no
				// count or time limit.
				while (true) {
					setRandomlyBetween(goldMine.loc, wholeMapResourceArea, rand);
					goldMine.updateArea();
					GridUtil.setProperlyOnGrid(goldMine.area, Rpg.sixTeenDp);
					GridUtil.getLocFromArea(goldMine.area, goldMine.getPerceivedArea(), goldMine.loc);
					if (collisionDetector.checkPlaceable2(grid, goldMine.area, false)) {
						break;
					}
				}

				mm.add(goldMine);
			}
		}

		// Ore mines are scattered only when the params enable them, and that flag is off by
		// default in ResourceSpawnerParams.
		if (params.isSpawnMetalMines()) {
			for (int i = 0; i < numOfOreMines; i++) {
				Mine oreMine = new OreMine();
				while (true) {
					setRandomlyBetween(oreMine.loc, wholeMapResourceArea, rand);
					oreMine.updateArea();
					GridUtil.setProperlyOnGrid(oreMine.area, Rpg.sixTeenDp);
					GridUtil.getLocFromArea(oreMine.area, oreMine.getPerceivedArea(), oreMine.loc);
					if (collisionDetector.checkPlaceable2(grid, oreMine.area, false)) {
						break;
					}
				}
				mm.add(oreMine);
			}
		}

	}

	/**
	 * Sets the reused rectangle to the perceived area grown by gridSize on every side.
	 * 
	 * @param tempPercArea
	 * @param perceivedArea
	 * @param gridSize
	 */
	static void getAreaSlightlyLarger(RectF tempPercArea, RectF perceivedArea, float gridSize) {
		tempPercArea.set(perceivedArea);
		// A negative inset grows the rectangle: a 32 by 32 area with gridSize 16 becomes 64 by 64.
		tempPercArea.inset(-gridSize, -gridSize);
	}

	private static boolean locationIsWithingDistanceOfATC(int distanceSquared, Vector tcLoc, ArrayList<Team> otherTeams) {
		for (Team t : otherTeams) {
			ListPkg<Building> bPkg = t.getBm().getBuildings();
			synchronized (bPkg) {
				Building[] buildings = bPkg.list;
				int size = bPkg.size;
				Building b = null;
				for (int i = 0; i < size; i++) {
					b = buildings[i];
					if (b instanceof TownCenter) {
						if (tcLoc.distanceSquared(b.loc) < distanceSquared) {
							return true;
						}
					}
				}
			}
		}
		return false;

	}

	private static void setRandomlyBetween(Vector v, RectF area, Random rand) {
		setRandomlyBetween(v, area.left, area.top, area.width(), area.height(), rand);
	}

	private static void setRandomlyBetween(Vector v, float left, float top, float width, float height, Random rand) {
		// nextInt returns 0 to bound minus 1, so the point lands in [left, left + width) and [top,
		// top + height), at whole-pixel offsets from the corner.
		v.set(rand.nextInt((int) width) + left, rand.nextInt((int) height) + top);
	}

	
	/**
	 * Searches outward from loc, in a randomly chosen direction, for a placeable spot.
	 * 
	 * @param loc
	 * @param temporaryUnsafeBuildingArea
	 * @param perceivedArea
	 * @param rand
	 * @param allowedTimeToFindPos
	 *            how many total milliseconds are allowed to be spent looking
	 * @param grid
	 * @return true once a placeable spot was found
	 * @throws AIBuildingBuilder.BuildTimeOutException
	 */
	static boolean setNear(Vector loc, RectF temporaryUnsafeBuildingArea, RectF perceivedArea, Random rand,
			int allowedTimeToFindPos, Grid grid) throws AIBuildingBuilder.BuildTimeOutException {
		// The deadline is absolute, so the time budget covers every pass of the search, not each
		// pass separately.
		long timeOutAt = System.currentTimeMillis() + allowedTimeToFindPos;

		int iInc = 1;
		int jInc = 1;
		int iStart = -5;
		int jStart = -5;

		int toIMax = 5;
		int toJMax = 5;

		float startX = loc.x;
		float startY = loc.y;

		float spacingBetweenEachGridPiece = Rpg.sixTeenDp;

		boolean reset = true;
		int xShiftOutAmount = 4;
		int yShiftOutAmount = 4;

		// Choosing the sweep direction at random spreads mines to different sides of their start
		// point rather than always the same corner.
		boolean toTheEast = rand.nextBoolean();
		boolean toTheNorth = rand.nextBoolean();

		// Randomly choose the direction we are going to go in.
		if (toTheEast) {
			iStart *= -1;
			iInc *= -1;
			toIMax *= -1;
			xShiftOutAmount *= -1;
		}
		if (toTheNorth) {
			jStart *= -1;
			jInc *= -1;
			toJMax *= -1;
			yShiftOutAmount *= -1;
		}

		// collision detection stuff
		do {
			// Unflipped, the first pass tests offsets -5 to 4 on each axis in 16 dp steps;
			// flipped, it runs from 5 down to -4.
			for (int j = jStart; toTheNorth ? j > toJMax : j < toJMax; j += jInc) {
				for (int i = iStart; toTheEast ? i > toIMax : i < toIMax; i += iInc) {
					// perceivedArea is relative to loc, so offsetting it by loc gives the
					// candidate's area on the map.
					loc.set(i * spacingBetweenEachGridPiece + startX, j * spacingBetweenEachGridPiece + startY);
					temporaryUnsafeBuildingArea.set(perceivedArea);
					temporaryUnsafeBuildingArea.offset(loc.x, loc.y);
					GridUtil.setProperlyOnGrid(temporaryUnsafeBuildingArea, Rpg.sixTeenDp);
					if (GridUtil.isPlaceable(grid, temporaryUnsafeBuildingArea)) {
						// On success loc is recomputed from the snapped area, so the caller gets a
						// grid-aligned location.
						GridUtil.getLocFromArea(temporaryUnsafeBuildingArea, perceivedArea, loc);
						return true;
					}
					if (timeOutAt < System.currentTimeMillis()) {
						throw new AIBuildingBuilder.BuildTimeOutException();
					}
				}
				if (timeOutAt < System.currentTimeMillis()) {
					throw new AIBuildingBuilder.BuildTimeOutException();
				}
			}

			// Each pass widens the window by 4 cells at both ends, so -5..4 becomes -9..8
			// (flipped, 5..-4 becomes 9..-8), and the inner cells are scanned again.
			iStart -= xShiftOutAmount;
			jStart -= yShiftOutAmount;
			toIMax += xShiftOutAmount;
			toJMax += yShiftOutAmount;
		} while (reset);

		return false;
	}

}
