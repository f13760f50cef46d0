/*
 * Builds fireball projectiles from a prototype. The public constructor makes a prototype with the
 * shared image, and each newInstance that takes a shooter passes it to the private constructor.
 * That constructor takes caster, team and damage from the shooter or the prototype, then works out
 * start, direction, velocity and flight length. Images and the perceived area are static, so every
 * fireball shares them.
 */
package com.melrozo.kingscastle27.spells;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Projectile;
import com.melrozo.kingscastle27.projectiles.ProjectileAnim;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * A ball of fire flung at a target; it burns the first enemy it meets with the damage it was
 * given and leaves a short blaze.
 */
public class FireBall extends Spell {
	/**
	 * Loaded by the first construction and shared by every fireball after that.
	 */
	private static Image image, deadImage;
	private static RectF staticPerceivedArea;
	private static final int baseDamage = 100;
	/**
	 * Length of the velocity vector; dividing a distance by it gives the flight length passed to
	 * calculateFlight.
	 */
	private static final float staticSpeed = Rpg.getDp() * 6;

	public FireBall() {
		loadStaticImages();
		setImage(image);
	}

	private FireBall(FireBall proto, LivingThing caster, Vector to, LivingThing target) {
		this();
		setCaster(caster != null ? caster : proto.getCaster());
		setTeam(caster != null ? caster.getTeamName() : proto.getTeamName());
		setTarget(target);
		LivingThing from = getCaster();
		// A prototype without damage of its own burns with its caster's.
		setDamage(proto.getDamage() > 0 || from == null ? proto.getDamage() : from.getDamage());
		Vector start = from != null ? from.loc : proto.loc;
		// Aims at the given point, else at the target; with neither, the ball flies along (0, 1)
		// and dist is 1.
		Vector aim = to != null ? to : target != null ? target.loc : null;
		Vector unit = aim != null ? new Vector(start, aim) : new Vector(0, 1);
		float dist = unit.length();
		unit.turnIntoUnitVector();
		setLoc(start);
		setStartLoc(start);
		setUnit(unit);
		setVelocity(new Vector(unit).times(staticSpeed));
		// E.g. with dp 1, speed 6 and an aim point 50 away, (int)(50 / 6) + 2 gives 10.
		calculateFlight((int) (dist / staticSpeed) + 2);
	}

	private static void loadStaticImages() {
		if (image == null) {
			image = Assets.loadImage(R.drawable.fireball2);
			deadImage = Assets.loadImage(R.drawable.fire_impact);
		}
	}

	@Override
	public void loadAnimation(MM mm) {
		setProjAnim(new ProjectileAnim(this));
		mm.getEm().add(getProjAnim(), true);
	}

	@Override
	public String getName() {
		return "FireBall";
	}

	@Override
	public ArrayList<Image> getDeadImages() {
		return null;
	}

	@Override
	public Image getDeadImage() {
		return deadImage;
	}

	@Override
	public Projectile newInstance(LivingThing shooter, Vector predLoc, LivingThing target) {
		return new FireBall(this, shooter, predLoc, target);
	}

	@Override
	public Projectile newInstance(LivingThing shooter, Vector unitVectorInDirection) {
		Vector to = null;
		if (shooter != null && unitVectorInDirection != null) {
			// The aim point lies one attack range from the shooter along the given direction;
			// without a shooter or a direction the aim stays null.
			to = new Vector(unitVectorInDirection).times(shooter.getAQ().getAttackRange()).add(shooter.loc);
		}
		return new FireBall(this, shooter, to, null);
	}

	@Override
	public Projectile newInstance() {
		return new FireBall();
	}

	@Override
	public float getStaticRangeSquared() {
		// The square of the speed, 36 when dp is 1.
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
		// Built on first use as a square reaching 6 dp to each side of the centre;
		// setStaticPerceivedArea replaces it for all fireballs.
		if (staticPerceivedArea == null) {
			float d = Rpg.getDp() * 6;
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
		staticPerceivedArea = staticPercArea;
	}
}
