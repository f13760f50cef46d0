/*
 * Buys a unit for a player by making a fresh instance of the given unit's class, charging its
 * costs and queuing it at a spawn building. One shared instance is created on the first
 * getInstance call and reused afterwards.
 */
package com.melrozo.kingscastle27.map.level;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Player;

public class UnitPurchaser
{
    private static UnitPurchaser unitPurchaser;

    private UnitPurchaser()
    {

    }

    public static UnitPurchaser getInstance()
    {
        if (unitPurchaser == null)
        {
            unitPurchaser = new UnitPurchaser();
        }
        return unitPurchaser;
    }

    public boolean purchaseUnit(Player purchaser, LivingThing lt, Building spawnBuilding, Vector spawnLocation)
    {
        if (purchaser == null || lt == null || (spawnBuilding == null && spawnLocation == null))
        {
            throw new IllegalArgumentException("Trying to purchase a unit with purchaser:" + purchaser + " lt:" + lt + " spawnBuilding: " + spawnBuilding + " spawnLocation:" + spawnLocation);
        }

        LivingThing boughtUnit = null;

        try
        {
            // Needs an accessible no-argument constructor on lt's class. Otherwise the reflection
            // exception is printed, boughtUnit stays null and the purchase returns false.
            boughtUnit = (LivingThing) lt.getClass().newInstance();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        if (boughtUnit == null)
        {
            return false;
        }

        // the bought unit is not added to the object manager directly; the team is notified and the unit goes into the spawn building's build queue
        if (purchaser.canAfford(boughtUnit.getCosts()))
        {
            // Costs are spent and the team is notified before addToBuildQueue runs; neither step
            // is undone when queuing returns false.
            purchaser.spendCosts(boughtUnit.getCosts());
            boughtUnit.setTeam(purchaser.getTeamName());
            boughtUnit.updateArea();

            purchaser.getTeam().onUnitPurchased(spawnBuilding, boughtUnit);
            boolean queued = spawnBuilding.addToBuildQueue(boughtUnit);

            if (queued)
            {
                return true;
            }
        }

        return false;
    }
}
