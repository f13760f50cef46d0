/*
 * Tells whether a game element is a Farm or PileOCorps, counting a PendingBuilding by the building
 * it will become, and strips such farms from a list.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.gameElements.GameElement;

import java.util.ArrayList;

public class BuildingsUtil {

    public static boolean isaFarmOrPileOCorps(GameElement b){
        return ((b instanceof Farm) ||
                (b instanceof PileOCorps) ||
                (b instanceof PendingBuilding &&
                        (((PendingBuilding) b).getBuildingToBuild() instanceof Farm ||
                        ((PendingBuilding) b).getBuildingToBuild() instanceof PileOCorps)));
    }

    /**
     * The job must be non-null, since it is dereferenced directly.
     */
    public static boolean isaPendingFarmOrPileOCorps(PendingBuilding job){
        return ((job.getBuildingToBuild() instanceof Farm) ||
                (job.getBuildingToBuild() instanceof PileOCorps));
    }

    public static boolean isaFarm(GameElement b){
        return ((b instanceof Farm) ||
                (b instanceof PendingBuilding &&
                        ((PendingBuilding) b).getBuildingToBuild() instanceof Farm));
    }

    public static void removeAllFarms(ArrayList<? extends GameElement> hitThings) {
        if(hitThings!=null) {
            ArrayList<GameElement> farms = new ArrayList<>();
            for (GameElement ge : hitThings) {
                // A null element fails every instanceof test, so it is kept.
                if (isaFarm(ge))
                    farms.add(ge);
            }
            // Farms are gathered first and removed in one call, because removing inside the
            // for-each would throw ConcurrentModificationException.
            hitThings.removeAll(farms);
        }
    }
}
