package com.melrozo.kingscastle27.teams;

import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.races.Race;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Who plays a team: its resources, race and allowed buildings. Human players do nothing by
 * themselves; AI players act on a thread of their own.
 */
public abstract class Player {

	private final PR pr = new PR();
	private final AllowedBuildings abs = new AllowedBuildings();
	private Team team;
	private Teams teamName;
	private Race race;

	public Player() {
	}

	/** One step of the player's own thinking; nothing for a human. */
	public void act() {
	}

	public void startThread() {
	}

	public void pauseThread() {
	}

	public boolean canAfford(Cost c) {
		return pr.canAfford(c);
	}

	/**
	 * Takes the cost (resources and population) when all of it can be afforded.
	 */
	public boolean spendCosts(Cost c) {
		return pr.spend(c);
	}

	public void refundCosts(Cost c) {
		pr.refund(c);
	}

	/**
	 * Writes <Player> holding <PersonalResources>, as SavedGameXMLReader.readPlayer reads it.
	 */
	public void saveYourSelf(BufferedWriter b) throws IOException {
		String s = "<Player>";
		b.write(s, 0, s.length());
		b.newLine();
		s = "<PersonalResources gold=\"" + pr.getGold() + "\" food=\"" + pr.getFood() + "\" wood=\""
				+ pr.getWood() + "\" metal=\"" + pr.getMetalAvailable() + "\" magicEssenses=\"" + pr.getMD()
				+ "\" popMax=\"" + pr.getPopMax() + "\"/>";
		b.write(s, 0, s.length());
		b.newLine();
		s = "</Player>";
		b.write(s, 0, s.length());
		b.newLine();
	}

	public PR getPR() {
		return pr;
	}

	public AllowedBuildings getAbs() {
		return abs;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
		if (team != null && teamName == null)
			teamName = team.getTeamName();
	}

	public Teams getTeamName() {
		return teamName;
	}

	public void setTeamName(Teams teamName) {
		this.teamName = teamName;
	}

	public Race getRace() {
		return race;
	}

	public void setRace(Race race) {
		this.race = race;
	}
}
