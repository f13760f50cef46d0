/*
 * Populates a map with trees, gold mines and ore mines, scaling their counts by map area and a
 * ResourceAmounts level and drawing every position from one Random seeded with the given seed.
 * Trees go first, as clumps of ten around random centres kept away from existing town centers and
 * then as lines through the middle of the map, followed by gold mines and then ore mines at random
 * spots. Each piece is snapped to a 16dp grid and moved or resampled until the shared CD collision
 * detector finds its area free, so pieces placed earlier block later ones.
 */
package com.melrozo.kingscastle27.map.level.spawners;

import android.graphics.RectF;

import com.melrozo.kingscastle27.gameElements.resources.GoldMine;
import com.melrozo.kingscastle27.gameElements.resources.Mine;
import com.melrozo.kingscastle27.gameElements.resources.OreMine;
import com.melrozo.kingscastle27.gameElements.resources.Tree;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.Random;

public class SectionsSpawner {



    /**
     * Tree clumps only avoid town centers already present in the teams' building lists, so start
     * buildings must exist before this runs for that spacing to take effect.
     */
    public static void loadGameElements(MM objectManager, int seed, int mapWidthInPx, int mapHeightInPx, ResourceAmounts resourceAmounts) {
        Random rand = new Random(seed);
        CD collisionDetector = CD.get();

        final float dp = Rpg.getDp();
        final int optimalGoldMinesPerUnitSquare, optimalTreesPerUnitSquare, optimalMetalMinesPerUnitSquare;
        // Densities are per unit square of map (see below); the default branch matches MEDIUM.
        switch(resourceAmounts){
            case SCARCE:
                optimalGoldMinesPerUnitSquare = 1;
                optimalMetalMinesPerUnitSquare = 1;
                optimalTreesPerUnitSquare = 60;
                break;
            case LOW:
                optimalGoldMinesPerUnitSquare = 2;
                optimalMetalMinesPerUnitSquare = 2;
                optimalTreesPerUnitSquare = 80;
                break;
            case MEDIUM:
                optimalGoldMinesPerUnitSquare = 3;
                optimalMetalMinesPerUnitSquare = 3;
                optimalTreesPerUnitSquare = 100;
                break;
            case HIGH:
                optimalGoldMinesPerUnitSquare = 4;
                optimalMetalMinesPerUnitSquare = 4;
                optimalTreesPerUnitSquare = 120;
                break;
            case PARADISE:
                optimalGoldMinesPerUnitSquare = 5;
                optimalMetalMinesPerUnitSquare = 5;
                optimalTreesPerUnitSquare = 140;
                break;
            default:
                optimalGoldMinesPerUnitSquare = 3;
                optimalTreesPerUnitSquare = 100;
                optimalMetalMinesPerUnitSquare = 3;
                break;
        }

        // A unit square is 1600dp by 1600dp; with dp = 1 and a 3200 x 3200 px map this gives 4
        // units, so MEDIUM yields 12 gold mines, 400 trees and 12 ore mines after truncation to
        // int.
        float sizeOfMapInUnits = ((float)(mapWidthInPx * mapHeightInPx)) / (Rpg.getDp() * Rpg.getDp() * 1600 * 1600);
        int numOfGoldMines = (int)(optimalGoldMinesPerUnitSquare * sizeOfMapInUnits);
        int numOfTrees = (int)(optimalTreesPerUnitSquare * sizeOfMapInUnits);
        int numOfOreMines = (int)(optimalMetalMinesPerUnitSquare * sizeOfMapInUnits);


        Vector tmpVector = new Vector();

        ArrayList<Team> teams = objectManager.getTM().getTeams();
        // Resources stay 200 px inside each map edge; 600000 is a squared distance, so clump
        // centres must be at least about 775 px from any town center.
        final int buffer = 200;
        final int minDistanceSquaredFromOtherStartAreas = 600000;
        RectF wholeMapResourceArea = new RectF(buffer, buffer, mapWidthInPx - buffer, mapHeightInPx - buffer);
        StartAreaCalculator.getStartAreas(teams, mapWidthInPx, mapHeightInPx);



        Vector tmpLoc;

        //Start with trees, then gold, then ore
        ArrayList<Vector> treeClusterCenterPoints = new ArrayList<>();


        // Integer division: 400 trees give 40 clumps of ten, but 95 trees give only 9 clumps, i.e.
        // 90 trees.
        int numOfTreeClumpSpots = numOfTrees / 10;
        for(int i = 0; i < numOfTreeClumpSpots; i++){
            tmpLoc = new Vector();
            // Draws centres until one falls outside the exclusion radius of every town center on
            // every team.
            do{
                setRandomlyBetween(tmpLoc, wholeMapResourceArea, rand);
            }while(locationIsWithingDistanceOfAnotherTC(minDistanceSquaredFromOtherStartAreas, tmpLoc, objectManager.getTM().getTeams()));
            treeClusterCenterPoints.add(tmpLoc);
        }

        Tree tmpTree;
        // Radius passed to randomize when a clump tree has to be moved off an occupied spot.
        final float clusterRadius = 50 * dp;
        for(Vector v : treeClusterCenterPoints){
            // All ten trees start at the clump centre; the first usually lands there and the rest
            // collide with it and get pushed out by randomize.
            for(int i =0; i < 10; i++){
                tmpTree = Tree.getARandomTree();
                tmpTree.setLoc(v.x, v.y);
                tmpTree.updateArea();
                // Snap the area to the 16dp grid, then recompute loc from the snapped area so
                // position and area stay consistent.
                GridUtil.setProperlyOnGrid(tmpTree.area, Rpg.sixTeenDp);
                GridUtil.getLocFromArea(tmpTree.area, tmpTree.getPerceivedArea(), tmpTree.loc);
                // checkPlaceable returns null only when nothing blocks the area, so the tree keeps
                // moving until it fits.
                while(collisionDetector.checkPlaceable(tmpTree.area) != null){
                    tmpTree.loc.randomize(clusterRadius, rand, true);
                    tmpTree.updateArea();
                    GridUtil.setProperlyOnGrid(tmpTree.area, Rpg.sixTeenDp);
                    GridUtil.getLocFromArea(tmpTree.area, tmpTree.getPerceivedArea(), tmpTree.loc);
                }
                objectManager.add(tmpTree);
            }
        }

        //Lines of trees across the middle of the map, horizontally and vertically
        int yHorizontalLine = mapHeightInPx / 2;
        for(int i = 0; i < 2; i++ ){
            // x only advances after add succeeds, by the placed tree's width; otherwise a fresh
            // random tree is tried at the same x.
            for(int x = 0; x < mapWidthInPx; ){
                tmpTree = Tree.getARandomTree();
                tmpTree.setLoc(x, yHorizontalLine);
                tmpTree.updateArea();
                GridUtil.setProperlyOnGrid(tmpTree.area, Rpg.sixTeenDp);
                GridUtil.getLocFromArea(tmpTree.area, tmpTree.getPerceivedArea(), tmpTree.loc);
                while(collisionDetector.checkPlaceable(tmpTree.area) != null){
                    tmpTree.loc.randomize(clusterRadius, rand, true);
                    tmpTree.updateArea();
                    GridUtil.setProperlyOnGrid(tmpTree.area, Rpg.sixTeenDp);
                    GridUtil.getLocFromArea(tmpTree.area, tmpTree.getPerceivedArea(), tmpTree.loc);
                }
                if(objectManager.add(tmpTree)) {
                    x += tmpTree.area.width();
                }
            }

        }

        int xVerticalLine = mapWidthInPx / 2;
        for(int i = 0; i < 2; i++ ){
            for(int y = 0; y < mapHeightInPx; ){
                tmpTree = Tree.getARandomTree();
                tmpTree.setLoc(xVerticalLine, y);
                tmpTree.updateArea();
                GridUtil.setProperlyOnGrid(tmpTree.area, Rpg.sixTeenDp);
                GridUtil.getLocFromArea(tmpTree.area, tmpTree.getPerceivedArea(), tmpTree.loc);
                while(collisionDetector.checkPlaceable(tmpTree.area) != null){
                    tmpTree.loc.randomize(clusterRadius, rand, true);
                    tmpTree.updateArea();
                    GridUtil.setProperlyOnGrid(tmpTree.area, Rpg.sixTeenDp);
                    GridUtil.getLocFromArea(tmpTree.area, tmpTree.getPerceivedArea(), tmpTree.loc);
                }
                if(objectManager.add(tmpTree)) {
                    y += tmpTree.area.height();
                }
            }

        }


        Mine tmpMine;
        // Unlike trees, mines are not nudged but redrawn anywhere in the buffered map area until
        // their snapped area is free.
        for(int i =0; i < numOfGoldMines; i++){
            tmpMine = new GoldMine();
            do {
                setRandomlyBetween(tmpMine.loc, wholeMapResourceArea, rand);
                tmpMine.updateArea();
                GridUtil.setProperlyOnGrid(tmpMine.area, Rpg.sixTeenDp);
                GridUtil.getLocFromArea(tmpMine.area, tmpMine.getPerceivedArea(), tmpMine.loc);
            }while(collisionDetector.checkPlaceable(tmpMine.area) != null);
            objectManager.add(tmpMine);
        }


        OreMine tmpOreMine;
        for(int i =0; i < numOfOreMines; i++){
            tmpOreMine = new OreMine();
            do {
                setRandomlyBetween(tmpOreMine.loc, wholeMapResourceArea, rand);
                tmpOreMine.updateArea();
                GridUtil.setProperlyOnGrid(tmpOreMine.area, Rpg.sixTeenDp);
                GridUtil.getLocFromArea(tmpOreMine.area, tmpOreMine.getPerceivedArea(), tmpOreMine.loc);
            }while(collisionDetector.checkPlaceable(tmpOreMine.area) != null);
            objectManager.add(tmpOreMine);
        }



    }

    /**
     * Returns true at the first TownCenter, on any team, that is closer than the given squared
     * distance; an empty team list or no town centers gives false.
     */
    private static boolean locationIsWithingDistanceOfAnotherTC(int distanceSquared, Vector tcLoc, ArrayList<Team> otherTeams){
        for(Team t : otherTeams){
            ListPkg<Building> bPkg = t.getBm().getBuildings();
            // Reads list and size while holding the package's lock, and only the first size
            // entries of the backing array count as buildings.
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

    private static void setRandomlyBetween(Vector v, RectF area, Random rand){
        setRandomlyBetween(v, area.left, area.top, area.width(), area.height(), rand);
    }

    private static void setRandomlyBetween(Vector v, float left, float top, float width, float height, Random rand){
        // nextInt needs a positive bound, so width and height must truncate to at least 1; for a
        // 2000 px wide map the buffered area gives left 200 and width 1600, so x falls in [200,
        // 1800).
        v.set(rand.nextInt((int)width) + left,  rand.nextInt((int)height) + top );
    }



}
