package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

/**
 * A unit that fights with spells.
 */
public abstract class MageSoldier extends Unit {

	protected MageSoldier() {
	}

	protected MageSoldier(Teams team) {
		super(team);
	}
}
