/*
 * Decides whether a dwarf team may advance an age by asking AgeRequirements.doIHaveEnough about
 * each required building kind in turn: farms, dwarf barracks, dwarf town center, three tower
 * kinds, then the dwarf mushroom farm. The first shortfall returns false and skips the later
 * checks, so true comes only when every kind passes.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.teams.Team;

class DwarfAdvancementRequirements {

	public static boolean amIReadyToAdvance(Team team) {
		boolean enoughFarms = AgeRequirements.doIHaveEnough(team,
				Buildings.Farm);
		if (enoughFarms) {
			boolean enoughBarracks = AgeRequirements.doIHaveEnough(team,
					Buildings.DwarfBarracks);
			if (enoughBarracks) {
				boolean enoughTownCenter = AgeRequirements.doIHaveEnough(team,
						Buildings.DwarfTownCenter);
				if (enoughTownCenter) {
					// All three tower kinds must pass; && stops at the first one that falls short.
					boolean enoughTowers = AgeRequirements.doIHaveEnough(team,
							Buildings.WatchTower)
							&& AgeRequirements.doIHaveEnough(team,
									Buildings.GuardTower)
							&& AgeRequirements.doIHaveEnough(team,
									Buildings.DwarfTower);
					if (enoughTowers) {
						boolean enoughChurch = AgeRequirements.doIHaveEnough(team,
								Buildings.DwarfMushroomFarm);
						if (enoughChurch) {
							return true;
						}else{
							return false;
						}
					}else{
						return false;
					}
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

}
