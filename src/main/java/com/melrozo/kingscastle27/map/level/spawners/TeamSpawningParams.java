/*
 * Holds the inputs TeamSpawner reads: the MM whose team manager supplies the teams, the map size
 * used for start areas and spacing, the worker and scout counts, and a list of TC locations.
 * TeamSpawner reads presets from that list and appends newly chosen spots to it, so one params
 * object carries locations from one call to the next.
 */
package com.melrozo.kingscastle27.map.level.spawners;

import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;

import java.util.ArrayList;

/**
 * Owner of Team Spawning params
 *
 * Provides getters and setters for all params sent to TeamSpawner from match creation or map spawning
 */


public class TeamSpawningParams {

    private int mapWidthInPx;
    private int mapHeightInPx;

    /**
     * Must be set before loadTeamStartLocations, which calls getTM on it.
     */
    private MM mm;
    /**
     * Final and handed out directly by getTcLocs, so callers add presets to this same list and
     * TeamSpawner appends to it.
     */
    private final ArrayList<Vector> tcLocs = new ArrayList<>();

    /**
     * The defaults give one scout and zero workers, so no workers spawn unless setNumWorkers is
     * called.
     */
    private int numScouts = 1;
    private int numWorkers;

    public MM getMm() {
        return mm;
    }

    public void setMm(MM mm) {
        this.mm = mm;
    }

    public int getMapWidthInPx() {
        return mapWidthInPx;
    }

    public void setMapWidthInPx(int mapWidthInPx) {
        this.mapWidthInPx = mapWidthInPx;
    }

    public int getMapHeightInPx() {
        return mapHeightInPx;
    }

    public void setMapHeightInPx(int mapHeightInPx) {
        this.mapHeightInPx = mapHeightInPx;
    }

    public ArrayList<Vector> getTcLocs() {
        return tcLocs;
    }


    public int getNumScouts() {
        return numScouts;
    }

    public void setNumScouts(int numScouts) {
        this.numScouts = numScouts;
    }

    public void setNumWorkers(int numWorkers) {
        this.numWorkers = numWorkers;
    }

    public int getNumWorkers() {
        return numWorkers;
    }
}
