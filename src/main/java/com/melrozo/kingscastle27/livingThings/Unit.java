package com.melrozo.kingscastle27.livingThings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.livingThings.attacks.Attack;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.orders.ChangeStance;
import com.melrozo.kingscastle27.livingThings.orders.GoHere;
import com.melrozo.kingscastle27.livingThings.orders.Order;
import com.melrozo.kingscastle27.livingThings.orders.Stance;
import com.melrozo.kingscastle27.livingThings.orders.StayNearHere;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.EnumMap;

/**
 * A trainable, walking unit. Units hold a stance, may be kept near a spot (nearDistSquared), and
 * walk into a garrison once their path there ends.
 */
public abstract class Unit extends Humanoid {

	private static final String[] PACKAGES = { "com.melrozo.kingscastle27.livingThings.army.",
			"com.melrozo.kingscastle27.livingThings." };

	private Stance stance = Stance.FREE;
	private float nearDistSquared;
	private Vector home;
	private ArrayList<Order> possibleOrders;

	protected Unit() {
	}

	protected Unit(Teams team) {
		super(team);
	}

	protected Unit(Vector loc, Teams team) {
		super(team);
		if (loc != null) {
			setLoc(loc);
		}
	}

	/**
	 * Builds a unit from its class's simple name (as saved), on the given team at v. Returns null
	 * when no unit class has that name.
	 */
	public static Unit getFromString(String name, Teams team, Vector v) {
		if (name == null) {
			return null;
		}
		for (String pkg : PACKAGES) {
			Class<?> c;
			try {
				c = Class.forName(pkg + name.trim());
			} catch (ClassNotFoundException e) {
				continue;
			}
			if (!Unit.class.isAssignableFrom(c) || java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
				return null;
			}
			try {
				Constructor<?> cons = c.getConstructor();
				Unit u = (Unit) cons.newInstance();
				u.setTeam(team);
				if (v != null) {
					u.setLoc(v);
				}
				return u;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create unit " + name, e);
			}
		}
		return null;
	}

	@Override
	public boolean create(MM mm) {
		if (home == null) {
			home = new Vector(loc);
		}
		Team t = mm.getTeam(team);
		if (t != null && t.getAge() != null) {
			lq.setAge(t.getAge());
		}
		return super.create(mm);
	}

	@Override
	public void loadAnimation(MM mm) {
		super.loadAnimation(mm);
		attachAttackAnimator();
	}

	/** Shows the current attack's weapon over the body. */
	protected void attachAttackAnimator() {
		Attack a = getAQ() == null ? null : getAQ().getCurrentAttack();
		if (a != null && a.getAnimator() != null && aliveAnim != null) {
			aliveAnim.add(a.getAnimator(), true);
		}
	}

	/** Walks (Legs). Units holding their position only walk where they are sent. */
	@Override
	void legsAct() {
		if (legs == null || (stance == Stance.HOLD_POSITION && getDestination() == null
				&& getPathToFollow() == null)) {
			return;
		}
		legs.act();
	}

	@Override
	public boolean act() {
		boolean dead = super.act();
		if (!dead && !garrisoned) {
			checkGarrisonArrival();
			checkNearDist();
		}
		return dead;
	}

	/** A unit on its way into a garrison enters it once it stands at the building. */
	void checkGarrisonArrival() {
		if (garrisonBuilding != null && !isWalking()) {
			if (garrisonBuilding.isDead()) {
				garrisonBuilding = null;
			} else if (loc.distanceSquared(garrisonBuilding.getArea()) <= Rpg.twentyDp * Rpg.twentyDp) {
				if (!garrisonBuilding.addTroopToGarrison(this)) {
					garrisonBuilding = null;
				}
			}
		}
	}

