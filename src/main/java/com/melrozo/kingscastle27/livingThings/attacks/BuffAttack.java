package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.abilities.AbilityCreator;
import com.melrozo.kingscastle27.livingThings.abilities.AbilityParams;
import com.melrozo.kingscastle27.livingThings.abilities.Buff;
import com.melrozo.kingscastlelib.Rpg;

/**
 * Wraps one Buff and casts it on a target when attack() is called. The same Buff is kept for every
 * cast.
 */
public class BuffAttack extends Attack {

    private Buff buffSpell;

    /**
     * Constructor for A buff attack: This is a wrapper around a Buff. It can be cast on
     * LivingThings to grant them special abilities.
     *
     * @param lt the LivingThing who owns this attack
     * @param s  the Buff.  NOTE: the Buff will be copied before it is used.
     **/
    public BuffAttack(LivingThing lt, Buff s) {

        super(lt);
        setSpell(s);

    }

    /**
     * Does nothing each tick. The buff only takes effect through attack().
     */
    @Override
    public void act() {
        //empty
    }

    /**
     * Casts the Buff on LivingThing.   NOTE: the Buff will not be changed so
     * that multiple LivingThings can cast the same buff: we do NOT "use up" a buff.
     *
     * @param lt the LivingThing to cast the Buff on
     **/
    @Override
    public boolean attack(LivingThing lt) {
        AbilityParams ap = new AbilityParams();
        ap.setShooter(getOwner());
        ap.setTarget(lt);
        // The stored Buff is only passed in as the template to copy, so buffSpell stays reusable
        // across casts.
        ap.setAbilityToBeCopied(buffSpell);
        Rpg.getMM().add(AbilityCreator.getAbility(ap));
        // Always reports success. Nothing in this method checks the target.
        return true;
    }

    public Buff getSpell() {
        return buffSpell;
    }

    void setSpell(Buff b) {
        buffSpell = b;
    }

}
