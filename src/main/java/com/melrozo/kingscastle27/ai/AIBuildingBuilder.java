package com.melrozo.kingscastle27.ai;

import android.graphics.RectF;

import com.melrozo.kingscastle27.effects.animations.AquaZoneAnim;
import com.melrozo.kingscastle27.effects.animations.DarkStarAnim;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.StorageDepot;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.livingThings.orders.BuildThis;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.movement.pathing.Path;
import com.melrozo.kingscastle27.movement.pathing.PathFinder;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.Random;

public class AIBuildingBuilder {
	
	private static final String TAG = "AIBuildingBuilder";
	
	/**
	 * Places the building near the tc location and orders the workers to build it.
	 * 
	 * @param buildingParams the team, building, workers, tc location and random source to use
	 * @return true if the pending building was added.
	 * @throws BuildTimeOutException
	 */
	static boolean buildA(AIBuildingBuildingParams buildingParams) throws BuildTimeOutException{
		boolean built=false;
		Team 	team = buildingParams.getTeam();
		Building 	b = buildingParams.getBuildingToBuild();
		ArrayList<Worker> workers = buildingParams.getWorkers();
		Vector 	tcLoc = buildingParams.getTcLoc();
		// Null inputs or an empty worker list are rejected before anything is spent or placed.
		if(team == null|| b == null || tcLoc == null || workers == null || workers.size() == 0 || buildingParams.getRand() == null)
			throw new IllegalArgumentException("team == "+team+"|| b == "+b+" || tcLoc == "+tcLoc+" || workers == "+workers+" || workers.size() == "+(workers == null ? "null" : String.valueOf(workers.size())) +
					"|| buildingParams.getRand() == "+buildingParams.getRand());
		
		Player player = team.getPlayer();
		if(player.canAfford(b.getCosts())){
			
			// findGoodPlacement offsets from b.loc, so the building must start at the tc location.
			b.setLoc(tcLoc.x, tcLoc.y);
			b.setTeam(player.getTeamName());
			
			boolean foundGoodPlacement = findGoodPlacement(buildingParams);
			if(foundGoodPlacement){
				// Costs are spent only after a placement is found, so a failed search costs the
				// player nothing.
				player.spendCosts(b.getCosts());
				//add a pending building 
				PendingBuilding pB = PendingBuilding.getInstance(b);	
				built=MM.get().add(pB);
				
				BuildThis.makeEveryoneBuildThis(workers, pB);
			}
		}

		return built;
	}
	/** Finds a good placement for this building. Checks to see if it is a path to the build location and not in "CD". 
	 * @param buildingParams 
	 * @return true if a placement was found
	 * @throws BuildTimeOutException */
	private static boolean findGoodPlacement(AIBuildingBuildingParams buildingParams) throws BuildTimeOutException {
		final float DP = Rpg.getDp();
		final float GRID_SIZE = Rpg.gridSize;
		final float TWO_GRID_SIZE = Rpg.thirtyTwoDp;
		final float MAP_WIDTH_PX = Rpg.getMapWidthInPx();
		final float MAP_HEIGHT_PX = Rpg.getMapHeightInPx();
		
		Building b = buildingParams.getBuildingToBuild();
		Random rand = buildingParams.getRand();
		
		Vector bLoc = b.loc;
		RectF bArea = b.area;
		RectF bPercArea = b.getPerceivedArea();
		
		float BUILD_DISTANCE = 0f;
		boolean placable = false;

		// The cases fall through on purpose. BUILD_DISTANCE is set only while it is still 0, so
		// the first case reached picks it: 1000dp for town centers, 100dp for any building not
		// listed, 175dp for towers. All of them then use the same offset search.
		BUILD: switch(b.getBuildingsName()){
			case TownCenter:
			case DwarfTownCenter:
			case UndeadTownCenter:
				if(BUILD_DISTANCE == 0)
					BUILD_DISTANCE = 1000f * DP;
				//This is the same as below... no break all the way through purposefully 
			default:
				//by default build it close to its depot/tc
				if(BUILD_DISTANCE == 0)
					BUILD_DISTANCE = 100f * DP;
				//fall through to the next ones 
			case WatchTower:          
			case UndeadWatchTower:    
			case GuardTower:          
			case UndeadGuardTower:    
			case StoneTower:          
			case DwarfTower:
				if(BUILD_DISTANCE == 0)
					BUILD_DISTANCE = 175f * DP;
				// Each offset is -1, 0 or 1. The (0,0) pair is replaced below, so the building
				// always moves at least BUILD_DISTANCE along one axis from the tc location.
				int xOffs = rand.nextInt(3) - 1;
				int yOffs = rand.nextInt(3) - 1;
				//Make sure that the building is not being built on "top" of its TC 
				if(xOffs == 0 && yOffs == 0){
					int offs = rand.nextBoolean() ? -1 : 1;
					if(rand.nextBoolean())
						yOffs = offs;
					else
						xOffs = offs;
				}
				
				// bLoc is b.loc itself, so this moves the building. For example, at 100dp with dp
				// 2 it moves 200px.
				bLoc.add(xOffs * BUILD_DISTANCE, yOffs * BUILD_DISTANCE);
				b.updateArea();
				
				RectF searchArea = new RectF(b.area);
				float GRID_BUFFER = GRID_SIZE;
				searchArea.left -= GRID_BUFFER;
				searchArea.top -= GRID_BUFFER; 
				searchArea.right += GRID_BUFFER;
				searchArea.bottom += GRID_BUFFER;
				
				//setup the search area
				RectF searchPercArea = new RectF(b.getPerceivedArea());
				searchPercArea.left -= GRID_BUFFER;
				searchPercArea.top -= GRID_BUFFER; 
				searchPercArea.right += GRID_BUFFER;
				searchPercArea.bottom += GRID_BUFFER;
				
				//place this area properly on the grid 
				GridUtil.setProperlyOnGrid(searchArea, GRID_SIZE);

				// The size is taken after snapping to the grid, so every jump below keeps the same
				// footprint.
				float width = searchArea.width(), height = searchArea.height();
				int attempts = 0;
				while (true) {
					// Each pass that ends in a collision or a missing path raises attempts, so at
					// most 51 spots (attempts 0 to 50) are tried before giving up. In testing
					// builds a looping marker is left at the building's last location.
					if(attempts > 50){//NOTE ******************************************** ERROR CHECKING ****************************************
						if(KingsCastle.testingVersion) {
							AquaZoneAnim aq = new AquaZoneAnim(b.loc);
							aq.setAliveTime(40000);
							aq.setLooping(true);
							MM.get().getEm().add(aq);
						}
						placable = false;
						break BUILD;
					}
					//Do not place at the very edges of the maps 
					GridUtil.setProperlyOnGrid(searchArea, GRID_SIZE);
					// These keep the area at least TWO_GRID_SIZE inside every map edge. For
					// example, a right edge past MAP_WIDTH_PX - TWO_GRID_SIZE is shifted back to
					// exactly that value.
					if(searchArea.left < TWO_GRID_SIZE)
						searchArea.offset(-searchArea.left + TWO_GRID_SIZE, 0f);						
					if(searchArea.right > MAP_WIDTH_PX-TWO_GRID_SIZE)
						searchArea.offset(-(searchArea.right - MAP_WIDTH_PX) - TWO_GRID_SIZE, 0f);
					if(searchArea.top < TWO_GRID_SIZE)
						searchArea.offset(0f, -searchArea.top + TWO_GRID_SIZE);						
					if(searchArea.bottom > MAP_HEIGHT_PX-TWO_GRID_SIZE)
						searchArea.offset(0f, -(searchArea.bottom - MAP_HEIGHT_PX) - TWO_GRID_SIZE);
					//now it is properly on grid again. 
					GridUtil.setProperlyOnGrid(searchArea, GRID_SIZE);

					
					GameElement el = getCollision(searchArea, false);
					if(el == null){
						GridUtil.getLocFromArea(searchArea, searchPercArea, b.loc);				
						b.updateArea();
						
						// Town centers are preferred as path targets. Storage depots are used only
						// when there are none and the building is not a TownCenter. With no
						// targets at all, the spot is accepted without a path check.
						ArrayList<? extends Building> depots = buildingParams.getTownCenters();
						if(depots.isEmpty()){
							//a town center without other town centers needs no path
							if(!(b instanceof TownCenter))
								depots = buildingParams.getStorageDepots();
						}
						if(depots.isEmpty() == false){
							
							//Use building info to make sure that it is a path from the building to where we build it and back to the depot
							//the areas (locs) are already set up with this building
							Path pathToStore = checkIfPathFromDepotToJobExists(b.loc, b.area, depots, buildingParams.grid);
							// With no path, the area shifts by one grid cell on up to two axes,
							// chosen at random, and the next attempt is made from there.
							if(pathToStore == null){
								//do the tiny jumps 
								if(rand.nextBoolean()){
									if(rand.nextBoolean()){
										searchArea.left += GRID_BUFFER;
										searchArea.right = searchArea.left + width;
									}else{
										searchArea.right -= GRID_BUFFER;
										searchArea.left = searchArea.right - width;
									}
								}
								if(rand.nextBoolean()){
									if(rand.nextBoolean()){
										searchArea.top += GRID_BUFFER;
										searchArea.bottom = searchArea.top + height;
									}else{
										searchArea.bottom -= GRID_BUFFER;
										searchArea.top = searchArea.bottom - height;
									}
								}
									
								attempts++;
								//can no longer use this area. 
								continue;
							}
						}
						//use this area and update it 
						b.updateArea();
						GridUtil.getLocFromArea(b.area, b.getPerceivedArea(), b.loc);
						placable = true;
						break;
					}else{
						//Grab a new spot since this one is not placable
						if(rand.nextBoolean()){
							if(rand.nextBoolean()){
								// The area jumps one GRID_BUFFER past the side of the colliding
								// element, keeping its width and height.
								searchArea.left = el.area.right + GRID_BUFFER;//watch out because some things like walls could be smaller than the grid buffer causing it to be back in the same place. 
								searchArea.right = searchArea.left + width;
							}else{
								searchArea.right = el.area.left - GRID_BUFFER;//watch out because some things like walls could be smaller than the grid buffer causing it to be back in the same place. 
								searchArea.left = searchArea.right - width;
							}
						}
						if(rand.nextBoolean()){
							if(rand.nextBoolean()){
								searchArea.top = el.area.bottom + GRID_BUFFER;//watch out because some things like walls could be smaller than the grid buffer causing it to be back in the same place. 
								searchArea.bottom = searchArea.top + height;
							}else{
								searchArea.bottom = el.area.top - GRID_BUFFER;//watch out because some things like walls could be smaller than the grid buffer causing it to be back in the same place. 
								searchArea.top = searchArea.bottom - height;
							}
						}
							
						attempts++;
					}
				}
				break;
				
			case StorageDepot:
			case UndeadStorageDepot:
				StorageDepot sD = (StorageDepot) b;
				ArrayList<Building> sDs =  buildingParams.getStorageDepots();
				ArrayList<Building> tCs =  buildingParams.getTownCenters();
				StoreDepotPlacementFinder.findGoodPlacement(sD, sDs, tCs, MM.get().getGem(), b.loc, buildingParams.buildDepotNear(), buildingParams.getStorageDepotMaxDistance());
				b.updateArea();
				//For storing setup the perceived area a bit different.
				float BUFFER = Rpg.sixTeenDp;
				// New buffered copies (16dp each side) replace bArea and bPercArea. The search
				// below then needs free space around the depot, and b.area is not moved by it.
				bArea = new RectF(b.area);
				bArea.left -= BUFFER;
				bArea.top -= BUFFER; 
				bArea.right += BUFFER;
				bArea.bottom += BUFFER;
				
				//setup the search area
				bPercArea = new RectF(b.getPerceivedArea());
				bPercArea.left -= BUFFER;
				bPercArea.top -= BUFFER; 
				bPercArea.right += BUFFER;
				bPercArea.bottom += BUFFER;
				//fall through: search around the found spot with the buffered areas
			case Farm://place a farm
				// For a Farm, bArea is b.area itself, so offsetting it below moves the building's
				// area directly.
				int xStartVal = -5, yStartVal = -5;
				int xEndVal = 5,  yEndVal = 5;
				float ogX = bLoc.x;
				float ogY = bLoc.y;
				float width2 = Rpg.sixTeenDp;
				float biggerLoop = Rpg.sixTeenDp;
				float step = Rpg.sixTeenDp;
				
				boolean outsideFarm = true;
				
				float b2wD = bPercArea.width() / 2;
				float b2hD = bPercArea.height() / 2;
				int tCounter=0;
				
				 do{
				  //do the main default
				  for(int j=yStartVal;j<yEndVal;j++){
				   for(int i=xStartVal;i<xEndVal;i++){
					   // Candidates lie on a 16dp lattice around the starting location. The first
					   // ring covers i and j from -5 to 4, so the first candidate is 80dp up and
					   // to the left.
					   bLoc.set(step*i + ogX, step*j + ogY);
					   
					   // The area is placed so that bLoc sits at the center of the perceived size.
					   bArea.offsetTo(bLoc.x,bLoc.y);
					   bArea.offset(-b2wD, -b2hD);
					   //First place it on a grid thing...
					   GridUtil.setProperlyOnGrid(bArea, GRID_SIZE);
						
					   if(isPlaceable(bArea)){
							//this area must be on_grid!
							GridUtil.getLocFromArea(bArea, bPercArea, bLoc);
							b.updateArea();
							GridUtil.setProperlyOnGrid(b.area, GRID_SIZE);
							ArrayList<? extends Building> storeDepots = buildingParams.getTownCenters();
							if(storeDepots.isEmpty()){
								if(b instanceof TownCenter)
									break;
								storeDepots = buildingParams.getStorageDepots();
							}							
							if(storeDepots.isEmpty()){
								//Nothing in it though
								placable = true;
								break BUILD;
							}
							//Use building info to make sure that it is a path from the building to where we build it and back to the depot
							//the areas (locs) are already set up with this building
							Path pathToStore = checkIfPathFromDepotToJobExists(bLoc, b.area, storeDepots, buildingParams.grid);
						
							if(pathToStore != null){
								//if we are here we are okay....
								placable = true;
								b.updateArea();
								GridUtil.setProperlyOnGrid(b.area, GRID_SIZE);
								break BUILD;
							}
					   }
					   
					   //we are here on fail 
					   if(tCounter>50){//NOTE *****ERROR CHECKING*****
							placable = false;
							if(KingsCastle.testingVersion){
								DarkStarAnim aq = new DarkStarAnim(new Vector(bLoc));
								aq.setAliveTime(40000);
								aq.setLooping(true);
								
								MM.get().getEm().add(aq);
							}
							
							break BUILD;
					   }
					  
				   }
				  }
				  
				  //branch out 
						xStartVal -= 4;
						yStartVal -= 4;
						xEndVal += 4;
						yEndVal += 4;
						tCounter++;
				 }while(outsideFarm);
				 placable = false;
		}
		
		return placable;
	}
	
	
	
