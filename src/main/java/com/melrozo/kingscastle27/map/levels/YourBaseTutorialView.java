/*
 * Runs a first-play tutorial as a chain of non-cancelable dialogs for the human team. show() scans
 * the team's buildings to pick where the chain starts: no farm starts at the village intro, a farm
 * but no barracks starts at the barracks step, and both together start the town center level-up
 * step only while its flag is unset and the level is 1. Each step moves on from its dialog button
 * or from a listener registered on the Selecter, the team, PurchaseScreen or ViewArmyButton, and
 * the listener unregisters itself from within its callback. Flags in a private preferences file
 * record finished parts so later runs skip them.
 */
package com.melrozo.kingscastle27.map.levels;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.melrozo.kingscastle27.Technologies.LevelUpTechnology;
import com.melrozo.kingscastle27.Technologies.Technology;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.teams.HumanTeam;
import com.melrozo.kingscastle27.teams.Team.OnBuildingCompleteListener;
import com.melrozo.kingscastle27.teams.Team.onTechResearchStartedListener;
import com.melrozo.kingscastle27.ui.DialogBuilder;
import com.melrozo.kingscastle27.ui.OnWindowOpenedListener;
import com.melrozo.kingscastle27.ui.PurchaseScreen;
import com.melrozo.kingscastle27.ui.Selecter;
import com.melrozo.kingscastle27.ui.Selecter.OnSelectedListener;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.buttons.ViewArmyButton;
import com.melrozo.kingscastlelib.KingsCastle;

public class YourBaseTutorialView {
	
	private final KingsCastle kc;
	@SuppressWarnings("unused")
	private final String TAG = "YourBaseTutorialView";
	private final HumanTeam goodTeam;
	private final Selecter selecter;
	private final SharedPreferences sp;
	private static final String SHOWN_PURCHASE_SCREEN = "ShownPurchaseScreen";
	private static final String SHOWN_ARMY_INFO = "ShownArmyInfo";
	private static final String SHOWN_MINIMAP_INFO = "ShownMiniMapInfo";
	
	private YourBaseTutorialView(final KingsCastle kingsCastle, final Selecter selecter, final HumanTeam goodTeam) {
		
		this.kc = kingsCastle;
		this.selecter = selecter;
		this.goodTeam = goodTeam;
		
		// Mode 0 is Context.MODE_PRIVATE. The flags are only tested with contains(), so the stored
		// boolean value itself is never read.
		sp = kc.getSharedPreferences("YourBaseTutorialView", 0);
		
	}
	
	/**
	 * Nothing keeps the instance; after this call it lives on only through the listeners and
	 * dialog callbacks it registers.
	 */
	public static void showTutorial(final KingsCastle kingsCastle, final Selecter selecter, final HumanTeam goodTeam){
		
		new YourBaseTutorialView(kingsCastle, selecter, goodTeam).show();
		
	}

	/**
	 * Written only when the "press Level Up" hint is dismissed, not when the town center actually
	 * levels up.
	 */
	private static final String SHOWN_LVL_UP_SCREEN = "ShownLvlUpScreen";
	
