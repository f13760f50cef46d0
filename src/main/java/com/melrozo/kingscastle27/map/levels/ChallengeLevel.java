/*
 * Runs a challenge battle between the human BLUE team and an undead RED team that a Challenge
 * builds, on a level fixed at medium size and medium resources. setupChallenge adds the red team
 * and stores the reward, and setupWLC then installs a win/lose check that runs at most once a
 * second. loadLevel centres the camera on blue's town center, walls off the grid's outer ring and
 * hooks a listener that pays blue for each destroyed red unit. A shared flag makes sure only the
 * first outcome shows its screen, pays the reward on a win and pauses the level, and both save
 * overrides return false.
 */
package com.melrozo.kingscastle27.map.levels;

import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;

import com.melrozo.framework.Music;
import com.melrozo.framework.WtfException;
import com.melrozo.kingscastle27.castleDefense.Challenge;
import com.melrozo.kingscastle27.effects.SpecialTextEffects;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.Healer;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.LevelParams;
import com.melrozo.kingscastle27.map.level.LevelSizes;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.map.level.WinLoseCondition;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.HumanPlayer;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.util.ArrayList;

public class ChallengeLevel extends Level {
	
	private static final String TAG = "ChallengeLevel";
	/**
	 * Static, so it carries over from one challenge level to the next; it only ever holds 0 or 1,
	 * which alternates the music track.
	 */
	private static int songCount = 0;
	
	private static final LevelParams lvlParams = new LevelParams();
	static { lvlParams.setLevelSize(LevelSizes.MEDIUM);
		lvlParams.setResourceAmount(ResourceAmounts.MEDIUM); }
	private boolean won;
	private boolean lost;
	
	private Cost reward;
	private boolean hasSetUpWLC;
	/**
	 * Both synchronized outcome handlers check this flag, so between them they act only once; a
	 * loss that arrives after a win does nothing.
	 */
	private boolean alreadyProcessedWinOrLose;
	
	/**
	 * The passed level params are ignored; a challenge level always uses medium size and resources.
	 */
	public ChallengeLevel(LevelParams notUsed, Boolean fromSavedState) {
		super(lvlParams);
		
		setFromSavedState(fromSavedState);
	}
	
	@Override
	public void adjustSettings() {
		Settings.challengeLevel = true;
	}

	@Override
	protected synchronized void playerHasWon() {
		if (!alreadyProcessedWinOrLose) {
			alreadyProcessedWinOrLose = true;
			Log.d(TAG, "playerHasWon()");
			won = true;
			MM gMM = this.getMM();
			// The reward is paid only here, on a win, and it is null unless setupChallenge has
			// already run.
			gMM.getTeam(Teams.BLUE).getPR().add(reward);
			ChallengeLevelView.showWonScreen(reward);
			onPause();
		}
	}

	@Override
	protected synchronized void playerHasLost() {
		if (!alreadyProcessedWinOrLose) {
			alreadyProcessedWinOrLose = true;
			Log.d(TAG, "playerHasLost()");
			lost = true;
			ChallengeLevelView.showLoseScreen(reward);
			onPause();
		}
	}

	@Override
	public void loadLevel() {
		MM gMM = this.getMM();
		gMM.getTM().setLoseOnNoTc(false);
		Settings.challengeLevel = true;
		final Team goodTeam = gMM.getTeam(Teams.BLUE);
		// Only a fresh start sets the human player and three workers; setting the flag afterwards
		// makes a later reload skip this block.
		if (!fromSavedState) {
			KingsCastle.player = (HumanPlayer) goodTeam.getPlayer();
			goodTeam.setWorkerCount(3);
			fromSavedState = true;
		}
		
		/**
		 * Pan camera to location of goodTeam's TC
		 */
		
		ListPkg<Building> bPkg = goodTeam.getBm().getBuildings();
		// Lock the package so the list and its size stay consistent; only the first size slots of
		// the array hold buildings.
		synchronized (bPkg) {
			Building[] buildings = bPkg.list;
			int size = bPkg.size;
			for (int i = 0; i < size; i++) {
				Building b = buildings[i];
				if (b instanceof TownCenter) {
					background.setCenteredOn(b.loc);
					break;
				}
			}
		}
		
		
		final Team evilTeam = gMM.getTeam(Teams.RED);
		
		setUpResourceDropper(goodTeam, evilTeam);
		
		/**
		 * Set off border of spawnzones.
		 */
		boolean[][] grid = this.getGrid().getGridTiles();
		// Set the outer ring of tiles to false: the first and last entry of each row, then the
		// whole first and last row. On a 4x5 grid, rows 0 and 3 and columns 0 and 4 are cleared,
		// which leaves a 2x3 interior.
		for (int i = 0; i < grid.length; i++) {
			grid[i][0] = false;
		}
		for (int i = 0; i < grid.length; i++) {
			grid[i][grid[0].length - 1] = false;
		}
		for (int j = 0; j < grid[0].length; j++) {
			grid[0][j] = false;
		}
		for (int j = 0; j < grid[0].length; j++) {
			grid[grid.length - 1][j] = false;
		}

	}
	
