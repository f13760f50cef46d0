/*
 * Base class for units and buildings that keeps their health, mana, armor and attack stats, their
 * current target, where they are walking, which way they face, whether they are selected, and
 * which squad they belong to. Each frame, act() either kills a thing whose health is zero or
 * below, or regenerates it and, unless garrisoned, runs legsAct and checkBeingStupid. create()
 * runs finalInit the first time: it loads the animation and health bar, then recalculates stats
 * with upgrade(). uncreate and nullify release that state. Target choice is split between an async
 * TargetFinder request in findATarget and a 2-second re-evaluation in checkBeingStupid that can
 * move the unit to a high-threat target or to its last attacker through PathFinder callbacks.
 */
package com.melrozo.kingscastle27.livingThings;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.Game;
import com.melrozo.kingscastle27.effects.SpecialEffects;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.abilities.Ability;
import com.melrozo.kingscastle27.livingThings.abilities.ActiveAbilities;
import com.melrozo.kingscastle27.livingThings.army.squads.Squad;
import com.melrozo.kingscastle27.livingThings.attacks.Arms;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.buildings.AttackingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Garrison;
import com.melrozo.kingscastle27.livingThings.orders.Order;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.movement.Legs;
import com.melrozo.kingscastle27.movement.pathing.Path;
import com.melrozo.kingscastle27.movement.pathing.PathFinder;
import com.melrozo.kingscastle27.movement.pathing.PathFoundListener;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.queueables.Queueable;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.targeting.TargetFinder;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.Palette;
import com.melrozo.kingscastlelib.KcParams;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements Queueable through the buildTime field (getBuildTime/setBuildTime) and an empty
 * queueableComplete hook.
 */
public abstract class LivingThing extends GameElement implements Queueable {

	private static final String TAG = "LivingThing";

	/**
	 * One shared Cost instance, returned by getCosts for every instance whose class does not
	 * override it.
	 */
	private static final Cost costs = new Cost(0, 0, 0, 0, 0);
	/**
	 * Cleared by uncreate; nothing in this class sets it to true.
	 */
	protected boolean hasFinalInited = false;


	
	/**
	 * destination is where the unit is heading now; stayHere is the position it should keep.
	 * walkToAndStayHere sets both together, while setPathToFollow and nullify clear both.
	 */
	protected Vector destination;
	protected Vector stayHere;
	Vector casualDestination;
	private Vector holdThisPosition;
	/**
	 * While true, checkBeingStupid does not re-check whether the destination is occupied. Clearing
	 * it through setMovingIntoFormation asks the squad to recompute inFormation.
	 */
	private boolean movingIntoFormation;
	protected Bar healthBar;
	protected Animator aliveAnim;
	private boolean inFormation;
	private ArrayList<Ability> abilities;

	/**
	 * Replaceable through setAQ; upgrade rewrites its rate of fire, damage and range from the
	 * static qualities.
	 */
	public AttackerQualities aq = new AttackerQualities();
	/**
	 * Created in every constructor by the subclass hook getNewLivingQualities. That hook runs
	 * before the subclass's own field initializers, so an override must not depend on them.
	 */
	public final LivingQualities lq;
	Squad squad;

	protected Garrison garrisonBuilding;

	protected Teams team;
	protected Legs legs;
	protected long diedAt;
	private Bonuses bonuses;
	protected long waitingSince;
	protected long waitForIt;

	protected Rpg.Direction lookDir;
	private boolean lookDirLocked;
	private Vector lookDirLockedInDirection;
	private final long spawnedAt;
	/**
	 * Starts equal to spawnedAt, so the first regen tick can happen on the first act call after
	 * construction.
	 */
	private long nextRegen;
	private int selectedColor;

	protected int waitLength;
	private boolean ignoreRange;

	/**
	 * findATarget does nothing until the clock passes this time. It is pushed 3 s ahead after each
	 * request and can be set directly with forgetAboutTargetingUntil.
	 */
	protected long startTargetingAgainAt;
	/**
	 * Built once by setUpTargetingParams. Later changes to team or focus range are not copied into
	 * it.
	 */
	TargetingParams params;
	private final ActiveAbilities activeAbilities;
	public boolean garrisoned;
	protected Animation dyingAnim;
	/**
	 * Forced target set by setHighThreadTarget. While it is alive, checkTargetsSituation keeps it
	 * no matter the range, and checkBeingStupid paths back to it whenever the current target
	 * differs.
	 */
	LivingThing highThreadTarget;
	private LivingThing target;
	/**
	 * Set by takeDamage whenever the attacker is non-null. checkBeingStupid uses it to retaliate
	 * and clears it once the attacker is dead or cannot be reached.
	 */
	protected LivingThing lastHurter;
	protected DamageTypes lastDamageType;
	/**
	 * Next time checkBeingStupid may run; each run moves it 2000 ms ahead.
	 */
	private long checkedBeingStupidAt;
	float targetDistanceSquared;
	protected TargetFinder targetFinder;
	protected int buildTime;

