package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Projectile;

/**
 * Shoots a new copy of its projectile at the target each attack.
 */
public class ProjectileAttack extends Attack {

	private final Projectile projectile;

	/**
	 * @param projectile the prototype; each shot is a new instance made from it
	 */
	public ProjectileAttack(LivingThing owner, Projectile projectile) {
		super(owner);
		this.projectile = projectile;
	}

	@Override
	public boolean attack(LivingThing target) {
		LivingThing owner = getOwner();
		if (target == null || target.isDead() || owner == null || projectile == null) {
			return false;
		}
		if (animator != null) {
			animator.attack();
		}
		Projectile shot = projectile.newInstance(owner, new Vector(target.loc), target);
		return shot != null && MM.get().add(shot);
	}
}