	private void show(){
		
		boolean isThereAFarm = false;
		boolean isThereABarracks = false;
		{
			//Begin Get BuildingsManager Buildings
			ListPkg<Building> pkg = goodTeam.getBm().getBuildings();
			// Reads list and size under the package's lock so both come from the same moment. The
			// loop is bounded by pkg.size, not list.length.
			synchronized (pkg) {
				final Building[] list = pkg.list;
				for (int i = 0, size = pkg.size; i < size; i++) {
					//Begin for each Building
					if(Buildings.isInstanceOf(list[i], Buildings.Farm)){
						isThereAFarm = true;
					}
					else if(Buildings.isInstanceOf(list[i], Buildings.Barracks)){
						isThereABarracks = true;
					}
					//End for each Building
				}
			}
			//End Get BuildingsManager Buildings
		}
		// Only one chain starts. For example, a farm plus a barracks with the town center at level
		// 2 starts none, and only the minimap check below runs.
		if(!isThereAFarm){
			showThisIsYourVillage(kc, selecter, goodTeam);
		}
		else if(!isThereABarracks){
			showBuildABarracks(kc, goodTeam);
		}
		else if(!sp.contains(SHOWN_LVL_UP_SCREEN) && goodTeam.getTcLevel() == 1){
			showLvlTcUp();
		}
		
		// Runs whatever branch ran above, so the mark can appear alongside a dialog. If the level,
		// its MM or its UI is not yet available, no mark is shown on this call.
		if(!sp.contains(SHOWN_MINIMAP_INFO)){
			Level level = kc.getLevel();
			if(level != null){
				MM objectManager = level.getMM();
				if(objectManager != null){
					UI ui = objectManager.getUI();
					if(ui != null){
						// The mark stays visible until the minimap hint is dismissed, so it can be
						// tapped repeatedly before then.
						ui.showMiniMapExclamationMark(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								showMiniMapInfo();
								
							}
						});
					}
				}
			}
		}
		
	}

	public void showThisIsYourVillage(final KingsCastle kingsCastle,
			final Selecter selecter, final HumanTeam goodTeam) {
		new DialogBuilder(kingsCastle)
		.setText("This is your village.\nYou must build it,\nand you must protect it.")
		.setPositiveButton(0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showSelectAWorker(kingsCastle, selecter, goodTeam);
				
			}
		})
		.setCancelable(false)
		.show();
	}

	public void showSelectAWorker(final KingsCastle kingsCastle,
			final Selecter selecter, final HumanTeam goodTeam) {

		new DialogBuilder(kingsCastle)
		.setText("First thing to learn about is your workers. Select one by tapping on him.")
		.setPositiveButton(0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Registered only after the button is pressed. Selections of anything other than a
				// Worker leave it in place, and it unregisters after the first Worker selection.
				selecter.addSl(new OnSelectedListener() {
					@Override
					public void onSelected(GameElement gameElement) {
						if(gameElement instanceof Worker){
							showGoodNowBuildAFarm(kingsCastle, goodTeam);
							selecter.Slremove(this);
						}
					}
				});
				
			}
		})
		.setCancelable(false)
		.show();
		
	}

	public void showGoodNowBuildAFarm(final KingsCastle kingsCastle,
			final HumanTeam goodTeam) {

		new DialogBuilder(kingsCastle)
		.setText("Good, your workers are used to build and to gather resources. Use your worker to build a farm.")
		.setPositiveButton(0, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Added on the button press, so a farm finished before then does not trigger the
				// next step.
				goodTeam.addBcl(new OnBuildingCompleteListener() {
					@Override
					public void onBuildingComplete(Building building) {
						// Other completed buildings are ignored and the listener remains
						// registered until a Farm completes.
						if(building != null && Buildings.isInstanceOf(building.getBuildingsName(), Buildings.Farm)){
							showProgressWillContinue(kingsCastle, goodTeam);
							goodTeam.removeBcl(this);
						}
					}
				});
				
			}
		})
		.setCancelable(false)
		.show();
		
	}

	public void showProgressWillContinue(final KingsCastle kingsCastle,
			final HumanTeam goodTeam) {

		new DialogBuilder(kingsCastle)
		.setText("Good job.\nProgress will continue when the game is closed, So you can setup a job and forget about it till later.")
		.setPositiveButton(0, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showBuildABarracks(kingsCastle, goodTeam);
				
			}
		})
		.setCancelable(false)
		.show();
		
	}

	/**
	 * Reached either from the farm chain or directly from show() when a farm already exists.
	 */
	public void showBuildABarracks(final KingsCastle kingsCastle,
			final HumanTeam goodTeam) {

		new DialogBuilder(kingsCastle)
		.setText("Build a Barracks.\nCollect enough gold, food, and wood and build a barracks and an army. There are undead in the surrounding area.")
		.setPositiveButton(0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				goodTeam.addBcl(new OnBuildingCompleteListener() {
					@Override
					public void onBuildingComplete(Building building) {
						// Only a Barracks completion advances; the listener is removed at that
						// point and not before.
						if(building != null && Buildings.isInstanceOf(building.getBuildingsName(), Buildings.Barracks)){
							showBuildAnArmy(kingsCastle, goodTeam);
							goodTeam.removeBcl(this);
						}
					}
				});
				
			}
		})
		.setCancelable(false)
		.show();

		
	}

	private void showBuildAnArmy(final KingsCastle kingsCastle,
			final HumanTeam goodTeam) {
		
		new DialogBuilder(kingsCastle)
		.setText("Good job. Barrack's are used to building troops. You will need them to defend your base against other villages and the undead that are near your village.")
		.setPositiveButton(0, new OnClickListener() {

			@Override
			public void onClick(View v) {

				showLvlTcUp();
				
			}
		})
		.setCancelable(false)
		.show();

		
	}

	/**
	 * Unlike earlier steps, the listener is added immediately rather than from the button.
	 */
	private void showLvlTcUp() {
		new DialogBuilder(kc)
		.setText("You will need to level your town center up to be able to build more soldiers, stronger soldiers, and more buildings. Select your town center.")
		.setPositiveButton(0, null)
		.setCancelable(false)
		.show();
		
		selecter.addSl(new OnSelectedListener() {
			@Override
			public void onSelected(GameElement gameElement) {
				if(gameElement instanceof TownCenter){
					showNowLvlUpTc();
				}
				// Removal happens on the first selection of any kind, so selecting something other
				// than a TownCenter ends this chain without the next hint.
				selecter.Slremove(this);
			}
		});
	}

	protected void showNowLvlUpTc() {
		new DialogBuilder(kc)
		.setText("Good now, press the Level Up button on the right. If you can't afford the resources you can buy them with your magic dust.")
		.setPositiveButton(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This stored flag is what lets show() skip the level-up step on later runs.
				sp.edit().putBoolean(SHOWN_LVL_UP_SCREEN, true).commit();
			}
		})
		.setCancelable(false)
		.show();
		
		// Removed after the first research-started event of any kind; only a LevelUpTechnology
		// started at a TownCenter shows the next hint.
		goodTeam.addTrsl(new onTechResearchStartedListener() {
			
			@Override
			public void onTechStarted(Building atThisBuilding, Technology technology) {
				if(atThisBuilding instanceof TownCenter && technology instanceof LevelUpTechnology){
					
					showFinishNowHint();
				}
				goodTeam.removeTrsl(this);
			}
		});
		
	}

	protected void showFinishNowHint() {
		
		new DialogBuilder(kc)
		.setText("You can finish jobs faster by spending magic dusts. You can purchase magic dusts or you can collect them by killing the monsters around your village.")
		.setPositiveButton(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continues at the War button step.
				showWarButtonInfo();
			}
		})
		.setCancelable(false)
		.show();
		
	}

	protected void showClickTheGreenPlus() {
		
		new DialogBuilder(kc)
		.setText("Click the green plus near your resources to open the purchase screen.")
		.setPositiveButton(0, null)
		.setCancelable(false)
		.show();
		
		// The listener is static on PurchaseScreen and passes itself on, so showPurchaseScreenInfo
		// can unregister it once that dialog is dismissed.
		PurchaseScreen.addWol(new OnWindowOpenedListener() {
			
			@Override
			public void onScreenOpened() {
				// Until the info dialog is dismissed, every opening of the purchase screen shows
				// the dialog again.
				showPurchaseScreenInfo(this);
			}
		});
		
	}

	protected void showPurchaseScreenInfo(
			final OnWindowOpenedListener purchaseScreenOpenedListener) {
		new DialogBuilder(kc)
		.setText("From this screen you can buy resources and even buy magic dusts if you wish.")
		.setPositiveButton(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				showWarButtonInfo();
				PurchaseScreen.removeWol(purchaseScreenOpenedListener);
			}
		})
		.setCancelable(false)
		.show();
		
	}

	protected void showWarButtonInfo() {
		
		new DialogBuilder(kc)
		.setText("Tap on the War button")
		.setPositiveButton(0, null)
		.setCancelable(false)
		.show();

		// Stored as soon as this step is shown, before the player taps the War button.
		sp.edit().putBoolean(SHOWN_PURCHASE_SCREEN, true).commit();
		
		ViewArmyButton.addWol(new OnWindowOpenedListener() {
			
			@Override
			public void onScreenOpened() {
				// Passes itself along so the army info dialog can unregister it; until then, each
				// opening of the army window repeats the dialog.
				showArmyWindowInfo(this);
			}
		});
		
	}

	protected void showArmyWindowInfo(final OnWindowOpenedListener windowOpenedListener) {
		new DialogBuilder(kc)
		.setText("When you add soldiers to your army they will show up here. You can use this army to invade other players and take their resources.")
		.setPositiveButton(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				showArmyWindowInfo2();
				// Unregistered only after the dialog is dismissed, so a second opening before then
				// shows it again.
				ViewArmyButton.removeWol(windowOpenedListener);
			}
		})
		.setCancelable(false)
		.show();
		
	}

	protected void showArmyWindowInfo2() {
		new DialogBuilder(kc)
		.setText("They can also invade you and take up to 20% of your resources aswell. Be careful to leave troops out ready to defend.")
		.setPositiveButton(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				showArmyWindowInfo3();
			}
		})
		.setCancelable(false)
		.show();
		
	}

	protected void showArmyWindowInfo3() {
		new DialogBuilder(kc)
		.setText("When you have a soldier selected press the Add To Army button to add him to your army.")
		.setPositiveButton(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the army part complete only after the last of the three army dialogs is
				// dismissed.
				sp.edit().putBoolean(SHOWN_ARMY_INFO, true).commit();
			}
		})
		.setCancelable(false)
		.show();
		
	}

	protected void showMiniMapInfo() {
			new DialogBuilder(kc)
			.setText("There many surprises waiting near your village. Be careful though you never know what you may run into.")
			.setPositiveButton(0, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored before hiding the mark so the next show() does not add it again. The
					// mark is then hidden through the same null-guarded Level, MM and UI lookup
					// that show() used, so nothing is hidden if any link is missing.
					sp.edit().putBoolean(SHOWN_MINIMAP_INFO, true).commit();
					
					Level level = kc.getLevel();
					if(level != null){
						
						MM objectManager = level.getMM();
						if(objectManager != null){
							
							UI ui = objectManager.getUI();
							if(ui != null){
								ui.hideMiniMapExclamationMark();
							}
							
						}
						
					}
					
				}
			})
			.setCancelable(false)
			.show();
		
	}

}
