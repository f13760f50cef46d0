/*
 * A plain holder of three search settings with no checks of its own. The range is kept squared so
 * it can be compared with squared distances without a square root.
 */
package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * What a target search looks for: enemies of teamOfInterest within withinRangeSquared of
 * fromThisLoc.
 */
public class TargetingParams {

	private Teams teamOfInterest;
	private float withinRangeSquared;
	/**
	 * Stored by reference, so later changes to the given Vector show up here.
	 */
	private Vector fromThisLoc;

	public Teams getTeamOfInterest() {
		return teamOfInterest;
	}

	public void setTeamOfInterest(Teams teamOfInterest) {
		this.teamOfInterest = teamOfInterest;
	}

	public float getWithinRangeSquared() {
		return withinRangeSquared;
	}

	public void setWithinRangeSquared(float withinRangeSquared) {
		this.withinRangeSquared = withinRangeSquared;
	}

	public Vector getFromThisLoc() {
		return fromThisLoc;
	}

	public void setFromThisLoc(Vector fromThisLoc) {
		this.fromThisLoc = fromThisLoc;
	}
}
