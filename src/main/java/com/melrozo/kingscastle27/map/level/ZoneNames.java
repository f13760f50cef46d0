/*
 * Names the game's zones and maps a name string back to a constant. getFromString checks six
 * constants by their toString in declaration order and returns ChooseYourHero when none match,
 * including for null.
 */
package com.melrozo.kingscastle27.map.level;

public enum ZoneNames{
    ChooseYourHero,
    FirstCity,
    FirstVillage,
    SkeletonCamp,
    OppressiveCity,
    Testing,
    EnemyVillage,
    HugeMap,
    Level1,
    Level2,
    HOME_CITY,
    BarbarianVillage,
    SEEDED;

    public static ZoneNames getFromString(String name) {
        return ChooseYourHero.toString().equals(name) ? ChooseYourHero :
                FirstCity.toString().equals(name) ? FirstCity :
                FirstVillage.toString().equals(name) ? FirstVillage :
                SkeletonCamp.toString().equals(name) ? SkeletonCamp :
                OppressiveCity.toString().equals(name) ? OppressiveCity :
                EnemyVillage.toString().equals(name) ? EnemyVillage :
                ChooseYourHero;
    }

}
