/*
 * Sets up a level for the map editor. It switches the global Settings flags into editing mode. On
 * a fresh start it also funds the player, adds an AI team for each Teams colour that lacks one,
 * and spawns resources through ResourceSpawner. convertToPlayableGame later drops teams that have
 * no buildings and no army, then saves the result through GameFileIO2. The static building list is
 * filled once and shared by every instance through getAllBuildingsAbs.
 */
package com.melrozo.kingscastle27.map.level.mapEditor;

import android.graphics.RectF;

import com.melrozo.kingscastle27.fileIO.GameFileIO2;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.LevelParams;
import com.melrozo.kingscastle27.map.level.spawners.ResourceSpawner;
import com.melrozo.kingscastle27.map.level.spawners.ResourceSpawnerParams;
import com.melrozo.kingscastle27.map.level.spawners.TreeSpawningParams;
import com.melrozo.kingscastle27.newGameCreation.Difficulty;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.AllowedBuildings;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.TeamManager;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.IOException;
import java.util.ArrayList;

public class MapEditorLevel extends Level {

	private static final String TAG = "MapEditorLevel";
	/**
	 * Static set of building types, filled once in the static block below; getAllBuildingsAbs
	 * hands out this same instance, so any change made through it is seen by every caller.
	 */
	private static final AllowedBuildings abs = new AllowedBuildings();
	static {
		abs.addBuilding(Buildings.Barracks);
		abs.addBuilding(Buildings.Farm);
		abs.addBuilding(Buildings.WatchTower);
		abs.addBuilding(Buildings.Church);
		abs.addBuilding(Buildings.BasicHealingShrine);
		abs.addBuilding(Buildings.GuardTower);
		abs.addBuilding(Buildings.StorageDepot);
		abs.addBuilding(Buildings.Wall);
		abs.addBuilding(Buildings.StoneTower);
		abs.addBuilding(Buildings.HealingShrine);
		abs.addBuilding(Buildings.TownCenter);
		abs.addBuilding(Buildings.LaserCatShrine);

		abs.addBuilding(Buildings.UndeadBarracks);
		abs.addBuilding(Buildings.PileOCorps);
		abs.addBuilding(Buildings.UndeadWatchTower);
		abs.addBuilding(Buildings.UndeadChurch);
		abs.addBuilding(Buildings.UndeadGuardTower);
		abs.addBuilding(Buildings.UndeadStorageDepot);
		abs.addBuilding(Buildings.UndeadStoneTower);
		abs.addBuilding(Buildings.EvilHealingShrine);
		abs.addBuilding(Buildings.UndeadTownCenter);

		abs.addBuilding(Buildings.DwarfBarracks);
		abs.addBuilding(Buildings.DwarfMushroomFarm);
		abs.addBuilding(Buildings.DwarfTower);
		abs.addBuilding(Buildings.DwarfTownCenter);
	}

	public MapEditorLevel(LevelParams levelParams) {
		super(levelParams);
		// Every new editor level starts with this save name; convertToPlayableGame saves under
		// whatever getSavedGameName returns at that time.
		setSaveGameName("Custom Level");
	}

	@Override
	public void loadLevel() {
		// Any exception below, including the missing-params check, is caught and printed at the
		// end, so the remaining setup steps are skipped without the caller being told.
		try {
			if (!hasSetLevelParams) {
				throw new IllegalStateException("Level Params have not been set yet!");
			}

			int widthInPx = background.getGidBackground().getWidthInPx();
			int heightInPx = background.getGidBackground().getHeightInPx();

			// For map Editing
			Settings.targetFindingDisabled = true;
			Settings.mapEditingMode = true;
			Settings.showFogOfWar = false;

			// Money, AI teams and resources are created only for a new map; a level restored from
			// a saved state already holds them.
			if (!fromSavedState) {
				// we give the player some money, so we can build
				Cost inf = new Cost(10000000, 10000000, 10000000, 10000000, 0);
				KingsCastle.player.refundCosts(inf);

				// the other colours' teams (AI), so that enemies can be placed; convertToPlayableGame
				// drops those left empty
				for (Teams t : Teams.values()) {
					// Only colours without a team get one, so running this twice never duplicates
					// a team; each added team is human race at medium difficulty.
					if (getMM().getTeam(t) == null) {
						getMM().add(Team.getNewAIInstance(t, Races.HUMAN, Difficulty.MEDIUM, getGrid()));
					}
				}

				ResourceSpawnerParams params = new ResourceSpawnerParams();
				params.setMm(MM.get());
				params.setResourceAmounts(this.resourceAmounts);
				params.setMapWidthInPx(widthInPx);
				params.setMapHeightInPx(heightInPx);

				TreeSpawningParams treeParams = new TreeSpawningParams();
				// keep trees out of the lower middle of the map
				ArrayList<RectF> noSpawnZones = new ArrayList<RectF>();
				// For example, with a 3200 by 1600 px map and fourHundDp at 400 px, the zone is
				// (1200, 800, 2000, 1600): 800 px wide, centred, and covering the lower half.
				noSpawnZones.add(new RectF(widthInPx / 2 - Rpg.fourHundDp, heightInPx / 2, widthInPx / 2 + Rpg.fourHundDp,
						heightInPx));
				treeParams.setNoSpawnZones(noSpawnZones);

				params.setTreeParams(treeParams);

				// No tcLocs are set, so no mines are placed beside town centres; with
				// spawnMetalMines left at its default of false, only map-wide gold mines and trees
				// are added.
				ResourceSpawner.loadResources(params, this.getGrid());
			}

			// Runs for both new and restored maps, so the view always opens on the map centre.
			background.setCenteredOn(new Vector(widthInPx / 2, heightInPx / 2));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void convertToPlayableGame() {
		// First, we must eliminate all teams that have no army and no
		// buildings.
		MM mm = MM.get();
		TeamManager tm = mm.getTM();
		ArrayList<Team> uselessTeams = new ArrayList<Team>();
		for (Team t : tm.getTeams()) {
			ListPkg<Building> bPkg = t.getBm().getBuildings();
			int bSize;
			// The building count is read while holding the list's own lock, the same way the other
			// ListPkg reads here guard access.
			synchronized (bPkg) {
				bSize = bPkg.size;
			}
			if (bSize == 0 && t.getAm().getArmy().size() == 0) {
				uselessTeams.add(t);
			}
		}

		// Teams are removed before saving, so they stay gone from the live game even if the save
		// below fails with an IOException.
		tm.remove(uselessTeams);

		KingsCastle game = Rpg.getGame();
		try {
			GameFileIO2.saveAsPlayableCustomGame(game.getFilesDir(), game.getFileIO(), mm, this, getSavedGameName());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		// For map Editing
		Settings.targetFindingDisabled = true;
		Settings.showFogOfWar = false;
		Settings.mapEditingMode = true;
		super.onResume();
	}

	public static AllowedBuildings getAllBuildingsAbs() {
		return abs;
	}

}
