package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

/**
 * Keeps buildTime as the parent constructors leave it, unlike AdvancedMageSoldier.
 */
public abstract class BasicMageSoldier extends MageSoldier{

	public BasicMageSoldier(){
		super();
	}

	/**
	 * Constructor: needed
	 * @param team the team the MageSoldier is a member of
	 **/
	public BasicMageSoldier(Teams team){
		super(team);
	}

}
