/*
 * Loads the player's home base on a background thread, either from the server or as a brand-new
 * base, and merges in any results brought back from a challenge or invasion. A lock-guarded
 * counter lets only one load run at a time: calls made while a load is running return at once, and
 * the counter is given back in finally. updateCompletedBuildings spends a pool of build points on
 * the team's pending buildings, starting with those that have workers.
 */
package com.melrozo.kingscastle27.map.levels;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ProgressBar;

import com.melrozo.framework.WtfException;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.teams.Army;
import com.melrozo.kingscastle27.teams.HumanTeam;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.util.ArrayList;
import java.util.HashMap;

public class YourBaseStarter {
	
	protected static final String TAG = "YourBaseStarter";
	
	private static Object lock = new Object();
	/**
	 * Starts at 1: each load takes it and finally gives it back, so at most one load runs at a
	 * time.
	 */
	static int tickets = 1;
	
	public static void startYourBaseLevel(final ProgressBar pb){
		startYourBaseLevel(pb, null);
	}

	public static void startYourBaseLevel(final ProgressBar pb, final HashMap<String, Object> returnHomePackage) {
		synchronized(lock){
			// A call made while a load is running is dropped, not queued.
			if(tickets < 1)
				return;
			--tickets;
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				KingsCastle kc = Rpg.getGame();
				try{
					kc.changeLoadingState(KingsCastle.GameState.LoadingScreen);
					kc.clearCurrentLevel();
					pb.setProgress(10);
					String alreadyLoggedInResponse = kc.attemptLogin();
					Log.e(TAG, "alreadyLoggedInResponse="+alreadyLoggedInResponse);
					// A null response counts as already logged in: "Yes:".split(":") gives just
					// ["Yes"], so the dialog shows "Error logging in.".
					if(alreadyLoggedInResponse == null)
						alreadyLoggedInResponse = "Yes:";

					// Any "Yes" response ends the load and shows the text after the first colon,
					// so "Yes:a:b" shows "a".
					if(alreadyLoggedInResponse.startsWith("Yes")){
						String[] resParts = alreadyLoggedInResponse.split(":");
						kc.showAlreadyLoggedInDialog(resParts.length > 1 ? resParts[1] : "Error logging in.");
						return;
					}
					pb.setProgress(20);
					kc.setOnBackPressedHandler(null);
					// A null base means the server has none for this player, so a new one is built
					// in the else branch.
					Level yourBase = kc.getYourBaseFromServer();
					pb.setProgress(30);
					if(yourBase != null){
						pb.setProgress(80);
						kc.startThisLevel(yourBase);
						Team t = yourBase.getMM().getTeam(Teams.BLUE);
						if(t != null){
							if(returnHomePackage != null){
								Object value = returnHomePackage.get("From");
								if(value != null && value instanceof String){
									String from = (String) value;
									// A challenge result replaces the base's PR, while an invasion
									// result adds to it and also replaces the army.
									if(from.equals("ChallengeLevel")){
										value = returnHomePackage.get("Pr");
										if(value != null && value instanceof PR)
											t.getPR().set((PR) value);
									}else if(from.equals("InvadeLevel")){
										Object prValue = returnHomePackage.get("Pr");
										if(prValue != null && prValue instanceof PR)
											t.getPR().add((PR) prValue);
										Object armyValue = returnHomePackage.get("Army");
										if(armyValue != null && armyValue instanceof Army)
											t.setArmy((Army) armyValue);
									}
								}
							}
							if(t instanceof HumanTeam)
								YourBaseTutorialView.showTutorial(kc, kc.getUI().getSelecter(), (HumanTeam)t);
						}
						Team enemyTeam = yourBase.getMM().getTeam(Teams.RED);
						// Enemy units get near distance set to four times the squared focus range,
						// the same as in InvadeLevelStarter.
						for(LivingThing lt : enemyTeam.getAm().getArmy()){
							if(lt instanceof Unit)
								((Unit)lt).setNearDistSquared(lt.getAQ().getFocusRangeSquared()*4);
						}

					}else{	
						// New base: it is started, restocked with monsters, given a next auto-save
						// time of 0, and shown the tutorial with listeners backed by the
						// "YourBaseLevel" preferences.
						Settings.yourBaseMode = true;
						YourBaseLevel ybl = new YourBaseLevel(null, false);
						
						pb.setProgress(40);
						
						pb.setProgress(80);
						kc.startThisLevel(ybl);
						ybl.restockMonsters();
						ybl.setNextAutoSave(0L);

						Team enemyTeam = ybl.getMM().getTeam(Teams.RED);
						for(LivingThing lt : enemyTeam.getAm().getArmy()){
							if(lt instanceof Unit)
								((Unit)lt).setNearDistSquared(lt.getAQ().getFocusRangeSquared()*4);
						}
						SharedPreferences sp;
						sp = kc.getSharedPreferences("YourBaseLevel", Context.MODE_PRIVATE);
					    ybl.setUpTutorialListeners(kc, sp, kc.getUI().getSelecter());
						YourBaseTutorialView.showTutorial(kc, kc.getUI().getSelecter(), (HumanTeam) ybl.getMM().getTeam(Teams.BLUE));
					}
				}catch(final ExceptionInInitializerError e){
					// Class-loading errors are rethrown on the UI thread, so they surface there
					// instead of being caught by the generic handler below.
					kc.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							throw e;
						}
					});
				}catch(final NoClassDefFoundError e){
					kc.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							throw e;
						}
					});
				}catch(Exception e){
					// Any other failure signs the user out, shows the disconnected message and
					// sets errorOnDLFromServer.
					e.printStackTrace();
					kc.signUserOut();
					kc.showDisconnectedMessage();
					kc.errorOnDLFromServer = true;
				}finally{
					synchronized(lock){
						// The counter is returned on every path, including the early return for an
						// already-logged-in user.
						tickets++;
					}
				}
			}
		}).start();
	}

	/**
	 * Spends hps on pending buildings one at a time, each taking min(hps, remaining). Example: hps
	 * 50 with 30 and 40 remaining finishes the first (hps 20) and leaves the second at 20, with
	 * health at full minus 20. A null level or team, or negative hps, throws in testing builds and
	 * otherwise does nothing.
	 */
	public static void updateCompletedBuildings(Level level, Team t, long hps) {
		Log.d(TAG, "Hps to dish out="+hps);
		if(level == null || t == null || hps < 0){
			if(KingsCastle.testingVersion)
				throw new WtfException("level == "+level+" || t == "+t+" || hps == "+hps);
			return;
		}
		ListPkg<Building> pkg = t.getBm().getBuildings();
		ArrayList<PendingBuilding> pbs;
		synchronized(pkg){
			// The pending buildings are snapshotted under the lock; the loop then works on this
			// separate list.
			pbs = getPendingBuildings(pkg.list, pkg.size);
		}
		Log.d(TAG, pbs.size()+" pending buildings");
		while(!pbs.isEmpty() && hps > 0){
			PendingBuilding pb = getOnAPb(pbs);
			int percRem = pb.getPercentRemaining();
			Log.d(TAG, "hps="+hps+" pb.percRemaining="+percRem+"  ");
			if(hps >= percRem){
				hps -= percRem;
				percRem = 0;
				pb.lq.setHealth(pb.lq.getFullHealth());
				pb.setFinished(true);
			}else{
				Log.d(TAG, "hps < percRem");
				percRem -= hps;
				hps = 0;
				pb.lq.setHealth(pb.lq.getFullHealth() - percRem);
			}
			
			Log.d(TAG, "pb.setPercentRemaining("+percRem+")");
			pb.setPercentRemaining(percRem);
		}
	}

	/**
	 * Picks the first building with workers, or else the last in the list. It is removed from pbs
	 * so each building is handled at most once.
	 */
	private static PendingBuilding getOnAPb(ArrayList<PendingBuilding> pbs) {
		PendingBuilding p = null;
		for(PendingBuilding pb : pbs){
			if(pb.getCurrWorkers() != 0){
				p = pb;
				break;
			}
		}
		if(p == null){
			p = pbs.remove(pbs.size()-1);
		}else
			pbs.remove(p);
		return p;
	}

	/**
	 * Keeps only the PendingBuilding entries among the first size slots.
	 */
	private static ArrayList<PendingBuilding> getPendingBuildings(Building[] list, int size) {
		ArrayList<PendingBuilding> pbs = new ArrayList<PendingBuilding>();
		for(int i = 0; i < size; i++){
			if(list[i] instanceof PendingBuilding)
				pbs.add((PendingBuilding)list[i]);
		}
		return pbs;
	}
	
}
