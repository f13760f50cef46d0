/*
 * Builds the in-game HUD from a layout, wires its buttons, the menu, the minimap and the console,
 * and keeps a second full-screen layer beneath it for views placed over the map. The two static
 * fields tie the one shown HUD to that shared layer: showUIView replaces current and makes sure
 * the layer exists, and hide empties the layer only when it hides the current HUD. Work that
 * touches views is sent to the UI thread with runOnUiThread, and the minimap refreshes itself
 * every 250 ms while it is shown. Resource text views are handed to ResourceDisplay in fixed
 * groups of three.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.castleDefense.Challenges;
import com.melrozo.kingscastle27.map.level.Background;
import com.melrozo.kingscastle27.map.level.FogGrid;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.LevelParams;
import com.melrozo.kingscastle27.map.level.LevelSizes;
import com.melrozo.kingscastle27.map.level.LevelTypes;
import com.melrozo.kingscastle27.map.level.ResourceAmounts;
import com.melrozo.kingscastle27.map.level.mapEditor.MapEditorLevel;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.HumanPlayer;
import com.melrozo.kingscastle27.teams.HumanTeam;
import com.melrozo.kingscastle27.ui.buttons.ViewArmyButton;
import com.melrozo.kingscastlelib.Console;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

/**
 * The HUD over the map (layout uiview): resources, the menu, purchase, challenge, army, select
 * soldiers and minimap buttons, and the console. Beneath it lies the level layer, which holds the
 * views that follow things on the map (build queue icons, timers). One UIView is shown per UI.
 */
public class UIView extends RelativeLayout {

	/**
	 * The HUD last made by showUIView. It is null after that HUD's hide.
	 */
	private static UIView current;
	/**
	 * Shared by every HUD. addContentViewToLevelLayer and showUIView create it when needed; hide
	 * on the current HUD empties it.
	 */
	private static RelativeLayout levelLayer;

	private final KingsCastle kc;
	private final Level level;
	private final UI ui;
	private MiniMapView miniMap;
	private View menu;

	/**
	 * Reposts itself only while the minimap exists and is visible, so hiding or replacing the
	 * minimap stops the loop after one more check.
	 */
	private final Runnable miniMapUpdater = new Runnable() {
		@Override
		public void run() {
			MiniMapView mmv = miniMap;
			if (mmv != null && mmv.getVisibility() == VISIBLE) {
				// The camera's frame on the map, which the minimap outlines.
				Vector tl = ui.getCoordsScreenToMap(0, 0);
				// The screen's bottom-right corner, so tl and br bound the whole visible area in
				// map coordinates.
				Vector br = ui.getCoordsScreenToMap(2 * Rpg.getWidthDiv2(), 2 * Rpg.getHeightDiv2());
				// Written in place into the rectangle the UI returns, so whoever holds that same
				// rectangle sees the new frame.
				ui.getOnScreenArea().set(tl.x, tl.y, br.x, br.y);
				mmv.update();
				mmv.invalidate();
				postDelayed(this, 250);
			}
		}
	};

	private UIView(KingsCastle kc, Level level, UI ui) {
		super(kc);
		this.kc = kc;
		this.level = level;
		this.ui = ui;
		// Attaches the layout to this view. It must come before the two setup calls, which look up
		// its children with findViewById.
		kc.getLayoutInflater().inflate(R.layout.uiview, this, true);
		setUpResourceDisplay();
		setUpButtons();
	}

