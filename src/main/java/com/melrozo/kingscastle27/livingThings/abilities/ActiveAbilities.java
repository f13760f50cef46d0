package com.melrozo.kingscastle27.livingThings.abilities;

import java.util.ArrayList;

/**
 * holds a collection of {@link Ability abilities}.
 * this will handle generic code for working with a collection of {@link Ability abilities}.
 * @see Ability
 * 
 */
public class ActiveAbilities {
    private ArrayList <Ability> activeAbilities= new ArrayList();

    /***
     * Removes null and dead {@link Ability abilities} while searching.
     * @param ability specifies the kind of {@link Ability} to look for
     * @return if this object contains the specified instance of {@link Ability}, return true.
     */
    public boolean containsInstanceOf(Ability ability) {
        // Walks backward, so removing null or dead entries does not skip any. Only entries above a
        // match are pruned; the search stops at the first live ability of the same kind.
        for (int i = activeAbilities.size()-1; i >-1; i--) {
            Ability ab = activeAbilities.get(i);
            if (ab == null || ab.isDead()) {
                activeAbilities.remove(ab);
            } else {
                // Matches by the kind given by toString, not by the instance itself.
                if (ab.toString()==ability.toString())
                    return true;
            }
        }
        return false;
    }
    /**
     * @return the activeAbilities
     */
    public ArrayList <Ability> getActiveAbilities() {
        return activeAbilities;
    }
    /**
     * @param activeAbilities the activeAbilities to set
     */
    public void setActiveAbilities(ArrayList <Ability> activeAbilities) {
        this.activeAbilities = activeAbilities;
    }
    /**
     * Removes the specified {@link Ability ability} from the collection.
     * @param ability 
     * @return true if the specified {@link Ability ability} was found and removed.
     */
    public boolean remove(Ability ability) {
        return activeAbilities.remove(ability);
    }

    /**
     * Adds specified {@link Ability ability} to the collection.
     * @param ability
     */
    public void add(Ability ability) {
        activeAbilities.add(ability);
    }
    /**
     * Removes {@link Ability Abilities} from the collection that are null or have been destructed. 
     * Hides the animations of all remaining {@link Ability Abilities}.
     */
    public void hideAll() {
        // Prunes and hides in one pass. Live abilities without an animation stay in the list
        // unchanged.
        for (int i = activeAbilities.size()-1; i >-1; i--) {
            Ability ab = activeAbilities.get(i);
            if (ab==null || ab.isDead()) {
                activeAbilities.remove(ab);
            } else {
                if (ab.getAnim()!=null) {
                    ab.getAnim().setVisible(false);
                }
            }
        }
    }
    /**
     * Removes {@link Ability Abilities} from the collection that are null or have been destructed. 
     * Shows the animations of all remaining {@link Ability Abilities}.
     */
    public void showAll() {
        // Prunes and shows in one pass. Live abilities without an animation stay in the list
        // unchanged.
        for (int i = activeAbilities.size()-1; i >-1; i--) {
            Ability ab = activeAbilities.get(i);
            if (ab==null || ab.isDead()) {
                activeAbilities.remove(ab);
            } else {
                if (ab.getAnim()!=null) {
                    ab.getAnim().setVisible(true);
                }
            }
        }
    }
    /**
     * {@link Ability#die() Destructs} all {@link Ability Abilities} in this object.
     */
    public void die() {
        // Entries stay in the list after die(), and null entries are skipped. Dead ones go only in
        // a later pruning pass.
        for (int i = activeAbilities.size()-1; i >-1; i--) {
            Ability ab = activeAbilities.get(i);
            if (ab!=null) {
                ab.die();
            }
        }
    }
}
