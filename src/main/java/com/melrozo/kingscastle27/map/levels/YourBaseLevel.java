/*
 * Runs the persistent home-base level: it builds the map once, then keeps a red undead team
 * stocked with monsters and the map stocked with treasure chests on a timer. On a fresh start,
 * loadLevel creates the human team, its town center, workers and resources, plus an empty red
 * team. Every load then centres the view on the blue town center, hooks listeners onto the red
 * team's unit deaths and the blue team's age advances, restocks if the restock time has passed,
 * and blocks the map's border tiles. Restocking places chests and monsters through
 * getMonsterSpawnLoc, which keeps them near the map edges.
 */
package com.melrozo.kingscastle27.map.levels;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.SpecialTextEffects;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.army.ArmyManager;
import com.melrozo.kingscastle27.livingThings.army.UndeadDeathKnight;
import com.melrozo.kingscastle27.livingThings.army.UndeadDemogorgon;
import com.melrozo.kingscastle27.livingThings.army.UndeadDemon;
import com.melrozo.kingscastle27.livingThings.army.UndeadDullahan;
import com.melrozo.kingscastle27.livingThings.army.UndeadGoldenArcher;
import com.melrozo.kingscastle27.livingThings.army.UndeadHealer;
import com.melrozo.kingscastle27.livingThings.army.UndeadMarshall;
import com.melrozo.kingscastle27.livingThings.army.UndeadPossessed;
import com.melrozo.kingscastle27.livingThings.army.UndeadPossessedKnight;
import com.melrozo.kingscastle27.livingThings.army.UndeadSkeletonArcher;
import com.melrozo.kingscastle27.livingThings.army.UndeadSkeletonBowman;
import com.melrozo.kingscastle27.livingThings.army.UndeadSkeletonScout;
import com.melrozo.kingscastle27.livingThings.army.UndeadSkeletonWarrior;
import com.melrozo.kingscastle27.livingThings.army.UndeadSkullFucqued;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.livingThings.buildings.TreasureChest;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.LevelParams;
import com.melrozo.kingscastle27.map.level.LevelSizes;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.map.level.spawners.ResourceSpawner;
import com.melrozo.kingscastle27.map.level.spawners.ResourceSpawnerParams;
import com.melrozo.kingscastle27.map.level.spawners.TeamSpawner;
import com.melrozo.kingscastle27.map.level.spawners.TeamSpawningParams;
import com.melrozo.kingscastle27.map.level.spawners.TreeSpawningParams;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.HumanPlayer;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.DialogBuilder;
import com.melrozo.kingscastle27.ui.Selecter;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.util.ArrayList;

public class YourBaseLevel extends Level {
	private static final String TAG = "YourBaseLevel";
	/**
	 * Names of the tutorial flags; their toString values are the keys stored in SharedPreferences,
	 * so renaming a constant resets that tutorial for existing installs.
	 */
	private enum Tutorials {
		FIRST_BLOOD, FIRST_BUILDING, 
	}

	private static final int MAX_CHESTS = 10;
	private static final int MAX_MONSTERS = 150;
	/**
	 * One hour in milliseconds; restockMonsters sets the next restock this far ahead.
	 */
	private static final long RESTOCK_EVERY = 3600000L;
	/**
	 * Shared by every instance; the constructor hands these fixed size and resource settings to
	 * Level rather than the passed-in params.
	 */
	private static final LevelParams lvlParams=new LevelParams();
	static {
		lvlParams.setLevelSize(LevelSizes.MEDIUM);
		lvlParams.setResourceAmount(ResourceAmounts.MEDIUM);
	}
	/**
	 * Wall-clock millis after which loadLevel restocks. It starts at 0, so a level with no stored
	 * value restocks on its first load.
	 */
	private long restockAt;
	private long protectedUntil;
	
	public YourBaseLevel(LevelParams lp, Boolean fromSavedState) {
		super(lvlParams);
		setFromSavedState(fromSavedState);
	}
	
	@Override
	public void adjustSettings() {
		Settings.yourBaseMode = true;
	}

