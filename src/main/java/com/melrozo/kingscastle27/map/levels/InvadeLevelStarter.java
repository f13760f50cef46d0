/*
 * Moves the player from the current level into an enemy base fetched from the server, taking the
 * player's army along. findLevelToInvade works on a background thread: it pauses the current level
 * and shows the loading screen. If the current level is the player's base, it saves and uploads it
 * before fetching, otherwise it fetches at once. The completion listener builds a new human team
 * in the fetched level, rebuilds each army unit by its class name, and opens the invasion view
 * with a package to hand back on the way home. Any failure or missing base sends the player home
 * through YourBaseStarter.
 */
package com.melrozo.kingscastle27.map.levels;

import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melrozo.framework.OnCompletionListener;
import com.melrozo.framework.WtfException;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.orders.ChangeStance;
import com.melrozo.kingscastle27.livingThings.orders.Order;
import com.melrozo.kingscastle27.livingThings.orders.Stance;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.movement.pathing.AStarPathFinder;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.Army;
import com.melrozo.kingscastle27.teams.HumanPlayer;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.LoadingScreen;
import com.melrozo.kingscastle27.ui.ResourceDisplay;
import com.melrozo.kingscastle27.util.CouldNotFullFillRequestException;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.HashMap;

public class InvadeLevelStarter {
	
	protected static final String TAG = "InvadeLevelStarter";
	
