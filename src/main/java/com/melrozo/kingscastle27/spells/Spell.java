package com.melrozo.kingscastle27.spells;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Projectile;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A projectile cast by a LivingThing (its caster) rather than shot.
 */
public abstract class Spell extends Projectile {

	public Spell() {
	}

	public LivingThing getCaster() {
		return getShooter();
	}

	public void setCaster(LivingThing caster) {
		setShooter(caster);
	}

	/**
	 * A spell by name, for a team, at loc, moving along unit, that lasts about the range given.
	 * @return null for an unknown name
	 */
	public static Spell getFromString(String name, Teams team, Vector loc, Vector unit, int damage,
			int rangeSquared) {
		Spell spell = null;
		if ("fireball".equalsIgnoreCase(name)) {
			spell = new FireBall();
		}
		if (spell != null) {
			spell.setTeam(team);
			spell.setDamage(damage);
			spell.setLoc(loc);
			spell.setStartLoc(loc);
			Vector u = unit == null ? new Vector() : new Vector(unit);
			spell.setUnit(u);
			spell.setVelocity(new Vector(u).times(spell.getStaticSpeed()));
			spell.calculateFlight((int) (Math.sqrt(Math.max(rangeSquared, 0)) / spell.getStaticSpeed()) + 1);
		}
		return spell;
	}
}
