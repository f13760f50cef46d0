package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.map.level.PR;

/**
 * Keeps state records about what the AI is waiting on.
 * Reset once per act() loop.
 */
class AIFlags {
    private boolean needFood;
    private boolean needWood;
    private boolean needMetal;
    private boolean needGold;

    /**
     * Flags each resource the player has less of than the given costs require.
     */
    public void findNeededResources(PR pr, Cost costs) {
        // Flags only turn on here and turn off only in reset, so several costs checked in one pass
        // add up.
        if (pr.getFood() < costs.getFoodCost())
            needFood = true;
        if (pr.getWood() < costs.getWoodCost())
            needWood = true;
        if (pr.getGold() < costs.getGoldCost())
            needGold = true;
    }

    public void reset() {
        needFood = false;
        needWood = false;
        needMetal = false;
        needGold = false;
    }
}
