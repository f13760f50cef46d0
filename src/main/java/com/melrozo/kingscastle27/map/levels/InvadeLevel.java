/*
 * Runs a level in which the player attacks another base, with music but no saving and no fog of
 * war. setupResourceDistributions splits the maximum amounts of earnablePr into rewards, paid
 * through listeners on the enemy team as its buildings and units are destroyed. The win/lose
 * condition built by setupWLC polls at most once a second. When the attack ends, roundOver or a
 * full win shows a result screen. A background thread then subtracts the stolen amounts from the
 * defender's extras string and sends it through ybe. setYbe and setEarnablePr must be called
 * before the two setup methods, and setupWLC must run before any result, since both result paths
 * use enemyPlayer.
 */
package com.melrozo.kingscastle27.map.levels;

import android.graphics.RectF;
import android.util.Log;

import com.melrozo.framework.Music;
import com.melrozo.framework.WtfException;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.ArmyManager;
import com.melrozo.kingscastle27.livingThings.army.Saruman;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.livingThings.buildings.Wall;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.LevelParams;
import com.melrozo.kingscastle27.map.level.LevelSizes;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.map.level.WinLoseCondition;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Army;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.ResourceDisplay;
import com.melrozo.kingscastle27.ui.WallWorker;
import com.melrozo.kingscastle27.yourbaseendpoint.Yourbaseendpoint;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;
import com.melrozo.obfuscator.Obfuscator2;

import java.util.ArrayList;

public class InvadeLevel extends Level {
	private static final String TAG = "InvadeLevel";
	/**
	 * Shared by every instance: a medium map with no resources, fixed once in the static block.
	 */
	private static final LevelParams lvlParams = new LevelParams();

	static {
		lvlParams.setLevelSize(LevelSizes.MEDIUM);
		lvlParams.setResourceAmount(ResourceAmounts.NONE);
	}
	
	/**
	 * Set by the result methods; won is never read here, but lost stops both win/lose checks from
	 * reporting anything new.
	 */
	private boolean won, lost;

	private Yourbaseendpoint ybe;
	private PR earnablePr, goodPr;
	private Obfuscator2 obs;
	private String deviceId;
	private String extrasStr;
	private Player enemyPlayer;
	private String cursor;
	
	/**
	 * Guards the two result methods so that only the first of them to run shows a screen and
	 * uploads.
	 */
	boolean alreadyProcessedWinOrLose;
	/**
	 * Checked only when KingsCastle.testingVersion is set, where a second setup call throws.
	 */
	private boolean hasSetupResourceDistrib, hasSetUpWLC;
	
	public InvadeLevel(){
		super(lvlParams);
		setSavable(false);
		alreadyProcessedWinOrLose = false;
		hasSetUpWLC= false;
		hasSetupResourceDistrib = false; 
	}
	

	
	/**
	 * Both parameters except fromSavedState are ignored; the level is always built from the static
	 * lvlParams.
	 */
	public InvadeLevel(LevelParams nvr, boolean fromSavedState) {
		super(lvlParams);
		setSavable(false);
		alreadyProcessedWinOrLose = false;
		hasSetUpWLC= false;
		hasSetupResourceDistrib = false; 
		setFromSavedState(fromSavedState);
	}

	@Override
	protected void subAct() {
	}
	
	/**
	 * Static, so the two tracks alternate across instances: 0 plays the shout track and 1 plays
	 * the medieval one.
	 */
	private static int songCount = 0;
	@Override
	protected synchronized void playerHasWon() {
		if(! alreadyProcessedWinOrLose){
			alreadyProcessedWinOrLose = true;
		won = true;
		// A clean-up time of zero is set on the enemy building manager before the result screen
		// shows.
		enemyPlayer.getTeam().getBm().setTimeToCleanBuildings(0);
		InvadeLevelView.showWonScreen(earnablePr);
		// The upload runs even on a loss, so whatever was earned before losing is still taken from
		// the defender.
		updateEnemiesResourcesAndUpload(obs,ybe,getDeviceId(),extrasStr,earnablePr);
		onPause();
		}
	}

