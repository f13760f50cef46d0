/*
 * Writes one team as a Team XML element whose attributes loadTeams reads back. The player, army
 * manager and building manager then write their own sections, in the order the reader expects
 * them.
 */
package com.melrozo.kingscastle27.fileIO;

import com.melrozo.kingscastle27.ai.AIPlayer;
import com.melrozo.kingscastle27.teams.Team;

import java.io.BufferedWriter;
import java.io.IOException;

public class TeamSaver {

	/**
	 * difficulty stays empty for players that are not AIPlayer; the reader reads it only for AI
	 * teams.
	 */
	public static void saveTeam(Team t, BufferedWriter bw) throws IOException {
		boolean aicontrolled = t.getPlayer() instanceof AIPlayer;
		String difficulty = "";
		if(aicontrolled) {
			difficulty = ((AIPlayer)t.getPlayer()).getDifficulty().toString();
		}

		String s = "<Team " +
				"name=\"" + t.getTeamName() + "\" " + 
				"aicontrolled=\"" + aicontrolled + "\" " +
				"age=\"" + t.getAge() + "\" " +
				"race=\"" + t.getPlayer().getRace().getRace() + "\" " +
				"difficulty=\"" + difficulty + "\">";
		bw.write(s,0,s.length());
		bw.newLine();

		t.getPlayer().saveYourSelf(bw);
		t.getAm().saveYourSelf(bw); // army manager
		t.getBm().saveYourSelf(bw); // build manager

		s = "</Team>";
		bw.write(s,0,s.length());
		bw.newLine();

	}
}