	/**
	 * The army must be non-null and non-empty; in testing builds a violation throws, otherwise the
	 * player is sent home.
	 */
	public static void findLevelToInvade(final Team oldGoodTeam, final Army army, final ProgressBar pb, final String cursor){
		if(army == null || army.isEmpty()){
			if(KingsCastle.testingVersion)
				throw new WtfException("findLevelToInvade() and army == "+army+" || army.isEmpty()");
			YourBaseStarter.startYourBaseLevel(pb);
			return;
		}
		
		// The unit loop at the end of the listener reads this Army, built from the argument, not
		// the argument itself.
		final Army copyOfArmy = new Army(army);
		new Thread(){
			public void run(){
				final KingsCastle kc = Rpg.getGame();
				final Level currLevel = KingsCastle.level;
				// The global level is cleared, but the old level stays in currLevel so it can
				// still be paused and, if it is the player's base, saved below.
				KingsCastle.level = null;
				try{
				if(currLevel != null)
					currLevel.onPause();
				kc.changeLoadingState(KingsCastle.GameState.LoadingScreen);
				AStarPathFinder.stopSearch = true;
				// On success, progress goes 5, 10, 60 and then 100 as the loading steps finish.
				pb.setProgress(5);
					
					// The listener runs either when the save and upload finishes or directly with
					// success set to true.
					OnCompletionListener cl = new OnCompletionListener(){
						@Override
						public void onTaskCompleted(boolean success) {
							try{
							pb.setProgress(10);
							if(!success){
								YourBaseStarter.startYourBaseLevel(pb);
								kc.alert("Trouble connecting with server.\nPlease try again later.", Toast.LENGTH_SHORT);
							}else{
								HumanPlayer hPlayer = KingsCastle.player;
								InvadeLevel level;
								try{
									// The server lookup uses the old team's town-center level and
									// the paging cursor; a CouldNotFullFillRequestException leaves
									// level null.
									level = kc.getCityToInvade(oldGoodTeam.getTcLevel(), pb, cursor);
								}catch(CouldNotFullFillRequestException e){
									if(KingsCastle.testingVersion)
										e.printStackTrace();
									// Handled as no enemy base found, which sends the player home.
									level = null;
								}
								if(level != null){
									Races races = hPlayer.getTeam().getRace().getRace();
									// The player's race is kept, the old team is detached and the
									// level cleared, then a fresh human team is built on the new
									// level's grid with the old town-center and unit levels.
									hPlayer.setTeam(null);
									kc.clearCurrentLevel();
									Team goodTeam = Team.getNewHumanInstance(hPlayer, races, level.getGrid());
									goodTeam.setTcLevel(oldGoodTeam.getTcLevel());
									goodTeam.setUnitsLevels(oldGoodTeam.getUnitsLevels());
									level.getMM().add(goodTeam);
									Army nArmy = new Army();
									Teams teams = hPlayer.getTeamName();
									for(LivingThing lt : copyOfArmy){
										// Units are recreated from the class simple name, so a
										// LivingThing of class Archer becomes
										// Unit.getFromString("Archer", teams, ...); each one is
										// set to FREE stance and has its ChangeStance orders taken
										// out of its possible orders.
										Unit unit = Unit.getFromString(lt.getClass().getSimpleName(), teams, new Vector());
										unit.setStance(Stance.FREE);
										removeChangeStanceOrder(unit.getPossibleOrders());
										nArmy.add(unit);
										goodTeam.onUnitCreated(unit);
									}
									goodTeam.combine(nArmy);
									pb.setProgress(60);
									Player enemyPlayer = level.getMM().getPlayer(Teams.RED);
									for(LivingThing lt : enemyPlayer.getTeam().getAm().getArmy()){
										// Squaring means near distance is twice the focus range: a
										// focus range of 100 gives 10000, times 4 is 40000, which
										// is 200 squared.
										if(lt instanceof Unit)
											((Unit)lt).setNearDistSquared(lt.getAQ().getFocusRangeSquared()*4);
									}
									level.setupWLC(goodTeam.getArmy(), goodTeam.getAm(), enemyPlayer);
									level.setupResourceDistributions(enemyPlayer.getTeam());
									// YourBaseStarter reads this package on return: "From" =
									// "InvadeLevel" makes it add "Pr" to the base's PR and replace
									// its army with "Army".
									final HashMap<String,Object> returnHomePackage = new HashMap<String, Object>();
									returnHomePackage.put("From", "InvadeLevel");
									returnHomePackage.put("Army", goodTeam.getArmy());
									returnHomePackage.put("Pr", level.getEarnablePr());
									
									InvadeLevelView.OnReturnHomeListener rhl = new InvadeLevelView.OnReturnHomeListener(){
										@Override
										public HashMap<String,Object> onReturnHome() {
											return returnHomePackage;
										}
									};
									pb.setProgress(100);
									
									kc.startThisLevel(level);
									ResourceDisplay.setPr(level.getEarnablePr());
									ResourceDisplay.setPop_pr(goodTeam.getPR());

									InvadeLevelView.showInvadeLevelView(
											oldGoodTeam, 
											goodTeam.getArmy(), 
											enemyPlayer.getTeam(), 
											level.getMM(), 
											level, 
											level.getMM().getUI(), 
											rhl);
									
								}else{
									// No base found: the player is warned, then sent home after a
									// two-second pause.
									Log.e(TAG, "Did not find enemy base on server");
									kc.alert("Could not find an enemy base on server.", Toast.LENGTH_SHORT);
									Thread.sleep(2000);
									YourBaseStarter.startYourBaseLevel(pb);
								}
							}
							}catch(Exception e){
								// Any exception in the listener sends the player home, shows the
								// server alert and hides the loading screen.
								e.printStackTrace();
								YourBaseStarter.startYourBaseLevel(pb);
								kc.alert("Trouble connecting with server.\nPlease try again later.", Toast.LENGTH_SHORT);
								LoadingScreen.hide();
							}
						}
						
						private void removeChangeStanceOrder(ArrayList<Order> orders) {
							// Removes in place. Stepping i back after a removal checks the element
							// that moved into slot i: with ChangeStance at 2 and 3, removing 2
							// shifts 3 down to 2, and i goes to 1 and then back to 2.
							for(int i = 0; i < orders.size(); i++){
								Order order = orders.get(i);
								if(order instanceof ChangeStance){
									orders.remove(i);
									i--;
								}
							}
						}
					};
					if(currLevel != null && currLevel instanceof YourBaseLevel){
						// Only the player's own base is saved and uploaded first; cl runs when
						// that finishes.
						kc.saveBaseAndAsyncUpload(currLevel, kc.getAccountName(), cl, false);
					}else{
						cl.onTaskCompleted(true);
					}
				}catch(Exception e){
					// Errors before or during the save call also send the player home.
					e.printStackTrace();
					YourBaseStarter.startYourBaseLevel(pb);
				}
			}
		}.start();
	}

	/**
	 * Cancels the attack on iLevel on a new thread, then runs the same search again with the given
	 * cursor.
	 */
	public static void findNewLevelToInvade(final Team goodTeam, final Army army, final ProgressBar pb, final InvadeLevel iLevel, final String cursor) {
		new Thread(){
			public void run(){
				KingsCastle kc = Rpg.getGame();
				kc.cancelAttackOnEnemy(iLevel);
				findLevelToInvade(goodTeam, army, pb, cursor);
			}
		}.start();
	}
}
