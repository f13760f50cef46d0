/*
 * Runs one decision pass for a computer team, called from AIPlayer's background thread. act clears
 * garrisons, lets GameStateWatcher refresh buildings and workers, copies the watcher's
 * depot-near-resource findings into AIPurchaser, clears AIFlags and then lets the purchaser choose
 * construction; in invading-base mode only the army step runs. checkArmy then chooses between
 * defending, a random attack and rounding up strays. The watcher and the purchaser share one
 * Random and one AIFlags.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Farm;
import com.melrozo.kingscastle27.livingThings.buildings.Garrison;
import com.melrozo.kingscastle27.livingThings.buildings.GoldMineBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.LumberMill;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.newGameCreation.Difficulty;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.buttons.DeployGarrisonButton;
import com.melrozo.kingscastlelib.Settings;

import java.util.Random;

/**
 * AI is the class for the, well, AI.<br>
 * It basically thinks about what to do and then spits out orders. <b>It is
 * instantiated and run by AIPlayer</b>
 */
public class AI {
	private long checkArmyAgainAt;
	private final Random rand = new Random();
	/**
	 * Starts 5 s ahead, so timeToCheck first answers true only once 15 s have passed since
	 * construction, and after that at most once per 10 s.
	 */
	private long lastCheck = System.currentTimeMillis() + 5000;
	private boolean beingAttacked = false;
	final MM mm;
	final Grid grid;
	private final AIBuildingBuildingParams buildingParams;
	private final AIPlayer player;
	private final Team team;
	private final String TAG;
	private final PR pr;
	private final AIFlags aiFlags;
	private final GameStateWatcher gameStateWatcher;
	private final AIPurchaser aiPurchaser;

	/**
	 * Basic constructor just accepts the player, and the manager that it is
	 * loaded into.
	 */
	public AI(Player p, MM mm) {
		this.mm = mm;
		grid = mm.getLevel().getGrid();
		buildingParams = new AIBuildingBuildingParams(grid);
		player = (AIPlayer) p;
		team = player.getTeam();
		TAG = team.getTeamName() + "AI";
		pr = player.getPR();
		buildingParams.setTeam(team);
		buildingParams.setRand(rand);
		aiFlags = new AIFlags();
		// The watcher must exist first because the purchaser is handed its town center, depot and
		// tower lists.
		gameStateWatcher = new GameStateWatcher(team, player, this, pr, rand,
				aiFlags);
		aiPurchaser = new AIPurchaser(player, this, rand, aiFlags,
				gameStateWatcher.getTownCenters(),
				gameStateWatcher.getDepots(), gameStateWatcher.getTowers());

	}

	public void act() {
		if (!Settings.invadingBaseMode) {
			unGarrisonEverything();
			gameStateWatcher.checkBuildingsStatus();
			gameStateWatcher.checkWorkers();
			aiPurchaser.setHasADepotNearGold(gameStateWatcher
					.hasDepotNearGold());
			aiPurchaser.setHasADepotNearMetal(gameStateWatcher
					.hasDepotNearMetal());
			aiPurchaser.setHasADepotNearWood(gameStateWatcher
					.hasDepotNearWood());
			// Cleared just before checkConstruction so need flags raised on the previous pass
			// don't carry over.
			aiFlags.reset();
			aiPurchaser.checkConstruction();
		}
		checkArmy();
	}

	private void unGarrisonEverything() {
		ListPkg<Building> bPkg = team.getBm().getBuildings();
		// Holding the package lock keeps list and size consistent during the loop; only the first
		// size slots of the array are read.
		synchronized (bPkg) {
			Building[] buildings = bPkg.list;
			int size = bPkg.size;
			for (int i = 0; i < size; i++) {
				Building b = buildings[i];
				// Farms, lumber mills and gold mines are tested first, so they are left alone even
				// if they are garrisons; every other garrison is emptied.
				if (b instanceof Farm || b instanceof LumberMill
						|| b instanceof GoldMineBuilding) {
				} else if (b instanceof Garrison) {
					DeployGarrisonButton.cleanOutGarrison((Garrison) b);
				}
			}
		}
	}

	private void checkArmy() {
		// checkArmyAgainAt starts at 0, so the first call runs; it is pushed out by 30 s only
		// after an attack order succeeds.
		if (checkArmyAgainAt <= System.currentTimeMillis()) {
			beingAttacked = gameStateWatcher.amIBeingAttacked();
			gameStateWatcher.gatherArmy();
			if (beingAttacked)
				gameStateWatcher.makeArmyDealWithAttackers();
			else {
				int roll = rand.nextInt(100);
				final int chance;
				Difficulty diff = player.getDifficulty();
				// roll is 0 to 99, so roll < chance gives a 5% attack chance on EASY, 10% on HARD
				// and 7% otherwise; a roll of 6 attacks on HARD and the default but not on EASY.
				switch (diff) {
				case EASY:
					chance = 5;
					break;
				case HARD:
					chance = 10;
					break;
				default:
					chance = 7;
					break;
				}
				if (roll < chance) {
					if (gameStateWatcher.makeArmyAttackClosestEnemy()) {
						checkArmyAgainAt = System.currentTimeMillis() + 30000;
						// Returning here skips checkForStrays for the pass that launched the
						// attack.
						return;
					}
				}
			}
			gameStateWatcher.checkForStrays();
		}
	}

	public GameStateWatcher getGameStateWatcher() {
		return gameStateWatcher;
	}

	public AIPurchaser getAiPurchaser() {
		return aiPurchaser;
	}

	protected boolean timeToCheck() {
		boolean b = false;
		if (lastCheck + 10000 < System.currentTimeMillis()) {
			lastCheck = System.currentTimeMillis();
			b = true;
		}
		return b;
	}
}