	/**
	 * The three constructors share the same defaults. This one leaves team unset, the Game one
	 * also passes the game to the superclass, and the Teams one sets team before
	 * getNewLivingQualities and loadLegs so both can see it.
	 */
	protected LivingThing() {
		// waitingSince starts 300 ms in the past, so any elapsed-wait check measured from it
		// already counts 300 ms.
		waitingSince = System.currentTimeMillis() - 300;
		waitForIt = System.currentTimeMillis();
		spawnedAt = System.currentTimeMillis();
		nextRegen = spawnedAt;
		lookDir = Rpg.Direction.S;
		waitLength = 1000;
		garrisonBuilding = null;
		activeAbilities = new ActiveAbilities();
		lastDamageType = DamageTypes.Normal;
		garrisoned = false;
		buildTime = 10000;
		ignoreRange = false;
		// lq must exist before loadLegs, because Legs is built with this and may read it.
		lq = getNewLivingQualities();
		loadLegs();	
	}
	
	/**
	 * Returns true once the thing is dead. A garrisoned thing still regenerates but skips movement
	 * and target re-evaluation.
	 */
	@Override
	public boolean act() {
		// This branch can run on several frames, but die() checks isDead, so the dying work
		// happens only once.
		if (lq.getHealth() <= 0) {
			die();
		} else {
			regen();
			if (garrisoned) {
				return isDead();
			}
			legsAct();
			checkBeingStupid();
		}
		return isDead();
	}

	/**
	 * Per-frame movement hook; it is empty here and called only when the thing is not garrisoned.
	 */
	void legsAct() {
	}

	public LivingThing(Game game) {
		super(game);
		waitingSince = System.currentTimeMillis() - 300;
		waitForIt = System.currentTimeMillis();
		spawnedAt = System.currentTimeMillis();
		nextRegen = spawnedAt;
		lookDir = Rpg.Direction.S;
		waitLength = 1000;
		garrisonBuilding = null;
		activeAbilities = new ActiveAbilities();
		lastDamageType = DamageTypes.Normal;
		garrisoned = false;
		buildTime = 10000;
		ignoreRange = false;
		lq = getNewLivingQualities();
		loadLegs();	
	}

	protected LivingThing(Teams team) {
		waitingSince = System.currentTimeMillis() - 300;
		waitForIt = System.currentTimeMillis();
		spawnedAt = System.currentTimeMillis();
		nextRegen = spawnedAt;
		lookDir = Rpg.Direction.S;
		waitLength = 1000;
		garrisonBuilding = null;
		activeAbilities = new ActiveAbilities();
		lastDamageType = DamageTypes.Normal;
		garrisoned = false;
		buildTime = 10000;
		ignoreRange = false;
		this.team = team;
		lq = getNewLivingQualities();
		loadLegs();
	}

	@Override
	public void initialize() {
	}

	protected void setAttributes() {
	}

	/**
	 * targetFinder is refreshed on every call. On a repeat create, an existing animation is simply
	 * made visible, a missing one is rebuilt through finalInit, and updateArea is not repeated.
	 * The result is true on every path.
	 */
	@Override
	public boolean create(final MM objectManager) {
		targetFinder = objectManager.getTargetFinder();
		if (created) {
			Animator anim = getAnim();
			if (anim != null) {
				anim.setVisible(true);
			} else {
				finalInit(objectManager);
			}
		} else {
			finalInit(objectManager);
			updateArea();
			created = true;
		}
		return true;
	}

	/**
	 * Dropping the animator and health bar and clearing created makes the next create() run
	 * finalInit and updateArea from scratch.
	 */
	@Override
	public void uncreate() {
		created = false;
		aliveAnim = null;
		healthBar = null;
		hasFinalInited = false;

	}

	/**
	 * loadAnimation must run first because the visibility switch below dereferences aliveAnim.
	 * upgrade then brings stats in line with the current level and age.
	 */
	public void finalInit(MM objectManager) {
		loadAnimation(objectManager);
		upgrade();
		if (garrisoned) {
			aliveAnim.setVisible(false);
		} else {
			aliveAnim.setVisible(true);
		}
	}

	/**
	 * When the team cannot be looked up, the race defaults to HUMAN, and that decides the health
	 * bar colour. A fresh animator is registered through objectManager.getEm(). An animator marked
	 * over by die() is instead revived, given a new bar and registered again.
	 */
	@Override
	public void loadAnimation(final MM objectManager) {
		Team team = objectManager.getTM().getTeam(getTeamName());
		Races race = Races.HUMAN;
		if (team != null) {
			race = team.getRace().getRace();
		}

		if (aliveAnim == null) {
			objectManager.getEm().add(aliveAnim = new Animator(this, getImages()),
					true);
			addHealthBarToAnim(race);
		} else if (aliveAnim.isOver()) {
			aliveAnim.setOver(false);
			healthBar = null;
			addHealthBarToAnim(race);
			objectManager.getEm().add(aliveAnim);
		}
	}

