package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

/**
 * Keeps buildTime as the parent constructors leave it, unlike AdvancedMeleeSoldier.
 */
public abstract class BasicMeleeSoldier extends MeleeSoldier{

	public BasicMeleeSoldier(){
		super();
	}

	/**
	 * Constructor: needed
	 * @param team the team the MeleeSoldier is a member of
	 **/
	public BasicMeleeSoldier(Teams team){
		super(team);
	}

}
