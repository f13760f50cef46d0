/*
 * Drives one AI team's spending: each checkConstruction call refreshes the cached town center,
 * barracks and church from the GameStateWatcher, then queues workers, places buildings in priority
 * order, tries to advance the age and buys missing soldier types. Units that cannot be afforded
 * are reported to AIFlags.findNeededResources so gathering can be redirected, while unaffordable
 * buildings are silently skipped. The town center, depot and tower lists are the caller's own
 * objects, shared with AIWallBuilder and the building params, and successful constructions are
 * appended to them. The three depot-near flags steer which resource the next storage depot is
 * placed beside.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.gameElements.GameElementUtil;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.level.UnitPurchaser;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.newGameCreation.Difficulty;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.GeneralSoldierType;
import com.melrozo.kingscastle27.races.Race;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds per-call snapshots (townCenter, barracks, church, pendingBuildingCount) that
 * checkConstruction must refresh before the build helpers read them.
 */
public class AIPurchaser {
	private final Team team; // owning this team
	private Building barracks;
	private Building townCenter;
	private Building church;
	/**
	 * Set once at the start of checkConstruction and not recounted inside its loop, so buildings
	 * started in the first hard pass are not counted in the second.
	 */
	private int pendingBuildingCount;
	/**
	 * Each flag becomes true only after a depot placed near that resource succeeds; only the
	 * setters clear them again.
	 */
	private boolean hasADepotNearWood; // are there any storage Depots near the wood? If there are then I don't need another
	private boolean hasADepotNearGold; // are there any storage Depots near the gold? If there are then I don't need another
	private boolean hasADepotNearMetal; // are there any storage Depots near the metal? If there are then I don't need another
	private final AIPlayer player;
	private final PR pr;
	private final Difficulty difficulty;
	private final AI ai; // the brains behind this AI
	private final AIBuildingBuildingParams buildingParams;
	private final AIFlags aiFlags;
	final GameStateWatcher gameStateWatcher;
	private final AIWallBuilder aiWallBuilder;
	private final Race playersRace; // this races units
	private final Random rand;
	/**
	 * These three lists are the caller's references, not copies, so additions made here are seen
	 * by AIWallBuilder and buildingParams too.
	 */
	private final ArrayList<Building> townCenters;
	private final ArrayList<Building> storageDepots;
	private final ArrayList<Building> towers;
	/**
	 * Derived once in the constructor; a difficulty that is neither EASY nor HARD leaves both
	 * false and gets one pass with single workers.
	 */
	private boolean easy = false;
	private boolean hard = false;

	public AIPurchaser(Player player, AI ai, Random rand, AIFlags aiFlags, ArrayList<Building> townCenters, ArrayList<Building> depots, ArrayList<Building> towers) {
		this.team = player.getTeam();
		this.player = (AIPlayer) player;
		this.pr = player.getPR();
		this.difficulty = this.player.getDifficulty();
		if (difficulty == Difficulty.EASY) easy = true;
		if (difficulty == Difficulty.HARD) hard = true;
		this.ai = ai;
		// One params object is reused for every building attempt, so each field set in buildA
		// overwrites the previous attempt's value.
		this.buildingParams = new AIBuildingBuildingParams(ai.grid);
		this.aiFlags = aiFlags;
		this.gameStateWatcher = ai.getGameStateWatcher();
		aiWallBuilder = new AIWallBuilder(player, this, townCenters, towers);
		this.playersRace = player.getRace();
		this.rand = rand;
		this.townCenters = townCenters;
		this.storageDepots = depots;
		this.towers = towers;
		buildingParams.setTeam(team);
		buildingParams.setRand(rand);
		buildingParams.setStorageDepots(depots);
		buildingParams.setTownCenters(townCenters);
	}