	@Override
	public void loadLevel() {
		MM mm=getMM();
		mm.getTM().setLoseOnNoTc(false);
		Settings.yourBaseMode = true;
		
		// A full map is generated only for a new game; a restored game already holds its teams and
		// resources.
		if(!fromSavedState){
			int bgWidth = background.getGidBackground().getWidthInPx();
			int bgHeight = background.getGidBackground().getHeightInPx();
			
			// The new human team's player becomes the global KingsCastle.player, which
			// returnFromInvasion later credits.
			Team t=Team.getNewHumanInstance(new HumanPlayer(), Races.HUMAN,getGrid());
			mm.getTM().add(t);
			KingsCastle.player = (HumanPlayer) t.getPlayer();
			t.setWorkerCount(3);
	
			TeamSpawningParams teamParams = new TeamSpawningParams();
			teamParams.getTcLocs().add(new Vector(bgWidth/2,bgHeight/2));
			teamParams.setMm(mm);
			teamParams.setMapWidthInPx(bgWidth);
			teamParams.setMapHeightInPx(bgHeight);
			teamParams.setNumWorkers(3);
			TeamSpawner.loadTeamStartLocations(teamParams);
			
			ResourceSpawnerParams params = new ResourceSpawnerParams();
			params.setMm(MM.get());
			params.setResourceAmounts(resourceAmounts);
			params.setMapWidthInPx(bgWidth);
			params.setMapHeightInPx(bgHeight);
			
			TreeSpawningParams treeParams = new TreeSpawningParams();
			ArrayList<RectF> noSpawnZones=new ArrayList<RectF>();
			// Keeps trees out of a square reaching 300dp each way from the map centre, where the
			// town center is placed, so the base starts clear.
			noSpawnZones.add(new RectF(bgWidth/2-Rpg.threeHundDp,bgHeight/2-Rpg.threeHundDp,bgWidth/2+Rpg.threeHundDp,bgHeight/2+Rpg.threeHundDp));
			treeParams.setNoSpawnZones(noSpawnZones);
			treeParams.setGrid(getGrid());
			params.setTreeParams(treeParams);
			
			params.setTcLocs(teamParams.getTcLocs());
			ResourceSpawner.loadResources(params,getGrid());
		
			Team mTeam = Team.getNewInstance(Teams.RED,Races.UNDEAD,getGrid());
			mm.getTM().add(mTeam);
			// Marks the level as built, so a second loadLevel on this instance skips generation.
			fromSavedState=true;
		}

		final Team good = mm.getTeam(Teams.BLUE);
		final ListPkg<Building> bPkg = good.getBm().getBuildings();
		synchronized(bPkg){
			Building[] buildings = bPkg.list;
			// The loop stops at the first TownCenter; if the blue team has none, the view is left
			// where it was.
			for (int i = 0, size=bPkg.size; i < size; i++) {
				Building tc = buildings[i];
				if ((tc instanceof TownCenter)) {
					background.setCenteredOn(tc.loc);
					break;
				}
			}
		}
		final Team evil = mm.getTeam(Teams.RED);

		setUpResourceDropper(good, evil);

		KingsCastle kc=Rpg.getGame();
		setupAcheivements(kc,evil, good);
		
		// The testing build restocks on every load, whatever the timer says.
		if(restockAt<System.currentTimeMillis()||KingsCastle.testingVersion){
			restock();
		}
		// Block the outermost row and column of tiles on every side of the map
		final boolean[][] grid = getGrid().getGridTiles();
		for(int i=0;i<grid.length;i++){
			grid[i][0]=false;
		}
		for(int i=0;i<grid.length;i++){
			grid[i][grid[0].length-1]=false;
		}
		
		for(int i=0;i<grid[0].length;i++){
			grid[0][i]=false;
		}
		for(int i=0;i<grid[0].length;i++){
			grid[grid.length-1][i]=false;
		}
	}

	/**
	 * Every red unit destroyed pays its full cost back to the blue team and shows each nonzero
	 * part as floating text at the unit. For example, a kill costing 40 gold and 0 food shows only
	 * a yellow "40". A 10% roll also grants one magic dust.
	 */
	private static void setUpResourceDropper(final Team good, final Team evil) {
		evil.addUdl(new Team.OnUnitDestroyedListener(){
			@Override
			public void onUnitDestroyed(LivingThing lt) {
				if(lt!=null){
					Cost cost=lt.getCosts();
					good.getPR().refund(cost);
					if(cost.getGoldCost()!=0){
						SpecialTextEffects.makeText(lt.loc.x, lt.loc.y+Rpg.tenDp, ""+cost.getGoldCost(),Color.YELLOW, Rpg.getSmallestTextSize());
					}
					if(cost.getFoodCost()!=0){
						SpecialTextEffects.makeText(lt.loc.x+Rpg.tenDp, lt.loc.y+Rpg.tenDp*2, ""+cost.getFoodCost(),Color.RED, Rpg.getSmallestTextSize());
					}
					if(cost.getWoodCost()!=0){
						SpecialTextEffects.makeText(lt.loc.x-Rpg.tenDp, lt.loc.y+Rpg.tenDp*2, ""+cost.getWoodCost(),Color.rgb(85, 21, 16), Rpg.getSmallestTextSize());
					}
					if(Math.random()<.1){
						good.getPR().add(Workable.RT.MAGIC_DUST, 1);
						SpecialTextEffects.makeText(lt.loc.x, lt.loc.y+3*Rpg.tenDp, "1 Magic Dust",Color.WHITE, Rpg.getSmallestTextSize());
					}
				}
			}});
	}

