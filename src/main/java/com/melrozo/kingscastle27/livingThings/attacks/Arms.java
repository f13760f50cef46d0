package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.physics.Vector;

/**
 * Runs a LivingThing's current attack against its target: once its rate of fire allows and the
 * target is within attack range, it turns to the target and attacks.
 */
public class Arms {

	private final LivingThing owner;
	private long nextAttackAt;

	public Arms(LivingThing owner) {
		this.owner = owner;
	}

	/**
	 * @return true if an attack was made this tick
	 */
	public boolean act() {
		LivingThing target = owner.getTarget();
		if (target == null || owner.loc == null || target.loc == null) {
			return false;
		}
		return act(owner.loc.distanceSquared(target.loc));
	}

	/**
	 * @param distanceSquared the squared distance to the owner's target
	 * @return true if an attack was made this tick
	 */
	public boolean act(float distanceSquared) {
		AttackerQualities aq = owner.getAQ();
		Attack attack = aq == null ? null : aq.getCurrentAttack();
		if (attack == null) {
			return false;
		}
		attack.act();
		LivingThing target = owner.getTarget();
		if (target == null || target.isDead() || owner.isDead()) {
			return false;
		}
		if (distanceSquared > aq.getAttackRangeSquared()) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (now < nextAttackAt) {
			return false;
		}
		if (owner.getLegs() != null && owner.loc != null && target.loc != null) {
			owner.setLookDirectionFromUnit(new Vector(owner.loc, target.loc).turnIntoUnitVector());
		}
		boolean attacked = attack.attack(target);
		if (attacked) {
			nextAttackAt = now + Math.max(aq.getROF(), 50);
		}
		return attacked;
	}
}
