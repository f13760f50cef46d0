/*
 * Builds, once when the class is initialized, a fixed ordered list of thirteen defense challenges,
 * each pairing a description, a Cost reward and an anonymous loader. Every loader takes the
 * ChallengeLevel's grid and the ArmyManager of its Teams.RED team. It then adds a set number of
 * enemies through YourBaseLevel spawn helpers or, in the last entry, a single UndeadDemon, and
 * gives them a focus range of Float.MAX_VALUE. Callers get the list from getChallenges and run a
 * chosen entry through Challenge.setupChallenge, which forwards to that entry's loader.
 */
package com.melrozo.kingscastle27.castleDefense;

import android.util.Log;

import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.ArmyManager;
import com.melrozo.kingscastle27.livingThings.army.UndeadDemon;
import com.melrozo.kingscastle27.map.levels.ChallengeLevel;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.KingsCastle;

import java.util.ArrayList;

public class Challenges {

    protected static final String TAG = "Challenges";

    /**
     * Filled only by the static block below; list position is the challenge order, with index 0
     * being the 20-skeleton challenge, and this one instance is shared by every caller.
     */
    private static ArrayList<Challenge> challenges = new ArrayList<>();

    static {
        //One tier of challenges
        challenges.add(new Challenge("Defend against 20 weak skeletons.", new Cost(500, 500, 500, 2, 0),
                new Challenge.ChallengeLoader() {
                    // Tier 1 loader; the eleven spawn-count loaders after it follow the same three
                    // steps and differ only in the count and in which YourBaseLevel spawn helper
                    // they call.
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        // The level's grid and the red team's ArmyManager are the only level state
                        // handed to the spawn helper.
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        // Twenty calls, each passing 1 as the first argument; changing the count
                        // here changes the wave but not the description text, which is written
                        // separately in the Challenge constructor above.
                        for (int i = 0; i < 20; i++) {
                            YourBaseLevel.spawnABasicMonster(1, am, grid);
                        }
                        // Runs after spawning so the new units are covered, but it walks the whole
                        // red army, so units already in it also get the range; Float.MAX_VALUE is
                        // the largest finite float, so no finite squared distance exceeds it.
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                    }
                }));
        //Next tier
        challenges.add(new Challenge("Defend against 50 weak skeletons.", new Cost(2000, 2000, 2000, 4, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        // Same steps as tier 1 with 50 basic spawns and a larger reward Cost.
                        for (int i = 0; i < 50; i++) {
                            YourBaseLevel.spawnABasicMonster(1, am, grid);
                        }
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                    }
                }));
        //Next tier
        challenges.add(new Challenge("Defend against 100 weak skeletons.", new Cost(5000, 5000, 5000, 6, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        // 100 basic spawns, the largest basic-skeleton wave in the list.
                        for (int i = 0; i < 100; i++) {
                            YourBaseLevel.spawnABasicMonster(1, am, grid);
                        }
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                    }
                }));

        //New challenge unit.
        challenges.add(new Challenge("Defend against 20 medium undead units.", new Cost(3000, 3000, 3000, 3, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        // This is the only loader with diagnostic logging: when
                        // KingsCastle.testingVersion is true, a start message goes to the error
                        // log under TAG before the spawn step.
                        if (KingsCastle.testingVersion) {
                            Log.e(TAG, "setupChallenge for 20 medium undead units start.");
                        }
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        for (int i = 0; i < 20; i++) {
                            // spawnAMediumMonster replaces the basic helper; the count of 20
                            // matches the description text.
                            YourBaseLevel.spawnAMediumMonster(1, am, grid);
                        }
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                        // Completion message, written only after both the spawn and focus-range
                        // steps have finished, so a missing line in the log marks a setup that
                        // stopped partway.
                        if (KingsCastle.testingVersion) {
                            Log.e(TAG, "setupChallenge for 20 medium undead units complete.");
                        }
                    }
                }));

        //Next
        challenges.add(new Challenge("Defend against 50 medium undead units.", new Cost(10000, 10000, 10000, 5, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        for (int i = 0; i < 50; i++) {
                            // 50 medium spawns; the reward's first three Cost values rise from
                            // 3000 to 10000.
                            YourBaseLevel.spawnAMediumMonster(1, am, grid);
                        }
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                    }
                }));

        //Next
        challenges.add(new Challenge("Defend against 100 medium undead units.", new Cost(25000, 25000, 25000, 7, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        for (int i = 0; i < 100; i++) {
                            // 100 medium spawns, the last medium entry.
                            YourBaseLevel.spawnAMediumMonster(1, am, grid);
                        }
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                    }
                }));

        //Next/new
        challenges.add(new Challenge("Defend against 20 strong undead units.", new Cost(10000, 10000, 10000, 6, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        for (int i = 0; i < 20; i++) {
                            // Strong tier switches to spawnAUpperMonster, and its 20-unit reward
                            // matches the 50-medium reward in its first three values.
                            YourBaseLevel.spawnAUpperMonster(1, am, grid);
                        }
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                    }
                }));

        //Next
        challenges.add(new Challenge("Defend against 50 strong undead units.", new Cost(25000, 25000, 25000, 10, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        for (int i = 0; i < 50; i++) {
                            YourBaseLevel.spawnAUpperMonster(1, am, grid);
                        }
                        // The same whole-army pass as earlier tiers, so any survivors already in
                        // the red army are included.
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                    }
                }));

        //Next
        challenges.add(new Challenge("Defend against 100 strong undead units.", new Cost(60000, 60000, 60000, 20, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        for (int i = 0; i < 100; i++) {
                            // 100 upper spawns; this entry's Cost starts with three values of
                            // 60000.
                            YourBaseLevel.spawnAUpperMonster(1, am, grid);
                        }
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                    }
                }));

        //Next/new
        challenges.add(new Challenge("Defend against 20 of the strongest undead units.", new Cost(100000, 100000, 100000, 10, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        for (int i = 0; i < 20; i++) {
                            // Strongest tier uses spawnAnAdvancedMonster; its three entries'
                            // rewards start at 100000, 250000 and 1000000 in the first three Cost
                            // values.
                            YourBaseLevel.spawnAnAdvancedMonster(1, am, grid);
                        }
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                    }
                }));

        //Next
        challenges.add(new Challenge("Defend against 50 of the strongest undead units.", new Cost(250000, 250000, 250000, 20, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        for (int i = 0; i < 50; i++) {
                            // 50 advanced spawns with the same focus-range pass afterwards.
                            YourBaseLevel.spawnAnAdvancedMonster(1, am, grid);
                        }
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                    }
                }));

        //Next
        challenges.add(new Challenge("Defend against 100 of the strongest undead units.", new Cost(1000000, 1000000, 1000000, 30, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        for (int i = 0; i < 100; i++) {
                            // 100 advanced spawns, the highest count and reward among the
                            // spawn-count entries.
                            YourBaseLevel.spawnAnAdvancedMonster(1, am, grid);
                        }
                        for (LivingThing lt : am.getArmy()) {
                            lt.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        }
                    }
                }));

        //Next tier
        challenges.add(new Challenge("Defend against 1 Demon", new Cost(50000, 50000, 50000, 10, 0),
                new Challenge.ChallengeLoader() {
                    @Override
                    public void setupChallenge(ChallengeLevel cLevel) {
                        // Unlike the other loaders, this one builds its single unit directly
                        // instead of calling a YourBaseLevel spawn helper.
                        Grid grid = cLevel.getGrid();
                        Team evilTeam = cLevel.getMM().getTeam(Teams.RED);
                        ArmyManager am = evilTeam.getAm();
                        Vector loc;
                        // The position comes from YourBaseLevel.getMonsterSpawnLoc for this grid,
                        // from the same class whose helpers the other loaders call.
                        loc = YourBaseLevel.getMonsterSpawnLoc(grid);
                        // The team given to the constructor is Teams.RED, the same team whose
                        // ArmyManager receives the demon two lines below.
                        UndeadDemon demon = new UndeadDemon(loc, Teams.RED);
                        // Set before adding and only on the demon, so unlike the other loaders
                        // this leaves units already in the red army unchanged.
                        demon.aq.setFocusRangeSquared(Float.MAX_VALUE);
                        // Without this call the demon is created but never joins the red army.
                        am.add(demon);
                    }
                }));
    }

    /**
     * Returns the shared static list itself, not a copy, so a change made by one caller is seen by
     * every later caller; entries stay in the order the static block added them.
     */
    public static ArrayList<Challenge> getChallenges() {
        return challenges;
    }

}