	/**
	 * Units kept near a spot (stayHere, else where they were placed) drop targets that draw them
	 * farther than nearDistSquared from it and walk back; guards keep within twice their focus range of
	 * their post. The leash never falls short of twice the focus range, which may be raised after it was
	 * set (challenge monsters). Units with a post go back to it once idle.
	 */
	private void checkNearDist() {
		if (stayHere != null && getTarget() == null && getDestination() == null && !isWalking()
				&& getPathToFollow() == null && loc.distanceSquared(stayHere) > Rpg.tenDp * Rpg.tenDp) {
			setDestination(stayHere);
		}
		float near = nearDistSquared;
		if (near > 0 || (stance == Stance.GUARD_LOCATION && stayHere != null)) {
			near = Math.max(near, 4 * getAQ().getFocusRangeSquared());
		}
		Vector anchor = stayHere != null ? stayHere : home;
		if (near > 0 && anchor != null && loc.distanceSquared(anchor) > near) {
			LivingThing t = getTarget();
			if (t == null || t.loc.distanceSquared(anchor) > near) {
				setTarget(null);
				if (!isWalking() && getDestination() == null) {
					setDestination(anchor);
				}
			}
		}
	}

	public void setNearDistSquared(float nearDistSquared) {
		this.nearDistSquared = nearDistSquared;
	}

	public Stance getStance() {
		return stance;
	}

	public void setStance(Stance stance) {
		this.stance = stance;
		if (stance == Stance.FREE) {
			stayHere = null;
		} else if (stance == Stance.HOLD_POSITION && stayHere == null) {
			stayHere = new Vector(loc);
		}
	}

	@Override
	public ArrayList<Order> getPossibleOrders() {
		if (possibleOrders == null) {
			possibleOrders = new ArrayList<Order>();
			possibleOrders.add(GoHere.getInstance());
			possibleOrders.add(StayNearHere.getInstance());
			possibleOrders.add(ChangeStance.getInstance());
		}
		return possibleOrders;
	}

	@Override
	protected LivingQualities getNewLivingQualities() {
		return new LivingQualities(getStaticLQ());
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Frames of one sprite sheet per team colour (3 across, 4 down: S, W, E, N), loaded once.
	 */
	protected static class TeamImages {
		private final int blue, green, orange, red, white;
		private final EnumMap<Teams, Image[]> loaded = new EnumMap<Teams, Image[]>(Teams.class);

		public TeamImages(int blue, int green, int orange, int red, int white) {
			this.blue = blue;
			this.green = green;
			this.orange = orange;
			this.red = red;
			this.white = white;
		}

		public synchronized Image[] get(Teams t) {
			if (t == null) {
				t = Teams.RED;
			}
			Image[] imgs = loaded.get(t);
			if (imgs == null) {
				int id;
				switch (t) {
				case BLUE:
					id = blue;
					break;
				case GREEN:
					id = green;
					break;
				case ORANGE:
					id = orange;
					break;
				case WHITE:
					id = white;
					break;
				default:
					id = red;
					break;
				}
				imgs = Assets.loadImages(id, 3, 4, 0, 0, 1, 1);
				loaded.put(t, imgs);
			}
			return imgs;
		}
	}

	/** Static qualities for a unit class. Range in dp. */
	protected static LivingQualities makeLQ(int hp, int armor, int speedDp, int sightDp, int regenRate) {
		LivingQualities lq = new LivingQualities();
		lq.setFullHealth(hp);
		lq.setHealth(hp);
		lq.setArmor(armor);
		lq.setSpeed(speedDp);
		lq.setRangeOfSight(sightDp);
		lq.setRegenRate(regenRate);
		lq.setHpRegenAmount(1);
		lq.setdHealthLvl(hp / 10);
		lq.setdHealthAge(hp / 5);
		lq.setdArmorLvl(1);
		lq.setdArmorAge(2);
		lq.setdRegenRateLvl(-50);
		return lq;
	}

	/** Static attack qualities for a unit class. Ranges in dp. */
	protected static AttackerQualities makeAQ(int damage, int rof, int attackRangeDp, int focusRangeDp) {
		AttackerQualities aq = new AttackerQualities();
		float dp = Rpg.getDp();
		aq.setDamage(damage);
		aq.setROF(rof);
		aq.setAttackRangeSquared(attackRangeDp * attackRangeDp * dp * dp);
		aq.setFocusRangeSquared(focusRangeDp * focusRangeDp * dp * dp);
		aq.setdDamageLvl(Math.max(1, damage / 10));
		aq.setdDamageAge(Math.max(1, damage / 5));
		return aq;
	}
}
