/*
 * Makes arrows from one prototype. newInstance builds each arrow aimed at a point, at a target's
 * location or along a given direction, and setAttributes places it at the shooter with its damage,
 * shared image, velocity and step count. Every arrow moves staticSpeed per act, and Projectile
 * ends it after the counted steps or on its first hit. The image and the perceived area are
 * static, made on first use and shared by all arrows.
 */
package com.melrozo.kingscastle27.projectiles;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * An arrow shot straight at a point (or a target): it flies just past that point and sticks in
 * whatever it hits. All arrows share one image and one perceived area.
 */
public class Arrow extends Projectile {
	private static Image image;
	private static RectF staticPerceivedArea;
	private static final int baseDamage = 20;
	private static final float staticSpeed = Rpg.getDp() * 10;

	/**
	 * The prototype a ProjectileAttack makes its arrows from.
	 */
	public Arrow() {
	}

	private Arrow(LivingThing shooter, Vector to, LivingThing target) {
		super(shooter);
		setTarget(target);
		// The predicted location wins over the target's location. With neither, the arrow flies
		// straight along +y (down the screen) for about the shooter's attack range.
		Vector aim = to != null ? to : target != null ? target.loc : null;
		Vector unit;
		int flightTime;
		if (aim != null) {
			unit = new Vector(shooter.loc, aim);
			// The length is taken before turnIntoUnitVector, which scales unit in place. The +2
			// lets the arrow pass the aim point: at a speed of 10 and a distance of 100, it flies
			// 12 steps, or 120 px.
			float dist = unit.length();
			unit.turnIntoUnitVector();
			flightTime = (int) (dist / staticSpeed) + 2;
		} else {
			unit = new Vector(0, 1);
			flightTime = (int) (shooter.getAQ().getAttackRange() / staticSpeed) + 1;
		}
		setAttributes(shooter, unit, flightTime);
	}

	private Arrow(LivingThing shooter, Vector unitVectorInDirection) {
		super(shooter);
		// The direction is copied, so the arrow's unit is not the caller's vector.
		setAttributes(shooter, new Vector(unitVectorInDirection),
				(int) (shooter.getAQ().getAttackRange() / staticSpeed) + 1);
	}

	private void setAttributes(LivingThing shooter, Vector unit, int flightTime) {
		setUnit(unit);
		setLoc(shooter.loc);
		setStartLoc(shooter.loc);
		setDamage(shooter.getDamage() + getDamageBonus());
		setImage(loadImage());
		// This is a separate copy from unit, because times scales in place.
		setVelocity(new Vector(unit).times(staticSpeed));
		calculateFlight(flightTime);
	}

	private static Image loadImage() {
		if (image == null) {
			image = Assets.loadImage(R.drawable.elven_arrow);
		}
		return image;
	}

	@Override
	public void loadAnimation(MM mm) {
		setProjAnim(new ProjectileAnim(this));
		mm.getEm().add(getProjAnim(), true);
	}

	@Override
	public String getName() {
		return "Arrow";
	}

	@Override
	public ArrayList<Image> getDeadImages() {
		return null;
	}

	@Override
	public Image getDeadImage() {
		return loadImage();
	}

	@Override
	public Projectile newInstance(LivingThing shooter, Vector predLoc, LivingThing target) {
		return new Arrow(shooter, predLoc, target);
	}

	@Override
	public Projectile newInstance(LivingThing shooter, Vector unitVectorInDirection) {
		return new Arrow(shooter, unitVectorInDirection);
	}

	@Override
	public Projectile newInstance() {
		return new Arrow();
	}

	@Override
	public float getStaticRangeSquared() {
		return staticSpeed * staticSpeed;
	}

	@Override
	public int getStaticDamage() {
		return baseDamage;
	}

	@Override
	public float getStaticSpeed() {
		return staticSpeed;
	}

	@Override
	public RectF getStaticPerceivedArea() {
		if (staticPerceivedArea == null) {
			float d = Rpg.getDp() * 2;
			staticPerceivedArea = new RectF(-d, -d, d, d);
		}
		return staticPerceivedArea;
	}

	@Override
	public RectF getPerceivedArea() {
		return getStaticPerceivedArea();
	}

	@Override
	public void setStaticPerceivedArea(RectF staticPercArea) {
		// This replaces the area for every arrow, since the field is static.
		staticPerceivedArea = staticPercArea;
	}
}