	/**
	 * Registers the persistent progress trackers. The first-blood popup is shown once per install,
	 * a kill counter drives the three purger steps, and the age achievements unlock only in order.
	 */
	private void setupAcheivements(final KingsCastle kc,final Team evil, final Team good) {
		final SharedPreferences tutorialSp=kc.getSharedPreferences("YourBaseLevelTutorials", 0);
		final String firstBlood = Tutorials.FIRST_BLOOD.toString();
		if (!tutorialSp.getBoolean(firstBlood, false)) {
			evil.addUdl(new Team.OnUnitDestroyedListener(){
				@Override
				public void onUnitDestroyed(LivingThing lt) {
					// The flag is checked again inside the listener. The listener stays attached
					// until the dialog's button removes it, so further kills before then must not
					// reopen the dialog.
					if (!tutorialSp.getBoolean(firstBlood, false)) {
						SharedPreferences.Editor e = tutorialSp.edit();
						e.putBoolean(firstBlood, true);
						e.commit();
						final Team.OnUnitDestroyedListener o = this;
						new DialogBuilder(kc).setText(kc.getString(R.string.first_blood)).setPositiveButton(0, new View.OnClickListener(){@Override public void onClick(View v) {evil.removeUdl(o);}}).setCancelable(false).show();
						kc.unlockAchievement(R.string.achievement_first_blood);
					}
				}});
		}

		final SharedPreferences achievementSp=kc.getSharedPreferences("YourBaseLevelAchievements", 0);
		evil.addUdl(new Team.OnUnitDestroyedListener(){
			@Override
			public void onUnitDestroyed(LivingThing lt) {
				// The stored count goes up by one per destroyed red unit. The thresholds are
				// strict, so step 1 is set on the 101st kill, step 2 on the 1001st and step 3 on
				// the 10001st; each is written only when the stored step is lower.
				int headCount = achievementSp.getInt("HeadCount", 0) + 1;
				SharedPreferences.Editor edit = achievementSp.edit();
				edit.putInt("HeadCount", headCount);
				int purgerStep = achievementSp.getInt("Purger", 0);
				if (purgerStep < 1 && headCount > 100) {
					edit.putInt("Purger", 1);
					kc.setSteps(R.string.achievement_purger, 1);
				}
				if (purgerStep < 2 && headCount > 1000) {
					edit.putInt("Purger", 2);
					kc.setSteps(R.string.achievement_purger, 2);
				}
				if (purgerStep < 3 && headCount > 10000) {
					edit.putInt("Purger", 3);
					kc.setSteps(R.string.achievement_purger, 3);
				}
				edit.commit();
			}});	

		good.addAtnal(new Team.onAdvanceToNextAgeListener(){
			@Override
			public void onAdvancedToNextAge(Age age) {
				// The stored value starts at 1, and each case unlocks only when it equals the age
				// before. Reaching IRON while the stored value is still 1 therefore unlocks
				// nothing and leaves the value at 1.
				int currHighestAge = achievementSp.getInt("Age", 1);
				SharedPreferences.Editor edit = achievementSp.edit();
				switch (age){
					case BRONZE:
						if(currHighestAge == 1){
							kc.unlockAchievement(R.string.achievement_bronze);
							edit.putInt("Age", 2);
						}
					break;
					case IRON:
						if(currHighestAge == 2){
							kc.unlockAchievement(R.string.achievement_iron_born);
							edit.putInt("Age", 3);
						}
					break;
					case STEEL:
						if(currHighestAge == 3){
							kc.unlockAchievement(R.string.achievement_steel);
							edit.putInt("Age", 4);
						}
					break;
					default:
					break;
				}
				edit.commit();
			}});
	}

