/*
 * Keeps an AI player's picture of its own team. It sorts buildings into town centers, storage
 * depots and towers, gathers workers and the army, finds attackers, and sends soldiers to meet
 * them or to march on the nearest enemy building. Results live in reused lists and fields that
 * later calls read, so order matters: gatherArmy fills army, amIBeingAttacked fills attackers, and
 * makeArmyDealWithAttackers uses both, while checkBuildingsStatus fills the building lists used by
 * getClosestTownCenter and checkForStrays. Distance limits are squared lengths scaled by
 * Rpg.getDp() squared, because they are compared with distanceSquared.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.AttackingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.StorageDepot;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.livingThings.orders.GoHere;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.newGameCreation.Difficulty;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.physics.VectorPool;
import com.melrozo.kingscastle27.races.Race;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.Random;

public class GameStateWatcher {

	private static final String TAG = GameStateWatcher.class.getSimpleName();
	/**
	 * Squared radii around the town center, one per age, beyond which attackers are ignored. For
	 * example, with getDp() of 2 the stone age limit is (2*500)^2 = 1,000,000.
	 */
	private static final float stoneAgeMaxDist = Rpg.getDp() * Rpg.getDp()
			* 500 * 500;
	private static final float bronzeAgeMaxDist = Rpg.getDp() * Rpg.getDp()
			* 600 * 600;
	private static final float ironAgeMaxDist = Rpg.getDp() * Rpg.getDp() * 800
			* 800;
	private static final float steelAgeMaxDist = Rpg.getDp() * Rpg.getDp()
			* 2000 * 2000;

	/**
	 * Public squared wander radii per age; nothing in this class reads them.
	 */
	public static final float stoneAgeMaxWanderDist = Rpg.getDp() * Rpg.getDp()
			* 400 * 400;
	public static final float bronzeAgeMaxWanderDist = Rpg.getDp() * Rpg.getDp()
			* 600 * 600;
	public static final float ironAgeMaxWanderDist = Rpg.getDp() * Rpg.getDp()
			* 800 * 800;
	public static final float steelAgeMaxWanderDist = Rpg.getDp() * Rpg.getDp()
			* 1000 * 1000;

	/**
	 * Reused lists that the check methods clear and refill instead of reallocating. The getters
	 * return these same objects, so their contents change on the next check.
	 */
	private final ArrayList<Worker> allWorkers = new ArrayList<Worker>();
	private final ArrayList<Worker> freeWorkers = new ArrayList<Worker>();
	private final ArrayList<LivingThing> army = new ArrayList<LivingThing>();
	private final ArrayList<LivingThing> attackers = new ArrayList<LivingThing>();
	private final ArrayList<Building> towers = new ArrayList<Building>();
	private final ArrayList<Building> townCenters = new ArrayList<Building>();
	private final ArrayList<Building> depots = new ArrayList<Building>();

	/**
	 * These hold the last matching building from checkBuildingsStatus and keep their old value
	 * when a scan finds no match, because that method never resets them.
	 */
	private Building townCenter;
	private Building barracks;
	private Building church;
	private boolean hasDepotNearWood = false;
	private boolean hasDepotNearGold = false;
	private boolean hasDepotNearMetal = false;
	private boolean hasDepotNearFood = false;

	private boolean beingAttacked;

	/**
	 * Scratch buffer that StoreDepotPlacementFinder.whatIsThisDepotNear fills, read in the order
	 * gold, food, wood, metal.
	 */
	private final int[] results = new int[4];
	private final AIPlayer player;
	private final AI ai;
	private final Team team;
	private final PR pr;
	private final Random rand;
	private final AIFlags aiFlags;

	public GameStateWatcher(final Team team, final Player player,
			final AI ai, final PR pr, final Random rand,
			final AIFlags aiFlags) {
		// The player must be an AIPlayer; any other Player makes this cast throw
		// ClassCastException.
		this.player = (AIPlayer) player;
		this.ai = ai;
		this.team = team;
		this.pr = pr;
		this.rand = rand;
		this.aiFlags = aiFlags;
	}

	/**
	 * Rebuilds the three building lists from the team's current buildings while holding the
	 * building list's lock. A pending building is classified by the kind it will become, so a
	 * depot under construction already counts as a depot. Each building goes into at most one
	 * list, tested in the order depot, town center, tower.
	 */
	public void checkBuildingsStatus() {
		townCenters.clear();
		depots.clear();
		towers.clear();

		final Race playersRace = player.getRace();
		// Maps the generic kinds to this race's versions so the name comparisons below match
		// race-specific buildings.
		final Buildings myBarracks = playersRace
				.getMyRacesBuildingType(Buildings.Barracks);
		final Buildings myChurch = playersRace
				.getMyRacesBuildingType(Buildings.Church);
		Buildings pendingsBuilding = null;

		ListPkg<Building> bPkg = team.getBm().getBuildings();
		synchronized (bPkg) {

			Building[] buildings = bPkg.list;
			int size = bPkg.size;
			Building b;
			for (int i = 0; i < size; i++) {
				b = buildings[i];

				if (b.getBuildingsName() == myChurch) {
					church = b;
				} else if (b.getBuildingsName() == myBarracks) {
					barracks = b;
				}

				if (b instanceof PendingBuilding) {
					pendingsBuilding = ((PendingBuilding) b)
							.getBuildingToBuild().getBuildingsName();
				}

				if (b instanceof StorageDepot
						|| Buildings.isInstanceOf(pendingsBuilding,
								Buildings.StorageDepot)) {
					if (!depots.contains(b)) {
						depots.add(b);
					}
				} else if (b instanceof TownCenter
						|| Buildings.isInstanceOf(pendingsBuilding,
								Buildings.TownCenter)) {
					townCenter = b;
					if (!townCenters.contains(b)) {
						townCenters.add(b);
					}
				} else if (b instanceof AttackingBuilding
						|| Buildings
								.isInstanceOf(pendingsBuilding, Buildings.Tower)) {
					if (!towers.contains(b)) {
						towers.add(b);
					}
				}
				// Reset so one building's pending kind cannot affect how the next building is
				// classified.
				pendingsBuilding = null;
			} // end for buildings loop

			// Runs inside the lock and after depots is complete, since it reads that list.
			checkStorageDepotStatus();
		} // end synch
	}

	/**
	 * Recomputes the near-resource flags from every depot and sells any depot that keeps none of
	 * them, meaning no gold, at most three wood and no metal. Food is read but never keeps a
	 * depot. Example: gold 0, food 5, wood 3, metal 0 sells the depot.
	 */
	private void checkStorageDepotStatus() {
		hasDepotNearGold = false;
		hasDepotNearWood = false;
		hasDepotNearMetal = false;
		hasDepotNearFood = false;

		int i = 0, numGoldNear, numWoodNear, numMetalNear, numFoodNear;

		for (final Building b : depots) {

			StoreDepotPlacementFinder.whatIsThisDepotNear(b,
					MM.get().getGem(b.loc.x, b.loc.y), results);

			// Reads the four counts with a running index that is reset to 0 after each depot.
			numGoldNear = results[i++];
			numFoodNear = results[i++];
			numWoodNear = results[i++];
			numMetalNear = results[i++];
			boolean sell = true;

			if (numGoldNear > 0) {
				hasDepotNearGold = true;
				sell = false;
			}
			if (numWoodNear > 3) {
				hasDepotNearWood = true;
				sell = false;
			}

			if (numMetalNear > 0) {
				hasDepotNearMetal = true;
				sell = false;
			}

			if (sell) {
				team.sellThisBuilding(b);
			}

			i = 0;
		}

	}

	/**
	 * Refills allWorkers from the team's units, then lets WorkerChecker decide which workers go
	 * into freeWorkers.
	 */
	public void checkWorkers() {
		allWorkers.clear();
		freeWorkers.clear();

		WorkerChecker.getAllWorkers(team.getAm().getArmy(), allWorkers);
		WorkerChecker.checkWorkers(team.getAge(), allWorkers, freeWorkers,
				team.getBm(), pr, rand, aiFlags);
	}

	/**
	 * When no workers are free, WorkerChecker.getMeSomeWorkers is asked to supply some. On HARD
	 * with free workers the caller gets a new one-element list; otherwise it gets the shared
	 * freeWorkers list itself.
	 */
	public ArrayList<Worker> getFreeWorkers() {
		if (freeWorkers.size() == 0) {
			WorkerChecker.getAllWorkers(team.getAm().getArmy(), allWorkers);
			WorkerChecker.getMeSomeWorkers(allWorkers, freeWorkers, team.getAm()
					.getArmy(), rand, aiFlags);
		}
		final ArrayList<Worker> ret;

		if (player.getDifficulty() == Difficulty.HARD && freeWorkers.size() > 0) {
			/* hands out only one randomly chosen free worker */
			final int index = (int) (Math.random() * freeWorkers.size());
			ret = new ArrayList<Worker>();
			ret.addAll(freeWorkers.subList(index, index + 1));
		} else {
			ret = freeWorkers;
		}
		return ret;
	}

	/**
	 * Makes sure the building lists and the army were filled at least once, then passes the town
	 * centers and army to StrayChecker with the current age's squared limit.
	 */
	public void checkForStrays() {
		if (townCenter == null) {
			checkBuildingsStatus();
		}

		if (army == null || army.isEmpty()) {
			ArmyChecker.getMyArmy(team.getAm().getArmy(), army);
		}

		StrayChecker.checkStrays(townCenters, army, getMaxDistFromCity(team.getAge()));
	}

	/**
	 * Rebuilds attackers from every building's current target and last hurter; the result is kept
	 * for getBeingAttackedStatus.
	 */
	public boolean amIBeingAttacked() {
		beingAttacked = false;
		attackers.clear();
		ArmyChecker.checkIfAnyThingIsBeingAttacked(
				team.getBm(),
				attackers);

		beingAttacked = attackers.size() > 0;
		return beingAttacked;
	}

	/**
	 * Uses the army from the latest gatherArmy and the attackers from the latest amIBeingAttacked.
	 * It returns early without a town center, soldiers or attackers.
	 */
	public void makeArmyDealWithAttackers() {
		if (townCenter == null) {
			checkBuildingsStatus();
		}

		if (townCenter == null) {
			return;
		}

		final int armySize = army.size();
		if (armySize == 0) {
			return;
		}

		int numAttackers = attackers.size();

		if (numAttackers == 0) {
			return;
		}

		/* check if out of range */
		for (int i = numAttackers - 1; i > -1; i--) {
			final LivingThing attacker = attackers.get(i);
			if (townCenter.loc.distanceSquared(attacker.loc) > getMaxDistFromCity(team
					.getAge())) {
				attackers.remove(attacker);
			}
		}

		numAttackers = attackers.size();

		if (numAttackers == 0) {
			return;
		}

		// Units per attacker. 10 soldiers and 3 attackers give 10/3+1 = 4 each. 10 soldiers and
		// 25 attackers give 1 each, so only the first 10 attackers are met.
		final int spread = armySize / numAttackers + 1;
		// count numbers the soldiers sent to the current attacker. Once it passes spread, the next
		// attacker is taken; with 3 attackers and spread 4, ten idle soldiers split 4, 4, 2.
		int count = 1;
		int attackerCount = 0;

		for (final LivingThing lt : army) {
			// Only idle non-workers are sent; the others neither move nor use up a slot.
			if (lt.getTarget() == null && !(lt instanceof Worker)) {

				lt.setIgnoreRange(true);

				// Aims at a walkable tile beside the attacker, shifts it on each axis by -eightDp
				// plus a random fraction of sixTeenDp to scatter the soldiers, then snaps it to a
				// walkable tile again.
				final Vector v = GridUtil.getClosestAdjWalkableTile(attackers
						.get(attackerCount).loc, team.getForman().getGrid());

				v.add(-Rpg.eightDp + Math.random() * Rpg.sixTeenDp,
						-Rpg.eightDp + Math.random() * Rpg.sixTeenDp);

				GoHere.analyseCoordinate(
						GridUtil.getClosestAdjWalkableTile(v, team.getForman()
								.getGrid()), lt);

				count++;
			}
			if (count > spread) {
				attackerCount++;
				count = 1;

				// Clamps to the last attacker so any leftover soldiers go there instead of
				// indexing past the list.
				if (attackerCount > attackers.size() - 1) {
					attackerCount = attackers.size() - 1;
				}
			}
		}
	}

	/**
	 * Sends the whole army beside the enemy building nearest a randomly picked home building.
	 * Returns false when there is no army or no such target. The pooled vector carries the home
	 * location and is recycled on both paths.
	 */
	public boolean makeArmyAttackClosestEnemy() {
		if (army.size() == 0) {
			return false;
		}

		final Vector v = VectorPool.getVector();
		final Building target = getClosestTownCenter(v);

		if (target == null) {
			VectorPool.recycle(v);
			return false;
		} else {
			final Vector dest = GridUtil.getWalkableLocNextToThis(v,
					target.area, ai.grid);
			VectorPool.recycle(v);
			GoHere.analyseCoordinate(dest, army);
			return true;
		}

	}

	/**
	 * Picks one of this team's town centers at random (or, if there are none,
	 * a storage depot, else a tower), sets v to its location and returns the
	 * building of another team that is closest to it, or null.
	 */
	private Building getClosestTownCenter(Vector v) {

		ArrayList<Building> closestTo;

		/* by town centers */
		closestTo = townCenters;
		if (closestTo.isEmpty()) {
			/* by storage depots */
			closestTo = depots;
		}
		if (closestTo.isEmpty()) {
			/* by towers */
			closestTo = towers;
		}

		Building building;
		if (closestTo.isEmpty()) {
			building = null;
		} else {
			float closestDist = Float.MAX_VALUE;
			building = null;

			// Picks the reference building at random from the non-empty list, so repeated calls
			// may aim from different home buildings.
			final Building myTc = closestTo.get(rand.nextInt(closestTo.size()));

			// v may be null when only the building is wanted.
			if (v != null) {
				v.set(myTc.loc);
			}

			for (Team t : MM.get().getTM().getTeams()) {
				if (t.getTeamName() != team.getTeamName()) {
					ListPkg<Building> bdPkg = t.getBm().getBuildings();
					synchronized (bdPkg) {
						float dist;

						int size = bdPkg.size;
						Building[] list = bdPkg.list;
						for (int i = 0; i < size; i++) {
							Building b = list[i];
							dist = myTc.loc.distanceSquared(b.loc);
							// closestDist starts at Float.MAX_VALUE, so the first building always
							// wins; strict < keeps the earliest of equally distant buildings.
							if (dist < closestDist) {
								closestDist = dist;
								building = b;
							}
						}
					} // end sync
				}
			}

		}

		return building;
	}

	public boolean getBeingAttackedStatus() {
		return beingAttacked;
	}

	public Building getATownCenter() {
		return townCenter;
	}

	public Building getABarracks() {
		return barracks;
	}

	public Building getAChurch() {
		return church;
	}

	/**
	 * These return the live lists, which checkBuildingsStatus clears and refills.
	 */
	public ArrayList<Building> getDepots() {
		return depots;
	}

	public ArrayList<Building> getTowers() {
		return towers;
	}

	public ArrayList<Building> getTownCenters() {
		return townCenters;
	}

	/**
	 * Maps the age to its squared limit; any age not listed falls back to the stone age limit.
	 */
	private static float getMaxDistFromCity(final Age age) {
		final float maxDist;
		switch (age) {
		case STONE:
			maxDist = stoneAgeMaxDist;
			break;
		case BRONZE:
			maxDist = bronzeAgeMaxDist;
			break;
		case IRON:
			maxDist = ironAgeMaxDist;
			break;
		case STEEL:
			maxDist = steelAgeMaxDist;
			break;
		default:
			maxDist = stoneAgeMaxDist;
			break;
		}

		return maxDist;
	}

	public boolean hasDepotNearWood() {
		return hasDepotNearWood;
	}

	public void setHasDepotNearWood(boolean hasDepotNearWood) {
		this.hasDepotNearWood = hasDepotNearWood;
	}

	public boolean hasDepotNearGold() {
		return hasDepotNearGold;
	}

	public void setHasDepotNearGold(boolean hasDepotNearGold) {
		this.hasDepotNearGold = hasDepotNearGold;
	}

	public boolean hasDepotNearMetal() {
		return hasDepotNearMetal;
	}

	public void setHasDepotNearMetal(boolean hasDepotNearMetal) {
		this.hasDepotNearMetal = hasDepotNearMetal;
	}

	public boolean isHasDepotNearFood() {
		return hasDepotNearFood;
	}

	public void setHasDepotNearFood(boolean hasDepotNearFood) {
		this.hasDepotNearFood = hasDepotNearFood;
	}

	/**
	 * True only when the depots cover metal, gold and wood; food is not required.
	 */
	public boolean doIHaveEnoughStorageDepots() {
		return hasDepotNearMetal && hasDepotNearGold && hasDepotNearWood;
	}

	/**
	 * Rebuilds army from the team's units, which also puts every non-worker Unit into free stance.
	 */
	public void gatherArmy() {
		army.clear();
		ArmyChecker.getMyArmy(team.getAm().getArmy(), army);

	}
}
