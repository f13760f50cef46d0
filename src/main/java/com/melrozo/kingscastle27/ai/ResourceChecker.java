/*
 * Picks which of the four resources the AI should gather, by reading the stock amounts from PR and
 * ranking them. A lower stock means a greater need. The Order names therefore count by need, not
 * by quantity.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.map.level.PR;

import java.util.ArrayList;
import java.util.Collections;

public class ResourceChecker {

    /**
     * MOST selects the smallest stock and LEAST the largest.
     */
    public enum Order {
        MOST, SECOND_MOST, THIRD_MOST, LEAST
    }


    public static Workable.RT getNeededResource(PR pr, Order order) {

        // For MOST, 70% of calls return FOOD at once without looking at the stocks.
        if (order == Order.MOST && Math.random() < 0.7)
            return Workable.RT.FOOD;

        int goldQ = pr.getGold();
        int foodQ = pr.getFood();
        int woodQ = pr.getWood();
        int oreQ = pr.getMetalAvailable();
        int interest;
        ArrayList<Integer> resourceArray = new ArrayList<>(4);
        resourceArray.add(goldQ);
        resourceArray.add(foodQ);
        resourceArray.add(woodQ);
        resourceArray.add(oreQ);
        switch (order) {
            case MOST:
                // Example: gold 50, food 200, wood 10, ore 80 gives 10, so WOOD.
                interest = Math.min(Math.min(goldQ, woodQ), Math.min(foodQ, oreQ));
                break;
            case SECOND_MOST:
                Collections.sort(resourceArray);
                // Index 1 of the ascending sort is the second smallest stock; with the numbers
                // above, [10,50,80,200] gives 50, so GOLD.
                interest = resourceArray.get(1);
                break;
            case THIRD_MOST:
                Collections.sort(resourceArray);
                interest = resourceArray.get(2);
                break;
            default:
                interest = Math.max(Math.max(goldQ, woodQ), Math.max(foodQ, oreQ));
                break;
        }
        // The value is mapped back to a type by checking food, gold, wood, then metal, so on a tie
        // the earlier one in that order wins.
        return interest == foodQ ? Workable.RT.FOOD : interest == goldQ ? Workable.RT.GOLD : interest == woodQ ? Workable.RT.WOOD : interest == oreQ ? Workable.RT.METAL : Workable.RT.FOOD;
    }


}
