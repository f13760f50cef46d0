package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.kingscastle27.livingThings.LivingThing;

/**
 * A hand-to-hand blow: swings the weapon and deals the owner's damage to the target at once.
 */
public class MeleeAttack extends Attack {

	public MeleeAttack(LivingThing owner, MeleeAnimator.MeleeTypes type) {
		super(owner);
		if (type == MeleeAnimator.MeleeTypes.Hammer) {
			setAnimator(new HammerAnimator(owner, this));
		} else {
			setAnimator(new MeleeAnimator(owner, type));
		}
	}

	@Override
	public boolean attack(LivingThing target) {
		LivingThing owner = getOwner();
		if (target == null || target.isDead() || owner == null) {
			return false;
		}
		if (animator != null) {
			animator.attack();
		}
		target.takeDamage(owner.getDamage(), owner);
		return true;
	}
}
