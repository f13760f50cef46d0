package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * A healer of the rank between medium and advanced.
 */
public abstract class UpperHealer extends Healer {

	protected UpperHealer() {
	}

	protected UpperHealer(Teams team) {
		super(team);
	}

	protected UpperHealer(Vector loc, Teams team) {
		super(loc, team);
	}
}
