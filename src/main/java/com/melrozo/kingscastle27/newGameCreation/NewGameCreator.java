/*
 * Turns GameParameters into a playable level. It copies the map size, level type and map resources
 * into LevelParams, builds a SeededLevel from them, and then adds to the level's team manager the
 * human team followed by one AI team per AIParameters. Every team's starting stock comes from the
 * single player starting amount, and the human team's player becomes KingsCastle.player.
 */
package com.melrozo.kingscastle27.newGameCreation;

import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.LevelParams;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.map.levels.SeededLevel;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.HumanPlayer;
import com.melrozo.kingscastle27.teams.HumanTeam;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.TeamManager;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.KingsCastle;

import java.util.ArrayList;

public class NewGameCreator {
    public static Level createNewGame(GameParameters gameParams) {
        LevelParams lParams = getLevelParams(gameParams);
        SeededLevel sLevel = new SeededLevel(lParams, false);
        MM mm = sLevel.getMM();
        TeamManager tm = mm.getTM();
        // Teams are created after the level because each team needs the level's grid.
        createTeams(tm, gameParams, sLevel.getGrid());
        return sLevel;
    }

    private static LevelParams getLevelParams(GameParameters gameParams) {
        LevelParams lParams = new LevelParams();
        lParams.setLevelSize(gameParams.getLevelSize());
        lParams.setLevelType(gameParams.getLevelType());
        lParams.setResourceAmount(gameParams.getResourceAmount());
        return lParams;
    }

    private static void createTeams(TeamManager tm, GameParameters gameParams, Grid grid) {
        // Team names are taken from the front of this list, one for each team after the first.
        ArrayList<Teams> teamNames = Teams.getAllTeams();
        ResourceAmounts playersStartingResources = gameParams.getPlayerResourceAmount();

        HumanTeam hTeam = HumanTeam.getNewHumanInstance(new HumanPlayer(), gameParams.getPlayersRace(), grid);
        adjustResources(hTeam, playersStartingResources);
        KingsCastle.player = hTeam.getPlayer();
        tm.add(hTeam);
        // Drops the first name so that the AI teams draw from the second name onward.
        teamNames.remove(0);

        for (AIParameters aiParams : gameParams.getAiParams()) {
            Races race = aiParams.getRace();
            Difficulty dif = aiParams.getDifficulty();
            // remove(0) both returns and consumes a name, so each AI gets a distinct one. The list
            // must therefore hold at least one name per AI beyond the first.
            Team aiTeam = Team.getNewAIInstance(teamNames.remove(0), race, dif, grid);
            adjustResources(aiTeam, playersStartingResources);
            tm.add(aiTeam);
        }
    }

    /**
     * Maps the starting tier to the team's first three resource amounts, with the fourth always
     * set to 0. LOW, for example, sets 400, 400, 400, 0.
     */
    private static void adjustResources(Team team, ResourceAmounts playersStartingResources) {
        PR pr = team.getPR();

        // Switching on a null enum throws, but the setter in GameParameters ignores null, so a
        // value is always present.
        switch (playersStartingResources) {
            case NONE:
                team.getPR().set(0, 0, 0, 0);
                break;
            case SCARCE:
                team.getPR().set(100, 100, 100, 0);
                break;
            case LOW:
                team.getPR().set(400, 400, 400, 0);
                break;
            case MEDIUM:
                team.getPR().set(1000, 1000, 1000, 0);
                break;
            case HIGH:
                // Only HIGH and PARADISE raise the maxes, to their own amount, and they do so
                // before setting the values. Every other tier leaves the maxes unchanged.
                pr.setMaxes(10000);
                pr.set(10000, 10000, 10000, 0);
                break;
            case PARADISE:
                pr.setMaxes(30000);
                team.getPR().set(30000, 30000, 30000, 0);
                break;
        }
    }
}
