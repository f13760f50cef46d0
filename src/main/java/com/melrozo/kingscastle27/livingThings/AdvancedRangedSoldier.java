package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

public  abstract class AdvancedRangedSoldier extends RangedSoldier{

	public AdvancedRangedSoldier(){
		super();
		// Set after super(), so this value replaces any set by the parent.
		buildTime = 300000;
	}

	/**
	 * Constructor: needed
	 * @param team the team the RangedSoldier is a member of
	 **/
	public AdvancedRangedSoldier(Teams team){
		super(team);
		buildTime = 300000;
	}

}