	/** Builds and shows the HUD for this UI, replacing any earlier one; may be called from any thread. */
	public static void showUIView(final KingsCastle kc, final Level level, final UI ui) {
		// On the UI thread runOnUiThread runs the old HUD's hide at once, so the old HUD is
		// detached and the level layer emptied before the new HUD is built.
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					current.hide();
				}
				// The layer is added to the content before the new HUD, so it lies beneath the
				// HUD.
				ensureLevelLayer(kc);
				UIView view = new UIView(kc, level, ui);
				current = view;
				kc.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				ui.setUIView(view);
				ui.setUIViewVisibility(true);
			}
		});
	}

	private static void ensureLevelLayer(KingsCastle kc) {
		// Makes a new layer when none exists, when it has been taken off the screen, or when it
		// belongs to another KingsCastle, and adds it to the current one.
		if (levelLayer == null || levelLayer.getParent() == null || levelLayer.getContext() != kc) {
			levelLayer = new RelativeLayout(kc);
			kc.addContentView(levelLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** Adds a view to the layer under the HUD; may be called from any thread. */
	public static void addContentViewToLevelLayer(final View v, final RelativeLayout.LayoutParams lp) {
		final KingsCastle kc = Rpg.getGame();
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ensureLevelLayer(kc);
				// A view that already has a parent is skipped, since Android's addView throws for
				// such a view. Adding the same view twice therefore does nothing.
				if (v.getParent() == null) {
					levelLayer.addView(v, lp);
				}
			}
		});
	}

	private void setUpResourceDisplay() {
		// Three ids per resource (gold, food, wood, pop, MD), the face first and its two backings
		// after it. ResourceDisplay receives them in this order.
		int[] ids = { R.id.textViewGold, R.id.textViewGold2, R.id.textViewGold3,
				R.id.textViewFood, R.id.textViewFood2, R.id.textViewFood3,
				R.id.textViewWood, R.id.textViewWood2, R.id.textViewWood3,
				R.id.textViewPop, R.id.textViewPop2, R.id.textViewPop3,
				R.id.textViewMD, R.id.textViewMD2, R.id.textViewMD3 };
		TextView[] tvs = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			tvs[i] = (TextView) findViewById(ids[i]);
		}
		ResourceDisplay.setViews(tvs);
		View g = findViewById(R.id.MProgressBarGold);
		View f = findViewById(R.id.MProgressBarFood);
		View w = findViewById(R.id.MProgressBarWood);
		// The bars are set only when all three are found as MProgressBar; if any is missing, none
		// is set.
		if (g instanceof MProgressBar && f instanceof MProgressBar && w instanceof MProgressBar) {
			ResourceDisplay.setBars((MProgressBar) g, (MProgressBar) f, (MProgressBar) w);
		}
		// Not Settings.hideResourceDisplay: LevelPackage.onStart sets it for this level only after
		// this HUD may have been made.
		if (level instanceof MapEditorLevel) {
			for (TextView tv : tvs) {
				tv.setVisibility(INVISIBLE);
			}
		}
		TextView[] prot = { (TextView) findViewById(R.id.textViewProtectedUntil),
				(TextView) findViewById(R.id.textViewProtectedUntil2),
				(TextView) findViewById(R.id.textViewProtectedUntil3) };
		// Levels other than YourBaseLevel give 0, which always lies in the past, so the protection
		// text is hidden for them.
		long until = level instanceof YourBaseLevel ? ((YourBaseLevel) level).getProtectedUntil() : 0;
		if (until > System.currentTimeMillis()) {
			UIUtil.applyCooperBlack(prot);
			UIUtil.setUpForBacking(2, prot);
			// Example: with 3,723,000 ms left the text reads "Protected for 1:02:03"; with 90,000
			// ms it reads "1:30". The backing is set up before the text is set.
			UIUtil.setText("Protected for " + UIUtil.convertToTime((int) (until - System.currentTimeMillis())), prot);
		} else {
			for (TextView tv : prot) {
				if (tv != null) {
					tv.setVisibility(GONE);
				}
			}
		}
	}

	private void setUpButtons() {
		// menuClick skips ids the layout lacks, so a missing button simply has no handler.
		menuClick(this, R.id.imageButtonMenuButton, new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
		menuClick(this, R.id.imageButtonPurchaseScreen, new OnClickListener() {
			@Override
			public void onClick(View v) {
				PurchaseScreen.showPurchaseScreen();
			}
		});
		View select = findViewById(R.id.imageButtonSelectSoldiers);
		if (select instanceof ImageButton) {
			// The troop selector gets the button before the click listener below is set on it.
			ui.tsb.imageButton = (ImageButton) select;
		}
		menuClick(this, R.id.imageButtonSelectSoldiers, new OnClickListener() {
			@Override
			public void onClick(View v) {
				ui.tsb.startPreDragSelectMode();
			}
		});
		menuClick(this, R.id.imageButtonMiniMap, new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMiniMapVisibility();
			}
		});
		View excl = findViewById(R.id.imageButtonMiniMapExclamation);
		if (excl != null) {
			// Starts hidden; showMiniMapExclamationMark shows it and gives it its listener.
			excl.setVisibility(GONE);
		}
		menuClick(this, R.id.uiViewChallenge, new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChallengeView.showChallengeView(kc, KingsCastle.player.getTeam(), Challenges.getChallenges());
			}
		});
		View battle = findViewById(R.id.buttonFindABattle);
		if (battle != null) {
			// The battle button works only on the player's own base, where it opens the army
			// window; on other levels it is hidden.
			if (level instanceof YourBaseLevel) {
				battle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewArmyButton.showArmyWindow(kc, ui, (YourBaseLevel) level);
					}
				});
			} else {
				battle.setVisibility(GONE);
			}
		}
		View zoom = findViewById(R.id.zoomControls);
		if (zoom != null) {
			zoom.setVisibility(GONE);
		}
		View protQ = findViewById(R.id.imageButtonProtectionQuestionMark);
		if (protQ != null) {
			protQ.setVisibility(GONE);
		}
		final TextView console = (TextView) findViewById(R.id.editText1);
		if (console != null) {
			console.setVisibility(GONE);
			console.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// IME_NULL covers the Enter key of a hardware keyboard. The box is emptied
					// before the command runs, and returning true consumes the action.
					if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
							|| actionId == EditorInfo.IME_NULL) {
						String cmd = v.getText().toString().trim();
						v.setText("");
						Console.cmd(cmd);
						return true;
					}
					return false;
				}
			});
		}
	}

	/** The in-game menu (layout menu): custom game, settings, leaderboard, cheats, close. */
	void showMenu() {
		// Only one menu can be open at a time; hideMenu clears this field so showMenu can open it
		// again.
		if (menu != null) {
			return;
		}
		// Inflated without attaching, then added at the end with full-screen parameters once every
		// listener is set.
		final View m = kc.getLayoutInflater().inflate(R.layout.menu, this, false);
		menu = m;
		final View mainButtons = m.findViewById(R.id.scrollViewMenuButtons);
		final View settingsButtons = m.findViewById(R.id.scrollViewSettingsButtons);
		if (settingsButtons != null) {
			settingsButtons.setVisibility(GONE);
		}
		menuClick(m, R.id.ButtonMenuCustomGame, new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenu();
				MainMenuScreen.showNewGameScreen(kc);
			}
		});
		View custom = m.findViewById(R.id.ButtonMenuCustomGame);
		if (custom != null) {
			// A long press on "custom game" opens the map editor.
			custom.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					hideMenu();
					startMapEditor(kc);
					return true;
				}
			});
		}
		menuClick(m, R.id.buttonMenuSettings, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the main button list for the settings list inside the same menu; both
				// lists must exist for the swap to happen.
				if (mainButtons != null && settingsButtons != null) {
					mainButtons.setVisibility(GONE);
					settingsButtons.setVisibility(VISIBLE);
				}
			}
		});
		menuClick(m, R.id.ButtonMenuSettingsBack, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainButtons != null && settingsButtons != null) {
					settingsButtons.setVisibility(GONE);
					mainButtons.setVisibility(VISIBLE);
				}
			}
		});
		final TextView music = (TextView) m.findViewById(R.id.ButtonMenuMuteMusic);
		final TextView fog = (TextView) m.findViewById(R.id.ButtonMenuSmoothFog);
		// The two toggle labels are first filled from the current Settings, then again after each
		// toggle.
		showToggles(music, fog);
		menuClick(m, R.id.ButtonMenuMuteMusic, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Settings.muteMusic = !Settings.muteMusic;
				if (Settings.muteMusic) {
					// Music is stopped or started at once, so the level follows the new flag
					// without waiting for a restart.
					level.stopMusic();
				} else {
					level.startMusic();
				}
				showToggles(music, fog);
			}
		});
		menuClick(m, R.id.ButtonMenuSmoothFog, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Settings.showSmoothFogOfWar = !Settings.showSmoothFogOfWar;
				showToggles(music, fog);
			}
		});
		menuClick(m, R.id.buttonMenuHighScoreBoard, new OnClickListener() {
			@Override
			public void onClick(View v) {
				kc.showHSLeaderBoard();
			}
		});
		menuClick(m, R.id.ButtonMenuCheats, new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenu();
				View console = findViewById(R.id.editText1);
				if (console != null) {
					// Shows the hidden console if it is hidden and hides it if it is shown, then
					// gives it focus.
					console.setVisibility(console.getVisibility() == VISIBLE ? GONE : VISIBLE);
					console.requestFocus();
				}
			}
		});
		menuClick(m, R.id.buttonMenuClose, new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenu();
			}
		});
		// No flags back these entries.
		for (int id : new int[] { R.id.ButtonMenuMuteSounds, R.id.ButtonShowHpBars, R.id.buttonMenuSignIn,
				R.id.buttonMenuCredits }) {
			View v = m.findViewById(id);
			if (v != null) {
				v.setVisibility(GONE);
			}
		}
		// Consumes every touch on the menu, so taps on its empty parts do not reach the HUD or the
		// map beneath.
		m.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, android.view.MotionEvent event) {
				return true;
			}
		});
		addView(m, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private static void showToggles(TextView music, TextView fog) {
		if (music != null) {
			music.setText(Settings.muteMusic ? "Music: Off" : "Music: On");
		}
		if (fog != null) {
			fog.setText(Settings.showSmoothFogOfWar ? "Smooth Fog: On" : "Smooth Fog: Off");
		}
	}

	private static void menuClick(View m, int id, OnClickListener l) {
		View v = m.findViewById(id);
		if (v != null) {
			v.setOnClickListener(l);
		}
	}

	void hideMenu() {
		// The field is cleared before the view is removed, so a second call finds null and does
		// nothing.
		View m = menu;
		menu = null;
		if (m != null) {
			removeView(m);
		}
	}

	/** Starts an empty map editor level for the human player's team. */
	static void startMapEditor(final KingsCastle kc) {
		// The loading screen is shown first, and the level is built on a new thread. The player is
		// set and the team added before the old level is cleared and the new one started.
		LoadingScreen.show(kc);
		new Thread() {
			@Override
			public void run() {
				LevelParams lParams = new LevelParams();
				lParams.setLevelSize(LevelSizes.MEDIUM);
				lParams.setLevelType(LevelTypes.MAP_EDITOR);
				lParams.setResourceAmount(ResourceAmounts.MEDIUM);
				MapEditorLevel level = new MapEditorLevel(lParams);
				HumanTeam hTeam = HumanTeam.getNewHumanInstance(new HumanPlayer(), Races.HUMAN, level.getGrid());
				KingsCastle.player = hTeam.getPlayer();
				level.getMM().getTM().add(hTeam);
				kc.clearCurrentLevel();
				kc.startThisLevel(level);
			}
		}.start();
	}

	/**
	 * Makes the minimap for this level (hidden until the minimap button is pressed): 200 dp wide,
	 * as tall as the map's proportions give, at the top, left of the HUD's buttons there.
	 */
	public void createMiniMap(final FogGrid fogGrid, final Background bg, final RectF onScreenArea,
			final int mapWidthInPx, final int mapHeightInPx) {
		// A zero or negative size makes no minimap; this also keeps the division below from
		// dividing by zero.
		if (mapWidthInPx <= 0 || mapHeightInPx <= 0) {
			return;
		}
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A minimap made before is paused and removed, so only one is ever attached.
				if (miniMap != null) {
					miniMap.onPause();
					removeView(miniMap);
				}
				int w = (int) (200 * Rpg.getDp());
				// Example: with dp 2, w is 400, and a 3000 by 1500 px map gives h 200. Math.max
				// keeps at least 1 px for very wide maps.
				int h = Math.max(1, w * mapHeightInPx / mapWidthInPx);
				miniMap = new MiniMapView(kc, new Rect(0, 0, w, h), onScreenArea, fogGrid, bg, mapWidthInPx,
						mapHeightInPx, UIView.this);
				// It stays hidden until toggleMiniMapVisibility shows it.
				miniMap.setVisibility(GONE);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
				lp.addRule(ALIGN_PARENT_TOP);
				lp.addRule(LEFT_OF, R.id.imageButtonMiniMapExclamation);
				addView(miniMap, lp);
			}
		});
	}

	public void toggleMiniMapVisibility() {
		MiniMapView mmv = miniMap;
		if (mmv == null) {
			return;
		}
		// While hidden it is sliding: the rest of the touch that hid it (its arrow's up) is ignored.
		if (mmv.getVisibility() == VISIBLE) {
			// Hiding also pauses it; the updater then finds it not visible and stops reposting.
			mmv.setVisibility(GONE);
			mmv.setSliding(true);
			mmv.onPause();
		} else {
			mmv.setVisibility(VISIBLE);
			mmv.setSliding(false);
			mmv.bringToFront();
			mmv.onResume();
			// Starts the refresh loop, which repeats every 250 ms while the minimap stays visible.
			post(miniMapUpdater);
		}
	}

	public void showMiniMapExclamationMark(final OnClickListener listener) {
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View excl = findViewById(R.id.imageButtonMiniMapExclamation);
				if (excl != null) {
					// The listener is replaced on each call, so the latest caller's action runs on
					// the tap.
					excl.setOnClickListener(listener);
					excl.setVisibility(VISIBLE);
				}
			}
		});
	}

	public void hideMiniMapExclamationMark() {
		setViewVisibility(R.id.imageButtonMiniMapExclamation, GONE);
	}

	public void showTroopSelectorButton() {
		setViewVisibility(R.id.imageButtonSelectSoldiers, VISIBLE);
	}

	public void hideTroopSelectorButton() {
		// INVISIBLE keeps the button's space in the layout, so views placed relative to it do not
		// move.
		setViewVisibility(R.id.imageButtonSelectSoldiers, INVISIBLE);
	}

	private void setViewVisibility(final int id, final int visibility) {
		// Looks up the view on the UI thread; an id the layout lacks is ignored.
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View v = findViewById(id);
				if (v != null) {
					v.setVisibility(visibility);
				}
			}
		});
	}

	/** True shows the HUD, false hides it; may be called from any thread. */
	public void setUIViewVisibility(final boolean isVisible) {
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// INVISIBLE rather than GONE, so the HUD keeps its layout while hidden.
				setVisibility(isVisible ? VISIBLE : INVISIBLE);
			}
		});
	}

	/** Takes the HUD and the level layer's views off the screen; may be called from any thread. */
	public void hide() {
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (miniMap != null) {
					miniMap.onPause();
				}
				// Stops the minimap refresh loop, whether or not a refresh is waiting.
				removeCallbacks(miniMapUpdater);
				UI.removeThis(UIView.this);
				// The level layer is emptied only when this is the current HUD, so hiding an older
				// HUD never clears views that belong to a newer one.
				if (current == UIView.this) {
					current = null;
					if (levelLayer != null) {
						levelLayer.removeAllViews();
					}
				}
			}
		});
	}
}
