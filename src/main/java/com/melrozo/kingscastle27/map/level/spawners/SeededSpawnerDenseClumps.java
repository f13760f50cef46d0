/*
 * Builds a whole starting map from a seed. For each team it picks a town-center spot in that
 * team's start area and places the TC, three workers, one ranged soldier, a nearby gold mine, a
 * few trees and, unless supplies are scarce, a nearby ore mine. It then scatters tree clumps,
 * single trees and extra gold and ore mines over the map. Amounts scale with the ResourceAmounts
 * level and with map area measured in 1600dp squares. Each placement is snapped to a 16dp grid and
 * retried until the collision detector reports nothing in the way.
 */
package com.melrozo.kingscastle27.map.level.spawners;

import android.graphics.RectF;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.resources.GoldMine;
import com.melrozo.kingscastle27.gameElements.resources.Mine;
import com.melrozo.kingscastle27.gameElements.resources.OreMine;
import com.melrozo.kingscastle27.gameElements.resources.Tree;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.GeneralSoldierType;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.Random;

/**
 * Creates a start area that has a few trees, and then spawns trees in "dense" clumps.
 */
class SeededSpawnerDenseClumps {


    private static final String TAG = "SeededSpawnerDenseClumps";


    public static void loadGameElements(MM mm, int seed, int mapWidthInPx, int mapHeightInPx, ResourceAmounts resourceAmounts){
        // Every random choice below draws from this one generator, so adding or removing a rand
        // call shifts every later placement for the same seed.
        Random rand = new Random(seed);
        CD collisionDetector = CD.get();

        final float dp = Rpg.getDp();
        final float fourHundredDp = 400*dp;
        final float twoHundredDp = 200*dp;
        float seventyDp = 70*dp;

        // These defaults apply only if resourceAmounts matches no case below; they equal MEDIUM
        // except for one close tree instead of five.
        int numOfCloseTrees = 1; //trees placed near each town center
        int goldMinesPerUnitArea = 3;
        int metalMinesPerUnitArea = 3;
        int treesPerUnitArea = 200;
        int randomlyPlacedTrees = 30;
        float treesPerClump = 25f;
        boolean haveCloseMetalMine = true;


        // Worked totals per unit area: SCARCE gives 125 trees plus 10 scattered, LOW 150 and 20,
        // MEDIUM 200 and 30, HIGH 250 and 40, PARADISE 275 and 50; only SCARCE turns off the close
        // ore mine.
        switch (resourceAmounts) {

            case SCARCE:
                numOfCloseTrees = 1;
                haveCloseMetalMine = false;
                goldMinesPerUnitArea = 1;
                metalMinesPerUnitArea = 1;
                treesPerUnitArea  -= 75;
                randomlyPlacedTrees -= 20;  //-- 10
                break;
            case LOW:
                numOfCloseTrees = 2;
                haveCloseMetalMine = true;
                goldMinesPerUnitArea = 2;
                metalMinesPerUnitArea = 2;
                treesPerUnitArea  -= 50;
                randomlyPlacedTrees -= 10;  //-- 20
                break;
            case MEDIUM:
                numOfCloseTrees = 5;
                goldMinesPerUnitArea = 3;
                metalMinesPerUnitArea = 3;
                treesPerUnitArea  += 0;
                randomlyPlacedTrees += 0;  //-- 30
                break;
            case HIGH:
                numOfCloseTrees = 6;
                goldMinesPerUnitArea = 4;
                metalMinesPerUnitArea = 4;
                treesPerUnitArea  += 50;
                randomlyPlacedTrees += 10;  //-- 40
                break;
            case PARADISE:
                numOfCloseTrees = 7;
                goldMinesPerUnitArea = 5;
                metalMinesPerUnitArea = 5;
                treesPerUnitArea  += 75;
                randomlyPlacedTrees += 20;  //-- 50
                break;
        }


        // Map area counted in 1600dp squares: at dp 1, a 3200 by 1600 px map gives 2.0, so MEDIUM
        // yields 6 gold mines, 400 trees and 6 ore mines; the int casts below truncate, so a map
        // under one unit can yield zero mines.
        float unitAreaMultiplier = (mapWidthInPx*mapHeightInPx)/(1600f*1600f*Rpg.getDp()*Rpg.getDp());
        int numOfGoldMines = (int) (goldMinesPerUnitArea * unitAreaMultiplier);
        int numOfTrees = (int) (treesPerUnitArea * unitAreaMultiplier);
        int numOfOreMines = (int) (metalMinesPerUnitArea * unitAreaMultiplier);

        Vector tcLoc = new Vector();
        ArrayList<Team> teams = mm.getTM().getTeams();
        // The inset is a fixed 200 px on each side, not scaled by dp; global mines and clump
        // centers stay inside it, but the scattered trees below can land anywhere on the map.
        RectF wholeMapResourceArea = new RectF(200f, 200f, mapWidthInPx -200, mapHeightInPx -200); //this area is for globally placed items
        // Start areas are ordered with Math.random, not rand, so which team gets which area can
        // differ between runs with the same seed.
        RectF[] startAreas = StartAreaCalculator.getStartAreas(teams, mapWidthInPx, mapHeightInPx);

        int count=0;

        for (Team t : teams) {
            // Wraps so areas are reused when there are more teams than areas; with five or fewer
            // teams each team gets its own.
            if (count > startAreas.length-1) {
                count =0;
            }
            RectF startArea = startAreas[count];
            count++;

            //getting a TC loc
            do {
                // Redraws until no TownCenter in any team's building list lies within
                // sqrt(2500000), about 1581 px; earlier TCs count only once mm.add has put them
                // into those lists.
                setRandomlyBetween(tcLoc, startArea, rand);
            } while (locationIsWithingDistanceOfATC(2500000, tcLoc, mm.getTM().getTeams()));

            PR p  = t.getPlayer().getPR();


            Building tc = t.getPlayer().getRace().getMyVersionOfA(Buildings.TownCenter);
            tc.setLoc(tcLoc.x, tcLoc.y);
            tc.updateArea();
            // Snaps the area to the 16dp grid, then recomputes loc from the snapped area so the
            // two agree; the units below are still offset from the unsnapped tcLoc.
            GridUtil.setProperlyOnGrid(tc.area, Rpg.sixTeenDp);
            GridUtil.getLocFromArea(tc.area, tc.getPerceivedArea(), tc.loc);
            tc.setTeam(t.getTeamName());
            mm.add(tc);

            //three workers and a ranged soldier around the TC
            LivingThing w = t.getPlayer().getRace().getMyVersionOfA(GeneralSoldierType.WORKER);
            w.setLoc(tcLoc.x + seventyDp, tcLoc.y + seventyDp);
            w.setTeam(t.getTeamName());
            // Population rises only for units mm.add accepted, so a rejected unit leaves the
            // player's count unchanged.
            if (mm.add(w)) {
                p.incPopCurr(w.getCosts().getPopCost());
            }

            w = t.getPlayer().getRace().getMyVersionOfA(GeneralSoldierType.WORKER);
            w.setLoc(tcLoc.x - seventyDp, tcLoc.y + seventyDp);
            w.setTeam(t.getTeamName());
            if (mm.add(w)) {
                p.incPopCurr(w.getCosts().getPopCost());
            }

            w = t.getPlayer().getRace().getMyVersionOfA(GeneralSoldierType.WORKER);
            w.setLoc(tcLoc.x, tcLoc.y + seventyDp);
            w.setTeam(t.getTeamName());
            if (mm.add(w)) {
                p.incPopCurr(w.getCosts().getPopCost());
            }

            w = t.getPlayer().getRace().getMyVersionOfA(GeneralSoldierType.BASIC_RANGED_SOLDIER);
            // The ranged soldier sits 35dp below the TC point, between the TC and the workers at
            // 70dp.
            w.setLoc(tcLoc.x, tcLoc.y + 35f*dp);
            w.setTeam(t.getTeamName());
            if (mm.add(w)) {
                p.incPopCurr(w.getCosts().getPopCost());
            }

            //gold mine near the TC
            Mine goldMine = new GoldMine();
            do {
                // Offsets run from 0 to just under 400dp, starting 200dp up and left of tcLoc, so
                // the mine lands in a square centered on the TC point; the loop redraws until
                // checkPlaceable returns null.
                setRandomlyBetween(goldMine.loc, tcLoc.x - twoHundredDp, tcLoc.y - twoHundredDp, fourHundredDp, fourHundredDp, rand);  //mine can show up in a 400x400 area surrounding the tc
                goldMine.updateArea();
                GridUtil.setProperlyOnGrid(goldMine.area, Rpg.sixTeenDp);
                GridUtil.getLocFromArea(goldMine.area, goldMine.getPerceivedArea(), goldMine.loc);
            } while (collisionDetector.checkPlaceable(goldMine.area) != null);
            mm.add(goldMine);


            //starting trees
            for (int i=0; i<numOfCloseTrees; i++) {
                Tree tree = Tree.getARandomTree();
                //todo really should loop this all with an exterior max fail loop
                do {
                    setRandomlyBetween(tree.loc, tcLoc.x - twoHundredDp, tcLoc.y - twoHundredDp, fourHundredDp, fourHundredDp, rand);  //tree can show up in a 400x400 area surrounding the tc
                    tree.updateArea();
                    GridUtil.setProperlyOnGrid(tree.area, Rpg.sixTeenDp);
                    GridUtil.getLocFromArea(tree.area, tree.getPerceivedArea(), tree.loc);
                } while(collisionDetector.checkPlaceable(tree.area) != null);
                mm.add(tree);
            }


            //takes care of the metal super important
            if (haveCloseMetalMine) {
                OreMine oreMine = new OreMine();
                do {
                    setRandomlyBetween(oreMine.loc, tcLoc.x - twoHundredDp, tcLoc.y - twoHundredDp, fourHundredDp, fourHundredDp, rand);  //mine can show up in a 400x400 area surrounding the tc
                    oreMine.updateArea();
                    GridUtil.setProperlyOnGrid(oreMine.area, Rpg.sixTeenDp);
                    GridUtil.getLocFromArea(oreMine.area, oreMine.getPerceivedArea(), oreMine.loc);
                } while (collisionDetector.checkPlaceable(oreMine.area) != null);
                mm.add(oreMine);
            }

        }

        ArrayList<Vector> treeClumpAreas = new ArrayList<>();
        // With MEDIUM on one unit of area, 200 trees at 25 per clump give 8 clump centers;
        // truncation drops leftover trees instead of forming a partial clump.
        int numOfTreeClumpSpots = (int) (numOfTrees / treesPerClump);
        for (int i=0; i<numOfTreeClumpSpots;i++) {
            Vector v = new Vector();
            do {
                setRandomlyBetween(v, wholeMapResourceArea, rand);
            } while (locationIsWithingDistanceOfATC(600000, v, mm.getTM().getTeams()));
            treeClumpAreas.add(v);
        }

        // Used only by the scattered-tree loop, not by the clumps.
        float randomness = 50f * dp;
        for (Vector v : treeClumpAreas) {
            // i is compared with the float treesPerClump, so 25f gives exactly 25 trees per clump.
            for(int i=0; i< treesPerClump; i++){
                Tree tree = Tree.getARandomTree();
                // Every tree in a clump starts at the clump center; the loop below pushes it off
                // whatever blocks it, so the clump grows outward around the trees already placed.
                tree.setLoc(v.x, v.y);
                tree.updateArea();
                GridUtil.setProperlyOnGrid(tree.area, Rpg.sixTeenDp);
                GridUtil.getLocFromArea(tree.area, tree.getPerceivedArea(), tree.loc);
                GameElement ge;
                while ( (ge = collisionDetector.checkPlaceable(tree.area)) != null) {

                    //todo bug need to be able to divert bad placed area and try again

                    boolean changeX = rand.nextBoolean();
                    boolean changeY = rand.nextBoolean();
                    boolean upX = rand.nextBoolean(); //subtract instead of add
                    boolean upY = rand.nextBoolean();

                    float newX = tree.loc.x;
                    float newY = tree.loc.y;

                    if (changeX) {
                        newX = ge.loc.x + (upX ? -ge.area.width() : ge.area.width());
                    }

                    if (changeY) {
                        newY = ge.loc.y + (upY ? -ge.area.height() : ge.area.height());
                    }


                    tree.setLoc(newX, newY);
                    tree.updateArea();
                    GridUtil.setProperlyOnGrid(tree.area, Rpg.sixTeenDp);
                    GridUtil.getLocFromArea(tree.area, tree.getPerceivedArea(), tree.loc);

                }

                mm.add(tree);

            }
        }


        //sprinkles some trees randomly around the map
        for(int i=0; i< randomlyPlacedTrees; i++){
            Tree tree = Tree.getARandomTree();
            // When blocked, the tree's loc is moved by Vector.randomize with the 50dp range and
            // snapped again until placeable.
            tree.setLoc(rand.nextFloat()* mapWidthInPx, rand.nextFloat()* mapHeightInPx);
            tree.updateArea();
            GridUtil.setProperlyOnGrid(tree.area, Rpg.sixTeenDp);
            GridUtil.getLocFromArea(tree.area, tree.getPerceivedArea(), tree.loc);
            while ((collisionDetector.checkPlaceable(tree.area)) != null) {
                //todo bug need to be able to divert bad placed area and try again
                tree.loc.randomize(randomness, rand, true);
                tree.updateArea();
                GridUtil.setProperlyOnGrid(tree.area, Rpg.sixTeenDp);
                GridUtil.getLocFromArea(tree.area, tree.getPerceivedArea(), tree.loc);

            }

            mm.add(tree);

        }


        //takes care of the gold super important
        for (int i = 0; i< numOfGoldMines; i++){
            Mine goldMine = new GoldMine();
            do {
                setRandomlyBetween(goldMine.loc, wholeMapResourceArea, rand);  //mine can show up anywhere in the resource area
                goldMine.updateArea();
                GridUtil.setProperlyOnGrid(goldMine.area, Rpg.sixTeenDp);
                GridUtil.getLocFromArea(goldMine.area, goldMine.getPerceivedArea(), goldMine.loc);
            } while (collisionDetector.checkPlaceable(goldMine.area) != null);
            mm.add(goldMine);
        }

        //takes care of the metal super important
        for (int i=0; i<numOfOreMines; i++) {
            OreMine oreMine = new OreMine();
            do {
                setRandomlyBetween(oreMine.loc, wholeMapResourceArea, rand);  //mine can show up anywhere in the resource area
                oreMine.updateArea();
                GridUtil.setProperlyOnGrid(oreMine.area, Rpg.sixTeenDp);
                GridUtil.getLocFromArea(oreMine.area, oreMine.getPerceivedArea(), oreMine.loc);
            } while (collisionDetector.checkPlaceable(oreMine.area) != null);
            mm.add(oreMine);
        }

    }


    //we use distance squared to avoid high costs of sqrts
    private static boolean locationIsWithingDistanceOfATC(int distanceSquared, Vector tcLoc, ArrayList<Team> otherTeams) {
        for (Team t : otherTeams ){
            ListPkg<Building> bPkg = t.getBm().getBuildings();
            //todo can we avoid this synchronization here
            synchronized (bPkg){
                Building[] buildings = bPkg.list;
                int size = bPkg.size;
                for(int i=0; i<size; i++){
                    Building b = buildings[i];
                    if (b instanceof TownCenter) {
                        if (tcLoc.distanceSquared(b.loc) < distanceSquared) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * Picks a point inside area from its left, top, width and height.
     */
    private static void setRandomlyBetween(Vector v, RectF area, Random rand) {
        setRandomlyBetween(v, area.left, area.top, area.width(), area.height(), rand);
    }

    private static void setRandomlyBetween(Vector v, float left, float top, float width, float height, Random rand) {
        // Adds whole-number offsets from 0 to width minus 1 and from 0 to height minus 1;
        // Random.nextInt throws unless each dimension truncates to at least 1.
        v.set(rand.nextInt((int) width) + left, rand.nextInt((int) height) + top);
    }


}
