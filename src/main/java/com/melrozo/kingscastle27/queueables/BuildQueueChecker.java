package com.melrozo.kingscastle27.queueables;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingAnim;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.UnitCompletedPlacer;
import com.melrozo.kingscastle27.movement.pathing.Path;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.KingsCastle;

import java.util.ArrayList;

/**
 * Puts things into a building's queue and finishes what the queue has built: a unit is placed
 * outside the building and sent to its deploy location (a town centre's worker to its rally
 * resource, as its job); a technology completes itself.
 */
public class BuildQueueChecker {

	/**
	 * A dead building queues nothing.
	 */
	public static boolean addToBuildQueue(BuildQueue bq, Queueable q, Building b) {
		if (bq == null || q == null || b == null || b.isDead())
			return false;
		bq.add(q);
		showProgressBar(bq, b);
		return true;
	}

	public static void checkBuildQueue(BuildQueue bq, Building b, MM mm) {
		if (bq == null || b == null)
			return;
		Queueable done = bq.step();
		if (done == null)
			return;
		if (done instanceof LivingThing) {
			LivingThing lt = (LivingThing) done;
			Team team = mm == null ? null : mm.getTeam(b.getTeamName());
			if (team != null)
				team.onUnitCreated(lt);
			if (UnitCompletedPlacer.placeUnitOutside(b, lt))
				sendToDeployLoc(b, lt, mm);
		}
		done.queueableComplete();
		bq.onCompleted(done);
	}

	/**
	 * The player's own buildings show the queue's progress bar (it hides itself while idle).
	 */
	private static void showProgressBar(BuildQueue bq, Building b) {
		BuildingAnim anim = b.getBuildingAnim();
		if (anim != null && KingsCastle.player != null && b.getTeamName() == KingsCastle.player.getTeamName())
			anim.add(bq.getProgressBar(), true);
	}

	private static void sendToDeployLoc(Building b, LivingThing lt, MM mm) {
		if (lt instanceof Unit)
			((Unit) lt).setStance(b.getStanceOfBuiltUnits());
		if (b instanceof TownCenter && lt instanceof Worker && ((TownCenter) b).getDeloyToResource() != null) {
			((Worker) lt).setJob(((TownCenter) b).getDeloyToResource());
			return;
		}
		if (mm == null || mm.getLevel() == null)
			return;
		Path path = b.getPathToDeployLocation(mm.getLevel().getGrid());
		if (path != null) {
			Path own = new Path(new ArrayList<Vector>(path.getPoints()));
			own.setFormationPositions(path.getFormationPositions());
			lt.setPathToFollow(own);
		}
	}
}
