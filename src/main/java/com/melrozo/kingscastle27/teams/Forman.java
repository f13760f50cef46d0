/*
 * Finds work for one team's workers and builds the paths they walk between a resource and a
 * drop-off building. A worker asks through heyINeedAJob; the request runs on a single background
 * thread shared by every Forman. That thread first reuses a cached Job, then falls back to
 * scanning the team's buildings or the map's game elements. A chosen resource needs a reachable
 * town center or storage depot. Resources that fail these checks go on an ignore list. That list
 * is emptied each time the town center and depot lists are rebuilt, at most every 45 seconds
 * unless both lists are empty.
 */
package com.melrozo.kingscastle27.teams;

import android.graphics.RectF;

import com.melrozo.kingscastle27.ai.AIBuildingBuilder;
import com.melrozo.kingscastle27.effects.animations.AntiMagicAnim;
import com.melrozo.kingscastle27.effects.animations.AntiMeleeAnim;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.resources.Job;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingManager;
import com.melrozo.kingscastle27.livingThings.buildings.Farm;
import com.melrozo.kingscastle27.livingThings.buildings.Garrison;
import com.melrozo.kingscastle27.livingThings.buildings.GoldMineBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.LumberMill;
import com.melrozo.kingscastle27.livingThings.buildings.PileOCorps;
import com.melrozo.kingscastle27.livingThings.buildings.StorageDepot;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.movement.pathing.Path;
import com.melrozo.kingscastle27.movement.pathing.PathFinder;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.ResourceDisplay;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Forman {

    private static final String TAG = "Forman";

    private final Grid grid;
    private final Team team;
    /**
     * Static and single-threaded, so queued tasks from all teams run one at a time in submission
     * order. A cleanup queued during a search therefore starts only after that search finishes.
     */
    private final static ExecutorService pool = Executors.newFixedThreadPool(1);
    /**
     * Wall-clock time after which the town center and depot lists are rebuilt.
     */
    private long timeToRefreshList;
    /**
     * tcs and depots are replaced wholesale by getAllStorageDepotsAndTownCenters rather than
     * edited, so readers take a reference under the lock and iterate it afterwards.
     */
    private ArrayList<TownCenter> tcs = new ArrayList<>();
    private ArrayList<StorageDepot> depots = new ArrayList<>();
    /**
     * Jobs already pathed for non-farm resources, reused by the search loop so their paths are not
     * recomputed; cleanJobs swaps in a filtered copy.
     */
    private ArrayList<Job> jobs = new ArrayList<>();
    /**
     * Resources with no reachable depot or path, skipped by getAResourceNearToStorageDepotOrTc
     * until the next list rebuild empties this list.
     */
    private ArrayList<Workable> ignoreThese = new ArrayList<>();
    /**
     * Workers known to this foreman; onBuildingMoved walks it to re-path anyone working on a moved
     * building.
     */
    private final ArrayList<Worker> workers = new ArrayList<>();

    public Forman(Team team, Grid grid) {
        this.team = team;
        this.grid = grid;
    }

    /**
     * Registers the worker and looks for a job of the given type on the background pool.
     */
    public void heyINeedAJob(final Worker worker, final Workable.RT type) {
        // Registering here also covers workers that never went through onWorkerCreated; the
        // contains check stops duplicates.
        synchronized (workers) {
            if (!workers.contains(worker)) {
                workers.add(worker);
            }
        }

        synchronized (pool) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Requests that run outside active gameplay do nothing, leaving the worker
                        // as it was.
                        if (Rpg.getGame().getState() == KingsCastle.GameState.InGamePlay) {
                            Player p = team.getPlayer();
                            // A full store makes the search pointless, so the worker's resource
                            // type is dropped and the display flashes that resource instead.
                            if (p != null && p.getPR().isFullOn(type)) {
                                worker.setResourceType(null);//auto null worker!
                                ResourceDisplay.flash(type);
                            } else {
                                Job job = heyINeedAJob(worker.loc, type);
                                if (job != null && job.getResource() != null) {
                                    // The worker may stand on a blocked tile, so the path starts
                                    // from the nearest walkable neighbour. It ends at a walkable
                                    // tile beside the resource's area, the one nearest that start.
                                    Vector wLoc = GridUtil.getClosestAdjWalkableTile(worker.loc, grid);
                                    Vector jLoc = GridUtil.getWalkableLocNextToThis(wLoc, job.getResource().getArea(), grid);
                                    Path pathToJob = PathFinder.getPathBetweenPoints(wLoc, jLoc);
                                    // If no path exists the worker is left unchanged and gets no
                                    // job.
                                    if (pathToJob != null) {
                                        worker.setFJobAndPathThere(job, pathToJob);
                                    }
                                } else {
                                    // No job or a job without a resource clears the worker's
                                    // resource type, the same as a full store.
                                    worker.setResourceType(null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure during the search leaves the worker with no resource type
                        // rather than a half-set job.
                        worker.setResourceType(null);
                    }
                }
            });
        }
    }

    /**
     * Runs on the pool thread. It returns a cached job when one fits, otherwise it picks a
     * workable by type, finds its closest depot, and paths both ways. It returns null whenever a
     * step fails. Failed resources are added to ignoreThese.
     */
    Job heyINeedAJob(Vector loc, Workable.RT type){
        boolean cleanJobs = false, lookingForWood = false;
        if (type == Workable.RT.WOOD) {
            lookingForWood = true;
        }

        // Only the reference is taken under the lock, and iteration happens outside it. cleanJobs
        // replaces the field with a new list instead of removing from this one.
        ArrayList<Job> jobs;
        synchronized (this.jobs) {
            jobs = this.jobs;
        }
        Job job;
        Workable w;
        for (Job j : jobs) {
            job = j;
            w = job.getResource();
            //clean up null & done jobs
            if (w == null) {
                cleanJobs = true;
                continue;
            }

            if (w.isDone()) {
                cleanJobs = true;
                continue;
            }

            if (w.getResourceType() != type){
                continue;
            }
            // A lumber mill or gold mine with room is handed out at any distance. A full one falls
            // through to the distance test below and can still be returned if close.
            if (w instanceof LumberMill){
                LumberMill lm = (LumberMill)w;
                if (!lm.isFull()) {
                    return job;
                }
            }
            if (w instanceof GoldMineBuilding){
                GoldMineBuilding gmb = (GoldMineBuilding)w;
                if (!gmb.isFull()){
                    return job;
                }
            }
            // is it close enough? wood jobs are skipped at random
            if (!(loc.distanceSquared(w.getLoc()) > Rpg.sixteenHundDpSquared)
                    && (!lookingForWood || !(Math.random() < 0.4))) {
                return job;
            }
        }
        job = null;
        switch (type) {
            // Repair targets any building below full health. Its job carries only a path from a
            // town center to the building, with no return path or depot.
            case BUILDING_REPAIR:
                w = findADamagedBuilding(loc, team.getBm());
                if (w != null) {
                    if (w.isDone()) {
                        return null;
                    }
                    Path p = AIBuildingBuilder.checkIfPathFromDepotToJobExists(w.getLoc(), new RectF(w.getArea()), tcs, grid);
                    job = new Job(w, p, null, null);
                    return job;
                }
                break;
            case BUILDING:
            default:
                // Construction also serves any type without its own case. The only check is
                // whether some town center can reach the site.
                w = findAPendingBuilding(loc, team.getBm());
                if (w != null) {
                    if (w.isDone()) {
                        return null;
                    }
                    Path p = AIBuildingBuilder.checkIfPathFromDepotToJobExists(w.getLoc(), new RectF(w.getArea()), tcs, grid);
                    if (p == null) {// if it's still null, then the path doesn't exist
                        if (w instanceof Building && !w.isDone()) {// do not remove completed Buildings
                            // For any team but the local player's, an unreachable unfinished
                            // building is destroyed. The player's team still gets a job, whose
                            // path is null.
                            if (team.getTeamName() != KingsCastle.player.getTeamName()) {// non-players can't recover
                                ((Building)w).die();
                                return null;
                            }
                        }
                    }
                    if (w.isDone()) {
                        return null;
                    }
                    job = new Job(w, p, null, null);//TODO add this to arraylist of jobs... so it does not repath
                    return job;
                }
                break;
            // The nearest gold mine building of the team is preferred. A loose resource on the map
            // is searched only when the team has none.
            case GOLD:
                w = findAGoldMine(loc, team.getBm());
                if (w != null) {
                    break;
                }
                w = getAResourceNearToStorageDepotOrTc(loc, type);
                break;
            // Food comes only from farms and corpse piles, never from map resources.
            case FOOD:
                w = findAFarmNearStorageDepotOrTc(loc, team.getBm());
                break;
            // Wood and metal both go to the nearest lumber mill first, then to a loose resource of
            // the requested type near a town center or depot.
            case WOOD:
            case METAL:
                w = findALumberMill(loc, team.getBm());
                if (w == null){
                    w = getAResourceNearToStorageDepotOrTc(loc, type);
                }
                break;
        }

        if (w != null) {
            // Every resource job needs a drop-off, and the depot choice favours town centers.
            Building depot = getClosestDepot(w.getLoc());
            if (depot == null) {
                synchronized (ignoreThese) {
                    ignoreThese.add(w);
                }
                if (KingsCastle.testingVersion) {
                    showErrorAnimations(loc, w.getLoc());
                }
                return null;
            }

            // this is where we check to see if the path can be made
            Vector depotLoc = null, resLoc = null;
            try {
                // depotLoc is the walkable tile beside the depot nearest the resource, and resLoc
                // the walkable tile beside the resource nearest the depot. These two endpoints
                // bound both paths.
                depotLoc = GridUtil.getWalkableLocNextToThis(w.getLoc(), depot.area, grid);
                if (depotLoc != null) {
                    resLoc = GridUtil.getWalkableLocNextToThis(depot.loc, w.getArea(), grid);
                }
            } catch (Exception e) {
                if (KingsCastle.testingVersion) {
                    e.printStackTrace();
                    showErrorAnimations(depot.loc, w.getLoc());
                }
            }
            // A failure to find either endpoint, including one that threw, marks the resource as
            // ignored.
            if (depotLoc == null || resLoc == null) {
                synchronized (ignoreThese) {
                    ignoreThese.add(w);
                }
                if (KingsCastle.testingVersion) {
                    showErrorAnimations(depot.loc, w.getLoc());
                }
                return null;
            }

            Path pathToResource = null;
            try {
                // Paths are found each way separately rather than by reversing one, and a failure
                // of either rejects the resource.
                pathToResource = PathFinder.getPathBetweenPoints(depotLoc, resLoc);
            } catch (Exception e) {
                if (KingsCastle.testingVersion) {
                    e.printStackTrace();
                }
            }
            if (pathToResource == null) {
                synchronized (ignoreThese) {
                    ignoreThese.add(w);
                }
                if (KingsCastle.testingVersion) {
                    showErrorAnimations(depotLoc, resLoc);
                }
                return null;
            }
            // The formation positions are every walkable tile around the resource, so several
            // workers can spread out at it instead of stacking on resLoc.
            pathToResource.setFormationPositions(GridUtil.getAllWalkableLocNextToThis(w.getArea()));

            Path pathToDepot = null;
            try {
                pathToDepot = PathFinder.getPathBetweenPoints(resLoc, depotLoc);
            } catch (Exception e) {
                if (KingsCastle.testingVersion) {
                    e.printStackTrace();
                }
            }
            if (pathToDepot == null) {
                synchronized (ignoreThese) {
                    ignoreThese.add(w);
                }
                if (KingsCastle.testingVersion) {
                    showErrorAnimations(resLoc, depotLoc);
                }
                return null;
            }
            // Likewise the depot gets every walkable tile around its area for unloading workers.
            pathToDepot.setFormationPositions(GridUtil.getAllWalkableLocNextToThis(depot.area));

            job = new Job(w, pathToResource, pathToDepot, depot);

            // do not multiply your farms
            if (!(w instanceof Farm)) {
                // Cached jobs are returned by the loop above on later requests, skipping depot
                // search and path finding for them.
                jobs.add(job);
            }
        }
        // The early returns above skip this, so stale entries stay until a search reaches this
        // point.
        if (cleanJobs) {
            cleanJobs();
        }
        return job;
    }

    /**
     * used for testing...
     */
    private void showErrorAnimations(Vector loc1, Vector loc2) {
        // Marks both endpoints of a failed depot or path lookup with looping animations, called
        // only when KingsCastle.testingVersion is set.
        AntiMeleeAnim antiMelee = new AntiMeleeAnim(loc1);
        antiMelee.setAliveTime(40000);
        antiMelee.setLooping(true);
        MM.get().getEm().add(antiMelee);
        AntiMagicAnim antiMagic = new AntiMagicAnim(loc2);
        antiMagic.setAliveTime(40000);
        antiMagic.setLooping(true);
        MM.get().getEm().add(antiMagic);
    }

    /**
     * Queued rather than run inline, so when called from the pool thread it runs after the current
     * search. Entries with a null or finished resource are dropped and the filtered list is
     * swapped in.
     */
    private void cleanJobs() {
        synchronized (pool) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayList<Job> newJobs = new ArrayList<>();
                        Job job;
                        Workable w;
                        for (Job j : jobs) {
                            job = j;
                            w = job.getResource();
                            if (w == null || w.isDone()) {
                                continue;
                            }
                            newJobs.add(job);
                        }
                        synchronized (jobs) {
                            jobs = newJobs;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns the town center or storage depot closest to the given point, or null when the team
     * has neither. The cached lists are refreshed first when due.
     */
    public Building getClosestDepot(Vector tohere) {
        //if timeToRefreshList is before now, refresh.
        //TODO optimize this:
        // * we need to refresh this when bm makes changes to the tcs and sds
        // or experiment with depot call frequency vs having to do this loop in drawing
        synchronized (tcs) {
            synchronized (depots) {
                // Empty lists force a rebuild on every call, so a team gains a depot as soon as
                // one exists.
                if (timeToRefreshList < System.currentTimeMillis()
                        || (tcs.isEmpty() && depots.isEmpty())) {
                    getAllStorageDepotsAndTownCenters(team.getBm());
                    // now add 45 seconds
                    timeToRefreshList = System.currentTimeMillis() + 45_000L;
                }
            }
        }

        ArrayList<TownCenter> tcs;
        synchronized (this.tcs) {
            tcs = this.tcs;
        }
        ArrayList<StorageDepot> depots;
        synchronized (this.depots) {
            depots = this.depots;
        }

        Building closest = null;
        float closestDist = Float.MAX_VALUE;
        float tempDist;

        for (TownCenter tc : tcs) {
            tempDist = tc.loc.distanceSquared(tohere);
            // finds the closest; gives priority to TCs even if the SD is closer
            if (tempDist < closestDist && (closestDist - tempDist) >= Rpg.hundDpSquared) {
                closest = tc;
                closestDist = tempDist;
            }
        }
        // Depots are checked after town centers under the same margin, so a depot is chosen only
        // when clearly nearer than the best town center.
        for (StorageDepot depot : depots) {
            tempDist = depot.loc.distanceSquared(tohere);
            // finds the closest
            if (tempDist < closestDist && (closestDist - tempDist) >= Rpg.hundDpSquared) {
                closest = depot;
                closestDist = tempDist;
            }
        }

        return closest;
    }


    /**
     * Picks the nearest building of the team that is still under construction and not dead, by
     * squared distance from the given point, or null if there is none.
     */
    private static Workable findAPendingBuilding(Vector myLocation, BuildingManager bm) {
        Workable nextJob = null;
        float nextJobDist = Float.MAX_VALUE;
        float tempDist;

        ListPkg<Building> bPkg = bm.getBuildings();
        synchronized (bPkg) {
            Building[] buildings = bPkg.list;
            int size =  bPkg.size;
            Building b;
            for (int i = 0; i < size; i++) {
                b = buildings[i];
                if (b.getResourceType() == Workable.RT.BUILDING) {
                    if (!b.isDone() && !b.dead) {
                        tempDist = myLocation.distanceSquared(b.loc);
                        if (tempDist < nextJobDist) {
                            nextJob = b;
                            nextJobDist = tempDist;
                        }
                    }
                }
            }
            return nextJob;
        }
    }

    /**
     * Picks the nearest building whose health is not at full, including ones under construction,
     * or null if every building is at full health.
     */
    private Workable findADamagedBuilding(Vector loc, BuildingManager bm) {
        Workable nextJob = null;
        float nextJobDist = Float.MAX_VALUE;
        float tempDist;

        ListPkg<Building> bPkg = bm.getBuildings();
        synchronized (bPkg) {
            Building[] buildings = bPkg.list;
            int size =  bPkg.size;
            for (int i = 0; i < size; i++) {
                Building b = buildings[i];
                if (b.lq.getHealthPercent() != 1f) {
                    tempDist = loc.distanceSquared(b.loc);
                    if (tempDist < nextJobDist) {
                        nextJob = b;
                        nextJobDist = tempDist;
                    }
                }
            }
            return nextJob;
        }
    }

    /**
     * Takes the nearest gold mine building whether or not it is full. Fullness is checked only
     * when a cached job is reused.
     */
    private Workable findAGoldMine(Vector myLocation, BuildingManager bm) {
        Workable nextJob = null;
        float nextJobDist = Float.MAX_VALUE;
        float tempDist;

        ListPkg<Building> bPkg = bm.getBuildings();
        synchronized (bPkg) {
            Building[] buildings = bPkg.list;
            int size =  bPkg.size;
            Building b;
            for (int i = 0; i < size; i++) {
                b = buildings[i];
                if (b instanceof GoldMineBuilding) {
                    tempDist = myLocation.distanceSquared(b.loc);
                    if (tempDist < nextJobDist) {
                        nextJob = b;
                        nextJobDist = tempDist;
                    }
                }
            }
            return nextJob;
        }
    }

    /**
     * Takes the nearest lumber mill whether or not it is full.
     */
    private Workable findALumberMill(Vector myLocation, BuildingManager bm) {
        Workable nextJob = null;
        float nextJobDist = Float.MAX_VALUE;
        float tempDist;

        ListPkg<Building> bPkg = bm.getBuildings();
        synchronized (bPkg) {
            Building[] buildings = bPkg.list;
            int size =  bPkg.size;
            Building b;
            for (int i = 0; i < size; i++) {
                b = buildings[i];
                if (b instanceof LumberMill) {
                    tempDist = myLocation.distanceSquared(b.loc);
                    if (tempDist < nextJobDist) {
                        nextJob = b;
                        nextJobDist = tempDist;
                    }
                }
            }
            return nextJob;
        }
    }

    /**
     * Distance is measured from the given location, not from any depot or town center. Farms and
     * corpse piles are treated alike.
     */
    private Workable findAFarmNearStorageDepotOrTc(Vector myLocation, BuildingManager bm) {
        Workable nextJob = null;
        float nextJobDist = Float.MAX_VALUE;
        float tempDist;

        ListPkg<Building> bPkg = bm.getBuildings();
        synchronized (bPkg) {
            Building[] buildings = bPkg.list;
            int size =  bPkg.size;
            Building b;
            for (int i = 0; i < size; i++) {
                b = buildings[i];
                if (b instanceof Farm || b instanceof PileOCorps) {
                    tempDist = myLocation.distanceSquared(b.loc);
                    if (tempDist < nextJobDist) {
                        nextJob = b;
                        nextJobDist = tempDist;
                    }
                }
            }
            return nextJob;
        }
    }

    /**
     * Find a resource near a StorageDepot or TC
     */
    private Workable getAResourceNearToStorageDepotOrTc(Vector loc, Workable.RT type) {
        // Same refresh rule as getClosestDepot, since the choice below ranks resources by distance
        // to those lists.
        synchronized (tcs) {
            synchronized (depots) {
                if (timeToRefreshList < System.currentTimeMillis()
                        || (tcs.isEmpty() && depots.isEmpty())) {
                    getAllStorageDepotsAndTownCenters(team.getBm());
                    // now add 45 seconds
                    timeToRefreshList = System.currentTimeMillis() + 45_000L;
                }
            }
        }

        ArrayList<TownCenter> tcs;
        synchronized (this.tcs) {
            tcs = this.tcs;
        }
        ArrayList<StorageDepot> depots;
        synchronized (this.depots) {
            depots = this.depots;
        }
        ArrayList<Workable> ignoreThese;
        synchronized (this.ignoreThese) {
            ignoreThese = this.ignoreThese;
        }

        // Among resources of the requested type within Rpg.sixteenHundDpSquared of loc and not
        // ignored, the winner has the smallest squared distance to any town center or depot. If
        // resource A is 10 from a town center and B is 5 from a depot, B wins. With no town
        // centers or depots nothing is chosen.
        Workable nextJob = null;
        float nextJobDist = Float.MAX_VALUE;
        float tempDist;

        GemManager.GemPackage gemPkg = Rpg.getMM().getGem().getGameElements();
        synchronized (gemPkg) {
            GameElement [] gems = gemPkg.gems;
            int gesSize = gemPkg.size;
            for (int i = 0; i < gesSize; i++) {
                GameElement ge = gems[i];
                if (!(ge instanceof Workable)) {
                    continue;
                }
                Workable temp = (Workable)ge;
                if (temp.getResourceType() != type) {
                    continue;
                }
                if (ignoreThese.contains(temp)) {
                    continue;
                }
                // is it close enough?
                if (loc.distanceSquared(ge.loc) > Rpg.sixteenHundDpSquared) {
                    continue;
                }

                // find closest TC in each loop
                for (TownCenter tc : tcs) {
                    tempDist = tc.loc.distanceSquared(ge.loc);
                    if (tempDist < nextJobDist) {
                        nextJob = temp;
                        nextJobDist = tempDist;
                    }
                }
                // find closest SD in each loop
                for (StorageDepot depot : depots) {
                    tempDist = depot.loc.distanceSquared(ge.loc);
                    if (tempDist < nextJobDist) {
                        nextJob = temp;
                        nextJobDist = tempDist;
                    }
                }
            }
            return nextJob;
        }
    }


    /**
     * Builds fresh lists from the team's buildings and swaps them in. It also resets ignoreThese,
     * so resources rejected earlier are tried again after each rebuild.
     */
    private void getAllStorageDepotsAndTownCenters(BuildingManager bm) {
        ArrayList<StorageDepot> depots = new ArrayList<>();
        ArrayList<TownCenter> tcs = new ArrayList<>();
        ListPkg<Building> bPkg = bm.getBuildings();
        synchronized (bPkg) {
            Building[] buildings = bPkg.list;
            int size = bPkg.size;
            Building b;
            for (int i = 0; i < size; i++) {
                b = buildings[i];
                // TownCenter is tested first, so a building matching both types is filed only as a
                // town center.
                if (b instanceof TownCenter) {
                    tcs.add((TownCenter) b);
                } else if (b instanceof StorageDepot) {
                    depots.add((StorageDepot) b);
                }
            }
            synchronized (this.depots) {
                this.depots = depots;
            }
            synchronized (this.tcs) {
                this.tcs = tcs;
            }
            synchronized (ignoreThese) {
                ignoreThese = new ArrayList<>();
            }
        }
    }

    /**
     * Called when a worker cannot reach its job. The resource is ignored until the next rebuild.
     * The job is emptied so the cached entry has a null resource and is dropped by the next
     * cleanup.
     */
    public void cannotMakeItToJob(Job fJob) {
        if (fJob != null) {
            try {
                synchronized (ignoreThese) {
                    ignoreThese.add(fJob.getResource());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fJob.setResource(null);
            fJob.setPathToDepot(null);
            fJob.setPathToResource(null);
        }
    }

    public void clearJobs() {
        // no actual use for this function
    }

    /**
     * Sends the worker to the garrison whose area is nearest, measured to the area rather than its
     * centre. If the team has no garrison the worker is left alone.
     */
    public void helpImBeingAttacked(Worker w){
        //look for the closest Garrison to w.loc
        ListPkg<Building> bPkg = team.getBm().getBuildings();
        synchronized (bPkg) {
            Building[] buildings = bPkg.list;
            int size = bPkg.size;
            Building b;
            Building closest = null;
            float dist = Float.MAX_VALUE, temp;
            Vector loc = w.loc;
            for (int i = 0; i < size; i++) {
                b = buildings[i];
                if (b instanceof Garrison) {
                    temp = loc.distanceSquared(b.area);
                    if (temp < dist) {
                        closest = b;
                        dist = temp;
                    }
                }
            }
            if (closest != null) {
                w.setGarrisonBuilding((Garrison) closest);
            }
        }
    }

    /**
     * Adds the amount straight to the owning player's resources.
     */
    public void depositResources(Workable.RT type, int amount) {
        team.getPlayer().getPR().add(type, amount);
    }

    /**
     * Same test heyINeedAJob uses before searching.
     */
    public boolean isFullOf(Workable.RT type) {
        return team.getPlayer().getPR().isFullOn(type);
    }

    public Grid getGrid() {
        return grid;
    }

    /**
     * Check to see if anything relies on this building.
     * Reapply workers if change is detected...
     */
    public void onBuildingMoved(Building b) {
        // Clearing then reassigning the same building drops the old paths, so each affected worker
        // computes a new path to the building's new spot.
        synchronized (workers) {
            for (Worker w : workers) {
                if (w.getJob() == b) {
                    //signal to calc new job & path vs b
                    w.clearJobAndPaths();
                    w.setJob(b);
                }
            }
        }
    }

    /**
     * Registers a new worker so building moves reach it, even before it asks for a job.
     */
    public void onWorkerCreated(Worker w) {
        synchronized (workers) {
            if (!workers.contains(w)) {
                workers.add(w);
            }
        }
    }
}
