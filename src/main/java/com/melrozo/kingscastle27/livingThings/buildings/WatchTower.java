/*
 * Describes the basic arrow tower and the base of the stronger towers: class-wide templates for
 * attack and living qualities, a cost and a name, with the pictures handed in by the constructor.
 * Subclasses such as StoneTower override getStaticAQ, getStaticLQ, getCosts and getName; the
 * constructor and getNewLivingQualities reach these through virtual calls, so each subclass gets
 * its own numbers while keeping the arrow attack and perceived area defined here.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.ProjectileAttack;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.projectiles.Arrow;
import com.melrozo.kingscastlelib.Rpg;

/**
 * The plainest tower: it shoots arrows at the enemies in its range. GuardTower and StoneTower are
 * the stronger towers of later ages; the undead towers are these with the undead race's pictures.
 */
public class WatchTower extends AttackingBuilding {
	private static final String NAME = "Watch Tower";
	private static final Cost cost = new Cost(300, 0, 400, 0);
	private static final AgeImages staticAgeImages = new AgeImages(R.drawable.watch_tower, R.drawable.watch_tower,
			R.drawable.watch_tower, R.drawable.watch_tower, 0, 0, 0, 0);
	private static final AttackerQualities staticAttackerQualities = new AttackerQualities();
	private static final LivingQualities staticLivingQualities = new LivingQualities();
	/**
	 * Shared by WatchTower and every subclass that does not override the area methods, as
	 * StoneTower and UndeadWatchTower do not; setStaticPerceivedArea on any of them changes it for
	 * all.
	 */
	private static RectF staticPerceivedArea = Rpg.guardTowerArea;

	static {
		// Ranges are stored squared: 32000 dp² is a range of about 179 dp.
		float dpSqrd = Rpg.getDpSquared();
		staticAttackerQualities.setFocusRangeSquared(32000 * dpSqrd);
		staticAttackerQualities.setAttackRangeSquared(32000 * dpSqrd);
		staticAttackerQualities.setDamage(20);
		staticAttackerQualities.setROF(1000);
		staticAttackerQualities.setdDamageLvl(2);
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRequiresTcLvl(1);
		staticLivingQualities.setRangeOfSight(300);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(400);
		staticLivingQualities.setHealth(400);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(4000);
		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthLvl(40);
	}

	public WatchTower() {
		this(Buildings.WatchTower, staticAgeImages);
	}

	/** A tower of the given kind and pictures, with the qualities that its class gives. */
	WatchTower(Buildings name, AgeImages images) {
		super(name, null);
		ageImages = images;
		// getStaticAQ is virtual, so a StoneTower gets its own attack template here; its static
		// block has already run, since class initialisation comes before any instance is built.
		setAQ(new AttackerQualities(getStaticAQ(), getLQ().getBonuses()));
		// Must follow setAQ: the attack goes onto the qualities object just set, and every tower
		// kind built through this constructor shoots arrows.
		getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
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
	public LivingQualities getNewLivingQualities() {
		// Uses getStaticLQ rather than the field, so a subclass gets a new LivingQualities from
		// its own template.
		return new LivingQualities(getStaticLQ());
	}

	@Override
	public Image getIconImage() {
		return getImage();
	}

	@Override
	public void loadPerceivedArea() {
	}

	@Override
	public RectF getPerceivedArea() {
		return staticPerceivedArea;
	}

	@Override
	public RectF getStaticPerceivedArea() {
		return staticPerceivedArea;
	}

	@Override
	public void setStaticPerceivedArea(RectF staticPercArea) {
		staticPerceivedArea = staticPercArea;
	}

	@Override
	public Cost getCosts() {
		return cost;
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public String getName() {
		return NAME;
	}
}