	/**
	 * The bar is created only if missing but is added to aliveAnim on every call. BLUE things get
	 * a red bar with fixed offsets. Other teams place it above the first image: a 40-pixel-tall
	 * image gives an offset of -(20 + twoDp). A thing with no team throws.
	 */
	protected void addHealthBarToAnim(Races race) {
		if (healthBar == null) {
			if (getTeamName() == null) {
				throw new IllegalStateException(" getTeamName() == null ");
			} else if (getTeamName() == Teams.BLUE) {
				healthBar = new Bar(getLQ().getHealthObj(), -8 * Rpg.getDp(),
						-12 * Rpg.getDp());
				Paint nonDistOverPaint = Palette.getPaint(Align.CENTER,
						Color.RED, Rpg.getTextSize());
				healthBar.setBarPaint(nonDistOverPaint);
				healthBar.setTextPaint(nonDistOverPaint);
				healthBar.setShowCurrentAndMax(false);
			} else {
				float yOffs = 12 * Rpg.getDp();
				if (getImages() != null && getImages().length > 0) {
					Image img = getImages()[0];
					if (img != null) {
						yOffs = img.getHeightDiv2() + Rpg.twoDp;
					}
				}
				healthBar = new Bar(getLQ().getHealthObj(), -8 * Rpg.getDp(),
						-yOffs);
				healthBar.setShowCurrentAndMax(false);
			}
			// Undead teams get a black bar, whichever team branch built it.
			if (race == Races.UNDEAD) {
				healthBar.setColor(Color.BLACK);
			}
		}
		aliveAnim.add(healthBar, true);
	}

	/**
	 * Each step runs upgradeLevel, so the level-up effect plays once per level. Going from 3 to 5
	 * runs two iterations. Clamping to 20 matches upgradeLevel's cap; above 20 the level would
	 * stop rising and the loop would never end.
	 */
	public synchronized void upgradeToLevel(int lvl) {
		if (lvl > 20) {
			lvl = 20;
		}
		while (lq.getLevel() < lvl) {
			upgradeLevel();
		}
	}

	public synchronized void upgradeLevel() {
		if (lq.getLevel() < 20) {

			lq.setLevel(lq.getLevel() + 1);
			SpecialEffects.onCreatureLvledUp(loc.x, loc.y);

			upgrade();
		}
	}

	/**
	 * Each stat is the static value plus ageDelta × age ordinal plus levelDelta × level. Example:
	 * static damage 10, age delta 2, level delta 1, age ordinal 1, level 3 gives 10 + 2 + 3 = 15.
	 * The attack part runs only when getStaticAQ returns non-null, and the default returns null.
	 */
	protected void upgrade() {
		AttackerQualities staticAq = getStaticAQ();
		AttackerQualities aq = getAQ();
		LivingQualities staticLq = getStaticLQ();
		int lvl = lq.getLevel();
		int ageOrd = lq.getAge().ordinal();

		if (aq != null && staticAq != null) {
			aq.setROF(staticAq.getROF() + aq.getdROFAge() * ageOrd
					+ aq.getdROFLvl() * lvl);
			aq.setDamage(staticAq.getDamage() + aq.getdDamageAge() * ageOrd
					+ aq.getdDamageLvl() * lvl);
			aq.setAttackRange(staticAq.getAttackRange() + aq.getdRangeAge()
					* ageOrd + aq.getdRangeLvl() * lvl);
		}
		// Health keeps its fraction across the change. At 50% of 100, a new full health of 120
		// gives health 60, truncated to int.
		float healthPerc = lq.getHealthPercent();
		lq.setFullHealth(staticLq.getFullHealth() + lq.getdHealthAge()
				* ageOrd + lq.getdHealthLvl() * lvl);
		lq.setHealth((int) (lq.getFullHealth() * healthPerc));
		// Health regen amount grows only with age ordinal, with no level term.
		lq.setHpRegenAmount(staticLq.getHpRegenAmount() + ageOrd);
		lq.setRegenRate(staticLq.getRegenRate() + lq.getdRegenRateAge()
				* ageOrd + lq.getdRegenRateLvl() * lvl);
		lq.setArmor(staticLq.getArmor() + lq.getdArmorAge() * ageOrd
				+ lq.getdArmorLvl() * lvl);
		lq.setHealAmount(staticLq.getHealAmount() + lq.getdHealAge() * ageOrd
				+ lq.getdHealLvl() * lvl);

	}

