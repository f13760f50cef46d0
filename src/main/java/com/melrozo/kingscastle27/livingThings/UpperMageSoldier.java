package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

/**
 * A mage of the rank between medium and advanced.
 */
public abstract class UpperMageSoldier extends MageSoldier {

	protected UpperMageSoldier() {
	}

	protected UpperMageSoldier(Teams team) {
		super(team);
	}
}
