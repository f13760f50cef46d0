package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.spells.Spell;

/**
 * Casts a new copy of its spell at the target each attack (a spell is a projectile).
 */
public class SpellAttack extends ProjectileAttack {

	public SpellAttack(LivingThing owner, Spell spell) {
		super(owner, spell);
	}
}