	/**
	 * Buildings use the boolean overload of canThisLevelUp. Other things get a colon-separated
	 * string whose first part must be "Yes", so "Yes:..." gives true. An unknown team gives false.
	 */
	public boolean canLevelUp() {
		boolean result = false;
		Team teamLookup = MM.get().getTeam(team);
		if (teamLookup != null) {
			if (this instanceof Building) {
				result = teamLookup.canThisLevelUp((Building) this);
			} else {
				String[] parts = teamLookup.canThisLevelUp(this).split(":");
				result = parts[0].equals("Yes");
			}
		}
		return result;
	}

	protected AttackerQualities getStaticAQ() {
		return null;
	}

	protected abstract LivingQualities getNewLivingQualities();

	protected abstract LivingQualities getStaticLQ();

	/**
	 * Runs at most once every 2 s. It re-walks to an occupied destination, pursues a living
	 * high-threat target, and otherwise considers switching to the last attacker.
	 */
	protected void checkBeingStupid() {
		if (checkedBeingStupidAt < System.currentTimeMillis()) {
			checkedBeingStupidAt = System.currentTimeMillis() + 2000;
			// If something other than this thing now sits on the destination, walkTo is called
			// again so WalkToLocationFinder can pick a nearby free spot.
			if (destination != null && movingIntoFormation == false) {
				GameElement element = CD.get().checkPlaceableOrTarget(destination);
				if (element != null && element != this) {
					walkTo(destination);
				}
			}
			// Local copy so the async callbacks use the target as it is now, even if the field
			// changes before the path is found.
			final LivingThing highThreadTarget = this.highThreadTarget;
			if (highThreadTarget != null) {
				if (highThreadTarget.isDead()) {
					this.highThreadTarget = null;
				} else if (target != highThreadTarget) {
					PathFinder.findPath(loc, highThreadTarget.loc,
							new PathFoundListener() {
								@Override
								public void onPathFound(Path path) {
									target = highThreadTarget;
									setPathToFollow(path);
								}

								@Override
								public void cannotPathToThatLocation() {
									LivingThing.this.highThreadTarget = null;
								}
							});
					// Returning here skips the last-hurter logic while a path to the high-threat
					// target is being sought.
					return;
				}
			}
			final LivingThing lastHurter = this.lastHurter;
			if (lastHurter != null) {
				if (lastHurter.isDead()) {
					this.lastHurter = null;
				} else if (target != null && target != highThreadTarget) {
					// A thing attacking a passive building turns on a non-building attacker, but
					// only after a path to that attacker is found.
					if ((target instanceof Building)
							&& !(target instanceof AttackingBuilding)) {
						if (!(lastHurter instanceof Building)) {
							PathFinder.findPath(loc, lastHurter.loc,
									new PathFoundListener() {
								@Override
								public void onPathFound(
										Path path) {
									target = lastHurter;
									setPathToFollow(path);

								}

								@Override
								public void cannotPathToThatLocation() {
									LivingThing.this.lastHurter = null;
								}
							});

						}
					} else if (target instanceof RangedSoldier
							&& !(lastHurter instanceof RangedSoldier)) {
						// A target that is a ranged soldier is swapped at once for an attacker
						// that is not one, with no path search.
						target = lastHurter;
					}

					// Also runs right after a switch, so an attacker already out of focus range
					// leaves the thing with no target.
					if (isOutOfRangeOrDead(this, target)) {
						target = null;
					}
				}
			}
		}
	}

	/**
	 * Runs once every getRegenRate milliseconds. Health is healed without the heal effect. Mana is
	 * added and then clamped: 95 + 10 with a full mana of 100 ends at 100.
	 */
	protected void regen() {
		if (nextRegen < System.currentTimeMillis()) {
			if (lq.getHealth() < lq.getFullHealth()) {
				takeHealing(lq.getHpRegenAmount(), false);
			}
			if (lq.getMana() < lq.getFullMana()) {
				lq.addMana(lq.getMpRegenAmount());
			}
			if (lq.getMana() > lq.getFullMana()) {
				lq.setMana(lq.getFullMana());
			}
			nextRegen = System.currentTimeMillis() + lq.getRegenRate();
		}
	}

	public LivingThing getLastHurter() {
		return lastHurter;
	}

	public void setLastHurter(LivingThing lastHurter) {
		this.lastHurter = lastHurter;
	}

	/**
	 * Public entry point; damage delivered this way is Normal and so reduced by armor.
	 */
	public void takeDamage(int rawDamage, final LivingThing enemy) {
		takeDamage(rawDamage, enemy, DamageTypes.Normal);
	}

	/**
	 * Ignored once dead. Normal damage loses armor percent of the raw value, capped at half. Raw
	 * 40 with armor 25 loses min(20, 10) = 10, giving 30; armor 80 hits the cap and gives 20.
	 * Other types bypass armor. This method never calls die; act does that once health reaches
	 * zero or below. A null enemy leaves lastHurter unchanged.
	 */
	protected void takeDamage(int rawDamage, final LivingThing enemy,
			final DamageTypes damageType) {

		if (!isDead()) {
			float reduced = rawDamage;
			if (damageType == DamageTypes.Normal) {
				reduced -= Math.min(reduced / 2, (lq.getArmor() * reduced) / 100);
			}
			int damage = (int) reduced;
			SpecialEffects.onCreatureDamaged(loc.x, loc.y, damage);
			getLQ().setHealth(getLQ().getHealth() - damage);
			if (enemy != null) {
				lastHurter = enemy;
			}
			lastDamageType = damageType;
		}
	}

