/*
 * Chooses a map position for a new storage depot by picking a resource node of the wanted type and
 * putting the depot on that node. findGoodPlacement scans the shared game-element list for
 * candidates within a radius of a reference point. It drops any candidate near existing depots,
 * town centers or any team's buildings, and keeps the first one with enough resources around it.
 * If none qualifies, it calls itself with a wider radius. whatIsThisDepotNear counts each resource
 * type around an existing building.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingManager;
import com.melrozo.kingscastle27.livingThings.buildings.StorageDepot;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.Iterator;

class StoreDepotPlacementFinder {
    /**
     * Distances are stored squared and scaled by dp squared, so they can be compared with
     * distanceSquared without a square root and keep the same on-screen size at any density. They
     * are computed once, when the class is initialized.
     */
    private static final float FOUR_HUND_SQUARE = 400f * 400f * Rpg.getDpSquared();
    private static final float TWO_HUND_SQUARE = 200f * 200f * Rpg.getDpSquared();
    private static final float HUND_TWENTY_SQUARE = 120f * 120.f * Rpg.getDpSquared();


    /**
     * Searches outward from tcLoc, widening the range on each attempt, until the map is exceeded.
     *
     * @param sd             empty storage depot.
     * @param tcLoc          reference location
     * @param resourceType   the type of resource we need
     * @param maxDistSquared squared distance within which resources are considered
     * @return true if a placement was found and set on sd
     */

    public static boolean findGoodPlacement(StorageDepot sd, ArrayList<Building> allStorageDepots, ArrayList<Building> allTownCenters, GemManager gem, Vector tcLoc, Workable.RT resourceType, float maxDistSquared) {
        // Stops the widening search once the radius squared exceeds half the map diagonal squared,
        // which ends the recursion with false.
        if(maxDistSquared>Rpg.getMapWidthInPxDiv2()*Rpg.getMapWidthInPxDiv2()+Rpg.getMapHeightInPxDiv2()*Rpg.getMapHeightInPxDiv2()){
            return false;
        }

        int s;
        boolean cont;
        GameElement[] mL;
        ArrayList<Team> teams= MM.get().getTM().getTeams();
        GemManager.GemPackage gemPkg = gem.getGameElements();
        // The element array and its size are read and used under the package's monitor, so the
        // scan agrees with other code that locks the same package.
        synchronized (gemPkg) {
            mL = gemPkg.gems;
            s = gemPkg.size;
            for (int i = 0; i < s; i++) {
                GameElement ge = mL[i];
                if (ge instanceof Workable) {
                    Vector loc = ge.loc;
                    Workable w = (Workable) ge;
                    // Type, range and depot spacing are checked first; the per-team building scan
                    // and the resource count below run only for candidates that pass them.
                    if (w.getResourceType() == resourceType && loc.distanceSquared(tcLoc) < maxDistSquared && !isTooCloseToAnotherDepot(loc, allStorageDepots, allTownCenters)) {
                        cont = false;
                        // A candidate within 400 dp of any building of any team is skipped.
                        for(Team t:teams){
                            if(isTooCloseToOneOfThese(loc, t.getBm())){
                                cont=true;
                                break;
                            }
                        }
                        if(cont){
                            continue;
                        }
                        // The same array and size are passed in, so the count runs on the snapshot
                        // already held under the lock.
                        if (thereAreEnoughResourcesNearBy(loc, resourceType, mL, s)) {
                            // The depot is placed exactly on the first qualifying resource; scan
                            // order decides ties.
                            sd.setLoc(loc.x, loc.y);
                            return true;
                        }
                    }
                }
            }
        }
        // Each retry adds 400² dp² to the squared radius, so the radius grows more slowly each
        // time. Example: starting from 0 it is 400 dp, then about 566 dp, then about 693 dp. Every
        // retry rescans the whole list.
        return findGoodPlacement(sd, allStorageDepots, allTownCenters, gem, tcLoc, resourceType, maxDistSquared + FOUR_HUND_SQUARE);
    }

    /**
     * Checks whether enough resources of the given type lie near loc, or a smaller number of them
     * together with enough bonus points from other resource types.
     */
    private static boolean thereAreEnoughResourcesNearBy(Vector loc, Workable.RT resourceType, GameElement[] mL, int s) {
        // Types not listed keep the default of 3, with a reduced limit of 1.
        int numberNeeded0 = 3;
        int reducedLimit = 1;
        switch (resourceType) {
            case GOLD:
                numberNeeded0 = 1;
                break;
            case METAL:
                numberNeeded0 = 1;
                break;
            case WOOD:
                numberNeeded0 = 7;
                reducedLimit = 4;
                break;
            case FOOD:
                numberNeeded0 = 4;
                reducedLimit = 2;
                break;
        }
        // A GOLD or METAL candidate always passes, because it lies at distance 0 from itself and
        // counts toward its own need of 1.
        int numberNeeded = numberNeeded0;
        int i;
        int extraPoints = 0;
        for (i = 0; i < s; i++) {
            GameElement ge = mL[i];
            if (ge instanceof Workable) {
                Workable w = (Workable) ge;
                if (ge.loc.distanceSquared(loc) < HUND_TWENTY_SQUARE) {
                    if (w.getResourceType() == resourceType) {
                        // The candidate itself is counted here, so WOOD needs six more trees
                        // nearby, not seven.
                        numberNeeded--;
                    } else {
                        // Other resource types give bonus points: 10 for metal or gold, 1 for wood
                        // or food. One gold or ore node is therefore worth as much as ten trees or
                        // food sources.
                        switch (w.getResourceType()) {
                            case WOOD:
                                extraPoints++;
                                break;
                            case METAL:
                                extraPoints += 10;
                                break;
                            case FOOD:
                                extraPoints++;
                                break;
                            case GOLD:
                                extraPoints += 10;
                                break;
                        }
                    }
                    if (numberNeeded <= 0) {
                        return true;
                    }
                    // This is the reduced rule: enough same-type resources plus more than 9 bonus
                    // points. Example for FOOD: the candidate and one more food leave 2 of 4 still
                    // needed, 2 are collected (meeting the limit of 2), and one nearby gold gives
                    // 10 points, so it passes.
                    if (numberNeeded0 - numberNeeded >= reducedLimit && extraPoints > 9) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Rejects points within 200 dp of any storage depot or town center; this is tighter than the
     * 400 dp rule for all team buildings.
     */
    private static boolean isTooCloseToAnotherDepot(Vector vector, ArrayList<Building> allStorageDepots, ArrayList<Building> allTownCenters) {

        for (Building b : allStorageDepots) {
            if (vector.distanceSquared(b.loc) < TWO_HUND_SQUARE) {
                return true;
            }
        }
        for (Building tc : allTownCenters) {
            if (vector.distanceSquared(tc.loc) < TWO_HUND_SQUARE) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param bm: the buildings of one team
     */
    private static boolean isTooCloseToOneOfThese(Vector vector, BuildingManager bm) {
        Building b;
        Building[] mL;
        int i;
        // Returns true on the first building within 400 dp of the point.
        try {
            ListPkg<Building> bPkg = bm.getBuildings();
            synchronized (bPkg) {
                mL = bPkg.list;
                int s = bPkg.size;
                for (i = 0; i < s; i++) {
                    b = mL[i];
                    if (vector.distanceSquared(b.loc) < FOUR_HUND_SQUARE) {
                        return true;
                    }
                }
                return false;
            }

        } catch (Exception e) {
            // The stack trace is printed only in the testing version; otherwise the exception is
            // dropped.
            if (KingsCastle.testingVersion) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, and it counts the point as too close, so the candidate
        // is skipped.
        return true;
    }

    /**
     * Counts resources within 120 dp of the building, the same radius the placement check uses.
     * The result goes into the caller's array, which needs at least four slots.
     */
    public static int[] whatIsThisDepotNear(Building b, GemManager gem, int[] ans) {
        return whatResourcesIsThisNearNear(b.loc, HUND_TWENTY_SQUARE, gem, ans);
    }


    /**
     * @param ans: {gold, food, trees, ore}
     */
    private static int[] whatResourcesIsThisNearNear(Vector mapLoc, float withinThisSquaredDist, GemManager gem,
                                                     int[] ans) {
        // The counts are summed under the lock and written to ans only after the lock is released.
        int i, s, foodCount = 0, treeCount = 0, oreCount = 0, goldCount = 0;
        GameElement[] mL;
        GemManager.GemPackage gemPkg = gem.getGameElements();
        synchronized (gemPkg) {
            mL = gemPkg.gems;
            s = gemPkg.size;
            for (i = 0; i < s; i++) {
                GameElement ge = mL[i];
                if (ge instanceof Workable) {
                    Workable w = (Workable) ge;
                    if (ge.loc.distanceSquared(mapLoc) < withinThisSquaredDist) {
                        switch (w.getResourceType()) {
                            case GOLD:
                                goldCount++;
                                break;
                            case METAL:
                                oreCount++;
                                break;
                            case WOOD:
                                treeCount++;
                                break;
                            case FOOD:
                                foodCount++;
                                break;
                        }
                    }
                }
            }
        }
        // The slots are overwritten, not added to, so a reused array needs no clearing between
        // calls.
        ans[0] = goldCount;
        ans[1] = foodCount;
        ans[2] = treeCount;
        ans[3] = oreCount;
        return ans;
    }

}
