package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * Base for buildings that are decorations. Both constructors only forward to Building, so all
 * state and behaviour come from there.
 */
public abstract class Decoration extends Building {
	private static final String TAG = Decoration.class.getSimpleName();

	/**
	 * Here so that when saving and loading level info you can access its
	 * staticAttributes. Should not be used to instantiate an actual Building.
	 */
	public Decoration(Buildings name){
		super(name);
	}
	 
	/**
	 * Minimal constructor.
	 * 
	 * @param loc_
	 *            location to put building
	 * @param name
	 *            Name of the building, used when making
	 */
	public Decoration(Vector loc_, Buildings name, Teams team_) {
		super(loc_, name, team_);
	}

}
