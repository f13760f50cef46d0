package com.melrozo.kingscastle27.livingThings.abilities;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.buildings.AttackingBuilding;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.spells.Spell;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class manages a units abilities.
 * @see com.melrozo.kingscastle27.livingThings.Unit
 * @see com.melrozo.kingscastle27.livingThings.abilities.Ability
 */
public class AbilityManager {

    private Spell pendingSpell;
    private ArrayList <Ability> activeAbilities= new ArrayList(100);
    private final transient ArrayList <Ability> needsToBeAdded = new ArrayList(100);
    private boolean editingAbilities = false;
    private final boolean isEvil;
    private final MM mm;
    
    public AbilityManager(MM mm) {
        isEvil = false;
        this.mm = mm;
    }
    
    /**
     * @param ability the ability that is to be cast.
     * @return if the ability could be casted.
     */
    public boolean add(Ability ability) {
        boolean added = false;
        // Cast runs before any queuing, so its effects apply at once, even when the add itself
        // waits for act().
        if (ability != null && ability.cast(mm)) {
            // While act() walks the list, adding directly would change it mid-loop, so the ability
            // is queued and merged at the end of act().
            if (editingAbilities) {
                needsToBeAdded.add(ability);
            } else {
                synchronized (activeAbilities) {
                    activeAbilities.add(ability);
                }
            }
            added = true;
        }
        return added;
    }
    /**
     * Lets every active ability act and removes the ones that are finished.
     * Abilities added while this runs are queued and added afterwards.
     */
    public void act() {
        try {
            editingAbilities = true;
            synchronized (activeAbilities) {
                // Walks from the end, so removing the current entry never shifts one not yet
                // visited.
                int i = activeAbilities.size() - 1;
                int max;
                while (i >= 0) {
                    Ability ability = activeAbilities.get(i);
                    // An ability whose act() returns true is finished and is dropped.
                    if (ability != null && ability.act()) {
                        activeAbilities.remove(ability);
                    }
                    i--;
                }
                // Queued abilities are appended in reverse queue order, e.g. queued a then b end
                // up as b, a.
                max = needsToBeAdded.size();
                i = max - 1;
                while (i >= 0) {
                    activeAbilities.add(needsToBeAdded.get(i));
                    i--;
                }
            }
            editingAbilities = false;
            needsToBeAdded.clear();
        } catch (Throwable t) {
           t.printStackTrace();
        }
    }
    /**
     * @param on
     * @param ability
     * @return false if the "on" already has an unstackable ability of this kind on it;
     * true if it has a stackable one or none at all.
     * Only buildings that attack and units can be targets.
     */
    public boolean canCastOn(LivingThing on, Ability ability) {
        boolean result = false;
        if (ability != null && on != null) {
            // Null arguments and targets other than attacking buildings or units give false.
            if (on instanceof AttackingBuilding || on instanceof Unit) { // buildings and units can be targets of abilities
                synchronized (activeAbilities) {
                    // Only the first entry of the same kind on the same target decides: stackable
                    // gives true, unstackable gives false, and no match gives true.
                    for (Ability a : activeAbilities) {
                        if (a.toString() == ability.toString()) { // checks to see if instance is casted on the same thing multipule times
                            if (a.getTarget() == on) {
                                if (a.isStackable()) {
                                    result = true;
                                    break;
                                } else {
                                    return result;
                                }
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return result;
    }

    public Spell getPendingSpell() {
        return pendingSpell;
    }

    public void setPendingSpell(Spell pendingSpell) {
        this.pendingSpell = pendingSpell;
    }

    public ArrayList<Ability> getSpells() {
        return activeAbilities;
    }

    public void setSpells(ArrayList<Ability> abilities) {
        this.activeAbilities = abilities;
    }

    public void nullify() {
        activeAbilities = null;
    }

    /**
     * Each ability writes its own entry between the opening and closing AbilityManager tags.
     */
    public void saveYourSelf(BufferedWriter writer) throws IOException {
        String s = "<AbilityManager>";
        writer.write(s, 0, s.length());
        writer.newLine();
        for (Ability spell : activeAbilities) {
            spell.saveYourSelf(writer);
        }
        s = "</AbilityManager>";
        writer.write(s, 0, s.length());
        writer.newLine();
    }
}
