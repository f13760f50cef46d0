/*
 * Splits the map into four quadrants plus a centered rectangle and shrinks each one. When there
 * are five or fewer teams it drops random areas until one per team remains, then returns them in a
 * randomized order. It uses Math.random, so results vary from call to call.
 */
package com.melrozo.kingscastle27.map.level.spawners;

import android.graphics.RectF;

import com.melrozo.kingscastle27.teams.Team;

import java.util.ArrayList;

/**
 * Should be a static class.
 * Takes teams and outputs areas for them to start in.
 */
class StartAreaCalculator {


    public static RectF[] getStartAreas(ArrayList<Team> teams, int mapWidthInPx, int mapHeightInPx){
        int widthDiv2 = mapWidthInPx/2;
        int heightDiv2 = mapHeightInPx/2;

        RectF topLeft = new RectF(0, 0, widthDiv2, heightDiv2);
        RectF topRight = new RectF(widthDiv2, 0, mapWidthInPx, heightDiv2);
        RectF bottomLeft = new RectF(0, heightDiv2, widthDiv2, mapHeightInPx);
        RectF bottomRight = new RectF(widthDiv2, heightDiv2, mapWidthInPx, mapHeightInPx);
        // The middle area spans the central half of each axis: on a 2000 by 2000 map it covers 500
        // to 1500 before the inset.
        RectF middle = new RectF(widthDiv2/2, heightDiv2/2, widthDiv2/2 + widthDiv2, heightDiv2/2 + heightDiv2);

        // Insets by one eighth of the size on each side, so a 1000 px quadrant shrinks to 750 px,
        // running from 125 to 875.
        topLeft.inset(topLeft.width()/ 8, topLeft.height()/8);
        topRight.inset(topRight.width()/8, topRight.height()/8);
        bottomLeft.inset(bottomLeft.width()/8, bottomLeft.height()/8);
        bottomRight.inset(bottomRight.width()/8, bottomRight.height()/8);
        middle.inset(middle.width() / 8, middle.height() / 8);

        ArrayList<RectF> startAreas = new ArrayList<RectF>();
        startAreas.add(topLeft);
        startAreas.add(topRight);
        startAreas.add(bottomLeft);
        startAreas.add(bottomRight);
        startAreas.add(middle);


        // With more than five teams this is negative, nothing is removed and all five areas come
        // back for reuse; the shuffle below needs at least one area, so teams must not be empty.
        int numToRemove = 5 - teams.size();
        for (int i =0; i<numToRemove; i++) {
            startAreas.remove((int)(Math.random()*startAreas.size()));
        }

        //todo roughdout. this does a shitty "shuffle"
        for (int i=0; i<10; i++) {
            RectF temp = startAreas.remove((int)(Math.random()*startAreas.size()));
            startAreas.add((int)(Math.random()*startAreas.size()), temp);
        }

        RectF[] startAreaArray = new RectF[startAreas.size()];

        return startAreas.toArray(startAreaArray);


    }

}
