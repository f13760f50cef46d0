package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

public abstract class AdvancedMeleeSoldier extends MeleeSoldier{

	public AdvancedMeleeSoldier(){
		super();
		// Set after super(), so this value replaces any set by the parent.
		buildTime = 300000;
	}

	/**
	 * Constructor: needed
	 * @param team the team the MeleeSoldier is a member of
	 **/
	public AdvancedMeleeSoldier(Teams team){
		super(team);
		buildTime = 300000;
	}

}
