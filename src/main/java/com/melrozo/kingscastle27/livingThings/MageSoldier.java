package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.livingThings.abilities.Ability;
import com.melrozo.kingscastle27.livingThings.abilities.StrongArmorBuff;
import com.melrozo.kingscastle27.livingThings.abilities.Stun;
import com.melrozo.kingscastle27.teams.Teams;

import java.util.ArrayList;

/**
 * A unit that fights with spells, and casts the abilities (stun, armour buff) from its ability
 * buttons with its mana.
 */
public abstract class MageSoldier extends Unit {

	protected MageSoldier() {
		giveAbilities();
	}

	protected MageSoldier(Teams team) {
		super(team);
		giveAbilities();
	}

	private void giveAbilities() {
		ArrayList<Ability> abilities = new ArrayList<Ability>();
		abilities.add(new Stun());
		abilities.add(new StrongArmorBuff());
		for (Ability a : abilities) {
			a.setCaster(this);
		}
		setAbilities(abilities);
		lq.setFullMana(100);
		lq.setMana(100);
	}
}
