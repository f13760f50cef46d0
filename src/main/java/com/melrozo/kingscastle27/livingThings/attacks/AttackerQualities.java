package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.kingscastle27.livingThings.Bonuses;

/**
 * The attack stats of a LivingThing: damage, rate of fire (ms between attacks), attack and focus
 * ranges (kept squared), the per-age and per-level steps, and up to three attacks.
 * The attack range is read plainly by getAttackRange (and so are its per-age and per-level steps);
 * the steps are given squared and read as the plain steps they amount to at the base range.
 */
public class AttackerQualities {

	private int damage;
	private int ROF;
	private float attackRangeSquared;
	private float focusRangeSquared;

	private int dDamageAge;
	private int dDamageLvl;
	private int dROFAge;
	private int dROFLvl;
	/** The squared range as last set by setAttackRangeSquared, which the range steps start from. */
	private float baseRangeSquared;
	private float dRangeSquaredAge;
	private float dRangeSquaredLvl;

	private Attack currentAttack;
	private Attack attack2;
	private Attack attack3;

	public AttackerQualities() {
	}

	/**
	 * A copy of the given stats, with no attacks of its own.
	 */
	public AttackerQualities(AttackerQualities aq, Bonuses bonuses) {
		if (aq != null) {
			damage = aq.damage;
			ROF = aq.ROF;
			attackRangeSquared = aq.attackRangeSquared;
			focusRangeSquared = aq.focusRangeSquared;
			dDamageAge = aq.dDamageAge;
			dDamageLvl = aq.dDamageLvl;
			dROFAge = aq.dROFAge;
			dROFLvl = aq.dROFLvl;
			baseRangeSquared = aq.baseRangeSquared;
			dRangeSquaredAge = aq.dRangeSquaredAge;
			dRangeSquaredLvl = aq.dRangeSquaredLvl;
		}
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public int getROF() {
		return ROF;
	}

	public void setROF(int rof) {
		ROF = rof;
	}

	public float getAttackRange() {
		return (float) Math.sqrt(attackRangeSquared);
	}

	public void setAttackRange(float range) {
		attackRangeSquared = range < 0 ? 0 : range * range;
	}

	public float getAttackRangeSquared() {
		return attackRangeSquared;
	}

	public void setAttackRangeSquared(float attackRangeSquared) {
		this.attackRangeSquared = attackRangeSquared;
		baseRangeSquared = attackRangeSquared;
	}

	public float getFocusRangeSquared() {
		return focusRangeSquared;
	}

	public void setFocusRangeSquared(float focusRangeSquared) {
		this.focusRangeSquared = focusRangeSquared;
	}

	public int getdDamageAge() {
		return dDamageAge;
	}

	public void setdDamageAge(int dDamageAge) {
		this.dDamageAge = dDamageAge;
	}

	public int getdDamageLvl() {
		return dDamageLvl;
	}

	public void setdDamageLvl(int dDamageLvl) {
		this.dDamageLvl = dDamageLvl;
	}

	public int getdROFAge() {
		return dROFAge;
	}

	public void setdROFAge(int dROFAge) {
		this.dROFAge = dROFAge;
	}

	public int getdROFLvl() {
		return dROFLvl;
	}

	public void setdROFLvl(int dROFLvl) {
		this.dROFLvl = dROFLvl;
	}

	public float getdRangeAge() {
		return toPlainStep(dRangeSquaredAge);
	}

	public float getdRangeLvl() {
		return toPlainStep(dRangeSquaredLvl);
	}

	public void setdRangeSquaredAge(float dRangeSquaredAge) {
		this.dRangeSquaredAge = dRangeSquaredAge;
	}

	public void setdRangeSquaredLvl(float dRangeSquaredLvl) {
		this.dRangeSquaredLvl = dRangeSquaredLvl;
	}

	/**
	 * The plain range step d that changes the base squared range r^2 by dSquared: (r + d)^2 = r^2 +
	 * dSquared.
	 */
	private float toPlainStep(float dSquared) {
		float grown = baseRangeSquared + dSquared;
		return (float) (Math.sqrt(grown < 0 ? 0 : grown) - Math.sqrt(baseRangeSquared));
	}

	public Attack getCurrentAttack() {
		return currentAttack;
	}

	public void setCurrentAttack(Attack currentAttack) {
		this.currentAttack = currentAttack;
	}

	public Attack getAttack2() {
		return attack2;
	}

	public Attack getAttack3() {
		return attack3;
	}
}
