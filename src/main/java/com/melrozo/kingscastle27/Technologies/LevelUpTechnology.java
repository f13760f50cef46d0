/*
 * Holds the level to reach and the build time, and applies the level to the team when the queue
 * finishes it. The empty constructor serves loading, where the setters then fill in the saved
 * values.
 */
package com.melrozo.kingscastle27.Technologies;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.KingsCastle;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Raises a building (itself) or a kind of unit (every one the team has and will have) one level.
 * A town centre's level is the team's town centre level.
 */
public class LevelUpTechnology extends Technology {
	private static final String ENDTAG = "</Tech>";

	private Player player;
	private Teams team;
	private int newLvl = 1;
	private int buildTime = 20000;

	public LevelUpTechnology() {
	}

	/**
	 * Build time grows with the level reached, and is far longer in a YourBaseLevel.
	 */
	public LevelUpTechnology(Player p, Building fromThisBuilding, LivingThing lt) {
		player = p;
		team = p.getTeamName();
		buildFrom = fromThisBuilding;
		setLivingThing(lt);
		// One above the current level: a level-2 thing researches level 3, taking 3 × 20000 =
		// 60000, or 900000 in a YourBaseLevel.
		newLvl = lt.getLQ().getLevel() + 1;
		int perLevel = KingsCastle.level instanceof YourBaseLevel ? 300000 : 20000;
		buildTime = perLevel * newLvl;
	}

	@Override
	public void queueableComplete() {
		// A loaded technology has only its team, so the player is looked up by it; with no player
		// nothing is applied.
		if (player == null)
			player = MM.get().getPlayer(team);
		if (player == null)
			return;
		Team t = player.getTeam();
		if (lt instanceof Building) {
			lt.upgradeToLevel(newLvl);
			if (lt instanceof TownCenter) {
				// max keeps the team's level from going down: a recorded 3 stays 3 when a centre
				// reaches 2.
				t.setTcLevel(Math.max(t.getTcLevel(), newLvl));
				t.upgradePRMaxes();
			}
		} else if (ltClassName != null) {
			t.setUnitLevel(ltClassName, newLvl);
		}
		t.onTechResearchFinished(buildFrom, this);
	}

	public void setNewLvl(int newLvl) {
		this.newLvl = newLvl;
	}

	@Override
	public int getBuildTime() {
		return buildTime;
	}

	@Override
	public void setBuildTime(int buildTime) {
		this.buildTime = buildTime;
	}

	@Override
	public String getName() {
		return "Level " + newLvl + " " + ltClassName;
	}

	@Override
	public Teams getTeam() {
		return team;
	}

	@Override
	public void setTeamName(Teams team) {
		this.team = team;
	}

	@Override
	public void saveYourself(BufferedWriter b) throws IOException {
		// Writes only build time, class name and level, e.g. <Tech n="LevelUpTechnology"
		// bt="60000" lt="Barracks" lv="3">, then the end tag on its own line.
		String s = "<Tech n=\"LevelUpTechnology\" bt=\"" + buildTime + "\" lt=\"" + ltClassName + "\" lv=\""
				+ newLvl + "\">";
		b.write(s, 0, s.length());
		b.newLine();
		b.write(ENDTAG, 0, ENDTAG.length());
		b.newLine();
	}
}
