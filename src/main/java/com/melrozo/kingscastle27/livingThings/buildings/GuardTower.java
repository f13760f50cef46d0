/*
 * A WatchTower with its own static attack and living stats, its own cost, and one picture for all
 * four ages. Both constructors go through WatchTower's constructor. The getStaticAQ and
 * getStaticLQ overrides return these templates in place of WatchTower's.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastlelib.Rpg;

/**
 * A tower of the bronze age: further reach, harder arrows and thicker walls than the watch tower.
 */
public class GuardTower extends WatchTower {
	private static final String NAME = "Guard Tower";
	private static final Cost cost = new Cost(600, 0, 600, 0);
	private static final AgeImages staticAgeImages = new AgeImages(R.drawable.guard_tower, R.drawable.guard_tower,
			R.drawable.guard_tower, R.drawable.guard_tower, 0, 0, 0, 0);
	private static final AttackerQualities staticAttackerQualities = new AttackerQualities();
	private static final LivingQualities staticLivingQualities = new LivingQualities();

	static {
		float dpSqrd = Rpg.getDpSquared();
		// 40000 is 200 squared, so both the focus and the attack radius are 200 dp units.
		staticAttackerQualities.setFocusRangeSquared(40000 * dpSqrd);
		staticAttackerQualities.setAttackRangeSquared(40000 * dpSqrd);
		staticAttackerQualities.setDamage(35);
		// There are 900 ms between attacks; Arms never waits less than 50 ms.
		staticAttackerQualities.setROF(900);
		// Damage grows by 3 per level. No age step is set, so it stays 0.
		staticAttackerQualities.setdDamageLvl(3);
		staticLivingQualities.setRequiresAge(Age.BRONZE);
		staticLivingQualities.setRequiresTcLvl(2);
		staticLivingQualities.setRangeOfSight(300);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(800);
		staticLivingQualities.setHealth(800);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(4000);
		staticLivingQualities.setArmor(2);
		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthLvl(60);
	}

	public GuardTower() {
		this(Buildings.GuardTower, staticAgeImages);
	}

	/**
	 * This package-private constructor lets another kind reuse these stats under its own name and
	 * pictures.
	 */
	GuardTower(Buildings name, AgeImages images) {
		super(name, images);
	}

	@Override
	protected AttackerQualities getStaticAQ() {
		return staticAttackerQualities;
	}

	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}

	@Override
	public Cost getCosts() {
		return cost;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
