package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Projectile;
import com.melrozo.kingscastle27.spells.Spell;

/**
 * Casts a new copy of its spell at the target each attack.
 */
public class SpellAttack extends Attack {

	private final Spell spell;

	public SpellAttack(LivingThing owner, Spell spell) {
		super(owner);
		this.spell = spell;
	}

	@Override
	public boolean attack(LivingThing target) {
		LivingThing owner = getOwner();
		if (target == null || target.isDead() || owner == null || spell == null) {
			return false;
		}
		if (animator != null) {
			animator.attack();
		}
		Projectile cast = spell.newInstance(owner, new Vector(target.loc), target);
		return cast != null && MM.get().add(cast);
	}
}
