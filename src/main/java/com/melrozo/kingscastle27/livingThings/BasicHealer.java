package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.teams.Teams;

/**
 * Keeps buildTime as the parent constructors leave it, unlike AdvancedHealer.
 */
public abstract class BasicHealer extends Healer{

	public BasicHealer(){
		super();
	}

	/**
	 * Constructor: needed
	 * @param team the team the Healer is a member of
	 **/
	public BasicHealer(Teams team){
		super(team);
	}

}
