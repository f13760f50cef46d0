package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;

import java.util.ArrayList;

/**
 * A unit that heals its allies instead of fighting: at its rate of fire it heals the most hurt
 * ally within its attack range by its heal amount, and walks toward hurt allies within its focus
 * range.
 */
public abstract class Healer extends Unit {

	private long nextHealAt;

	protected Healer() {
	}

	protected Healer(Teams team) {
		super(team);
	}

	/** Healers look for hurt allies, not enemies. */
	@Override
	protected void findATarget() {
	}

	@Override
	public boolean act() {
		boolean dead = super.act();
		if (!dead && !garrisoned && created) {
			heal();
		}
		return dead;
	}

	private void heal() {
		long now = System.currentTimeMillis();
		if (now < nextHealAt) {
			return;
		}
		nextHealAt = now + Math.max(getAQ().getROF(), 250);
		LivingThing patient = findPatient();
		if (patient == null) {
			return;
		}
		if (loc.distanceSquared(patient.loc) <= getAQ().getAttackRangeSquared()) {
			setLookDirectionFromUnit(new Vector(loc, patient.loc).turnIntoUnitVector());
			patient.takeHealing(Math.max(1, lq.getHealAmount()));
		} else if (!isWalking() && getStayHere() == null) {
			walkTo(patient.loc);
		}
	}

	/**
	 * The hurt ally (not a building) with the lowest health fraction within the attack range, or
	 * failing that, within the focus range.
	 */
	private LivingThing findPatient() {
		MM mm = MM.get();
		Team t = mm == null ? null : mm.getTeam(getTeamName());
		if (t == null || t.getAm() == null) {
			return null;
		}
		ArrayList<LivingThing> army = t.getAm().getArmy();
		LivingThing best = null;
		float bestPerc = 1;
		LivingThing bestInRange = null;
		float bestInRangePerc = 1;
		float focus = getAQ().getFocusRangeSquared();
		synchronized (army) {
			for (LivingThing lt : army) {
				if (lt == this || lt.isDead() || lt.isGarrisoned()) {
					continue;
				}
				float perc = lt.getLQ().getHealthPercent();
				if (perc < bestPerc && loc.distanceSquared(lt.loc) <= focus) {
					best = lt;
					bestPerc = perc;
				}
				if (perc < bestInRangePerc && loc.distanceSquared(lt.loc) <= getAQ().getAttackRangeSquared()) {
					bestInRange = lt;
					bestInRangePerc = perc;
				}
			}
		}
		return bestInRange != null ? bestInRange : best;
	}
}
