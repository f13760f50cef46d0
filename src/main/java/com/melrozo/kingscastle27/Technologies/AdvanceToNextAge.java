/*
 * Describes a research item that moves a team into its next age, and it is built both during play
 * and when a game is restored. The two-argument constructor fixes the build time from the next age
 * and the kind of level. The other constructors leave the player and the age name unset, so
 * queueableComplete and getName look them up lazily from the team through MM. When the research
 * completes, the team's onTechResearchFinished is told which building did it.
 */
package com.melrozo.kingscastle27.Technologies;

import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.KingsCastle;

import java.io.BufferedWriter;
import java.io.IOException;

public class AdvanceToNextAge extends Technology {
	private static final String ENDTAG = "</Tech>";
	/**
	 * Kept as the default by the no-argument and team-only constructors, since only the
	 * two-argument constructor picks a value.
	 */
	private int buildTime = 60000;
	private Player player;
	private String ageAdvancingTo;
	private Teams team;

	public AdvanceToNextAge() {
	}

	public AdvanceToNextAge(Player p, Building fromThisBuilding) {
		buildFrom = fromThisBuilding;
		player = p;
		Age age = player.getTeam().getAge().nextAge();
		ageAdvancingTo = age.toString() + " Age";
		// On a YourBaseLevel each age takes far longer than elsewhere, e.g. BRONZE is 7200000 here
		// against 60000. STONE and UNREACHABLE are 0 on both kinds of level.
		if (KingsCastle.level instanceof YourBaseLevel) {
			switch (age) {
			case STONE:
				buildTime = 0;
				break;
			case BRONZE:
				buildTime = 7200000;
				break;
			case IRON:
				buildTime = 144000000;
				break;
			case STEEL:
				buildTime = 604800000;
				break;
			case UNREACHABLE:
				buildTime = 0;
				break;
			}
		} else {
			switch (age) {
			case STONE:
				buildTime = 0;
				break;
			case BRONZE:
				buildTime = 60000;
				break;
			case IRON:
				buildTime = 80000;
				break;
			case STEEL:
				buildTime = 120000;
				break;
			case UNREACHABLE:
				buildTime = 0;
				break;
			}
		}
	}

	public AdvanceToNextAge(Teams team) {
		this.team = team;
	}

	@Override
	public void queueableComplete() {
		if (player == null)
			player = MM.get().getPlayer(team);
		player.getTeam().onTechResearchFinished(buildFrom, this);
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
		// The name is derived lazily; while no player is found for the team it stays null, and
		// null is returned.
		if (ageAdvancingTo == null) {
			player = MM.get().getPlayer(team);
			if (player != null)
				ageAdvancingTo = player.getTeam().getAge().nextAge()
						.toString()
						+ " Age";
		}
		return ageAdvancingTo;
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
		// Only the build time is written. A team at BRONZE researching IRON on another level saves
		// as a Tech open tag with n=AdvanceToNextAge and bt=80000, then the closing tag on its own
		// line.
		String s = "<Tech n=\"AdvanceToNextAge\" bt=\"" + buildTime + "\">";
		b.write(s, 0, s.length());
		b.newLine();
		b.write(ENDTAG, 0, ENDTAG.length());
		b.newLine();
	}
}