	public void checkConstruction() {
		// Both coin flips must be true, so the early return happens with probability 1/2 * 1/2 =
		// 1/4.
		if (easy) if (rand.nextBoolean() && rand.nextBoolean()) return; // easy player skips the check 25% of the time
		pendingBuildingCount = BuildingCounter.count(team.getBm(), Buildings.PendingBuilding);
		townCenter = gameStateWatcher.getATownCenter();
		barracks = gameStateWatcher.getABarracks();
		church = gameStateWatcher.getAChurch();
		int iterations = 1;
		// Both passes use the same cached buildings and pending count from the lines above.
		if (hard) iterations = 2; // hard players run through this twice
		for (int i = 0; i < iterations; i++) {
			//  workers
			if ((gameStateWatcher.getBeingAttackedStatus() == false || rand.nextBoolean()) && townCenter != null) {
				boolean enough = AgeRequirements.doIHaveEnoughWorkers(team, difficulty);
				if (!enough) {
					buildA(GeneralSoldierType.WORKER, townCenter);
					// Hard queues a second worker, so a short team gets up to 2 per pass and 4 per
					// call.
					if (hard) buildA(GeneralSoldierType.WORKER, townCenter);
				}
			}

			if (!isThereToManyPendingBuildings()) {
				Buildings racesFarm = playersRace.getMyRacesBuildingType(Buildings.Farm);
				boolean enough = AgeRequirements.doIHaveEnough(team, racesFarm);
				// Farms take priority: while farms are short, every building in the else branch is
				// skipped for this pass, but the town center check below still runs.
				if (!enough) tryToBuildA(playersRace.getMyVersionOfA(racesFarm));
				else {
					//  Barracks
					Buildings racesBarracks = playersRace.getMyRacesBuildingType(Buildings.Barracks);
					if (!AgeRequirements.doIHaveEnough(team, racesBarracks)) tryToBuildA(playersRace.getMyVersionOfA(Buildings.Barracks));
					//  A church
					Buildings racesChurch = playersRace.getMyRacesBuildingType(Buildings.Church);
					if (!AgeRequirements.doIHaveEnough(team, racesChurch)) tryToBuildA(playersRace.getMyVersionOfA(Buildings.Church));
					//  A storage depot.
					Buildings racesStorageDepot = playersRace.getMyRacesBuildingType(Buildings.StorageDepot);
					boolean isStoneAge;
					if (team.getAge() == Age.STONE) isStoneAge = true;
					else isStoneAge = false;
					// The non-short-circuit OR means a depot is attempted only when the age is not
					// STONE and the watcher reports too few depots; for example, in STONE age the
					// condition is always false.
					if (!(isStoneAge | gameStateWatcher.doIHaveEnoughStorageDepots())) tryToBuildA(playersRace.getMyVersionOfA(racesStorageDepot)); // make sure I'm not in the stone age
					//  watch Tower
					Buildings racesWatchTower = playersRace.getMyRacesBuildingType(Buildings.WatchTower);
					if (!AgeRequirements.doIHaveEnough(team, racesWatchTower)) tryToBuildA(playersRace.getMyVersionOfA(racesWatchTower));
					//  guard Tower
					Buildings racesGuardTower = playersRace.getMyRacesBuildingType(Buildings.GuardTower);
					if (!AgeRequirements.doIHaveEnough(team, racesGuardTower)) tryToBuildA(playersRace.getMyVersionOfA(racesGuardTower));
					//  healing Shrine
					Buildings basicHealingShrine = playersRace.getMyRacesBuildingType(Buildings.BasicHealingShrine);
					if (!AgeRequirements.doIHaveEnough(team, basicHealingShrine)) tryToBuildA(playersRace.getMyVersionOfA(basicHealingShrine));
					//  healing Shrine
					Buildings advancedHealingShrine = playersRace.getMyRacesBuildingType(Buildings.HealingShrine);
					if (!AgeRequirements.doIHaveEnough(team, advancedHealingShrine)) tryToBuildA(playersRace.getMyVersionOfA(advancedHealingShrine));
					//  laserCat Shrine
					Buildings advancedDamageShrine = playersRace.getMyRacesBuildingType(Buildings.LaserCatShrine);
					if (!AgeRequirements.doIHaveEnough(team, advancedDamageShrine)) tryToBuildA(playersRace.getMyVersionOfA(advancedDamageShrine));
					//  stone Tower
					Buildings racesStrongestTower = playersRace.getMyRacesBuildingType(Buildings.StoneTower);
					if (!AgeRequirements.doIHaveEnough(team, racesStrongestTower)) tryToBuildA(playersRace.getMyVersionOfA(racesStrongestTower));
				}

				// build a town Center if the town center count is less than required
				Buildings racesTownCenter = playersRace.getMyRacesBuildingType(Buildings.TownCenter);
				// Sits outside the farm branch, so a missing town center is tried even while farms
				// are short.
				if (!AgeRequirements.doIHaveEnough(team, racesTownCenter)) tryToBuildA(playersRace.getMyVersionOfA(racesTownCenter));
				// Walls are checked only on passes where the pending-building limit is not
				// exceeded.
				aiWallBuilder.checkBuildingWalls();
			}
			// Age advancement runs every pass, even when construction was skipped for too many
			// pending buildings.
			advanceToNextAge();

			// buy any non-worker soldier types the team does not have enough of
			GeneralSoldierType[] soldierTypes = GeneralSoldierType.values();
			for (GeneralSoldierType gst : soldierTypes) {
				// Healers and mages come from the church and all others from the barracks; a null
				// building makes the purchase return false without flagging resources.
				if (gst != GeneralSoldierType.WORKER && !AgeRequirements.doIHaveEnough(team, gst)) {
					if (GeneralSoldierType.isaHealerOrMage(gst)) buildA(gst, church);
					else buildA(gst, barracks);
				}
			}
		}
	}