	@Override
	public void die() {
		if (!isDead()) {
			createDyingAnimation();
			setDead(true);
			Animator anim = aliveAnim;
			if (anim != null) {
				anim.setOver(true);
			}
			if (getSquad() != null) {
				getSquad().remove(this);
			}
			activeAbilities.die();
		}
	}

	/**
	 * Asks for a target only when none is held and the cooldown has passed. The 3-second cooldown
	 * is applied even when no targetFinder is set; the result arrives later through the finder.
	 */
	protected void findATarget() {
		if (startTargetingAgainAt <= System.currentTimeMillis()
				&& target == null) {
			setUpTargetingParams();
			if (targetFinder != null) {
				targetFinder.findTargetAsync(params, this);
			}
			startTargetingAgainAt = System.currentTimeMillis() + 3000;
		}
	}

	void setUpTargetingParams() {
		if (params == null) {
			params = new TargetingParams();
			params.setTeamOfInterest(team);
			params.setWithinRangeSquared(getAQ().getFocusRangeSquared());
			params.setFromThisLoc(this.loc);
		}
	}

	public boolean isGarrisoned() {
		return garrisoned;
	}

	/**
	 * Visibility of the animator and active abilities changes only if the animator exists;
	 * otherwise finalInit applies the garrisoned flag when it loads one.
	 */
	public void setGarrisoned(boolean garrisoned) {
		this.garrisoned = garrisoned;
		if (aliveAnim != null) {
			if (this.garrisoned) {
				aliveAnim.setVisible(false);
				activeAbilities.hideAll();
			} else {
				aliveAnim.setVisible(true);
				activeAbilities.showAll();
			}
		}
	}

	/**
	 * A garrisoned target is always dropped. A living high-threat target is kept whatever the
	 * range. Any other target is dropped when out of focus range or dead.
	 */
	void checkTargetsSituation(final LivingThing target) {
		if (target != null) {
			if (target.garrisoned) {
				setTarget(null);
			} else if (!(target == highThreadTarget && !target.isDead())
					&& isOutOfRangeOrDead(this, target)) {
				setTarget(null);
			}
		}
	}

	protected boolean isOutOfRangeOrDead(final LivingThing thing1, final LivingThing target) {
		return isOutOfRangeOrDead(thing1, target, ignoreRange);
	}

	/**
	 * Returns true when either argument is null or the target is dead or garrisoned. With
	 * ignoreRange, any other target counts as in range. Otherwise squared distance is compared
	 * with squared focus range: distance 10 (100) against range 8 (64) is out of range. Being
	 * exactly at the range counts as in range here.
	 */
	private static boolean isOutOfRangeOrDead(final LivingThing thing1, final LivingThing target,
			final boolean ignoreRange) {
		boolean outOfRange = false;
		if (thing1 != null && target != null && target.isDead() == false
				&& !target.garrisoned) {
			if (!ignoreRange) {
				if (thing1 == target) {
					outOfRange = (thing1.isDead());
				} else {
					float distanceSquared = thing1.loc.distanceSquared(target.loc);
					float aqSquared = thing1.getAQ().getFocusRangeSquared();
					if (distanceSquared > aqSquared) {
						outOfRange = true;
					}
				}
			}
		} else {
			outOfRange = true;
		}
		return outOfRange;
	}
	public boolean getIgnoringRange() {
		return ignoreRange;
	}

	public void setIgnoreRange(boolean ignoreRange) {
		this.ignoreRange = ignoreRange;
	}

	public Animator getAnim() {
		return aliveAnim;
	}

	protected abstract Animation getDyingAnimation();

	/**
	 * Places a new Animation at the current location, built from the subclass's dying animation,
	 * and registers it with the manager's getEm().
	 */
	void createDyingAnimation() {
		MM.get().getEm().add(
				dyingAnim = new Animation(loc, getDyingAnimation()));
	}

	/**
	 * Buildings never get legs, so legs stays null for them. isWalking and getVelocity handle that
	 * case, but path methods need legs to exist.
	 */
	void loadLegs() {
		if (!(this instanceof Building)) {
			if (legs == null) {
				legs = new Legs(this);
			}
		}
	}

	protected int getLevel() {
		return 0;
	}

