package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

/**
 * A unit that shoots from afar; garrisoned ranged soldiers keep shooting.
 */
public abstract class RangedSoldier extends Unit {

	protected RangedSoldier() {
	}

	protected RangedSoldier(Teams team) {
		super(team);
	}
}