	private boolean isThereToManyPendingBuildings() {
		// Strictly greater: 20 pending buildings still allow construction, 21 block it.
		return pendingBuildingCount > 20;
	}

	private boolean buildA(GeneralSoldierType soldierType, Building fromThisBuilding) {
		// If the race has no version of this type, unit is null and the call returns false.
		return tryToBuildA(playersRace.getMyVersionOfA(soldierType), fromThisBuilding);
	}

	private boolean tryToBuildA(LivingThing unit, Building fromThisBuilding) {
		boolean built = false;
		if (unit != null && fromThisBuilding != null) {
			// Unaffordable units flag the missing resources; the inner buildA repeats the
			// affordability check and also rejects dead buildings.
			if (!player.canAfford(unit.getCosts())) aiFlags.findNeededResources(pr, unit.getCosts());
			else built = buildA(unit, fromThisBuilding);
		}
		return built;
	}

	boolean tryToBuildA(Building b) {
		// Unlike units, an unaffordable building returns false here without calling
		// findNeededResources.
		return (b != null && player.canAfford(b.getCosts())) && buildA(b);
	}

	private boolean buildA(LivingThing unit, Building fromThisBuilding) {
		boolean built = false;
		if (unit != null && fromThisBuilding != null && !fromThisBuilding.isDead()) {
			if (!player.canAfford(unit.getCosts())) aiFlags.findNeededResources(pr, unit.getCosts());
			else {
				// The purchaser's own result decides success, so a refused purchase leaves built
				// false even after the cost check passed.
				boolean result = UnitPurchaser.getInstance().purchaseUnit(player, unit, fromThisBuilding, null);
				if (result) built = true;
			}
		}
		return built;
	}