	/**
	 * When bonuses exist, attack damage is scaled by the damage bonus and truncated: 20 × 1.5
	 * gives 30. getBonuses creates bonuses lazily, so any call to it turns this scaling on.
	 */
	public int getDamage() {
		if (this instanceof LivingThing) {
			if (bonuses != null) {
				return (int) (getAQ().getDamage() * bonuses.getDamageBonus());
			} else {
				return getAQ().getDamage();
			}
		} else {
			return 0;
		}
	}

	/**
	 * The legs' moving technique keeps its own team copy, so it is updated here as well.
	 */
	public void setTeam(Teams team) {
		this.team = team;
		if (legs != null) {
			legs.getMovingTechnique().setTeam(team);
		}
	}

	public void useMana(int manaCost) {
		getLQ().setMana(getLQ().getMana() - manaCost);
	}

	public void respawn() {
		getLQ().setHealth(getLQ().getFullHealth());

	}

	@Override
	public Teams getTeamName() {
		return team;
	}

	public void setArea(RectF newArea) {
		area.set(newArea);
	}

	public LivingThing getTarget() {
		return target;
	}

	public Vector getImageOffset() {
		return offset;
	}

	/**
	 * In map editing mode the target is left unchanged, but the look direction is unlocked either
	 * way.
	 */
	public void setTarget(LivingThing newTarget) {
		if (!Settings.mapEditingMode) {
			this.target = newTarget;
		}
		unlockLookDirection();
	}

	/**
	 * Sets the current target at once and clears stayHere, so the thing is no longer tied to a
	 * held post.
	 */
	public void setHighThreadTarget(LivingThing enemy) {
		this.highThreadTarget = enemy;
		target = highThreadTarget;
		this.stayHere = null;
	}

	/**
	 * @return the direction the poor fellow is facing.
	 */
	public Rpg.Direction getLookDirection() {
		return lookDir;
	}

	public void setLookDirection(Rpg.Direction inDirection) {
		if (!isLookDirectionLocked()) {
			lookDir = inDirection;
		}
	}

	/**
	 * Vector.getDirection4 reduces the vector to one of four directions before it is applied.
	 */
	public void setLookDirectionFromUnit(final Vector unitVectorInDirection) {
		if (!isLookDirectionLocked()) {
			Rpg.Direction dir = Vector.getDirection4(unitVectorInDirection);
			setLookDirection(dir);
		}
	}

	/**
	 * A non-null vector faces that way and then locks. Null unlocks and clears the stored vector.
	 */
	public void lockLookDirectionFromUnitVector(final Vector unitVectorInDirection) {
		if (unitVectorInDirection != null) {
			setLookDirectionFromUnit(unitVectorInDirection);
			lookDirLocked = true;
		} else {
			lookDirLocked = false;
		}
		lookDirLockedInDirection = unitVectorInDirection;
	}

	public void lockLookDirection() {
		lookDirLocked = true;
	}

	public void unlockLookDirection() {
		lookDirLocked = false;
	}

	public boolean isLookDirectionLocked() {
		return lookDirLocked;
	}

	public Vector getLookDirLockedInDirection() {
		return lookDirLockedInDirection;
	}

	/**
	 * Null stops walking by clearing destination. Otherwise WalkToLocationFinder may suggest a
	 * nearby location, and the requested point is used when it returns null. The result comes from
	 * walkToAlreadyCheckedPlaceable, which here just stores the destination and reports true.
	 */
	public boolean walkTo(Vector walkTo) {
		boolean result = false;
		if (walkTo == null) {
			destination = null;
			result = true;
		} else {
			final Vector found = WalkToLocationFinder.walkTo(walkTo);
			if (found != null) {
				result = walkToAlreadyCheckedPlaceable(found);
			} else {
				result = walkToAlreadyCheckedPlaceable(walkTo);
			}
		}
		return result;
	}

	/**
	 * Package-private step that stores the destination without any placement check.
	 */
	boolean walkToAlreadyCheckedPlaceable(Vector walkTo) {
		destination = walkTo;
		return true;
	}

	/**
	 * Same lookup as walkTo, but the chosen point also becomes stayHere. Null clears both fields.
	 */
	public boolean walkToAndStayHere(Vector walkTo) {
		boolean result = false;
		if (walkTo == null) {
			destination = null;
			stayHere = null;
			result = true;
		} else {
			final Vector found = WalkToLocationFinder.walkTo(walkTo);
			if (found != null) {
				result = walkToAndStayHereAlreadyCheckedPlaceable(found);
			} else {
				result = walkToAndStayHereAlreadyCheckedPlaceable(walkTo);
			}
		}
		return result;
	}

	public boolean walkToAndStayHereAlreadyCheckedPlaceable(Vector walkTo) {
		destination = walkTo;
		stayHere = walkTo;
		return true;
	}

	/**
	 * The formation flag is recorded only when walkToAndStayHere reports success.
	 */
	public void walkToAndStayHere(Vector unitsDest,
			boolean movingIntoFormation) {
		if (walkToAndStayHere(unitsDest)) {
			this.movingIntoFormation = movingIntoFormation;
		}
	}

