/*
 * Holds one AI opponent's race and difficulty; NewGameCreator reads both when it builds that
 * opponent's team.
 */
package com.melrozo.kingscastle27.newGameCreation;

import com.melrozo.kingscastle27.races.Races;

public class AIParameters {
    private Races race;
    /**
     * Difficulty starts at MEDIUM, while race has no default and stays null until setRace is
     * called.
     */
    private Difficulty difficulty = Difficulty.MEDIUM;

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public Races getRace() {
        return this.race;
    }

    public void setRace(Races race) {
        this.race = race;
    }
}
