package com.melrozo.kingscastle27.projectiles;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

import java.util.ArrayList;

/**
 * Something shot or thrown: it moves by its velocity every act for a number of steps, and the
 * first enemy LivingThing whose area it enters takes its damage. It dies on a hit or when its
 * flight is over. Subclasses give the image, speed and how new ones are made.
 */
public abstract class Projectile extends GameElement {

	private LivingThing shooter;
	private LivingThing target;
	private Teams team;
	private Vector unit;
	private Vector velocity;
	private final Vector startLoc = new Vector();
	private int damage;
	private int damageBonus;
	private int stepsLeft;
	private Image image;
	protected Animation projAnim;
	private final ArrayList<GameElement> hits = new ArrayList<GameElement>();

	public Projectile() {
	}

	public Projectile(LivingThing shooter) {
		setShooter(shooter);
	}

	@Override
	public boolean act() {
		if (dead) {
			return true;
		}
		if (velocity != null) {
			loc.add(velocity);
			updateArea();
		}
		LivingThing hit = findHit();
		if (hit != null) {
			hit.takeDamage(damage, shooter);
			die(hit);
		} else if (--stepsLeft <= 0) {
			die(null);
		}
		return dead;
	}

	/**
	 * @return the target if this is inside it, else the first enemy hit, or null
	 */
	protected LivingThing findHit() {
		if (target != null && !target.isDead() && target.area.contains(loc.x, loc.y)) {
			return target;
		}
		CD cd = CD.get();
		if (cd == null) {
			return null;
		}
		hits.clear();
		cd.checkCollision(getTeamName(), null, false, area, hits);
		for (GameElement ge : hits) {
			if (ge instanceof LivingThing && ge != shooter && !ge.isDead()
					&& ((LivingThing) ge).getTeamName() != getTeamName()) {
				return (LivingThing) ge;
			}
		}
		return null;
	}

	@Override
	public void die() {
		die(null);
	}

	/**
	 * Ends the flight.
	 * @param livingThing what it hit, or null
	 */
	public void die(LivingThing livingThing) {
		if (!dead) {
			if (projAnim instanceof ProjectileAnim) {
				((ProjectileAnim) projAnim).changeToDeadProj(null, livingThing);
			} else if (projAnim != null) {
				projAnim.setOver(true);
			}
			projAnim = null;
			dead = true;
		}
	}

	/**
	 * The flight lasts this many more steps.
	 */
	public void calculateFlight(int flightTime) {
		stepsLeft = flightTime;
	}

	@Override
	public Teams getTeamName() {
		return team;
	}

	public void setTeam(Teams team) {
		this.team = team;
	}

	public LivingThing getShooter() {
		return shooter;
	}

	public void setShooter(LivingThing shooter) {
		this.shooter = shooter;
		if (shooter != null) {
			team = shooter.getTeamName();
		}
	}

	public void setTarget(LivingThing target) {
		this.target = target;
	}

	public Vector getUnit() {
		return unit;
	}

	public void setUnit(Vector unit) {
		this.unit = unit;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public void setStartLoc(Vector v) {
		if (v != null) {
			startLoc.set(v);
		}
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public int getDamageBonus() {
		return damageBonus;
	}

	@Override
	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public Animation getProjAnim() {
		return projAnim;
	}

	public void setProjAnim(Animation projAnim) {
		this.projAnim = projAnim;
	}

	public abstract String getName();

	public abstract ArrayList<Image> getDeadImages();

	public abstract Image getDeadImage();

	/** A new one flying from the shooter towards predLoc, or else towards the target. */
	public abstract Projectile newInstance(LivingThing shooter, Vector predLoc, LivingThing target);

	public abstract Projectile newInstance(LivingThing shooter, Vector unitVectorInDirection);

	public abstract Projectile newInstance();

	public abstract float getStaticRangeSquared();

	public abstract int getStaticDamage();

	public abstract float getStaticSpeed();

	@Override
	public abstract RectF getStaticPerceivedArea();

	@Override
	public abstract RectF getPerceivedArea();
}