	/** Pretty expensive since it gets the path... 
	 * Checks to see if there is a path from the closest of the given buildings to the job location.
	 * @param jobsB the buildings to look for the closest one in
	 * @return the path, or null if there is none */
	  public static Path checkIfPathFromDepotToJobExists(Vector loc, RectF area, ArrayList<? extends Building> jobsB, Grid grid){
		 Path p = null;
		 float dist = Float.MAX_VALUE, tempDist;
		 RectF closestBuildingsArea = null;
		 Vector buildingLoc = null;
		 for(Building jB: jobsB){
			 // Squared distance is enough to compare. On a tie the first building in the list is
			 // kept, and an empty list leaves p null.
			 if((tempDist = jB.loc.distanceSquared(loc))< dist){
				 dist = tempDist;
				 buildingLoc = jB.loc;
				 closestBuildingsArea = jB.area;
			 }
				 
		 }
		 
		if(buildingLoc != null){
			// Any exception while finding walkable spots or the path gives null, so a failure
			// counts as no path. Stack traces are printed only in testing builds.
			try {
				
				Vector dpLoc = GridUtil.getWalkableLocNextToThis(loc, closestBuildingsArea, grid);
				Vector jobLoc = GridUtil.getWalkableLocNextToThis(buildingLoc, area, grid);
				
				
				if(dpLoc != null && jobLoc != null){//This is for building on edge watch out. 
					
					p=PathFinder.getPathBetweenPoints(dpLoc, jobLoc);
						
				}
			} catch (Exception e) {
				if(KingsCastle.testingVersion){
					e.printStackTrace();
				}
			}	
		} 
		 
		 return p;
		
	}
	 
