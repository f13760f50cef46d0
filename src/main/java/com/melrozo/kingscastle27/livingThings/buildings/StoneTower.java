/*
 * Defines the strongest arrow tower by overriding WatchTower's class-wide values: its own cost,
 * name, quality templates and pictures. The arrow attack and the shared perceived area come from
 * WatchTower, whose constructor calls getStaticAQ; that virtual call lands here, so a StoneTower
 * attacks with these values, not WatchTower's.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastlelib.Rpg;

/**
 * The strongest tower, of the iron age.
 */
public class StoneTower extends WatchTower {
	private static final String NAME = "Stone Tower";
	private static final Cost cost = new Cost(1000, 0, 800, 0);
	private static final AgeImages staticAgeImages = new AgeImages(R.drawable.stone_tower, R.drawable.stone_tower,
			R.drawable.stone_tower, R.drawable.stone_tower, 0, 0, 0, 0);
	private static final AttackerQualities staticAttackerQualities = new AttackerQualities();
	private static final LivingQualities staticLivingQualities = new LivingQualities();

	static {
		float dpSqrd = Rpg.getDpSquared();
		// Squared like WatchTower's ranges: 48000 dp² is a range of about 219 dp, against
		// WatchTower's 179.
		staticAttackerQualities.setFocusRangeSquared(48000 * dpSqrd);
		staticAttackerQualities.setAttackRangeSquared(48000 * dpSqrd);
		staticAttackerQualities.setDamage(55);
		staticAttackerQualities.setROF(800);
		staticAttackerQualities.setdDamageLvl(4);
		staticLivingQualities.setRequiresAge(Age.IRON);
		staticLivingQualities.setRequiresTcLvl(3);
		staticLivingQualities.setRangeOfSight(300);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(1400);
		staticLivingQualities.setHealth(1400);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(4000);
		staticLivingQualities.setArmor(4);
		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthLvl(80);
	}

	public StoneTower() {
		this(Buildings.StoneTower, staticAgeImages);
	}

	/**
	 * UndeadStoneTower calls this with its own kind and pictures while keeping these stats.
	 */
	StoneTower(Buildings name, AgeImages images) {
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
		// WatchTower.toString returns getName, so this also names the tower in toString.
		return NAME;
	}
}
