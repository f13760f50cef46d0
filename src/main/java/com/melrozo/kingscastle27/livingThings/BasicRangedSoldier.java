package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

/**
 * Keeps buildTime as the parent constructors leave it, unlike AdvancedRangedSoldier.
 */
public abstract class BasicRangedSoldier extends RangedSoldier {

	public BasicRangedSoldier(){
		super();
	}

	/**
	 * Constructor: needed
	 * @param team the team the RangedSoldier is a member of
	 **/
	public BasicRangedSoldier(final Teams team){
		super(team);
	}
}