	@Override
	public String getSavedGameName() {
		return "YourBase";
	}

	@Override
	public void onStart(RectF onScreenArea) {
		super.onStart(onScreenArea);
		// The flag is set again on start and resume because onStop clears it when the level leaves
		// the screen.
		Settings.yourBaseMode = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		Settings.yourBaseMode = true;
		KingsCastle kc = Rpg.getGame();
		// The connection monitor runs only while the level is resumed; onPause stops it.
		kc.startConnectionMonitor();	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		KingsCastle kc = Rpg.getGame();
		kc.stopConnectionMonitor();
	}

	@Override
	public void onStop() {
		super.onStop();
		Settings.yourBaseMode = false;
	}

	/**
	 * Adds every resource the returning player carried to the global player's pool; a null player
	 * adds nothing.
	 */
	public void returnFromInvasion(Player p) {
		if(p!=null) {
			KingsCastle.player.getPR().add(p.getPR());
		}
	}

	/**
	 * Chests are restocked first, then monsters. Only restockMonsters moves the restock time
	 * forward.
	 */
	public void restock() {
		checkTreasureChests();
		restockMonsters();
	}

	private void checkTreasureChests() {
		if(KingsCastle.testingVersion) Log.e(TAG, "checkTreasureChests()");
		int numChests = 0;
		MM mm = getMM();
		if(mm==null){
			Log.e(TAG, "restockTreasureChests() && mm==null");
			return;
		}
		final GemManager.GemPackage gemPkg = getMM().getGem().getGameElements();
		synchronized (gemPkg){
			// The gem package is locked while counting so its list and size stay consistent.
			for(int i=0,size = gemPkg.size; i<size; i++){
				if(gemPkg.gems[i] instanceof TreasureChest){
					numChests++;
				}
			}
		}
			
		// Tops the chest count up to MAX_CHESTS. If 10 or more chests already exist, the value is
		// zero or negative and the loop below does not run.
		int numChestsToSpawn = MAX_CHESTS - numChests;
		Log.e(TAG, "Found " + numChests + " Treasure Chests. Creating " + numChestsToSpawn + " new Treasure Chests.");
			
		Team t = mm.getTeam(Teams.BLUE);
		if(t!=null){
			int level = t.getTcLevel();
			// The amount grows by 1.7 times per town-center level. At level 2 the maximum is
			// (int)(250*2.89)=722 and the minimum 361, so resourceAmt falls in [361, 1083).
			// magicDust is 1 plus up to level/1.5, so it is 1 or 2 at level 2.
			int maxResourceLvl0 = (int)(250 * Math.pow(1.7, level));
			int minResourceLvl0 = maxResourceLvl0/2;
			for(int i=0; i<numChestsToSpawn; i++){
				int resourceAmt = (int)(minResourceLvl0 + Math.random()*maxResourceLvl0);
				int magicDust = (int)(1.0 + Math.random()*((float)level/1.5f));
				
				boolean added = mm.addGameElement(new TreasureChest(
						(int)(Math.random()*3),
						getMonsterSpawnLoc(getGrid()),
						Teams.BLUE,
						new Cost(resourceAmt,resourceAmt,resourceAmt,magicDust,0)
						));
				if(KingsCastle.testingVersion) Log.e(TAG, "Treasure Chest added? " + added);
			}
		}
	}

