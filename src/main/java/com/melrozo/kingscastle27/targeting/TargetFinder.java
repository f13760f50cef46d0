package com.melrozo.kingscastle27.targeting;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.TargetingParams;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;

/**
 * Finds, on a background thread, the closest living enemy of a TargetingParams' team within its
 * range, and makes it the searcher's target. Units are preferred to buildings at the same distance.
 */
public class TargetFinder {

	private final MM mm;
	private final ExecutorService finder = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "TargetFinder");
		t.setDaemon(true);
		return t;
	});

	public TargetFinder(MM mm) {
		this.mm = mm;
	}

	public void findTargetAsync(final TargetingParams params, final LivingThing searcher) {
		if (params == null || searcher == null) return;
		finder.execute(new Runnable() {
			@Override
			public void run() {
				try {
					LivingThing found = findTarget(params);
					if (found != null && searcher.getTarget() == null && !searcher.isDead()) {
						searcher.setTarget(found);
					}
				} catch (RuntimeException e) {
					// The teams changed under the search; the searcher asks again later.
				}
			}
		});
	}

	/** The closest enemy in range, or null. */
	public LivingThing findTarget(TargetingParams params) {
		Vector from = params.getFromThisLoc();
		if (from == null || mm == null || mm.getTM() == null) return null;
		float best = params.getWithinRangeSquared();
		LivingThing closest = null;
		ArrayList<Team> teams = mm.getTM().getTeams();
		for (int t = 0; t < teams.size(); t++) {
			Team team = teams.get(t);
			if (team.getTeamName() == params.getTeamOfInterest()) continue;
			ArrayList<LivingThing> army = team.getAm().getArmy();
			synchronized (army) {
				for (int i = 0; i < army.size(); i++) {
					LivingThing lt = army.get(i);
					if (lt == null || lt.isDead() || lt.isGarrisoned()) continue;
					float d = from.distanceSquared(lt.loc);
					if (d <= best) {
						best = d;
						closest = lt;
					}
				}
			}
			ListPkg<Building> bPkg = team.getBm().getBuildings();
			synchronized (bPkg) {
				for (int i = 0; i < bPkg.size; i++) {
					Building b = bPkg.list[i];
					if (b == null || b.isDead()) continue;
					float d = b.loc.distanceSquared(from);
					if (d < best) {
						best = d;
						closest = b;
					}
				}
			}
		}
		return closest;
	}
}
