package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

/**
 * A ranged soldier of the rank between medium and advanced.
 */
public abstract class UpperRangedSoldier extends RangedSoldier {

	protected UpperRangedSoldier() {
	}

	protected UpperRangedSoldier(Teams team) {
		super(team);
	}
}