	/**
	 * Places the given building near the town center, or near the team's buildings or army if there is none,
	 * using the free workers.
	 */
	boolean buildA(Building b) {
		boolean built = false;
		if (player.canAfford(b.getCosts())) {
			Vector loc = null;
			if (townCenter != null) {
				loc = townCenter.loc;
			} else {
				ListPkg<Building> bPkg = team.getBm().getBuildings();
				// The list array and its size are read together under the package's lock so the
				// average uses a matching pair.
				synchronized (bPkg) {
					Building[] buildings = bPkg.list;
					int size = bPkg.size;
					if (size != 0)
						loc = GameElementUtil.getAverageLoc(buildings, size);
				}
				if (loc == null) {
					// With no buildings at all, the average army position is the fallback anchor.
					loc = GameElementUtil.getAverageLoc(team.getAm().getArmy());
				}
			}
			// A location of exactly (0, 0) is treated as no usable anchor, and nothing is built.
			if (loc != null && (loc.x != 0 || loc.y != 0)) {
				buildingParams.setBuildingToBuild(b);
				buildingParams.setTcLoc(loc);

				// With no free workers nothing is placed and the method returns false.
				ArrayList<Worker> workers = ai.getGameStateWatcher().getFreeWorkers(); // get the free workers
				if (workers != null && workers.size() != 0) {
					buildingParams.setWorkers(workers);
					// Resources are chosen in the order wood, gold, metal; if all three flags are
					// true, the params keep whatever resource an earlier call set.
					if (b.getBuildingsName() == Buildings.StorageDepot || b.getBuildingsName() == Buildings.UndeadStorageDepot) { // if its is a storage depot determine what resource type is needed nearby to build
						if (!hasADepotNearWood) buildingParams.setBuildDepotNear(Workable.RT.WOOD);
						else if (!hasADepotNearGold) buildingParams.setBuildDepotNear(Workable.RT.GOLD);
						else if (!hasADepotNearMetal) buildingParams.setBuildDepotNear(Workable.RT.METAL);
					}
					try {
						// On success the new building is registered in the matching shared list;
						// the contains checks keep a repeated call from adding it twice.
						if (AIBuildingBuilder.buildA(buildingParams)) {
							switch (b.getBuildingsName()) {// now I have a new building that I can use
								case WatchTower:
								case UndeadWatchTower:
								case GuardTower:
								case UndeadGuardTower:
								case StoneTower:
								case DwarfTower:
									if (!towers.contains(b)) towers.add(b);
									break;
								case TownCenter:
								case DwarfTownCenter:
								case UndeadTownCenter:
									if (!townCenters.contains(b)) townCenters.add(b);
									break;
								case StorageDepot:
								case UndeadStorageDepot:
									if (!storageDepots.contains(b)) storageDepots.add(b);
									// The flag set is the resource that was stored in the params
									// for this placement.
									switch (buildingParams.buildDepotNear()) {
										case GOLD:
											hasADepotNearGold = true;
											break;
										case WOOD:
											hasADepotNearWood = true;
											break;
										case METAL:
											hasADepotNearMetal = true;
											break;
										default:
											break;
									}
									break;
								default:
									break;
							}
							built = true;
						}
					} catch (AIBuildingBuilder.BuildTimeOutException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return built;
	}

	// returns 2 once the purchase was attempted, 0 if the arguments were unusable
	public static int buildA(Player player, GeneralSoldierType soldierType, Building fromThisBuilding) {
		int result;
		if (fromThisBuilding == null || soldierType == null || fromThisBuilding.isDead()) {
			result = 0;
		} else {
			// No affordability check is made here, unlike the instance purchase helpers.
			LivingThing unit = player.getRace().getMyVersionOfA(soldierType);
			UnitPurchaser.getInstance().purchaseUnit(player, unit, fromThisBuilding, null);

			result = 2;
		}
		return result;
	}

	// accessors and mutators

	public boolean isHasADepotNearWood() {
		return hasADepotNearWood;
	}

	public void setHasADepotNearWood(boolean hasADepotNearWood) {
		this.hasADepotNearWood = hasADepotNearWood;
	}

	public boolean isHasADepotNearGold() {
		return hasADepotNearGold;
	}

	public void setHasADepotNearGold(boolean hasADepotNearGold) {
		this.hasADepotNearGold = hasADepotNearGold;
	}

	public boolean isHasADepotNearMetal() {
		return hasADepotNearMetal;
	}

	public void setHasADepotNearMetal(boolean hasADepotNearMetal) {
		this.hasADepotNearMetal = hasADepotNearMetal;
	}

	// advances my age if I have a finished town center to do so
	private void advanceToNextAge() {
		// A town center still under construction cannot advance the age; the casts rely on the
		// watcher's town center being a TownCenter, and a failed attempt flags the advancement
		// cost as needed resources.
		if (townCenter != null && !(townCenter instanceof PendingBuilding)) {
			Team team = player.getTeam();

			// if the advancement fails, flag the resources it needs
			if (!team.attemptAgeAdvancement((TownCenter) townCenter)) aiFlags.findNeededResources(pr, team.getAdvancementCost((TownCenter) townCenter));
		}
	}
}
