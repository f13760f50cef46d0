/*
 * Sets up a match from a seed: for each team it picks a start spot at least about 1414 px from
 * every town center already placed and adds a TownCenter there with three Workers and a HumanScout
 * beside it, then spreads gold mines, ore mines and trees over the map. All randomness comes from
 * one Random seeded with the given seed, and candidate positions are redrawn until the CD
 * collision detector reports their area free. The spacing between start spots works only because
 * each TownCenter is added before the next team searches, since the distance check reads the
 * teams' building lists.
 */
package com.melrozo.kingscastle27.map.level.spawners;

import com.melrozo.kingscastle27.gameElements.resources.GoldMine;
import com.melrozo.kingscastle27.gameElements.resources.Mine;
import com.melrozo.kingscastle27.gameElements.resources.OreMine;
import com.melrozo.kingscastle27.gameElements.resources.Tree;
import com.melrozo.kingscastle27.livingThings.army.HumanScout;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.Random;

class SeededSpawner {
    private static final String TAG = "SeededSpawner";

    public static void loadGameElements(MM objectManager, int seed, int mapWidthInPx, int mapHeightInPx) {
        Random rand = new Random(seed);

        float dp = Rpg.getDp();
        final int buffer = 600;
        // Squared distance: 2000000 keeps start spots roughly 1414 px apart.
        final int minDistanceSquaredFromOtherStartAreas = 2000000;
        // Start spots stay 600 px inside every edge; for a 3000 px wide map x falls in [600,
        // 2400), and each dimension must exceed 1200 px for nextInt to get a positive bound.
        final int xMin = buffer, xMaxMinusMin = mapWidthInPx - 2 * buffer, yMin = buffer, yMaxMinusMin = mapHeightInPx - 2 * buffer;

        Vector tmpLoc = new Vector();



        for(Team t : objectManager.getTM().getTeams()){

            // The first team accepts its first draw because no town center exists yet; later teams
            // redraw until they clear all earlier ones.
            do {
                setRandomlyBetween(tmpLoc, xMin, xMaxMinusMin, yMin, yMaxMinusMin, rand);
            }while(locationIsWithingDistanceOfAnotherTC(minDistanceSquaredFromOtherStartAreas, tmpLoc, objectManager.getTM().getTeams()));

            {
                // Adding the town center here is what lets later iterations of the loop see it in
                // the distance check.
                TownCenter tc = new TownCenter();
                tc.setLoc(tmpLoc.getX(), tmpLoc.getY());
                tc.setTeam(t.getTeamName());
                objectManager.add(tc);
            }

            {
                // The three workers sit 70dp below the town center at x offsets of +70dp, -70dp
                // and 0, and the scout sits 35dp below it.
                Worker tmpWorker = new Worker();
                tmpWorker.setLoc(tmpLoc.getX() + 70 * dp , tmpLoc.getY() + 70 * dp);
                tmpWorker.setTeam(t.getTeamName());
                objectManager.add(tmpWorker);
            }
            {
                Worker tmpWorker = new Worker();
                tmpWorker.setLoc(tmpLoc.getX() - 70 * dp , tmpLoc.getY() + 70 * dp);
                tmpWorker.setTeam(t.getTeamName());
                objectManager.add(tmpWorker);
            }
            {
                Worker tmpWorker = new Worker();
                tmpWorker.setLoc(tmpLoc.getX(), tmpLoc.getY() + 70 * dp);
                tmpWorker.setTeam(t.getTeamName());
                objectManager.add(tmpWorker);
            }
            {
                HumanScout tmpScout = new HumanScout();
                tmpScout.setLoc(tmpLoc.getX(), tmpLoc.getY() + 35 * dp);
                tmpScout.setTeam(t.getTeamName());
                objectManager.add(tmpScout);
            }

            {
                Mine tmpMine = new GoldMine();
                do {
                    setRandomlyBetween(tmpMine.loc, tmpLoc.x - 200 * dp, 400 * dp, tmpLoc.y - 200 * dp, 400 * dp, rand);
                    tmpMine.updateArea();
                }while(CD.get().checkPlaceable(tmpMine.area) != null);
                objectManager.add(tmpMine);
            }

            {
                Tree tmpTree = Tree.getARandomTree();
                do {
                    setRandomlyBetween(tmpTree.loc, tmpLoc.x - 200 * dp, 400 * dp, tmpLoc.y - 200 * dp, 400 * dp, rand);
                    tmpTree.updateArea();
                }while(CD.get().checkPlaceable(tmpTree.area) != null);
                objectManager.add(tmpTree);
            }

            {
                OreMine tmpOreMine = new OreMine();
                do {
                    setRandomlyBetween(tmpOreMine.loc, tmpLoc.x - 200 * dp, 400 * dp, tmpLoc.y - 200 * dp, 400 * dp, rand);
                    tmpOreMine.updateArea();
                }while(CD.get().checkPlaceable(tmpOreMine.area) != null);
                objectManager.add(tmpOreMine);
            }

        }

        objectManager.getTM().getTeams().size();
        // Uses the sum of width and height, not the area, with integer division: a 6400 x 6400 px
        // map gives 2, hence 8 gold mines, 300 trees and 8 ore mines, while any map with width
        // plus height under 6400 px gets none of these.
        int sizeOfMapInUnits = (mapWidthInPx + mapHeightInPx)/ 6400;
        int numOfGoldMines = 4  * sizeOfMapInUnits;
        int numOfTrees = 150 *  sizeOfMapInUnits;
        int numOfOreMines = 4 *  sizeOfMapInUnits;


        // The range is width minus 50 added to a minimum of 50, so x = nextInt(width - 50) + 50
        // spans 50 to width - 1, and likewise for y.
        final int xMin2 = 50, xMaxMinusMin2 = mapWidthInPx - 50, yMin2 = 50, yMaxMinusMin2 = mapHeightInPx - 50;
        for(int i =0; i < numOfGoldMines; i++){
            Mine tmpMine = new GoldMine();
            do {
                setRandomlyBetween(tmpMine.loc, xMin2, xMaxMinusMin2, yMin2, yMaxMinusMin2, rand);
                tmpMine.updateArea();
            }while(CD.get().checkPlaceable(tmpMine.area) != null);
            objectManager.add(tmpMine);
        }

        for(int i =0; i < numOfOreMines; i++){
            OreMine tmpOreMine = new OreMine();
            do {
                setRandomlyBetween(tmpOreMine.loc, xMin2, xMaxMinusMin2, yMin2, yMaxMinusMin2, rand);
                tmpOreMine.updateArea();
            }while(CD.get().checkPlaceable(tmpOreMine.area) != null);
            objectManager.add(tmpOreMine);
        }


        for(int i =0; i < numOfTrees; i++){

            Tree tmpTree = Tree.getARandomTree();
            do {
                setRandomlyBetween(tmpTree.loc, xMin2, xMaxMinusMin2, yMin2, yMaxMinusMin2, rand);
                tmpTree.updateArea();
            }while(CD.get().checkPlaceable(tmpTree.area) != null);
            objectManager.add(tmpTree);
        }



    }



    /**
     * Returns true at the first TownCenter on any team within the squared distance; with no town
     * centers anywhere it returns false.
     */
    private static boolean locationIsWithingDistanceOfAnotherTC(int distanceSquared, Vector tcLoc, ArrayList<Team> otherTeams){
        for(Team t : otherTeams){
            ListPkg<Building> bPkg = t.getBm().getBuildings();
            synchronized (bPkg){
                Building[] buildings = bPkg.list;
                int size = bPkg.size;
                Building b;
                for(int i = 0; i < size; i++){
                    b = buildings[i];
                    if(b instanceof TownCenter) {
                        if(tcLoc.distanceSquared(b.loc) < distanceSquared) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static void setRandomlyBetween(Vector loc, float left, float top, float width, float height, Random rand){
        // Leaves loc unchanged.
    }

    /**
     * Picks min plus a random offset below the range on each axis; each range must be positive or
     * nextInt throws IllegalArgumentException.
     */
    private static void setRandomlyBetween(Vector v, int xMin, int xMaxMinusMin, int yMin, int yMaxMinusMin, Random rand){
        v.set(rand.nextInt(xMaxMinusMin) + xMin,  rand.nextInt(yMaxMinusMin) + yMin );
    }

}
