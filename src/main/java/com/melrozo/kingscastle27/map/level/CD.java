package com.melrozo.kingscastle27.map.level;

import java.util.ArrayList;

import android.graphics.RectF;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.movement.pathing.PathFinder;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Rpg;

/**
 * Collision, hit and placement checks over what MM holds: every team's units and buildings and the
 * game elements (resources, chests, map borders). Dead things are never hit.
 */
public class CD {

	private static final CD cd = new CD();

	public static CD get() {
		return cd;
	}

	private interface Visitor {
		/** @return true to stop */
		boolean visit(GameElement ge);
	}

	/** Visits living things of the teams passing the filters, then (if wanted) the game elements. */
	private static void forEach(Teams notThisTeam, Teams onlyThisTeam, boolean units, boolean buildings,
			boolean gems, Visitor v) {
		MM mm = MM.get();
		if (mm == null) return;
		if (units || buildings) {
			ArrayList<Team> teams = mm.getTM().getTeams();
			for (int t = 0; t < teams.size(); t++) {
				Team team = teams.get(t);
				Teams name = team.getTeamName();
				if (name == notThisTeam || (onlyThisTeam != null && name != onlyThisTeam)) continue;
				if (units) {
					ArrayList<LivingThing> army = team.getAm().getArmy();
					synchronized (army) {
						for (int i = 0; i < army.size(); i++) {
							LivingThing lt = army.get(i);
							if (lt != null && !lt.isDead() && !lt.isGarrisoned() && v.visit(lt)) return;
						}
					}
				}
				if (buildings) {
					ListPkg<Building> bPkg = team.getBm().getBuildings();
					synchronized (bPkg) {
						for (int i = 0; i < bPkg.size; i++) {
							Building b = bPkg.list[i];
							if (b != null && !b.isDead() && v.visit(b)) return;
						}
					}
				}
			}
		}
		if (gems && mm.getGem() != null) {
			GemManager.GemPackage gemPkg = mm.getGem().getGameElements();
			synchronized (gemPkg) {
				for (int i = 0; i < gemPkg.size; i++) {
					GameElement ge = gemPkg.gems[i];
					if (ge != null && !ge.isDead() && v.visit(ge)) return;
				}
			}
		}
	}

	private static boolean hits(GameElement ge, RectF area) {
		return ge.area != null && RectF.intersects(ge.area, area);
	}

	/** Everything (of any team but notThisTeam, or only of onlyThisTeam) whose area meets area. */
	public ArrayList<GameElement> checkCollision(Teams notThisTeam, Teams onlyThisTeam, RectF area,
			ArrayList<GameElement> intoThisList) {
		return checkCollision(notThisTeam, onlyThisTeam, false, area, intoThisList);
	}

	/** As above; with unitsOnly, buildings and game elements are left out. */
	public ArrayList<GameElement> checkCollision(Teams notThisTeam, Teams onlyThisTeam, boolean unitsOnly,
			final RectF area, ArrayList<GameElement> intoThisList) {
		final ArrayList<GameElement> hits = intoThisList != null ? intoThisList : new ArrayList<GameElement>();
		boolean others = !unitsOnly && notThisTeam == null && onlyThisTeam == null;
		forEach(notThisTeam, onlyThisTeam, true, !unitsOnly, others, ge -> {
			if (hits(ge, area)) hits.add(ge);
			return false;
		});
		return hits;
	}

	/** The team's units (and buildings, with includeBuildings) whose area meets area. */
	public ArrayList<LivingThing> checkMultiHit(Teams team, final RectF area, boolean includeBuildings,
			ArrayList<LivingThing> intoThisList) {
		final ArrayList<LivingThing> hits = intoThisList != null ? intoThisList : new ArrayList<LivingThing>();
		forEach(null, team, true, includeBuildings, false, ge -> {
			if (hits(ge, area)) hits.add((LivingThing) ge);
			return false;
		});
		return hits;
	}

	/** The first thing standing in area, or null when area is free. */
	public GameElement checkPlaceable(final RectF area) {
		final GameElement[] found = new GameElement[1];
		forEach(null, null, true, true, true, ge -> {
			if (hits(ge, area)) found[0] = ge;
			return found[0] != null;
		});
		return found[0];
	}

	/** As checkPlaceable(RectF); fog does not matter for this check. */
	public GameElement checkPlaceable(RectF area, boolean okToDontPutInFog) {
		return checkPlaceable(area);
	}

	/** True when loc lies on the map, on a walkable tile and inside nothing. */
	public boolean checkPlaceable(Vector loc) {
		if (loc.x < 0 || loc.y < 0 || loc.x >= Rpg.getMapWidthInPx() || loc.y >= Rpg.getMapHeightInPx()) return false;
		Grid grid = PathFinder.getGrid();
		if (grid != null && !GridUtil.isWalkable(loc, grid)) return false;
		return checkPlaceableOrTarget(loc) == null;
	}

	/** The thing whose area holds loc, or null. */
	public GameElement checkPlaceableOrTarget(final Vector loc) {
		final GameElement[] found = new GameElement[1];
		forEach(null, null, true, true, true, ge -> {
			if (ge.area != null && ge.area.contains(loc.x, loc.y)) found[0] = ge;
			return found[0] != null;
		});
		return found[0];
	}

	/** True when area lies on the map, on walkable tiles of the level's grid and meets nothing. */
	public boolean checkPlaceable2(RectF area, boolean okToDontPutInFog) {
		return checkPlaceable2(PathFinder.getGrid(), area, okToDontPutInFog);
	}

	public boolean checkPlaceable2(Grid grid, RectF area, boolean okToDontPutInFog) {
		if (area.left < 0 || area.top < 0 || area.right > Rpg.getMapWidthInPx() || area.bottom > Rpg.getMapHeightInPx())
			return false;
		if (grid != null && !GridUtil.isPlaceable(grid, area)) return false;
		return checkPlaceable(area) == null;
	}

	public boolean checkPlaceable2(Grid grid, RectF area, boolean okToDontPutInFog, boolean ignored) {
		return checkPlaceable2(grid, area, okToDontPutInFog);
	}
}
