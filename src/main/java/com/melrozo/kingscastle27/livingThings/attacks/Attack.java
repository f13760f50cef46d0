package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.kingscastle27.livingThings.LivingThing;

/**
 * One way a LivingThing can hurt (or help) another. Arms calls attack(target) at the owner's rate
 * of fire; act() runs every tick.
 */
public abstract class Attack {

	private final LivingThing owner;
	protected AttackAnimator animator;

	public Attack(LivingThing owner) {
		this.owner = owner;
	}

	/**
	 * Runs every tick while this is the current attack.
	 */
	public void act() {
	}

	/**
	 * Attacks the target once.
	 * @return true if the attack was made
	 */
	public abstract boolean attack(LivingThing target);

	public LivingThing getOwner() {
		return owner;
	}

	public AttackAnimator getAnimator() {
		return animator;
	}

	public void setAnimator(AttackAnimator animator) {
		this.animator = animator;
	}

	/**
	 * Ends the animation of this attack (the owner died).
	 */
	public void removeAnim() {
		if (animator != null) {
			animator.setOver(true);
		}
	}
}
