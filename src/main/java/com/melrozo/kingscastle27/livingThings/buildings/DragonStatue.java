package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.SpellAttack;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.spells.FireBall;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

public class DragonStatue extends Shrine {
	private static final String TAG = "Dragon Statue";

	private static final Buildings name = Buildings.LaserCatShrine;
	private static final Image image = Assets
	.loadImage(R.drawable.statue_dragon);
	/**
	 * The Image to be used when this building is destroyed.
	 */
	private static final Image deadImage = Assets
	.loadImage(R.drawable.small_rubble);
	/**
	 * An icon that represents the Building. This image can be viewed by the
	 * player if he highlights this building.
	 */
	private static final Image iconImage = null;
	/**
	 * The size that is used for the area of the image, the one we use when we
	 * try and determine if the player touched this building or not.
	 * 
	 * It's static, so if it's changed in this object, then it's changed in
	 * every Soldier, that is how static works.
	 */
	private static RectF staticPerceivedArea = Rpg.twoByTwoArea; // should be
	// set in
	// the
	// subclasses
	// to make
	// sure the
	// images are
	// loaded.
	/**
	 * The base cost to build this building.
	 */
	private static final Cost costs = new Cost(10000, 10000, 10000, 0);

	protected AttackerQualities getStaticAQ() {
		return staticAttackerQualities;
	}

	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}

	/**
	 * Stats must be set before setUpSpells, which reads the fireball damage from getAQ().
	 */
	public DragonStatue() {
		super(name);
		// Start off with the base stats, the view range stays constant.
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		setUpSpells();
	}

	/**
	 * this() builds the stats and the fireball before the team and location are set.
	 */
	public DragonStatue(Vector location, Teams newTeam) {
		this();
		setTeam(newTeam);
		setLoc(location);
	}

	protected void upgrade() {
		super.upgrade();

		// Rebuilds the fireball so it takes the damage left after super.upgrade().
		setUpSpells();
	}

	/**
	 * Replaces the current attack on each call. The fireball gets the damage held at that moment.
	 */
	private void setUpSpells() {
		FireBall fireBall = new FireBall();
		fireBall.setDamage(getAQ().getDamage());
		fireBall.setCaster(this);
		SpellAttack attack = new SpellAttack(this, fireBall);
		getAQ().setCurrentAttack(attack);
	}

	// --------------------------- UPDATE
	// ---------------------------------------

	public boolean act() {
		super.act();
		// Reports whether this statue is dead. The result of super.act() is not passed on.
		return isDead();
	}

	// ------------------------- DRAW -------------------------------------

	void addAnimationToEm(Animation animation, boolean sorted, EffectsManager em) {
		em.add(animation, true);
		// The backing drawn behind the statue is set to size 4 on every call.
		backing.setSize(4);
		em.add(backing, EffectsManager.Position.Behind);
	}

	public Image getImage() {
		return image;
	}

	/**
	 * There is no separate damaged look, so the normal image is returned.
	 */
	public Image getDamagedImage() {
		return image;
	}

	public Image getDeadImage() {
		return deadImage;
	}

	@Override
	public Image getIconImage() {
		// Always null for this building.
		return iconImage;
	}

	// ---------------------- GETTERS AND SETTER ----------------------------
	@Override
	public RectF getPerceivedArea() {
		return staticPerceivedArea;
	}

	/**
	 * Pretty damn important, don't fucking delete this thing. Its used as to
	 * what you use when you do collision detection, or whatever.
	 */
	public void setPerceivedSpriteArea(RectF perceivedSpriteArea) {
		// Static, so this changes the area for every DragonStatue.
		DragonStatue.staticPerceivedArea = perceivedSpriteArea;
	}

	/**
	 * Called by Grid when the grid used by this is set up.
	 */
	@Override
	public RectF getStaticPerceivedArea() {
		return staticPerceivedArea;
	}

	@Override
	public void setStaticPerceivedArea(RectF area) {
		staticPerceivedArea = area;

	}

	/**
	 * The living-qualities block below also writes into this object, so this block must stay
	 * first. Java runs static blocks in text order.
	 */
	private static final AttackerQualities staticAttackerQualities;
	static {
		float dpSqrd = Rpg.getDpSquared();
		staticAttackerQualities = new AttackerQualities();
		// Squared ranges are scaled by dp squared so they follow screen density. At dp 1, 30000 is
		// a range of about 173 px; at dp 2 it is about 346.
		staticAttackerQualities.setFocusRangeSquared(30000 * dpSqrd);
		staticAttackerQualities.setAttackRangeSquared(30000 * dpSqrd);
		staticAttackerQualities.setROF(1000);
		staticAttackerQualities.setDamage(1000);
	}

	private static final LivingQualities staticLivingQualities;
	static {
		float dpSqrd = Rpg.getDpSquared();
		staticLivingQualities = new LivingQualities();
		staticLivingQualities.setRequiresAge(Age.IRON);
		staticLivingQualities.setRequiresTcLvl(14);
		staticLivingQualities.setRangeOfSight(250);

		staticLivingQualities.setLevel(1);

		staticLivingQualities.setFullHealth(2000);
		staticLivingQualities.setHealth(2000);

		staticLivingQualities.setFullMana(100);
		staticLivingQualities.setMana(100);

		staticLivingQualities.setHpRegenAmount(2);
		staticLivingQualities.setRegenRate(500);

		staticLivingQualities.setSpeed(0);

		// Per-level attack growth is set here, on the attack qualities built in the block above.
		staticAttackerQualities.setdDamageLvl(20);
		staticAttackerQualities.setdROFLvl(-20);
		staticAttackerQualities.setdRangeSquaredAge(3000 * dpSqrd);
		staticAttackerQualities.setdRangeSquaredLvl(100 * dpSqrd);

		staticLivingQualities.setAge(Age.STONE);

		staticLivingQualities.setdHealthAge(0);
		staticLivingQualities.setdHealthLvl(100);
		staticLivingQualities.setdRegenRateAge(0);
		staticLivingQualities.setdRegenRateLvl(0);

	}

	public Cost getCosts() {
		return costs;
	}

	@Override
	public String getName() {
		return TAG;
	}

	public LivingQualities getNewLivingQualities() {
		// Returns a new object on each call, built from the static defaults.
		return new LivingQualities(staticLivingQualities);
	}
}