	@Override
	protected synchronized void playerHasLost() {
		if(! alreadyProcessedWinOrLose){
			alreadyProcessedWinOrLose = true;
		lost = true;
		enemyPlayer.getTeam().getBm().setTimeToCleanBuildings(0);
		InvadeLevelView.showLoseScreen(earnablePr);
		updateEnemiesResourcesAndUpload(obs,ybe,getDeviceId(),extrasStr,earnablePr);
		onPause();
		}
		
	}
	
	/**
	 * Subtracts the stolen resources from the attacked base's extras string
	 * (colon separated, gold:food:wood first) and uploads the result in a background thread.
	 */
	private static void updateEnemiesResourcesAndUpload(final Obfuscator2 obs, final Yourbaseendpoint ybe,
			final String deviceId, final String extrasStr,final PR pr) {
		// Parsing and the network call run off the caller's thread. Any exception, such as fewer
		// than nine fields or a non-numeric amount, is printed and nothing is sent.
		new Thread(){
			public void run(){
				try{
				String[] extras = extrasStr.split(":");
				int gold = Integer.parseInt(extras[0]);
				int food = Integer.parseInt(extras[1]);
				int wood = Integer.parseInt(extras[2]);
				int sGold = pr.getGold(); // stolen
				int sFood = pr.getFood();
				int sWood = pr.getWood();
				
				// Rebuilds all nine fields with the first three reduced by the stolen amounts and
				// fields 3 to 8 copied unchanged. Unlike stolenRes, the result has no trailing
				// colon.
				String nExtras = "";
				nExtras+=(gold-sGold)+":";
				nExtras+=(food-sFood)+":";
				nExtras+=(wood-sWood)+":";
				nExtras+=extras[3]+":";
				nExtras+=extras[4]+":";
				nExtras+=extras[5]+":";
				nExtras+=extras[6]+":";
				nExtras+=extras[7]+":";
				nExtras+=extras[8];
				Log.e(TAG,"nExtras= "+nExtras);
				
				
				nExtras = obs.obfuscate(nExtras, "Extras");
				
				// damage relative to a fifth of each resource
				float fifthGold = 0.2f*gold;
				float fifthFood = 0.2f*food;
				float fifthWood = 0.2f*wood;
				float percDamage = 0;
				if(fifthGold != 0f){
					percDamage+= sGold/fifthGold;
				}
				if(fifthFood != 0f){
					percDamage+= sFood/fifthFood;
				}
				if(fifthWood != 0f){
					percDamage+= sWood/fifthWood;
				}
				// The divisor stays 3 even when a resource is skipped for being zero.
				percDamage /= 3;
				Log.e(TAG,"percDamage = "+percDamage);
				if(percDamage == Float.NaN){
					Log.e(TAG,"percDamage == Float.NaN");
					percDamage = 0;
				}
				
				String stolenRes = "";
				stolenRes+= sGold+":";
				stolenRes+=sFood+":";
				stolenRes+=sWood+":";
				Log.e(TAG,"stolenRes= "+stolenRes);
				stolenRes = obs.obfuscate(stolenRes, "StolenResources");
				
				// deviceId here is the key passed to setYbe, identifying the attacked base.
				ybe.updateBaseAfterAttack(deviceId, nExtras,percDamage,stolenRes).execute();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}.start();
		
	}


	@Override
	public void loadLevel() {
		Settings.invadingBaseMode = true;
		Settings.showFogOfWar = false;
		background.setCenteredOn(new Vector(getLevelWidthInPx() / 2, getLevelHeightInPx() / 2));
	}

	@Override
	protected Music loadMusic() {
		Music music;
		try {
			// songCount only ever holds 0 or 1, because it is reduced mod 2 after each successful
			// load.
			switch(songCount){
			case 1:
			  music = Rpg.getGame().getAudio().createMusic("medieval_short.mp3");
			  break;
			default:
				music = Rpg.getGame().getAudio().createMusic("epic_man_shout_contest.mp3");
			}
			
			// songCount advances only once a track has loaded and been configured. If loading
			// throws, the method returns null and the counter stays put.
			music.setLooping(true);
			music.setVolume(0.5f);
			
			songCount++;
			songCount%=2;
			return music;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getSavedGameName() {
		return "InvadeLevel";
	}

	@Override
	public void onStart(RectF onScreenArea) {
		this.onScreenArea = onScreenArea;
		// Along with setSavable(false) in the constructors, this sets the auto-save time to the
		// largest long.
		nextAutoSave = Long.MAX_VALUE;
		Settings.invadingBaseMode = true;
		Settings.showFogOfWar = false;
		getMM().getTM().setLoseOnNoTc(false);
		// The resource display shows the running earnings, not the player's own stock.
		ResourceDisplay.setPr(earnablePr);
		ResourceDisplay.setPop_pr(goodPr);
	}
	
	@Override
	public void onResume() {
		paused = false;
		MM mm = getMM();
		if (mm != null)
			mm.onResume();
		if(! Settings.muteMusic)
			startMusic();
		
		Settings.invadingBaseMode = true;
		Settings.showFogOfWar = false;
		// Paired with stopConnectionMonitor in onPause, which also runs once a result is shown.
		Rpg.getGame().startConnectionMonitor();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		KingsCastle kc = Rpg.getGame();
		kc.stopConnectionMonitor();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Settings are static, so leaving the level must restore the normal mode and fog for other
		// levels.
		Settings.invadingBaseMode = false;
		Settings.showFogOfWar = true;
	}



	/**
	 * The win/lose condition is stored in wlc, and enemyPlayer is kept for the result methods.
	 */
	public void setupWLC(final Army goodArmy, final ArmyManager goodAm, Player enemyPlayer) {
		if(hasSetUpWLC && KingsCastle.testingVersion){
			throw new WtfException("Has Already set up WinLoseCond.");
		}
		hasSetUpWLC= true;
		this.enemyPlayer= enemyPlayer;
		final Team enemyTeam = enemyPlayer.getTeam();
		wlc = new WinLoseCondition() {
			// Both times start at 0, so the first call to each check runs at once. After that a
			// check runs at most every 1000 ms, and stops for good once decided.
			private long checkWinAt, checkLoseAt;
			int numBuildingsLeft;
			{
				// count all buildings but walls
				final ListPkg<Building> bs = enemyTeam.getBm().getBuildings();
				synchronized(bs){
					// The starting count excludes walls; the listener below then decrements only
					// for non-wall buildings, so walls never need to be destroyed.
					numBuildingsLeft = bs.size;
					ArrayList<Wall> walls = WallWorker.getAllWalls(enemyTeam.getBm());
					numBuildingsLeft-= walls.size();
				}
				Log.v(TAG, "Needs to destroy "+numBuildingsLeft+" buildings to win.");
				enemyTeam.addBdl(new Team.OnBuildingDestroyedListener() {

					@Override
					public void onBuildingDestroyed(Building b) {
						if(! (b instanceof Wall)){
							numBuildingsLeft--;
						}
					}
				});
			}
			@Override
			public boolean hasPlayerWon() {
				boolean won = false;
				if(checkWinAt< System.currentTimeMillis()){
					if(lost==true){
						won=false;
						return won;
					}
					
					// need to destroy all buildings but walls
					boolean allBuildingsDown = (numBuildingsLeft <=0);
					if(numBuildingsLeft <0){
						Log.e(TAG,"Less than 0 buildings remain...");
					}
					
					// need to get rid of all soldiers
					ArmyManager am = enemyTeam.getAm();
					ArrayList<LivingThing> army = am.getArmy();
					int enemiesArmySize = army.size();
					Log.e(TAG,"enemiesArmySize= "+enemiesArmySize);
					
					// A win needs every counted building destroyed and an enemy army of size zero.
					// Once won, checkWinAt is set to Long.MAX_VALUE so the check never runs again.
					won = (allBuildingsDown & enemiesArmySize == 0);
					
					if(won){
						checkWinAt= Long.MAX_VALUE;
					}else{
						checkWinAt = System.currentTimeMillis()+1000;
					}
				}
				
				return won;
			}
			@Override
			public boolean hasPlayerLost() {
				// The local lost shadows the level's field, which is why InvadeLevel.this.lost is
				// used to read the recorded result.
				boolean lost = false;
				if(checkLoseAt< System.currentTimeMillis()){
					if(InvadeLevel.this.lost){
						lost = true;
						return lost;
					}
					ArrayList<LivingThing> lts = goodAm.getArmy();
					
					// count soldiers, not Saruman
					int armySize=0;
					synchronized (lts) {
						for(LivingThing lt: lts){
							if(lt != null){
								// Units of type Saruman and null slots are left out, so a side
								// with only Saruman counts as having no army.
								if(  !(lt instanceof Saruman) ){
									armySize++;
								}
							}
						}
					}
					
					int goodArmySize = armySize;
					// goodArmy.size() is added to the counted units, and the attack continues
					// while this total is above zero.
					goodArmySize+= goodArmy.size();
					// the round result is decided by roundOver()
					if(goodArmySize == 0){
						// Running out of units does not report a loss here; roundOver picks the
						// win or lose result from the resources stolen, and this call still
						// returns false.
						checkLoseAt= Long.MAX_VALUE;
						roundOver();
					}else{
						checkLoseAt = System.currentTimeMillis()+1000;
					}
				}
				
				return lost;
				
			}
		};
	}
	
	public synchronized void roundOver(){
		if(checkWinConditions()){
			playerHasWon();
		}else{
			playerHasLost();
		}
	}
	
	private boolean checkWinConditions(){
		boolean won=true;
		// Uses integer halves: a maximum of 7 gold needs 3 stolen, and a maximum of 0 is met by
		// any amount.
		boolean stoleHalfTheGold = earnablePr.getGold() >= (earnablePr.getMaxGold()/2);
		boolean stoleHalfTheFood = earnablePr.getFood() >= (earnablePr.getMaxFood()/2);
		boolean stoleHalfTheWood = earnablePr.getWood() >= (earnablePr.getMaxWood()/2);
		
		won = stoleHalfTheGold==true && stoleHalfTheFood==true && stoleHalfTheWood==true;
		return won;
	}

	/**
	 * Destroying the town center earns half of the resources. The other buildings share a quarter
	 * (half if there are no soldiers) and the soldiers share a quarter.
	 */
	public void setupResourceDistributions(final Team enemyTeam) {
		if(hasSetupResourceDistrib && KingsCastle.testingVersion){
			throw new WtfException("Has already setUpResDist!");
		}
		// The flag is set before the null check, so a call with earnablePr missing still counts as
		// the one setup.
		hasSetupResourceDistrib = true;
		if(earnablePr== null){
			Log.e(TAG, "earnablePr == null");
			return;
		}else{
			final int gold = earnablePr.getMaxGold();
			final int food = earnablePr.getMaxFood();
			final int wood = earnablePr.getMaxWood();
			Log.e(TAG,"EarnablePr="+earnablePr.toResString());
			Log.e(TAG,"setupResourceDistributions(), gold="+gold
					+" food="+food+" wood="+wood+") ");
			
		
			// TC
			final int tcGoldShare = gold/2;
			final int tcFoodShare = food/2;
			final int tcWoodShare = wood/2;
			Log.e(TAG,"setupResourceDistributions(), tcGoldShare="+tcGoldShare
					+" tcFoodShare="+tcFoodShare+" tcWoodShare="+tcWoodShare+") ");
			
			
			// Divisors of the maximum amounts: a quarter each to buildings and soldiers, with
			// buildings getting half when there are no soldiers.
			int buildingShare = 4;
			int soldierShare = 4;
			
			// get the split sizes
			final int gpb, fpb, wpb; // per building
			int gps,fps,wps; // per soldier
			int NUM_BUILDINGS;
			int NUM_SOLDIERS;
			
			int numBuildings;
			
			final ListPkg<Building> bs = enemyTeam.getBm().getBuildings();

			synchronized (bs){
				numBuildings = bs.size;
			}
			// discount walls
			ArrayList<Wall> walls = WallWorker.getAllWalls(enemyTeam.getBm());
			numBuildings-= walls.size();
			
			int numSoldiers = 0;
			ArrayList<LivingThing> army;
			ArmyManager am = enemyTeam.getAm();
			army = am.getArmy();
			numSoldiers = army.size();
			
			Log.e(TAG,"numBuildings= "+numBuildings+" numSoldiers="+numSoldiers);
			
			if(numSoldiers == 0){
				// if there are no soldiers, then give all remaining to the buildings
				buildingShare = 2;
			}
			
			int buildingsGoldShare = gold/buildingShare;
			int buildingsFoodShare = food/buildingShare;
			int buildingsWoodShare = wood/buildingShare;
			if(numBuildings > 0){
			 // The division happens before the +1, so each award is rounded up by one. Example:
			 // 1000 max gold with 3 soldiers and 3 buildings other than walls gives 250/3 + 1 = 84
			 // per building. The town center is also a non-wall building, so it gets 500 plus 84.
			 gpb = buildingsGoldShare / numBuildings+1;
			 fpb = buildingsFoodShare / numBuildings+1;
			 wpb = buildingsWoodShare / numBuildings+1;
			 Log.e(TAG,"building shares:"+gpb+","+fpb+","+wpb+")");
			 Log.e(TAG,"numBuildings*gpb = "+numSoldiers*gpb+" gold="+gold);
			 NUM_BUILDINGS = numBuildings;
			 
			 enemyTeam.addBdl(new Team.OnBuildingDestroyedListener() {
				 int numDestroyed=0;
				 boolean tcDestroyed= false;
					@Override
						public void onBuildingDestroyed(Building b) {
							// After NUM_BUILDINGS non-wall buildings have paid out, further
							// destructions earn nothing.
							if(numDestroyed >= NUM_BUILDINGS){
								Log.e(TAG,"numDestroyed >= NUM_BUILDINGS!!");
							}else{
								if(b instanceof TownCenter){
									// A second town center destroyed returns early and earns
									// neither the town center share nor the per-building share.
									if(tcDestroyed){
										Log.e(TAG,"TC Destroyed more than once!");
										return;
									}else{
										// extra reward for the town center
										earnablePr.add(tcGoldShare, tcFoodShare, tcWoodShare);
										tcDestroyed = true;
									}
								}
								if(! (b instanceof Wall)){
									earnablePr.add(gpb, fpb, wpb);
									numDestroyed++;
								}
							}
						}
					
			});
			}
			 
			int soldiersGoldShare = gold/soldierShare;
			int soldiersFoodShare = food/soldierShare;
			int soldiersWoodShare = wood/soldierShare;
			
			if(numSoldiers != 0){
			 // Example: 1000 max gold over 5 soldiers gives 250/5 + 1 = 51 gold per unit.
			 gps = soldiersGoldShare/numSoldiers+1;
			 fps = soldiersFoodShare/numSoldiers+1;
			 wps = soldiersWoodShare/numSoldiers+1;
			 Log.e(TAG,"soldier shares:"+gps+","+fps+","+wps+")");
			 Log.e(TAG,"numSoldiers*gps = "+numSoldiers*gps+" gold="+gold);
			 NUM_SOLDIERS = numSoldiers;
			 
			 enemyTeam.addUdl(new Team.OnUnitDestroyedListener() {
				int numDestroyed=0;
				@Override
					public void onUnitDestroyed(LivingThing lt) {
						// Every destroyed unit counts, whatever its type, and payouts stop after
						// NUM_SOLDIERS units.
						if(numDestroyed >= NUM_SOLDIERS){
							Log.e(TAG,"numDestroyed >= NUM_SOLDIERS!!");
						}else{
							numDestroyed++;
							earnablePr.add(gps, fps, wps);
							Log.v(TAG,"onUnitDestroyed( "+lt+" ) adding("+gps+","+fps+","+
									wps+")");
						}
					}
				
			});
			}
			
		}
	}



	/**
	 * The key becomes deviceId, which is used to address the upload. extrasStr must hold the
	 * defender's nine colon-separated fields, with gold, food and wood first.
	 */
	public void setYbe(Obfuscator2 obs, Yourbaseendpoint ybe, String key, String extrasStr) {
		Log.v(TAG,"Attacking "+key);
		this.obs= obs;
		this.ybe= ybe;
		this.deviceId= key;
		this.extrasStr= extrasStr;
	}

	/**
	 * Must be set before setupResourceDistributions, which reads its maximums, and before onStart,
	 * which hands it to the resource display.
	 */
	public void setEarnablePr(PR pr) {
		this.earnablePr = pr;
		Log.e(TAG,"EarnablePr="+pr);
	}
	public PR getEarnablePr() {
		return earnablePr;
	}

	public void setCursor(String cursor) {
		this.cursor= cursor;
	}
	
	public String getCursor(){
		return cursor;
	}

	public String getDeviceId() {
		return deviceId;
	}




}
