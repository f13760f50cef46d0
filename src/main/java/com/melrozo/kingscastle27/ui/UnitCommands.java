package com.melrozo.kingscastle27.ui;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.melrozo.framework.Input.TouchEvent;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.MapBorderObject;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.TreasureChest;
import com.melrozo.kingscastle27.livingThings.orders.BuildThis;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * The default command for the selected units, given by a tap on the map: on a treasure chest
 * they go to it; on an enemy they attack it; workers on a resource (or a farm) gather it, on a
 * building site build it and on a damaged building repair it; on open ground they walk there and
 * stay. A tap on another own
 * thing is left to the TroopSelector, so it selects that thing.
 */
public class UnitCommands {

	private final UI ui;
	private final CoordConverter cc;
	private final Vector downAt = new Vector();
	private final Vector mapLoc = new Vector();
	private final RectF tapArea = new RectF();

	public UnitCommands(UI ui, Grid grid, CoordConverter cc, Selecter selecter, UnitOptions uo) {
		this.ui = ui;
		this.cc = cc;
	}

	public boolean act(TouchEvent e) {
		if (e.type == MotionEvent.ACTION_DOWN) {
			downAt.set(e.x, e.y);
			return false;
		}
		if (e.type != MotionEvent.ACTION_UP || KingsCastle.player == null) {
			return false;
		}
		final float small = 10 * Rpg.getDp();
		if (Math.abs(downAt.x - e.x) >= small || Math.abs(downAt.y - e.y) >= small) {
			return false; // the end of a drag, not a tap
		}
		final Teams myTeam = KingsCastle.player.getTeamName();
		final ArrayList<LivingThing> units = getOwnSelectedUnits(myTeam);
		if (units.isEmpty()) {
			return false;
		}
		cc.getCoordsScreenToMap(e.x, e.y, mapLoc);
		GameElement target = getTapped(mapLoc, tapArea, false);
		ArrayList<Worker> workers = new ArrayList<Worker>();
		for (LivingThing u : units) {
			if (u instanceof Worker) {
				workers.add((Worker) u);
			}
		}
		if (target instanceof TreasureChest) {
			// the units go to the chest; the first one over it opens it
			ui.moveThese(units, new Vector(target.loc.x, target.loc.y));
			return true;
		}
		if (target instanceof LivingThing) {
			LivingThing lt = (LivingThing) target;
			if (lt.getTeamName() != myTeam) {
				for (LivingThing u : units) {
					u.setStayHere(null);
					u.setHighThreadTarget(lt);
					u.walkTo(new Vector(lt.loc.x, lt.loc.y));
				}
				return true;
			}
			if (lt instanceof PendingBuilding) {
				BuildThis.makeEveryoneBuildThis(workers, (PendingBuilding) lt);
				return !workers.isEmpty();
			}
			if (lt instanceof Building) {
				Building b = (Building) lt;
				Workable.RT rt = b.getResourceType();
				if (rt == Workable.RT.BUILDING_REPAIR) {
					if (b.isDone()) {
						return false;
					}
					for (Worker w : workers) {
						w.setJob(b);
					}
					return !workers.isEmpty();
				}
				return setWorkersResourceType(workers, rt);
			}
			return false;
		}
		if (target instanceof Workable && setWorkersResourceType(workers, ((Workable) target).getResourceType())) {
			return true;
		}
		ui.moveThese(units, new Vector(mapLoc.x, mapLoc.y));
		return true;
	}

	private static boolean setWorkersResourceType(ArrayList<Worker> workers, Workable.RT rt) {
		for (Worker w : workers) {
			w.setResourceType(rt);
		}
		return !workers.isEmpty();
	}

	/**
	 * The thing nearest to mapLoc among those within 14 dp of it (tapArea is set to that square)
	 * that are not dead and no map border; with livingOnly, living things alone. null if none.
	 */
	static GameElement getTapped(Vector mapLoc, RectF tapArea, boolean livingOnly) {
		final float r = 14 * Rpg.getDp();
		tapArea.set(mapLoc.x - r, mapLoc.y - r, mapLoc.x + r, mapLoc.y + r);
		GameElement target = null;
		ArrayList<GameElement> hits = CD.get().checkCollision(null, null, tapArea, null);
		if (hits != null) {
			float closest = Float.MAX_VALUE;
			for (GameElement ge : hits) {
				float d = ge.loc.distanceSquared(mapLoc.x, mapLoc.y);
				if (!(ge instanceof MapBorderObject) && (!livingOnly || ge instanceof LivingThing) && !ge.isDead()
						&& d < closest) {
					closest = d;
					target = ge;
				}
			}
		}
		return target;
	}

	private ArrayList<LivingThing> getOwnSelectedUnits(Teams myTeam) {
		ArrayList<LivingThing> units = new ArrayList<LivingThing>();
		LivingThing single = ui.getSelectedUnit();
		if (single != null && !(single instanceof Building) && single.getTeamName() == myTeam) {
			units.add(single);
		}
		ArrayList<? extends GameElement> group = ui.getSelectedUnits();
		if (group != null) {
			for (GameElement ge : group) {
				if (ge instanceof LivingThing && !(ge instanceof Building) && ge.getTeamName() == myTeam
						&& !units.contains(ge)) {
					units.add((LivingThing) ge);
				}
			}
		}
		return units;
	}
}