	public void restockMonsters() {
		Team t = getMM().getTeam(Teams.BLUE);
		Team mTeam = getMM().getTeam(Teams.RED);
		if(mTeam==null||t==null) {
			Log.e("restock()", " mTeam == " + mTeam + " || goodTeam == " + t + " ");
			return;
		}
		int level = t.getTcLevel();
	
		ArmyManager am = mTeam.getAm();
		Grid g = getGrid();
		// This is the gap to MAX_MONSTERS; it is zero or negative when the army is full.
		int numToSpawn = MAX_MONSTERS - am.getArmy().size();
		Log.e("restock()", "numToSpawn=" + numToSpawn);	
		// Below level 6, an army of 100 gives numToSpawn=50: 42 basic units plus 6 medium and 2
		// upper, 50 in all. When numToSpawn is between 1 and 8, the basic loop does not run but
		// all 8 extra units still spawn, so the army can pass 150.
		if(level<6){
			for(int i=0;i<numToSpawn-8;i++){
				spawnABasicMonster(level, am, g);
			}
			if(numToSpawn>0){
				for(int i=0;i<6;i++){
					spawnAMediumMonster(level, am, g);
				}
				for(int i=0;i<2;i++){
					spawnAUpperMonster(level, am, g);
				}
			}
		} else if(level<10){
			for(int i=0;i<numToSpawn-8;i++){
				spawnAMediumMonster(level, am, g);
			}
			if(numToSpawn>0){
				for(int i=0;i<6;i++){
					spawnAUpperMonster(level, am, g);
				}
				for(int i=0;i<2;i++){
					spawnAnAdvancedMonster(level, am, g);
				}
			}
		} else if(level<15){
			// From level 10 to 14, numToSpawn advanced units spawn and then 8 more, so the army
			// ends 8 over the cap. At level 20 and above no branch runs, but the restock time is
			// still moved forward.
			for(int i=0;i<numToSpawn;i++){
				spawnAnAdvancedMonster(level, am, g);
			}
			if(numToSpawn>0){
				for(int i=0;i<8;i++){
					spawnAnAdvancedMonster(level, am, g);
				}
			}
		} else if(level<20){
			for(int i=0;i<numToSpawn;i++){
				spawnAnAdvancedMonster(level, am, g);
			}
		} 
		setRestockAt(System.currentTimeMillis()+RESTOCK_EVERY);
	}

	/**
	 * The mold is a 128dp square centred on the origin. monsterSpawnBox is reset from it on each
	 * attempt because offset moves the box relative to where it already is.
	 */
	private static final RectF monsterSpawnBoxMold = new RectF(-Rpg.sixtyFourDp,-Rpg.sixtyFourDp,Rpg.sixtyFourDp,Rpg.sixtyFourDp);
	private static final RectF monsterSpawnBox = new RectF(monsterSpawnBoxMold);
	/**
	 * Picks a random point in one of four edge strips, each 36 tiles deep and set 2 tiles in from
	 * the border; the coin flips weight each strip equally. For example, the left strip gives x in
	 * [2, 38) tiles and y in [2, height-2) tiles. A 128dp box around the point must pass the
	 * placement check. After one second of failures, the last candidate is returned anyway, so
	 * callers always get a location.
	 */
	public static Vector getMonsterSpawnLoc(Grid g){
		float tileSize = g.getGridSize();
		float thirtySixTiles=36*tileSize;
		float twoTiles=2*tileSize;
		float fourTiles=4*tileSize;
		int mapWidth = (int) (g.getGridTiles().length*tileSize);
		int mapHeight = (int) (g.getGridTiles()[0].length*tileSize);
		CD cd=CD.get();
		long timeOutAt = System.currentTimeMillis()+1000;
		while(true){
			Vector v;
			double widthChance=Math.random();
			double heightChance=Math.random();
			if(widthChance<.5){
				if(heightChance<.5){
			 		v = new Vector(twoTiles+Math.random()*thirtySixTiles,twoTiles+Math.random()*(mapHeight-fourTiles));
				} else {
			 		v = new Vector(twoTiles+Math.random()*(mapWidth-fourTiles),twoTiles+Math.random()*thirtySixTiles);
				}
			} else {
				if(heightChance<.5){
			 		v = new Vector(mapWidth-Math.random()*thirtySixTiles-twoTiles,twoTiles+Math.random()*(mapHeight-fourTiles));
				} else {
			 		v = new Vector(twoTiles+Math.random()*(mapWidth-fourTiles),mapHeight-Math.random()*thirtySixTiles-twoTiles);
				}
			}
			monsterSpawnBox.set(monsterSpawnBoxMold);
			monsterSpawnBox.offset(v.x, v.y);
			boolean placeable = cd.checkPlaceable2(g, monsterSpawnBox,true,false);
			if(placeable||timeOutAt<System.currentTimeMillis()) return v;
			if(KingsCastle.testingVersion&&!placeable) Log.e(TAG,"Loc " + v + " is not placeable mapwidth=" + mapWidth + " mapHeight=" + mapHeight);
		}
	}
	