	public void walkToAndStayHereAlreadyCheckedPlacement(Vector dest,
			boolean movingIntoFormation) {
		this.movingIntoFormation = movingIntoFormation;
		walkToAndStayHereAlreadyCheckedPlaceable(dest);

	}

	public void setCasualDestination(Vector near) {
		casualDestination = near;
	}

	public boolean isWalking() {
		return legs == null ? false : legs.areYouStillWalking();
	}

	public Vector getVelocity() {
		return legs == null ? null : legs.getVelocity();
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
	}

	/**
	 * A selected squad leader is marked red and other squad members blue. A selected thing with no
	 * squad keeps its previous colour. Deselecting always makes it transparent.
	 */
	@Override
	public void setSelected(boolean b) {
		this.selected = b;
		if (b) {
			if (squad != null) {
				if (this == squad.getLeader()) {
					setSelectedColor(Color.RED);
				} else {
					setSelectedColor(Color.BLUE);
				}
			}
		} else {
			setSelectedColor(Color.TRANSPARENT);
		}

	}

	public boolean getSelected() {
		return this.selected;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	@Override
	public boolean isSelected() {
		return this.selected;
	}

	public void showHealthPercentage() {
		if (healthBar != null) {
			healthBar.setShowCurrentAndMax(true);
		}

	}

	public void hideHealthPercentage() {
		if (healthBar != null) {
			healthBar.setShowCurrentAndMax(false);
		}
	}

	/**
	 * See {@link #takeHealing(int)}
	 */
	void takeHealing(int healAmount, boolean graphics) {
		if (this.getLQ().getHealth() != this.getLQ().getFullHealth()) {
			int prevHealth = this.getLQ().getHealth();
			this.getLQ().addHealth(healAmount);
			int healedAmount = this.getLQ().getHealth() - prevHealth;
			if (graphics && healedAmount != 0) {
				SpecialEffects.onCreatureHealed(loc.x, loc.y, healAmount);
			}
		}
	}

	/**
	 * Heals and shows the healing effect.
	 */
	public void takeHealing(int healAmount) {
		takeHealing(healAmount, true);
	}

	public Squad getSquad() {
		return squad;
	}

	/**
	 * Adds me to the specified squad.
	 * 
	 * @param newSquad
	 */
	public void setSquadAndAddToSquad(Squad newSquad) {
		if (newSquad != null) {
			squad = newSquad;
			squad.add(this);
		}
	}

	/**
	 * Does not automatically add you to the squad.
	 * 
	 * @param newSquad
	 */
	public void setSquad(Squad newSquad) {
		squad = newSquad;
	}

	public Bonuses getBonuses() {
		if (bonuses == null) {
			bonuses = new Bonuses();
		}
		return bonuses;
	}

	public ArrayList<Ability> getAbilities() {
		if (abilities == null) {
			abilities = new ArrayList<Ability>();
		}
		return abilities;
	}

	protected void setAbilities(ArrayList<Ability> castableSpells) {
		this.abilities = castableSpells;
	}

	public Vector getDestination() {
		return destination;
	}

	public void setDestination(Vector newDestination) {
		destination = newDestination;
	}

	public Vector getStayHere() {
		return stayHere;
	}

	public void setStayHere(Vector v) {
		stayHere = v;
	}

	public Vector getHoldThisPosition() {
		return holdThisPosition;
	}

	public void setHoldThisPosition(Vector holdThisPosition) {
		this.holdThisPosition = holdThisPosition;
	}

	public boolean isMovingIntoFormation() {
		return movingIntoFormation;
	}

	/**
	 * Clearing the flag asks the squad whether this thing now counts as in formation.
	 */
	public void setMovingIntoFormation(boolean b) {
		this.movingIntoFormation = b;
		if (!movingIntoFormation) {
			if (this.getSquad() != null) {
				this.setInFormation(this.squad.checkInFormation(this));
			}
		}
	}

	public boolean isInFormation() {
		return this.inFormation;
	}

	void setInFormation(boolean inFormation) {
		this.inFormation = inFormation;
	}

	public Path getPathToFollow() {
		return legs.getPathToFollow();
	}

	/**
	 * Clearing destination and stayHere hands movement over to the path; legs must exist, so
	 * buildings cannot use this.
	 */
	public void setPathToFollow(Path pathToFollow) {
		destination = null;
		stayHere = null;
		legs.setPathToFollow(pathToFollow);
	}

	public Legs getLegs() {
		return legs;
	}

	public LivingThing newInstance(Vector at, Teams teams) {
		return null;
	}

	@Override
	public void saveYourself(BufferedWriter writer) throws IOException {
		saveYourself(writer, false);
	}

	/**
	 * Garrisoned things are skipped unless ignoreGarrisonCheck is set. The base-saving format uses
	 * short attribute names and divides coordinates by the density scale, so x 300 at dp 2 is
	 * written as 150. The other format uses long names, raw integer coordinates and a fixed exp of
	 * 0. The squad is written through its string form.
	 */
	public void saveYourself(BufferedWriter writer,
			boolean ignoreGarrisonCheck) throws IOException {
		if (ignoreGarrisonCheck || !garrisoned) {
			String line;
			String squadType = getSquad() == null ? null : getSquad().getType();
			if (Settings.savingYourBase) {
				line = "<" + this.getClass().getSimpleName() + " t=\""
						+ getTeamName() + "\"" + " s=\""
						+ getSquad() + "\"" + " st=\""
						+ squadType + "\"" + " hperc=\""
						+ getLQ().getHealthPercent() + "\"" + " x=\""
						+ (int) (loc.x / Rpg.getDp()) + "\"" + " y=\""
						+ (int) (loc.y / Rpg.getDp()) + "\"/>";
			} else {
				line = "<" + this.getClass().getSimpleName() + " team=\""
						+ getTeamName() + "\""
						+ " squad=\"" + getSquad() + "\""
						+ " squadType=\"" + squadType + "\""
						+ " exp=\"0\""
						+ " healthPercent=\""
						+ getLQ().getHealthPercent() + "\"" + " x=\""
						+ loc.getIntX() + "\"" + " y=\""
						+ loc.getIntY() + "\"/>";
			}
			writer.write(line, 0, line.length());
			writer.newLine();
		}
	}

	/**
	 * Uses strict less-than, so a thing exactly at focus range counts as out of range here but not
	 * in isOutOfRangeOrDead.
	 */
	public boolean isWithinRange(LivingThing other) {
		boolean result = false;
		if (other instanceof LivingThing) {
			AttackerQualities aq = getAQ();
			if (loc.distanceSquared(other.loc) < aq.getFocusRangeSquared()) {
				result = true;
			}
		}
		return result;
	}

	public LivingQualities getLQ() {
		return lq;
	}

	public AttackerQualities getAQ() {
		return aq;
	}

	protected void setAQ(AttackerQualities attackerQualities) {
		aq = attackerQualities;
	}

	/**
	 * Built with this during field initialization, before the constructor body sets lq or legs.
	 */
	final Arms arms = new Arms(this);

	public Arms getArms() {
		return arms;
	}

	@Override
	public RectF getPerceivedArea() {
		return Rpg.getNormalPerceivedArea();
	}

	@Override
	public RectF getStaticPerceivedArea() {
		return Rpg.getNormalPerceivedArea();
	}

	public ActiveAbilities getActiveAbilities() {
		return activeAbilities;
	}

	public ArrayList<Order> getPossibleOrders() {
		return null;
	}

	public Cost getCosts() {
		return costs;
	}

	public boolean thisLocationMayBeOfInterestToYou(final Vector location) {
		return false;
	}

	@Override
	public int getBuildTime() {
		return buildTime;
	}

	@Override
	public void setBuildTime(int time) {
		buildTime = time;
	}

	@Override
	public void queueableComplete() {
	}

	public void setSoldierType(SoldierType soldierType) {
	}

	public SoldierType getSoldierType() {
		return null;
	}

	public void forgetAboutTargetingUntil(long startTargetingAgainAt) {
		this.startTargetingAgainAt = startTargetingAgainAt;
	}

	/**
	 * Null when getCosts is null; otherwise the level-up price comes from KcParams.
	 */
	public Cost getLvlUpCost() {
		return getCosts() == null ? null : KcParams
				.getCostToLvlUp(this);
	}

	/**
	 * The health bar and legs are nullified themselves before being released. The other references
	 * are simply dropped, leaving the thing unusable until rebuilt.
	 */
	@Override
	public void nullify() {
		if (healthBar != null) {
			healthBar.nullify();
			healthBar = null;
		}
		if (legs != null) {
			legs.nullify();
			legs = null;
		}
		target = null;
		lastHurter = null;
		team = null;
		aliveAnim = null;
		destination = null;
		stayHere = null;
		lookDirLockedInDirection = null;
		squad = null;
		bonuses = null;
		lastDamageType = null;
	}

	/**
	 * Only Normal is reduced by armor in takeDamage.
	 */
	public enum DamageTypes {
		Exploding, Normal, Burning, Electrocuting
	}

	/**
	 * Runtime check helper that works only through the public look-direction API.
	 */
	public static class TestLivingThing {
		/** Passes when the look direction is locked and cannot be changed. */
		public static boolean testLockLookDirection(LivingThing lt) {
			boolean result = false;
			boolean passed = lt.isLookDirectionLocked();
			// A thing that is not locked fails immediately, and its direction is never touched.
			if (passed) {
				Rpg.Direction dir = lt.getLookDirection();
				lt.setLookDirection(dir.CW90());
				if (lt.getLookDirection() == dir) {
					result = true;
				}
			}
			return result;
		}
	}
}
