/*
 * Reports what the local player's team must pay to advance to its next age.
 */
package com.melrozo.kingscastle27.teams;

import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastlelib.KingsCastle;

public class HumanPlayerInfo {
    /**
     * Follows player, team, then current age. It returns null when any of them is missing, and
     * otherwise the advancement cost of the next age.
     */
    public static Cost getCostToAdvanceToNextAge(){
        Player p = KingsCastle.player;
        Cost c = null;
        if (p != null) {
            Team team = p.getTeam();
            if (team != null) {
                Age currentAge = team.getAge();
                if (currentAge != null) {
                    c = currentAge.nextAge().getAdvancementCost();
                }
            }
        }
        return c;
    }
}
