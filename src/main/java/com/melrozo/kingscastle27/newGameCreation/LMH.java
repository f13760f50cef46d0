/*
 * Five ordered levels from LOW to XXHIGH that step in a cycle and parse from their names.
 * LevelSettingsScreen uses them for the player-resource and max-population choices.
 */
package com.melrozo.kingscastle27.newGameCreation;

import java.util.ArrayList;

public enum LMH {
    LOW, MEDIUM, HIGH, XHIGH, XXHIGH;

    /**
     * The order differs from the declaration: MEDIUM, HIGH, XHIGH, XXHIGH, then LOW. The same list
     * object is returned to every caller.
     */
    private static final ArrayList<LMH> choices = new ArrayList<>();
    static {
        choices.add(MEDIUM);
        choices.add(HIGH);
        choices.add(XHIGH);
        choices.add(XXHIGH);
        choices.add(LOW);
    }

    /**
     * Cycles LOW, MEDIUM, HIGH, XHIGH, XXHIGH and back to LOW. Every constant has a case, so the
     * LOW starting value is always overwritten.
     */
    public LMH getNextDifficulty() {
        LMH res = LOW;
        switch (this) {
            case LOW:
                res = MEDIUM;
                break;
            case MEDIUM:
                res = HIGH;
                break;
            case HIGH:
                res = XHIGH;
                break;
            case XHIGH:
                res = XXHIGH;
                break;
            case XXHIGH:
                res = LOW;
                break;
        }
        return res;
    }

    /**
     * Reverse cycle, so LOW steps back to XXHIGH and MEDIUM steps back to LOW.
     */
    public LMH getPrevDifficulty() {
        LMH res = LOW;
        switch (this) {
            case LOW:
                res = XXHIGH;
                break;
            case MEDIUM:
                res = LOW;
                break;
            case HIGH:
                res = MEDIUM;
                break;
            case XHIGH:
                res = HIGH;
                break;
            case XXHIGH:
                res = XHIGH;
                break;
        }
        return res;
    }

    /**
     * Exact, case-sensitive name match; null or unknown text gives LOW.
     */
    public static LMH getFromString(String difficultyString) {
        LMH res = LOW;
        if(difficultyString == null){
        }else if (difficultyString.equals(LOW.name())) {
            res = LOW;
        } else if (difficultyString.equals(MEDIUM.name())) {
            res = MEDIUM;
        } else if (difficultyString.equals(HIGH.name())) {
            res = HIGH;
        } else if (difficultyString.equals(XHIGH.name())) {
            res = XHIGH;
        } else if (difficultyString.equals(XXHIGH.name())) {
            res = XXHIGH;
        }
        return res;
    }

    public static ArrayList<LMH> getChoices() {
        return choices;
    }
}
