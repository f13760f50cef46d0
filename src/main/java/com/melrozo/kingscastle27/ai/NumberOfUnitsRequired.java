/*
 * Gives a fixed target head count for one unit type in one age. howManyDoINeed routes the type to
 * a private per-type table, and each table switches on the age and returns a literal. An age a
 * table does not list falls to that table's default branch, which is 0 for seven of the nine
 * tables, 1 for scouts and 12 for workers. No state is kept, so calls can be made in any order and
 * repeated freely.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.map.level.age.Age;

class NumberOfUnitsRequired {
    /**
     * A null type or age makes the switch throw NullPointerException. Example: WARRIOR in IRON
     * returns 0, because warriors are only counted in BRONZE.
     */
    public static int howManyDoINeed(SoldierType soldierType, Age age) {
        switch (soldierType) {
            case WARRIOR:
                return howManyWarriorsDoINeed(age);
            case SOLDIER:
                return howManySoldierDoINeed(age);
            case KNIGHT:
                return howManyKnightsDoINeed(age);
            case SCOUT:
                return howManyScoutsDoINeed(age);
            case ARCHER:
                return howManyArchersDoINeed(age);
            case LONGBOWMAN:
                return howManyLongBowMenDoINeed(age);
            case MEDIC:
                return howManyMedicsDoINeed(age);
            case PRIESTESS:
                return howManyPriestessDoINeed(age);
            // Every type without its own case, not just a worker type, is sized with the worker
            // table.
            default:
                return howManyWorkersDoINeed(age);
        }
    }

    private static int howManyWorkersDoINeed(Age age) {
        switch (age) {
            case BRONZE:
                return 16;
            case IRON:
                return 20;
            case STEEL:
                return 25;
            default:
                // Workers are the one table whose default is large: any age other than the three
                // listed still asks for 12.
                return 12;
        }
    }

    /**
     * Only BRONZE asks for warriors; every other age returns 0.
     */
    private static int howManyWarriorsDoINeed(Age age) {
        switch (age) {
            case BRONZE:
                return 5;
            default:
                return 0;
        }
    }

    private static int howManySoldierDoINeed(Age age) {
        switch (age) {
            case BRONZE:
                return 6;
            case IRON:
                return 10;
            case STEEL:
                return 20;
            default:
                return 0;
        }
    }

    /**
     * Knights are requested only in STEEL.
     */
    private static int howManyKnightsDoINeed(Age age) {
        switch (age) {
            case STEEL:
                return 20;
            default:
                return 0;
        }
    }

    /**
     * Medics are wanted in BRONZE and IRON only; STEEL returns 0.
     */
    private static int howManyMedicsDoINeed(Age age) {
        switch (age) {
            case BRONZE:
                return 3;
            case IRON:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * No priestesses outside IRON and STEEL.
     */
    private static int howManyPriestessDoINeed(Age age) {
        switch (age) {
            case IRON:
                return 5;
            case STEEL:
                return 15;
            default:
                return 0;
        }
    }


    /**
     * Scouts never drop to zero: an unlisted age still asks for one.
     */
    private static int howManyScoutsDoINeed(Age age) {
        switch (age) {
            case BRONZE:
                return 4;
            case IRON:
                return 5;
            case STEEL:
                return 6;
            default:
                return 1;
        }
    }

    private static int howManyArchersDoINeed(Age age) {
        switch (age) {
            case BRONZE:
                return 7;
            case IRON:
                return 12;
            case STEEL:
                return 20;
            default:
                return 0;
        }
    }

    /**
     * Long bowmen are requested only in IRON and STEEL.
     */
    private static int howManyLongBowMenDoINeed(Age age) {

        switch (age) {
            case IRON:
                return 15;
            case STEEL:
                return 20;
            default:
                return 0;
        }
    }

}
