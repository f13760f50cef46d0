package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

/**
 * A unit that fights hand to hand.
 */
public abstract class MeleeSoldier extends Unit {

	protected MeleeSoldier() {
	}

	protected MeleeSoldier(Teams team) {
		super(team);
	}
}
