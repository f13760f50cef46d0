package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

/**
 * A melee soldier of the rank between medium and advanced.
 */
public abstract class UpperMeleeSoldier extends MeleeSoldier {

	protected UpperMeleeSoldier() {
	}

	protected UpperMeleeSoldier(Teams team) {
		super(team);
	}
}
