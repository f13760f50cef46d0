package com.melrozo.kingscastle27.movement.pathing;

import java.util.ArrayList;

import android.graphics.RectF;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.teams.Team;

/**
 * Re-grids areas whose walkability may have changed (a building placed, destroyed, revived or
 * removed; a resource placed or used up): each tile of a queued area becomes walkable unless a
 * living building or a game element still stands on it. Without a running level the queued flag
 * is applied as it is.
 */
public class GridWorker {

	private static final ArrayList<RectF> areas = new ArrayList<RectF>();
	private static final ArrayList<Boolean> walkables = new ArrayList<Boolean>();

	public static void addToToBeGriddedQueue(RectF area, boolean walkable) {
		if (area == null) return;
		synchronized (areas) {
			areas.add(new RectF(area));
			walkables.add(walkable);
		}
		workQueue(PathFinder.getGrid());
	}

	/** Re-grids every queued area on grid, oldest first. */
	public static void workQueue(Grid grid) {
		if (grid == null) return;
		ArrayList<RectF> todo;
		ArrayList<Boolean> flags;
		synchronized (areas) {
			todo = new ArrayList<RectF>(areas);
			flags = new ArrayList<Boolean>(walkables);
			areas.clear();
			walkables.clear();
		}
		MM mm = MM.get();
		for (int i = 0; i < todo.size(); i++) {
			if (mm == null || mm.getTM() == null) {
				grid.setWalkable(todo.get(i), flags.get(i));
			} else {
				regrid(grid, todo.get(i), mm);
			}
		}
	}

	/** Re-grids area at once on the grid of mm's level, from what mm holds. */
	public static void regrid(MM mm, RectF area) {
		if (mm == null || area == null || mm.getLevel() == null || mm.getLevel().getGrid() == null) return;
		regrid(mm.getLevel().getGrid(), area, mm);
	}

	private static void regrid(Grid grid, RectF area, MM mm) {
		synchronized (grid) {
			grid.setWalkable(area, true);
			ArrayList<Team> teams = mm.getTM().getTeams();
			for (int t = 0; t < teams.size(); t++) {
				ListPkg<Building> bPkg = teams.get(t).getBm().getBuildings();
				synchronized (bPkg) {
					for (int i = 0; i < bPkg.size; i++) {
						block(grid, bPkg.list[i], area);
					}
				}
			}
			if (mm.getGem() != null) {
				GemManager.GemPackage gems = mm.getGem().getGameElements();
				synchronized (gems) {
					for (int i = 0; i < gems.size; i++) {
						block(grid, gems.gems[i], area);
					}
				}
			}
		}
	}

	private static final RectF overlap = new RectF();

	private static void block(Grid grid, GameElement ge, RectF area) {
		if (ge == null || ge.isDead() || ge.area == null) return;
		if (overlap.setIntersect(ge.area, area)) {
			grid.setWalkable(overlap, false);
		}
	}
}
