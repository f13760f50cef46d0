/*
 * Divides an AI player's workers among food, wood, gold and metal gathering, using target
 * fractions of the worker count that depend on the current age. checkWorkers first computes
 * per-resource quotas. It then walks the worker list, counting gatherers and releasing the surplus
 * into the free list, and hands each free worker to the first unmet quota in the order food, wood,
 * gold, metal. Finally it gives any still jobless worker a randomly chosen resource type.
 * getMeSomeWorkers strips jobs until the free list holds five workers. needsToRepair picks the
 * damaged town center, or otherwise the most damaged building, as a repair target.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingManager;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.level.age.Age;

import java.util.ArrayList;
import java.util.Random;

class WorkerChecker {

    private final static String TAG = "WorkerChecker";

    public static void checkWorkers(Age age, ArrayList<Worker> workers, ArrayList<Worker> freeWorkers,
                             BuildingManager bm, PR pr,
                             Random rand, AIFlags aiFlags) {
        int numWorkers = workers.size();
        if (numWorkers > 0) {
            int farmers = 0;
            int goldMiners = 0;
            int oreMiners = 0;
            int loggers = 0;

            boolean lessThan5 = false;
            if (numWorkers < 5) {
                lessThan5 = true;
            }

            // Gold, wood and food quotas are truncated to whole numbers, but the ore quota is not.
            // For 10 Stone Age workers: food 3, ore 2.3, wood 2, gold 2. With 4 workers: food
            // (0.3+0.1)*4=1.6 becomes 1, ore (0.23-0.1)*4=0.52, and wood 0.92 and gold 0.96 both
            // become 0.
            float neededGoldMiners = (int) getNeededGoldMiners(numWorkers, lessThan5, age);
            float neededOreMiners = getNeededOreMiners(numWorkers, lessThan5, age);
            float neededLoggers = (int) getNeededLoggers(numWorkers, lessThan5, age);
            float neededFarmers = (int) getNeededFarmers(numWorkers, lessThan5, age);

            // A quota of zero is raised to one so each resource keeps at least one gatherer; in
            // the 4-worker example, wood and gold become 1, while ore stays at 0.52.
            if (neededFarmers == 0) {
                neededFarmers = 1;
            }
            if (neededOreMiners == 0) {
                neededOreMiners = 1;
            }
            if (neededLoggers == 0) {
                neededLoggers = 1;
            }
            if (neededGoldMiners == 0) {
                neededGoldMiners = 1;
            }

            // The repair target is looked up once, before any reassignment, and the same building
            // is offered to every free worker below.
            Building needsRepair = needsToRepair(bm);

            Worker sam;

            // Iterating backwards lets dead workers be removed without shifting the indices still
            // to be visited.
            for (int i = numWorkers - 1; i > -1; i--) {
                sam = workers.get(i);

                if(sam.isDead()) {
                    workers.remove(sam);
                    continue;
                }

                if (sam.getJob() != null) {
                    // A worker with a job but no resource type is labelled as repairing and is not
                    // counted toward any quota.
                    if (sam.getResourceType() == null) {
                        sam.setResourceType(Workable.RT.BUILDING_REPAIR);
                    } else if (sam.getJob() instanceof PendingBuilding) {
                        //do nothing
                    } else {
                        // The count is compared before it is incremented, so one worker more than
                        // the quota is kept. With a quota of 2, the first three gold miners raise
                        // the count to 3 and only the fourth is released. Types outside these four
                        // cases are left untouched and uncounted.
                        switch (sam.getResourceType()) {
                            case GOLD:
                                if (goldMiners > neededGoldMiners) {
                                    sam.setResourceType(null);
                                    sam.setJob(null);
                                    freeWorkers.add(sam);
                                } else {
                                    goldMiners++;
                                }
                                break;
                            case METAL:
                                if (oreMiners > neededOreMiners) {
                                    sam.setResourceType(null);
                                    sam.setJob(null);
                                    freeWorkers.add(sam);
                                } else {
                                    oreMiners++;
                                }
                                break;
                            case WOOD:
                                if (loggers > neededLoggers) {
                                    sam.setResourceType(null);
                                    sam.setJob(null);
                                    freeWorkers.add(sam);
                                } else {
                                    loggers++;
                                }
                                break;
                            case FOOD:
                                if (farmers > neededFarmers) {
                                    sam.setResourceType(null);
                                    sam.setJob(null);
                                    freeWorkers.add(sam);
                                } else {
                                    farmers++;
                                }
                                break;
                        }
                    }
                } else {
                    // freeWorkers is appended to, not cleared, so anything the caller already put
                    // there is also reassigned below.
                    freeWorkers.add(sam);
                }
            }

            //reassign idles

            if (freeWorkers.size() < 1) {
                return;
            }

            //check for repair first
            for (int i = freeWorkers.size() - 1; i > -1; i--) {
                sam = freeWorkers.get(i);
                if (sam != null) {
                    if (needsRepair != null) {
                        sam.setJob(needsRepair);
                    }
                    if (farmers < neededFarmers) {
                        sam.setResourceType(Workable.RT.FOOD);
                        sam.findNewJob();
                        farmers++;
                    } else if (loggers < neededLoggers) {
                        sam.setResourceType(Workable.RT.WOOD);
                        sam.findNewJob();
                        loggers++;
                    } else if (goldMiners < neededGoldMiners) {
                        sam.setResourceType(Workable.RT.GOLD);
                        sam.findNewJob();
                        goldMiners++;
                    } else if (oreMiners < neededOreMiners) {
                        sam.setResourceType(Workable.RT.METAL);
                        sam.findNewJob();
                        oreMiners++;
                    }
                }
            }

            // A single draw is shared by every jobless worker in this pass, so they all receive
            // the same type. The ranges are below 0.3 building, below 0.5 food, below 0.7 wood,
            // below 0.9 gold, otherwise metal; for example, 0.62 gives wood. Because nextFloat is
            // below 1.0, the last branch catches the rest.
            float random = rand.nextFloat();

            // This runs over the pruned worker list and only touches workers whose job is still
            // null after the free-worker pass.
            for (int i = workers.size() - 1; i > -1; i--) {
                sam = workers.get(i);
                if (sam.getJob() == null) {
                    if (random < 0.3) {
                        sam.setResourceType(Workable.RT.BUILDING);
                        sam.findNewJob();
                    } else if (random < 0.5) {
                        sam.setResourceType(Workable.RT.FOOD);
                        sam.findNewJob();
                    } else if (random < 0.7) {
                        sam.setResourceType(Workable.RT.WOOD);
                        sam.findNewJob();
                    } else if (random < 0.9) {
                        sam.setResourceType(Workable.RT.GOLD);
                        sam.findNewJob();
                    } else if (random < 1.0) {
                        sam.setResourceType(Workable.RT.METAL);
                        sam.findNewJob();
                    }
                }
            }

        }
    }

    /**
     * The food fraction grows by lessThan5Adjust for crews under five, which is the same amount
     * taken from the ore fraction, so small crews lean toward food. Ages not listed here yield
     * 100.
     */
    private static float getNeededFarmers(int numWorkers, boolean lessThan5, Age age) {
        float neeed = 0;
        switch (age) {
            case STONE:
                neeed = (percFarmersForStoneAge + (lessThan5 ? lessThan5Adjust : 0)) * numWorkers;
                break;
            case BRONZE:
                neeed = (percFarmersForBronzeAge + (lessThan5 ? lessThan5Adjust : 0)) * numWorkers;
                break;
            case IRON:
                neeed = (percFarmersForIronAge + (lessThan5 ? lessThan5Adjust : 0)) * numWorkers;
                break;
            case STEEL:
                neeed = (percFarmersForSteelAge + (lessThan5 ? lessThan5Adjust : 0)) * numWorkers;
                break;
            default:
                neeed = 100;
                break;
        }

        return neeed;
    }

    /**
     * The wood fraction depends on the age only; crew size does not shift it. Unlisted ages yield
     * 100.
     */
    private static float getNeededLoggers(int numWorkers, boolean lessThan5, Age age) {
        float neeed = 0;
        switch (age) {
            case STONE:
                neeed = numWorkers * percLoggersForStoneAge;
                break;
            case BRONZE:
                neeed = numWorkers * percLoggersForBronzeAge;
                break;
            case IRON:
                neeed = numWorkers * percLoggersForIronAge;
                break;
            case STEEL:
                neeed = numWorkers * percLoggersForSteelAge;
                break;
            default:
                neeed = 100;
                break;
        }
        return neeed;
    }

    /**
     * The ore fraction shrinks by lessThan5Adjust for small crews. In the Stone or Bronze Age this
     * gives 0.13 per worker.
     */
    private static float getNeededOreMiners(int numWorkers, boolean lessThan5, Age age) {
        float neeed = 0;
        switch (age) {
            case STONE:
                neeed = (percOreMinersForStoneAge + (lessThan5 ? -lessThan5Adjust : 0)) * numWorkers;
                break;
            case BRONZE:
                neeed = (percOreMinersForBronzeAge + (lessThan5 ? -lessThan5Adjust : 0)) * numWorkers;
                break;
            case IRON:
                neeed = (percOreMinersForIronAge + (lessThan5 ? -lessThan5Adjust : 0)) * numWorkers;
                break;
            case STEEL:
                neeed = (percOreMinersForSteelAge + (lessThan5 ? -lessThan5Adjust : 0)) * numWorkers;
                break;
            default:
                neeed = 100;
                break;
        }
        return neeed;
    }

    /**
     * The gold fraction depends on the age only. Unlisted ages yield 100.
     */
    private static float getNeededGoldMiners(int numWorkers, boolean lessThan5, Age age) {
        float neeed = 0;
        switch (age) {
            case STONE:
                neeed = percGoldMinersForStoneAge * numWorkers;
                break;
            case BRONZE:
                neeed = percGoldMinersForBronzeAge * numWorkers;
                break;
            case IRON:
                neeed = numWorkers * percGoldMinersForIronAge;
                break;
            case STEEL:
                neeed = numWorkers * percGoldMinersForSteelAge;
                break;
            default:
                neeed = 100;
                break;
        }
        return neeed;
    }

    /**
     * Fractions of the total worker count. For each age, the four resources add up to about one;
     * for example, in the Stone Age 0.3+0.23+0.23+0.24=1.0.
     */
    private static final float percFarmersForStoneAge = 0.3f;
    private static final float percFarmersForBronzeAge = 0.3f;
    private static final float percFarmersForIronAge = 0.25f;
    private static final float percFarmersForSteelAge = 0.25f;

    private static final float percOreMinersForStoneAge = 0.23f;
    private static final float percOreMinersForBronzeAge = 0.23f;
    private static final float percOreMinersForIronAge = 0.25f;
    private static final float percOreMinersForSteelAge = 0.25f;

    private static final float percLoggersForStoneAge = 0.23f;
    private static final float percLoggersForBronzeAge = 0.23f;
    private static final float percLoggersForIronAge = 0.25f;
    private static final float percLoggersForSteelAge = 0.25f;

    private static final float percGoldMinersForStoneAge = 0.24f;
    private static final float percGoldMinersForBronzeAge = 0.23f;
    private static final float percGoldMinersForIronAge = 0.25f;
    private static final float percGoldMinersForSteelAge = 0.25f;

    /**
     * Shifted from ore to food when there are fewer than five workers.
     */
    private static final float lessThan5Adjust = 0.1f;

    /**
     * Appends every Worker in allUnits to workers without clearing it first; because the scan runs
     * backwards, workers are added in reverse unit order.
     */
    public static void getAllWorkers(ArrayList<LivingThing> allUnits,
                                     ArrayList<Worker> workers) {

        LivingThing lt;

        for (int i = allUnits.size() - 1; i > -1; i--) {
            lt = allUnits.get(i);
            if (lt instanceof Worker) {
                workers.add((Worker) lt);
            }
        }

    }

    /**
     * Frees workers for another task by clearing their jobs, stopping as soon as freeWorkers holds
     * five entries. Their resource type is kept.
     */
    public static void getMeSomeWorkers(ArrayList<Worker> allWorkers,
                                        ArrayList<Worker> freeWorkers,
                                        ArrayList<LivingThing> allUnits, Random rand,
                                        AIFlags aiFlags) {

        Worker bob;

        for (int i = allWorkers.size() - 1; i > -1; i--) {
            bob = allWorkers.get(i);
            // Workers on a pending building are never taken in this first pass. Each food gatherer
            // is skipped with probability 0.7, drawn separately per worker.
            if (bob.getJob() instanceof PendingBuilding) {
                //skip
            } else if (bob.getResourceType() == Workable.RT.FOOD &&
                    rand.nextFloat() < 0.7) {
                //skip
            } else {
                bob.setJob(null);
                freeWorkers.add(bob);
                if (freeWorkers.size() > 4) {
                    return;
                }
            }
        }

        LivingThing lt;
        // If fewer than five were freed, any worker in allUnits not already in the free list is
        // taken, including ones the first pass skipped. The contains check keeps a worker from
        // being added twice.
        for (int i = allUnits.size() - 1; i > -1; i--) {
            lt = allUnits.get(i);
            if (lt instanceof Worker && !freeWorkers.contains(lt)) {
                bob = ((Worker) lt);
                bob.setJob(null);
                freeWorkers.add(bob);
                if (freeWorkers.size() > 4) {
                    return;
                }
            }
        }

    }

    /**
     * Returns null when every building is at full health. A damaged town center wins at once,
     * whatever the other buildings' health. Otherwise the lowest health percent wins, and the
     * strict comparison keeps the earliest of equal values. For healths 0.8, 0.5 and a town center
     * at 0.9, it returns the town center; with the town center undamaged, it returns the 0.5
     * building.
     */
    private static Building needsToRepair(BuildingManager bm) {

        float healthPercent = 1;

        Building mostHurt = null;
        float tempHealthPercent = 1;

        Building temp;
        ListPkg<Building> bPkg = bm.getBuildings();
        // The building package is locked while its array and size are read, so the scan uses a
        // consistent snapshot of the first size entries.
        synchronized (bPkg) {
            Building[] buildings = bPkg.list;
            int size = bPkg.size;
            for (int i = 0; i < size; i++) {
                temp = buildings[i];
                tempHealthPercent = temp.lq.getHealthPercent();
                if (tempHealthPercent < 1.f) {
                    if (temp.getBuildingsName() == Buildings.TownCenter) {
                        mostHurt = temp;
                        healthPercent = tempHealthPercent;
                        break;
                    } else if (tempHealthPercent < healthPercent) {
                        mostHurt = temp;
                        healthPercent = tempHealthPercent;
                    }
                }
            }
        }

        return mostHurt;
    }
}
