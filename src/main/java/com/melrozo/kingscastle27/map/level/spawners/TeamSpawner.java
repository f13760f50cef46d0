/*
 * Places each team's town center, up to three workers and a chosen number of ranged scouts.
 * loadTeamStartLocations uses preset TC locations from TeamSpawningParams while they last and
 * random spots in the shuffled start areas after that, and it records each new random spot back
 * into the params' list. setUpThisPlayerHere then builds the units at that spot. Unlike the seeded
 * spawner, it uses an unseeded Random and places no resources.
 */
package com.melrozo.kingscastle27.map.level.spawners;

import android.graphics.RectF;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.GeneralSoldierType;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class does all the setting up of player startup areas for Matches.
 * 1) Finds a spot for a TC
 * 2) Spawns up to 3 workers and some scouts near the TC
 */

public class TeamSpawner {


    private static final String TAG = "TeamSpawner";


    public static void loadTeamStartLocations(TeamSpawningParams teamParams){

        // Unseeded, so randomly chosen TC spots differ on every call.
        Random rand = new Random();

        MM mm = teamParams.getMm();

        ArrayList<Team> teams = mm.getTM().getTeams();
        RectF[] startAreas = StartAreaCalculator.getStartAreas(teams, teamParams.getMapWidthInPx(), teamParams.getMapHeightInPx());


        ArrayList<Vector> tcLocs = teamParams.getTcLocs();

        boolean getFromTcLocs;
        if (tcLocs.isEmpty()){
            getFromTcLocs = false;
        } else {
            getFromTcLocs = true;
        }

        int index = 0;
        int upToIndex = tcLocs.size();

        int count=0;

        // The minimum TC spacing is a quarter of the map width, squared after integer division: a
        // 4000 px map gives 1000 squared, or 1,000,000.
        int widthDiv4Squared = (int) Math.pow(teamParams.getMapWidthInPx()/4, 2);

        for (Team t : teams) {
            if (count > startAreas.length-1) {
                count =0;
            }
            RectF startArea = startAreas[count];
            count++;

            Vector tcLoc;

            // Preset locations are used in team order; once index reaches upToIndex, the remaining
            // teams get random spots.
            if (getFromTcLocs){
                tcLoc = tcLocs.get(index++);
            } else {
                tcLoc = new Vector();

                do {
                    setRandomlyBetween(tcLoc, startArea, rand);
                } while (locationIsWithingDistanceOfATC(widthDiv4Squared, tcLoc, mm.getTM().getTeams()));
            }


            setUpThisPlayerHere(mm, t, teamParams.getNumScouts(), teamParams.getNumWorkers(), tcLoc);

            if (!getFromTcLocs){
                // With two presets and four teams, the list ends with four entries, so a later
                // call with the same params reuses all of them.
                teamParams.getTcLocs().add(tcLoc);
            }

            // upToIndex is the list size before any appends, so spots added during this call are
            // never read back in it.
            if (index >= upToIndex) {
                getFromTcLocs = false;
            } else {
                getFromTcLocs = true;
            }



        }

    }

    /**
     * The nested checks cap workers at three, each 40dp from tcLoc; zero or negative counts spawn
     * no workers or scouts. Returns true whatever mm.add reported.
     */
    public static boolean setUpThisPlayerHere(MM mm, Team t, int numScouts, int numWorkers, Vector tcLoc){


        float fourty = 40f*Rpg.getDp();


        PR p  = t.getPlayer().getPR();

        Building tc = t.getPlayer().getRace().getMyVersionOfA(Buildings.TownCenter);
        tc.setLoc(tcLoc.x, tcLoc.y);
        tc.setTeam(t.getTeamName());
        tc.updateArea();
        GridUtil.setProperlyOnGrid(tc.area, Rpg.sixTeenDp);
        // Loc is recomputed from the grid-snapped area, while the units below are placed relative
        // to the unsnapped tcLoc.
        GridUtil.getLocFromArea(tc.area, tc.getPerceivedArea(), tc.loc);
        mm.add(tc);  //todo catch add status to ensure placed here.

        //todo need to test here for each entity and write error path. won't be able to support them

        if (numWorkers > 0) {
            LivingThing w = t.getPlayer().getRace().getMyVersionOfA(GeneralSoldierType.WORKER);
            w.setLoc(tcLoc.x + fourty, tcLoc.y + fourty);
            w.setTeam(t.getTeamName());
            if (mm.add(w)) {
                p.incPopCurr(w.getCosts().getPopCost());
            }
            if (numWorkers > 1) {

                w = t.getPlayer().getRace().getMyVersionOfA(GeneralSoldierType.WORKER);
                w.setLoc(tcLoc.x - fourty, tcLoc.y + fourty);
                w.setTeam(t.getTeamName());
                if (mm.add(w)) {
                    p.incPopCurr(w.getCosts().getPopCost());
                }


                if (numWorkers > 2) {
                    w = t.getPlayer().getRace().getMyVersionOfA(GeneralSoldierType.WORKER);
                    w.setLoc(tcLoc.x, tcLoc.y + fourty);
                    w.setTeam(t.getTeamName());
                    if (mm.add(w)) {
                        p.incPopCurr(w.getCosts().getPopCost());
                    }
                }


            }
        }

        int i=0;
        // i is incremented before the body runs, so scouts see i from 1 to numScouts: the first
        // sits 16dp plus 5dp right of tcLoc, each next one 5dp further right, all 35dp below it.
        while (i++<numScouts) {
            LivingThing w = t.getPlayer().getRace().getMyVersionOfA(GeneralSoldierType.BASIC_RANGED_SOLDIER);
            w.setLoc(tcLoc.x + Rpg.sixTeenDp + (i * 5*Rpg.getDp()), tcLoc.y + 35f*Rpg.getDp());
            w.setTeam(t.getTeamName());
            if (mm.add(w)) {
                p.incPopCurr(w.getCosts().getPopCost());
            }
        }



        return true;
    }


    //we use distance squared to avoid high costs of sqrts
    public static boolean locationIsWithingDistanceOfATC(int distanceSquared, Vector tcLoc, ArrayList<Team> otherTeams) {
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


    public static void setRandomlyBetween(Vector v, RectF area, Random rand) {
        setRandomlyBetween(v, area.left, area.top, area.width(), area.height(), rand);
    }

    private static void setRandomlyBetween(Vector v, float left, float top, float width, float height, Random rand) {
        // Offsets are whole numbers from 0 to width minus 1 and to height minus 1; nextInt needs
        // each dimension to truncate to at least 1.
        v.set(rand.nextInt((int) width) + left, rand.nextInt((int) height) + top);
    }

}
