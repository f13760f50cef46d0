/*
 * LivingQualities holds one living thing's stats. Health lives in a nested Barrable object, which
 * getHealthObj hands out so a bar can read it directly. The copy constructor gives the new object
 * its own Health with the same numbers and a fresh Bonuses, so buffs never carry over from the
 * source. getArmor adds the armor bonus to the base, and getRangeOfSightSquared turns the dp range
 * into squared pixels. The per-level and per-age steps are only stored, read and copied here.
 */
package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastlelib.Rpg;

/**
 * Health, mana, armor, regeneration, speed, sight and healing of a living thing, with the step
 * each gains per level and per age, and the age and town centre level it requires.
 */
public class LivingQualities {

	/** Current and full health, shown by a health Bar. */
	public static class Health implements Barrable {
		/**
		 * Package-private so LivingQualities writes them directly; neither is checked or clamped
		 * here.
		 */
		int health;
		int fullHealth;

		@Override
		public String getTimeToCompletion() {
			// Always empty, so a bar over health never shows a time.
			return "";
		}

		@Override
		public int getValue() {
			return health;
		}

		@Override
		public float getPercent() {
			// A full health of zero or less gives 0 rather than dividing by zero; health 30 of 120
			// gives 0.25.
			return fullHealth <= 0 ? 0 : (float) health / fullHealth;
		}

		@Override
		public int getMaxValue() {
			return fullHealth;
		}
	}

	/**
	 * Final: getHealthObj always returns this same object, so a bar holding it follows every later
	 * change.
	 */
	private final Health health = new Health();
	private int level = 1;
	private Age age = Age.STONE;
	private Age requiresAge = Age.STONE;
	private int requiresTcLvl = 1;
	private int mana;
	private int fullMana;
	/**
	 * Each regeneration amount defaults to 1, with regenRate 1000 ms between regenerations.
	 */
	private int hpRegenAmount = 1;
	private int mpRegenAmount = 1;
	private int regenRate = 1000;
	private float armor;
	private int healAmount;
	private float speed;
	/**
	 * Kept in dp, default 200, and turned into pixels only when squared.
	 */
	private float rangeOfSight = 200;
	/**
	 * Not copied by the copy constructor; each instance starts with neutral bonuses.
	 */
	private Bonuses bonuses = new Bonuses();

	/**
	 * The step each stat gains per level and per age.
	 */
	private int dHealthLvl;
	private int dHealthAge;
	private int dRegenRateLvl;
	private int dRegenRateAge;
	private float dArmorLvl;
	private float dArmorAge;
	private int dHealLvl;
	private int dHealAge;

	public LivingQualities() {
	}

	/** A copy of the given qualities with its own health and bonuses. */
	public LivingQualities(LivingQualities lq) {
		if (lq == null) {
			// A null source leaves every default in place.
			return;
		}
		// Copied value by value into this object's own Health, so the copy and the source do not
		// share health.
		health.health = lq.health.health;
		health.fullHealth = lq.health.fullHealth;
		level = lq.level;
		age = lq.age;
		requiresAge = lq.requiresAge;
		requiresTcLvl = lq.requiresTcLvl;
		mana = lq.mana;
		fullMana = lq.fullMana;
		hpRegenAmount = lq.hpRegenAmount;
		mpRegenAmount = lq.mpRegenAmount;
		regenRate = lq.regenRate;
		armor = lq.armor;
		healAmount = lq.healAmount;
		speed = lq.speed;
		rangeOfSight = lq.rangeOfSight;
		dHealthLvl = lq.dHealthLvl;
		dHealthAge = lq.dHealthAge;
		dRegenRateLvl = lq.dRegenRateLvl;
		dRegenRateAge = lq.dRegenRateAge;
		dArmorLvl = lq.dArmorLvl;
		dArmorAge = lq.dArmorAge;
		dHealLvl = lq.dHealLvl;
		dHealAge = lq.dHealAge;
	}

	public Health getHealthObj() {
		return health;
	}

	public int getHealth() {
		return health.health;
	}

	public void setHealth(int h) {
		// Unlike addHealth, this is not capped at full health.
		health.health = h;
	}

	public void setHealth(int h, int fullHealth) {
		health.fullHealth = fullHealth;
		health.health = h;
	}

