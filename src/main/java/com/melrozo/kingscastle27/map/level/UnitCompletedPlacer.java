/*
 * Looks for a free spot below a rectangle to put a unit, scanning a grid of candidate positions,
 * and can then hand the unit to MM.get().add. The search moves the unit's own loc and area, so the
 * unit is left wherever the scan stopped.
 */
package com.melrozo.kingscastle27.map.level;

import android.graphics.RectF;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class UnitCompletedPlacer
{
    public static boolean placeUnitOutside(RectF outsideOfHere, LivingThing toBePlacedUnit, boolean addToManager)
    {
        return placeUnitOutside(outsideOfHere, toBePlacedUnit, null, addToManager);
    }

    public static boolean placeUnitOutside(RectF outsideOfHere, LivingThing toBePlacedUnit, ArrayList<LivingThing> lts, boolean addToManager)
    {
        // The scan starts at the rectangle's left edge, 5 dp below its bottom.
        toBePlacedUnit.setLoc(outsideOfHere.left, outsideOfHere.bottom + 5 * Rpg.getDp());
        toBePlacedUnit.updateArea();

        float width = toBePlacedUnit.area.width();
        float height = toBePlacedUnit.area.height();
        float origX = toBePlacedUnit.loc.x;
        float origY = toBePlacedUnit.loc.y;

        boolean placeable = false;

        // Tries up to 9 rows of 7 spots. Each spot first shifts right by one unit width, so with
        // origX 100 and width 20 a row tests x = 120 to 240. A failed row resets x to origX and
        // moves down one unit height.
        for (int row = 1; row <10; row++)
        {
            for (int col = 0; col < 7; col++)
            {
                toBePlacedUnit.loc.add(width, 0);
                toBePlacedUnit.updateArea();
                placeable = CD.get().checkPlaceable2(toBePlacedUnit.area, false);

                // now check if it intersects with any of the other lts that we are placing
                if (placeable && lts != null)
                {
                    // Rejects any spot that overlaps another unit in lts, judged by that unit's
                    // current area.
                    for (LivingThing lt: lts)
                    {
                        if (lt == toBePlacedUnit) continue;

                        if (RectF.intersects(lt.area, toBePlacedUnit.area))
                        {
                            placeable = false;
                            break;
                        }
                    }
                }

                if (placeable) {break;}
            }

            if (placeable) {break;}
            toBePlacedUnit.setLoc(origX, row * height + origY);
        }

        // Runs whether or not a spot was found; the return value comes only from MM.get().add, or
        // is true when not adding.
        if (addToManager)
        {
            return MM.get().add(toBePlacedUnit);
        }
        return true;
    }

    public static boolean placeUnitOutside(Building building, LivingThing toBePlacedUnit)
    {
        return placeUnitOutside(building.area, toBePlacedUnit, true);
    }

    public static boolean placeUnitsOutside(Building outsideOfHere, ArrayList<LivingThing> lts)
    {
        boolean allWerePlaced = true;

        for (LivingThing lt: lts)
        {
            // Passing the whole list lets each unit avoid those placed before it. The &= keeps
            // calling for every unit even after an add has failed.
            allWerePlaced &= placeUnitOutside(outsideOfHere.area, lt, lts, true);
        }

        return allWerePlaced;
    }

}
