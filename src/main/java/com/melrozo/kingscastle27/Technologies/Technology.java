package com.melrozo.kingscastle27.Technologies;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.queueables.Queueable;
import com.melrozo.kingscastle27.teams.Teams;

/**
 * Research that a building's queue carries out for its team.
 */
public abstract class Technology implements Queueable {

	/** The building where it is researched. */
	protected Building buildFrom;
	/** What it applies to, when that object is at hand. */
	protected LivingThing lt;
	/** The simple class name of what it applies to, when only the name is known (after a load). */
	protected String ltClassName;

	/**
	 * A new technology of the kind saved under this name, or null when the name is no technology.
	 */
	public static Technology getFromString(String name) {
		if (name == null)
			return null;
		if (name.equals(AdvanceToNextAge.class.getSimpleName()))
			return new AdvanceToNextAge();
		if (name.equals(LevelUpTechnology.class.getSimpleName()))
			return new LevelUpTechnology();
		return null;
	}

	public abstract String getName();

	public abstract Teams getTeam();

	public abstract void setTeamName(Teams team);

	public void setBuilding(Building b) {
		buildFrom = b;
	}

	public void setLivingThing(LivingThing lt) {
		this.lt = lt;
		if (lt != null)
			ltClassName = lt.getClass().getSimpleName();
	}

	public LivingThing getLivingThing() {
		return lt;
	}

	public void setLTClassName(String ltClassName) {
		this.ltClassName = ltClassName;
	}

	public String getLTClassName() {
		return ltClassName;
	}

	@Override
	public String toString() {
		return getName();
	}
}