	/**
	 * The roll picks the type: 45% scouts, 45% warriors, 10% healers. Each unit's near distance is
	 * set to four times its squared focus range, which is twice the range itself. The unit is then
	 * raised to the town-center level and added to the red army.
	 */
	public static void spawnABasicMonster(int level, ArmyManager am, Grid g) {
		Unit unit;
		double chance=Math.random();
		if(chance<.45){
			unit=new UndeadSkeletonScout(getMonsterSpawnLoc(g),Teams.RED);
		} else if(chance<.9){
			unit=new UndeadSkeletonWarrior(getMonsterSpawnLoc(g),Teams.RED);
		} else {
			unit=new UndeadHealer(getMonsterSpawnLoc(g),Teams.RED);
		}
		unit.setNearDistSquared(unit.getAQ().getFocusRangeSquared()*4);
		unit.upgradeToLevel(level);
		am.add(unit);
	}
	public static void spawnAMediumMonster(int level, ArmyManager am, Grid g) {
		Unit unit;
		double chance=Math.random();
		if(chance<.45){
			unit=new UndeadMarshall(getMonsterSpawnLoc(g),Teams.RED);
		} else if(chance<.9){
			unit=new UndeadSkeletonArcher(getMonsterSpawnLoc(g),Teams.RED);
		} else {
			unit=new UndeadDullahan(getMonsterSpawnLoc(g),Teams.RED);
		}
		unit.setNearDistSquared(unit.getAQ().getFocusRangeSquared()*4);
		unit.upgradeToLevel(level);
		am.add(unit);
	}
	
	/**
	 * Upper tier: 30%, 30% and 30% for the first three types and 10% for the possessed knight;
	 * otherwise set up the same way as basic monsters.
	 */
	public static void spawnAUpperMonster(int level, ArmyManager am, Grid g) {
		Unit unit;
		double chance=Math.random();
		if(chance<.3){
			unit=new UndeadSkeletonBowman(getMonsterSpawnLoc(g),Teams.RED);
		} else if(chance<.6){
			unit=new UndeadSkullFucqued(getMonsterSpawnLoc(g),Teams.RED);
		} else if(chance<.9){
			unit=new UndeadDullahan(getMonsterSpawnLoc(g),Teams.RED);
		} else {
			unit=new UndeadPossessedKnight(getMonsterSpawnLoc(g),Teams.RED);
		} 
		unit.setNearDistSquared(unit.getAQ().getFocusRangeSquared()*4);
		unit.upgradeToLevel(level);
		am.add(unit);
	}
	
	/**
	 * Advanced tier: 25% each for the first three types, 20% possessed and 5% demon.
	 */
	public static void spawnAnAdvancedMonster(int level, ArmyManager am, Grid g) {
		Unit unit;
		double chance=Math.random();
		if(chance<.25){
			unit=new UndeadGoldenArcher(getMonsterSpawnLoc(g),Teams.RED);
		} else if(chance<.5){
			unit=new UndeadDeathKnight(getMonsterSpawnLoc(g),Teams.RED);
		} else if(chance<.75){
			unit=new UndeadDemogorgon(getMonsterSpawnLoc(g),Teams.RED);
		} else if(chance<.95){
			unit=new UndeadPossessed(getMonsterSpawnLoc(g),Teams.RED);
		} else {
			unit=new UndeadDemon(getMonsterSpawnLoc(g),Teams.RED);
		}
		unit.setNearDistSquared(unit.getAQ().getFocusRangeSquared()*4);
		unit.upgradeToLevel(level);
		am.add(unit);
	}

	public void setRestockAt(long time) {
		restockAt=time;
	}

	public long getRestockAt() {
		return restockAt;
	}

	/**
	 * Shows the move-building tip the first time the player selects a building. Selections of
	 * anything else leave the flag unset, so the listener keeps waiting; the flag is checked again
	 * inside so the tip shows only once.
	 */
	public void setUpTutorialListeners(final KingsCastle kingsCastle, final SharedPreferences sp, Selecter selecter) {
		final String firstBuildingSelected = Tutorials.FIRST_BUILDING.toString();
		if (!sp.getBoolean(firstBuildingSelected, false)) {
			selecter.addSl(new Selecter.OnSelectedListener(){@Override public void onSelected(GameElement ge) {
				if (!sp.getBoolean(firstBuildingSelected, false)&&ge instanceof Building) {
					SharedPreferences.Editor e = sp.edit();
					e.putBoolean(firstBuildingSelected, true);
					e.commit();
					new DialogBuilder(kingsCastle).setText(kingsCastle.getString(R.string.move_building)).setPositiveButton(0, null).show();
				}
			}});
		}
	}

	/**
	 * Stored and returned as given; nothing in this class reads it.
	 */
	public void setProtectedUntil(long protectedUntil) {
		this.protectedUntil=protectedUntil;
		
	}
	public long getProtectedUntil() {
		return protectedUntil;
	}
}