	/** Adds health without going past full health. */
	public void addHealth(int amount) {
		// Health 110 of 120 plus 20 gives 120. A negative amount lowers health with no floor at
		// zero.
		health.health = Math.min(health.fullHealth, health.health + amount);
	}

	public int getFullHealth() {
		return health.fullHealth;
	}

	public void setFullHealth(int fullHealth) {
		health.fullHealth = fullHealth;
	}

	public float getHealthPercent() {
		return health.getPercent();
	}

	public void setHealthPercent(float perc) {
		// The product is truncated: 120 times 0.33 is 39.6, stored as 39.
		health.health = (int) (health.fullHealth * perc);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Age getAge() {
		return age;
	}

	public void setAge(Age age) {
		this.age = age;
	}

	public Age getRequiresAge() {
		return requiresAge;
	}

	public void setRequiresAge(Age requiresAge) {
		this.requiresAge = requiresAge;
	}

	public int getRequiresTcLvl() {
		return requiresTcLvl;
	}

	public void setRequiresTcLvl(int requiresTcLvl) {
		this.requiresTcLvl = requiresTcLvl;
	}

	public int getMana() {
		return mana;
	}

	public void setMana(int mana) {
		this.mana = mana;
	}

	public void addMana(int amount) {
		// Not capped at full mana.
		mana += amount;
	}

	public int getFullMana() {
		return fullMana;
	}

	public void setFullMana(int fullMana) {
		this.fullMana = fullMana;
	}

	public int getHpRegenAmount() {
		return hpRegenAmount;
	}

	public void setHpRegenAmount(int hpRegenAmount) {
		this.hpRegenAmount = hpRegenAmount;
	}

	public int getMpRegenAmount() {
		return mpRegenAmount;
	}

	/** Milliseconds between two regenerations. */
	public int getRegenRate() {
		return regenRate;
	}

	public void setRegenRate(int regenRate) {
		this.regenRate = regenRate;
	}

	/** Armor with the armor bonus added. */
	public float getArmor() {
		// Base 3 with a bonus of 2 gives 5; setArmor changes only the base.
		return armor + bonuses.getArmorBonus();
	}

	public void setArmor(float armor) {
		this.armor = armor;
	}

	public int getHealAmount() {
		return healAmount;
	}

	public void setHealAmount(int healAmount) {
		this.healAmount = healAmount;
	}

	public float getSpeed() {
		// Returned without the speed bonus, unlike armor.
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setRangeOfSight(float rangeOfSight) {
		this.rangeOfSight = rangeOfSight;
	}

	/** Squared range of sight in pixels. */
	public float getRangeOfSightSquared() {
		// Example: 200 dp at a dp of 2 gives 400 px, squared to 160000. The current dp is read on
		// every call.
		float r = rangeOfSight * Rpg.getDp();
		return r * r;
	}

	public Bonuses getBonuses() {
		return bonuses;
	}

	public int getdHealthLvl() {
		return dHealthLvl;
	}

	public void setdHealthLvl(int dHealthLvl) {
		this.dHealthLvl = dHealthLvl;
	}

	public int getdHealthAge() {
		return dHealthAge;
	}

	public void setdHealthAge(int dHealthAge) {
		this.dHealthAge = dHealthAge;
	}

	public int getdRegenRateLvl() {
		return dRegenRateLvl;
	}

	public void setdRegenRateLvl(int dRegenRateLvl) {
		this.dRegenRateLvl = dRegenRateLvl;
	}

	public int getdRegenRateAge() {
		return dRegenRateAge;
	}

	public void setdRegenRateAge(int dRegenRateAge) {
		this.dRegenRateAge = dRegenRateAge;
	}

	public float getdArmorLvl() {
		return dArmorLvl;
	}

	public void setdArmorLvl(float dArmorLvl) {
		this.dArmorLvl = dArmorLvl;
	}

	public float getdArmorAge() {
		return dArmorAge;
	}

	public void setdArmorAge(float dArmorAge) {
		this.dArmorAge = dArmorAge;
	}

	public int getdHealLvl() {
		return dHealLvl;
	}

	public void setdHealLvl(int dHealLvl) {
		this.dHealLvl = dHealLvl;
	}

	public int getdHealAge() {
		return dHealAge;
	}

	public void setdHealAge(int dHealAge) {
		this.dHealAge = dHealAge;
	}
}
