/*
 * Describes a healing shrine through class-wide values: one LivingQualities template filled once
 * in the static block, a shared cost and name, and one picture loaded on first use. Every instance
 * reads these same objects, so getStaticLQ hands out the shared template itself, while
 * getNewLivingQualities builds a new LivingQualities from it for one building.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastlelib.Assets;

/**
 * The healing shrine of later ages: as the basic one, it heals its team's hurt units nearby, but
 * twice as much.
 */
public class HealingShrine extends BasicHealingShrine {
	private static final String NAME = "Great Healing Shrine";
	private static final Cost cost = new Cost(1500, 0, 800, 0);
	private static final LivingQualities staticLivingQualities = new LivingQualities();
	/**
	 * Loaded on the first loadImages call and kept for all shrines after that; getImage calls
	 * loadImages itself, so callers need not load first.
	 */
	private static Image image;

	static {
		staticLivingQualities.setRequiresAge(Age.BRONZE);
		staticLivingQualities.setRequiresTcLvl(3);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(600);
		staticLivingQualities.setHealth(600);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(4000);
		staticLivingQualities.setHealAmount(10);
		staticLivingQualities.setdHealLvl(2);
		staticLivingQualities.setdHealAge(4);
		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthLvl(30);
	}

	public HealingShrine() {
		this(Buildings.HealingShrine);
	}

	/**
	 * Package-private so that a class in this package can build the same shrine under another
	 * Buildings value.
	 */
	HealingShrine(Buildings name) {
		super(name);
	}

	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}

	@Override
	public LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}

	@Override
	public void loadImages() {
		if (image == null) {
			image = Assets.loadImage(R.drawable.golden_cross_statue);
		}
	}

	@Override
	public Image getImage() {
		loadImages();
		return image;
	}

	@Override
	public Cost getCosts() {
		return cost;
	}

	@Override
	public String toString() {
		return NAME;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
