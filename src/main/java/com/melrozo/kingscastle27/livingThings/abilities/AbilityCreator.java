/*
 * Asks the ability held by params for a new instance, then sets that instance's target and caster
 * from the params' target and shooter.
 */
package com.melrozo.kingscastle27.livingThings.abilities;

public class AbilityCreator {
    public static Ability getAbility(AbilityParams params) {
        Ability abil=params.getAbilityToBeCopied().newInstance();
        abil.setTarget(params.getTarget());
        abil.setCaster(params.getShooter());
        return abil;
    }
}
