/*
 * Scores a team by adding the cube of each building's level, reading the building list while
 * holding its lock.
 */
package com.melrozo.kingscastle27.gameservices;

import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.teams.Team;

public class HighScoreCalculator {
	private HighScoreCalculator(){} //dummy con.

	public static long getHighScoreValue(Team team){
		long highscore = 0;

		ListPkg<Building> buildings = team.getBm().getBuildings();
		synchronized (buildings) {
			int size = buildings.size;
			Building[] buildingArray = buildings.list;

			for(int i = 0; i < size; i++){
				// Math.pow returns a double that += narrows back to long; levels 2 and 3 add 8 +
				// 27 = 35.
				highscore += Math.pow(buildingArray[i].lq.getLevel(), 3);
			}
		}

		return highscore;
	}
}