	@Override
	protected Music loadMusic() {
		try {
			
			Music music;
			// songCount 1 plays the short track and anything else plays the other one. The counter
			// then advances mod 2, so the first level gets the shout track, the next gets the
			// short track, and so on.
			switch (songCount) {
			case 1: music = 
					Rpg.getGame().getAudio().createMusic("medieval_short.mp3");
			break; 
			default: music = 
					Rpg.getGame().getAudio().createMusic("epic_man_shout_contest.mp3");
			}
			music.setLooping(true);
			music.setVolume(0.5f);
			songCount++;
			songCount %= 2;
			return music;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public boolean save() {
		return false;
	}
	
	@Override
	protected boolean save(KingsCastle.GameState stateToReturnTo) {
		return false;
	}

	public void setupChallenge(Challenge challenge) {
		// setupChallenge must run before setupWLC, because the starter reads the RED player that
		// this call adds.
		Team evilTeam = Team.getNewInstance(Teams.RED, 
				Races.UNDEAD, this.getGrid());
		MM gMM = this.getMM();
		gMM.add(evilTeam);
		challenge.setupChallenge(this);
		this.reward = challenge.getReward();
	}

	private static void setUpResourceDropper(final Team goodTeam, final Team evilTeam) {
		// For each destroyed red unit, blue gets the unit's full cost refunded. Each non-zero
		// gold, food or wood amount floats as text at its own offset above the unit, and a roll
		// under 0.10 also grants one magic dust.
		evilTeam.addUdl(new 
				Team.OnUnitDestroyedListener() {
			@Override
			public void onUnitDestroyed(LivingThing lt) {
				if (lt != null) {
					Cost cost = lt.getCosts();
					goodTeam.getPR().refund(cost);
					if (cost.getGoldCost() != 0) {
						SpecialTextEffects.makeText(lt.loc.x,
						lt.loc.y + Rpg.tenDp, 
						cost.getGoldCost() + "", 
						Color.YELLOW, Rpg.getSmallestTextSize());
					}
					if (cost.getFoodCost() != 0) {
						SpecialTextEffects.makeText(lt.loc.x + Rpg.tenDp,
						lt.loc.y + Rpg.tenDp*2, 
						cost.getFoodCost() + "", 
						Color.RED, Rpg.getSmallestTextSize());
					}
					if (cost.getWoodCost() != 0) {
						SpecialTextEffects.makeText(lt.loc.x - Rpg.tenDp,
						lt.loc.y + Rpg.tenDp*2, 
						cost.getWoodCost() + "", 
						Color.rgb(85, 21, 16), Rpg.getSmallestTextSize());
					}
					
					// 10% chance to drop magic dust
					if ((Math.random() < .10)) {
						goodTeam.getPR().
						add(Workable.RT.MAGIC_DUST, 1);
						SpecialTextEffects.makeText(lt.loc.x,
						lt.loc.y + Rpg.tenDp*3, 
						1 + " Magic Dust", 
						Color.WHITE, Rpg.getSmallestTextSize());
					}
				}
			}
		});
	}
	
	public void setupWLC(final Team goodTeam, Team evilTeam) {
		// A second call throws only in the testing version; otherwise it just replaces wlc.
		if (hasSetUpWLC && KingsCastle.testingVersion) 
			throw new WtfException("Has Already set up WinLoseCond.");
		else hasSetUpWLC = true;
		Team enemyTeam = evilTeam;
		// The win check iterates this list, which is fetched only once, here.
		final ArrayList<LivingThing> eArmy = enemyTeam.getAm().getCloneArmy();

		wlc = new WinLoseCondition() {
			
			private long checkWinAt = 0;
			private long checkLoseAt = 0;
			
			@Override
			public boolean hasPlayerWon() {
				// Only check periodically
				if (checkWinAt < System.currentTimeMillis() && !lost) {
					Log.d(TAG, "Checking win condition");
					boolean nWon = true;
					for (LivingThing lt : eArmy) {
						if (!lt.isDead() && !(lt instanceof Healer)) {
							Log.e(TAG, "found something thats not a healer( " + lt + ")");
							nWon = false;
							break;
						}
					}
					if (nWon) {
						won = true;
						checkWinAt = Long.MAX_VALUE;
						return true;
					} else checkWinAt = System.currentTimeMillis() + 1000;
				}
				return false;
			}

			@Override
			public boolean hasPlayerLost() {
				// The first lost read here is the level's field; the lost declared next is a local
				// that shadows it. The player loses when none of blue's buildings is a living
				// TownCenter, and the same once-a-second timing and one-time true apply.
				if (checkLoseAt < System.currentTimeMillis() && !won) {
					if (lost) return true;
					boolean lost = true;
					ListPkg<Building> pkg = goodTeam.getBm().getBuildings();
					synchronized (pkg) {
						int size = pkg.size;
						Building[] bldings = pkg.list;
						for (int i = 0; i < size; i++) {
							Building b = bldings[i];
							if (b instanceof TownCenter && !b.isDead()) {
								lost = false;
							}
						}
					}
					if (lost) {
						checkLoseAt = Long.MAX_VALUE;
						return true;
					} else checkLoseAt = System.currentTimeMillis() + 1000;
				}
				return false;
			}
		};
	}

	@Override
	public String getSavedGameName() { return "ChallengeLevel"; }
	
	@Override
	public void onStart(RectF onScreenArea) {
		super.onStart(onScreenArea);
		// yourBaseMode is set in onStart and onResume and cleared in onStop.
		Settings.yourBaseMode = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Settings.yourBaseMode = true;
		// The connection monitor runs only between onResume and onPause.
		Rpg.getGame().startConnectionMonitor();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Rpg.getGame().stopConnectionMonitor();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Settings.yourBaseMode = false;
	}

}
