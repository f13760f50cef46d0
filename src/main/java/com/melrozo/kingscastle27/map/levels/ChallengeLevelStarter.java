/*
 * Moves the player's base team into a new ChallengeLevel on a background thread. The thread pauses
 * the current level, shows the loading screen and stops pathfinding. If the current level is a
 * YourBaseLevel, it saves and uploads the base and carries on in the completion callback; any
 * other level calls the callback directly with success. The callback copies resources, town-center
 * level and age, moves units, buildings and game elements, sets up the challenge and win/lose
 * check, then starts the level. On failure it starts the base level again.
 */
package com.melrozo.kingscastle27.map.levels;

import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melrozo.framework.OnCompletionListener;
import com.melrozo.kingscastle27.castleDefense.Challenge;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.movement.pathing.AStarPathFinder;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.HumanPlayer;
import com.melrozo.kingscastle27.teams.HumanTeam;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.LoadingScreen;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.util.HashMap;

public class ChallengeLevelStarter {

	private static final String TAG = "ChallengeLevelStarter";

	public static void startChallenge(final ProgressBar pb, 
			final Team goodTeam, final Challenge challenge) {
		Thread returnFromYourBase = new Thread() {
			@Override
			public void run() {
				final KingsCastle kc = Rpg.getGame();
				final Level currLevel = KingsCastle.level;
				// The global level is nulled before teardown; the old level is kept in currLevel
				// for use by the callback.
				KingsCastle.level = null;
				try {
					if (currLevel != null)
						currLevel.onPause();
					kc.changeLoadingState(KingsCastle.GameState.LoadingScreen);
					AStarPathFinder.stopSearch = true;
					pb.setProgress(10);
					// For when the saving is done
					OnCompletionListener cl = new OnCompletionListener() {
						@Override
						public void onTaskCompleted(boolean success) {
							try {
								pb.setProgress(40);
								if (success) {
									Settings.reset();
									Settings.loadingChallengeLevel = true;
									HumanPlayer hPlayer = KingsCastle.player;
									// The old team is removed from the old level's team manager
									// before that level is cleared.
									currLevel.getMM().getTM().remove(goodTeam);
									kc.clearCurrentLevel();
									pb.setProgress(50);
									// The params can be null because ChallengeLevel ignores them;
									// false makes loadLevel set up the player and workers.
									ChallengeLevel cLevel = new ChallengeLevel(null, false);
									MM gMM = cLevel.getMM();

									final Team nGoodTeam = HumanTeam.getNewHumanInstance(hPlayer, 
											Races.HUMAN, cLevel.getGrid());
									nGoodTeam.getPR().set(goodTeam.getPR());
									nGoodTeam.setTcLevel(goodTeam.getTcLevel());
									nGoodTeam.setAge(goodTeam.getAge());

									gMM.add(nGoodTeam);
									
									// Each unit is uncreated and then added to the new level's
									// manager.
									for (LivingThing lt : goodTeam.getAm().getArmy()) {
										lt.uncreate();
										gMM.add(lt);
									}
									pb.setProgress(60);
									ListPkg<Building> pkg = goodTeam.getBm().getBuildings();
									synchronized (pkg) {
										int size = pkg.size;
										Building[] bdings = pkg.list;
										for (int i = 0; i < size; i++) {
											Building b = bdings[i];
											b.uncreate();
											// Pending build orders are dropped so buildings arrive
											// idle.
											b.getBuildQueue().clear();
											gMM.add(b);
										}
									}
									// This runs after all buildings are added, so each one is
									// updated for the copied age.
									nGoodTeam.updateBuildingsForAgeAdvancement();
									
									pb.setProgress(70);
									
									GemManager.GemPackage gemPkg = 
										Rpg.getMM().getGem().getGameElements();
									synchronized (gemPkg) {
										GameElement[] gems = gemPkg.gems;
										int gesSize = gemPkg.size;
										for (int i = 0; i < gesSize; i++) {
											GameElement ge = gems[i];
											ge.uncreate();
											gMM.add(ge);
										}
									}
									
									
									pb.setProgress(80);
									
									Log.d(TAG, "Pre setupChallenge()");
									// setupChallenge has to come first, since it adds the RED team
									// that getPlayer reads just below.
									cLevel.setupChallenge(challenge);
									Log.d(TAG, "Post setupChallenge()");
									
									Player enemyPlayer = gMM.getPlayer(Teams.RED);
									
									pb.setProgress(90);
									cLevel.setupWLC(nGoodTeam, enemyPlayer.getTeam());
									
									// The return listener hands back this map, which holds the
									// origin under "From" and the new team's resources under "Pr".
									final HashMap<String, Object> returnHomePackage = 
										new HashMap<String, Object>();
									returnHomePackage.put("From", "ChallengeLevel");
									returnHomePackage.put("Pr", nGoodTeam.getPR());
									InvadeLevelView.OnReturnHomeListener rhl = 
									new InvadeLevelView.OnReturnHomeListener() {
										@Override
										public HashMap<String, Object> onReturnHome() {
											return returnHomePackage;
										}
									};
									pb.setProgress(90);
									kc.startThisLevel(cLevel);
									ChallengeLevelView.showChallengeLevelView(rhl);
								} else {
									// A failed save goes back to the base level and shows a
									// connection alert.
									YourBaseStarter.startYourBaseLevel(pb);
									kc.alert("Trouble connecting with server.\n" +
											"Please try again later.", Toast.LENGTH_SHORT);
								}
							} catch (Exception e) {
								e.printStackTrace();
								YourBaseStarter.startYourBaseLevel(pb);
								kc.alert("Trouble connecting with server.\n" +
										"Please try again later.", Toast.LENGTH_SHORT);
								LoadingScreen.hide();
							}
						}
					};
					pb.setProgress(10);
					// Only a YourBaseLevel is saved before switching; any other level, including
					// null, proceeds as if the save had succeeded.
					if (currLevel != null && currLevel instanceof YourBaseLevel) kc.
					saveBaseAndAsyncUpload(currLevel, kc.getAccountName(), cl, false);
					else 
						cl.onTaskCompleted(true);

				} catch (Exception e) {
					// A failure outside the callback returns to the base level with no alert.
					e.printStackTrace();
					YourBaseStarter.startYourBaseLevel(pb);

				}
			}
		};
		returnFromYourBase.start();
	}
}
