/*
 * Collects the new-game choices: map size, map resources, starting resources, the player's race
 * and the AI opponents. Map size and both resource amounts default to MEDIUM, and the race
 * defaults to HUMAN. NewGameCreator turns it into level parameters and teams.
 */
package com.melrozo.kingscastle27.newGameCreation;

import com.melrozo.kingscastle27.map.level.LevelSizes;
import com.melrozo.kingscastle27.map.level.LevelTypes;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.races.Races;

import java.util.ArrayList;

public class GameParameters {
    /**
     * Fixed at NORMAL; with no setter, getLevelType always returns it.
     */
    private final LevelTypes levelType = LevelTypes.NORMAL;
    private LevelSizes mapSize = LevelSizes.MEDIUM;
    private ResourceAmounts resourceAmount = ResourceAmounts.MEDIUM;
    private ResourceAmounts playerStartingResourcesAmount = ResourceAmounts.MEDIUM;
    private Races playersRace = Races.HUMAN;
    /**
     * Matches aiParams.size() only while entries go through addAiParams; items added straight to
     * the list from getAiParams are not counted.
     */
    private int numberOfAIPlayers = 0;
    private final ArrayList<AIParameters> aiParams = new ArrayList<>();

    public LevelSizes getLevelSize() {
        return mapSize;
    }

    /**
     * Unlike the other setters, this one stores null as given.
     */
    public void setLevelSize(LevelSizes levelSize) {
        this.mapSize = levelSize;
    }

    public LevelTypes getLevelType() {
        return levelType;
    }

    public int getNumberOfAIPlayers() {
        return numberOfAIPlayers;
    }

    public ArrayList<AIParameters> getAiParams() {
        return aiParams;
    }

    public void addAiParams(AIParameters aiParam) {
        aiParams.add(aiParam);
        numberOfAIPlayers++;
    }

    public ResourceAmounts getResourceAmount() {
        return resourceAmount;
    }

    /**
     * Null is ignored and the previous value is kept.
     */
    public void setLevelResources(ResourceAmounts resourceAmount) {
        if (resourceAmount != null) {
            this.resourceAmount = resourceAmount;
        }
    }

    public Races getPlayersRace() {
        return playersRace;
    }

    public void setPlayersRace(Races race) {
        if (race != null) {
            this.playersRace = race;
        }
    }

    public ResourceAmounts getPlayerResourceAmount() {
        return playerStartingResourcesAmount;
    }

    /**
     * The same amount is applied to the human team and to every AI team. Null is ignored, so
     * getPlayerResourceAmount never returns null.
     */
    public void setStartingResources(ResourceAmounts amount) {
        if (amount != null) {
            this.playerStartingResourcesAmount = amount;
        }
    }
}
