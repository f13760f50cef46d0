package com.melrozo.kingscastle27.teams;

import java.util.ArrayList;
import java.util.List;

/**
 * The teams of a level, at most one per colour. Lock getTeams() to walk it while others may change
 * it.
 */
public class TeamManager {

	private final ArrayList<Team> teams = new ArrayList<Team>();
	private boolean loseOnNoTc = true;

	/**
	 * A team of a colour already present replaces the old one.
	 */
	public boolean add(Team t) {
		if (t == null)
			return false;
		synchronized (teams) {
			Team old = getTeam(t.getTeamName());
			if (old != null)
				teams.remove(old);
			return teams.add(t);
		}
	}

	public boolean remove(Team t) {
		synchronized (teams) {
			return teams.remove(t);
		}
	}

	public boolean remove(List<Team> toRemove) {
		synchronized (teams) {
			return teams.removeAll(toRemove);
		}
	}

	public Team getTeam(Teams name) {
		if (name == null)
			return null;
		synchronized (teams) {
			for (Team t : teams) {
				if (t.getTeamName() == name)
					return t;
			}
		}
		return null;
	}

	public ArrayList<Team> getTeams() {
		return teams;
	}

	/** Whether a team that has lost its last town centre is beaten (see Team.onBuildingDestroyed). */
	public boolean isLoseOnNoTc() {
		return loseOnNoTc;
	}

	public void setLoseOnNoTc(boolean loseOnNoTc) {
		this.loseOnNoTc = loseOnNoTc;
	}
}