	  private static boolean isPlaceable(RectF loc){
	  	return isPlaceable(loc,false);
	  }
	  
	  private static boolean isPlaceable(RectF loc, boolean okToDontPutInFog){
	    return isPlaceable(loc, okToDontPutInFog,true);
	  }
	  private static boolean isPlaceable(RectF l, boolean okToDontPutInFog, boolean okToBuildNextToGem){
	  	//firstCheck to make sure that it in the map 

			if(l.left < 0 || l.top < 0 ||
			   l.bottom >= Rpg.getMapHeightInPx() ||
			   l.right >= Rpg.getMapWidthInPx())
				return false;
			return CD.get().checkPlaceable2(l,okToDontPutInFog);
	  }
	  
	  /** Gets any collision. */
	  private static GameElement getCollision(RectF l, boolean okToDontPutInFog){
		  GameElement el;
		  // An area outside the map is reported as a collision with a throwaway Worker covering
		  // that same area. The caller then jumps past it, and the edge clamp pulls it back
		  // inside.
		  if(l.left < 0 || l.top < 0 ||
				     l.bottom >= Rpg.getMapHeightInPx() ||
				     l.right >= Rpg.getMapWidthInPx()){
			  Worker w = new Worker();
			  w.area.set(l);
			  el = w;
		  }
		  else
			  el = CD.get().checkPlaceable(l,okToDontPutInFog);
		  
		  return el;
	  }
	  
	  public static class BuildTimeOutException extends Exception {
		private static final long serialVersionUID = 1L;

		public BuildTimeOutException(String msg) {
		super(msg);
		}

		public BuildTimeOutException() {
		}

	}
}
