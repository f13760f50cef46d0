/*
 * Three AI difficulty levels that can be stepped forward or back in a cycle and parsed from their
 * names, plus a fixed list for choosers.
 */
package com.melrozo.kingscastle27.newGameCreation;

import java.util.ArrayList;

public enum Difficulty {
    EASY, MEDIUM, HARD;

    /**
     * Filled in declaration order EASY, MEDIUM, HARD. getDifficulties hands out this same list, so
     * a caller that changes it changes it for every later reader.
     */
    private final static ArrayList<Difficulty> difficulties = new ArrayList<>();
    static{
        difficulties.add(EASY);
        difficulties.add(MEDIUM);
        difficulties.add(HARD);
    }

    /**
     * Steps EASY to MEDIUM to HARD and back to EASY. The EASY starting value only matters if no
     * case matches, and every constant has a case.
     */
    public Difficulty getNextDifficulty() {
        Difficulty res = EASY;
        switch (this) {
            case EASY:
                res = MEDIUM;
                break;
            case MEDIUM:
                res = HARD;
                break;
            case HARD:
                res = EASY;
                break;
        }
        return res;
    }

    /**
     * Reverse of getNextDifficulty, so EASY wraps around to HARD.
     */
    public Difficulty getPrevDifficulty() {
        Difficulty res = EASY;
        switch (this) {
            case EASY:
                res = HARD;
                break;
            case MEDIUM:
                res = EASY;
                break;
            case HARD:
                res = MEDIUM;
                break;
        }
        return res;
    }

    /**
     * Matches the exact, case-sensitive constant name. Null or any other text, such as "medium",
     * yields EASY.
     */
    public static Difficulty getFromString(String difficultyString) {
        Difficulty res = EASY;
        if(difficultyString == null){
        }else if (difficultyString.equals(EASY.name())) {
            res = EASY;
        } else if (difficultyString.equals(MEDIUM.name())) {
            res = MEDIUM;
        } else if (difficultyString.equals(HARD.name())) {
            res = HARD;
        }
        return res;
    }

    public static ArrayList<Difficulty> getDifficulties() {
        return difficulties;
    }
}
