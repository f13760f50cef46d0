package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

public abstract class AdvancedMageSoldier extends MageSoldier{

	public AdvancedMageSoldier(){
		super();
		// Set after super(), so this value replaces any set by the parent.
		buildTime = 300000;
	}

	/**
	 * Constructor: needed
	 * @param team the team the MageSoldier is a member of
	 **/
	public AdvancedMageSoldier(Teams team){
		super(team);
		buildTime = 300000;
	}

}
