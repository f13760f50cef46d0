/*
 * Robolectric tests that drive the running game through its HUD as a player's finger would, from
 * the base level's first frame in play. setUp starts a local YourBaseServer on a free port,
 * launches the game against it and blocks until the base is playing with the player's resources
 * bound to the HUD; tearDown closes the game, then the server. The tests tap views or map spots
 * through Start's helpers and then poll with waitFor, because fog, selection, HUD texts and unit
 * movement update over later frames. They share the static KingsCastle.level, KingsCastle.player
 * and UI.get(). Most first call closeTutorial, since the tutorial boxes cover the window until
 * closed.
 */
package com.melrozo.kingscastle27.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrozo.framework.Music;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.resources.GoldMine;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.UndeadSkeletonWarrior;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.livingThings.buildings.Wall;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.map.level.Background;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.level.ShouldDrawAnimCalcer;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.yourbaseendpoint.server.YourBaseServer;
import com.melrozo.kingscastle27.ui.buttons.OrderButton;
import com.melrozo.kingscastle27.ui.buttons.SelectRowButton;
import com.melrozo.kingscastle27.ui.buttons.SButton;
import com.melrozo.kingscastlelib.Console;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;
import com.melrozo.kingscastlelib.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The in-game HUD and play from the program's start: resources, menu, selection, orders, console. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HudTest {

	/**
	 * Started anew for each test; port 0 lets the system pick any free port, which the game is
	 * then launched against.
	 */
	private YourBaseServer server;
	/**
	 * The activity launched for this test; every view lookup and tap goes through it.
	 */
	private KingsCastle kc;

	@Before
	public void setUp() throws Exception {
		server = YourBaseServer.start(0);
		kc = Start.launch(server.getPort(), 0);
		// Passes only when the game is in play on a YourBaseLevel, the static level is that same
		// level, a player exists, ResourceDisplay reads the player's PR and the population text is
		// shown and non-empty.
		waitFor("the base and its HUD", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView pop = (TextView) kc.findViewById(R.id.textViewPop);
				return kc.getState() == KingsCastle.GameState.InGamePlay && kc.getLevel() instanceof YourBaseLevel
						&& KingsCastle.level == kc.getLevel() && KingsCastle.player != null
						&& ResourceDisplay.getPr() == KingsCastle.player.getPR() && pop != null && pop.isShown()
						&& pop.getText().length() > 0;
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		// The game is closed before its server is stopped, so the server outlives the game
		// launched against it.
		Start.close();
		server.stop();
	}

	private static void waitFor(String what, Callable<Boolean> c) throws Exception {
		// Polls the condition for up to 20000 ms; the failure message names what was awaited.
		assertTrue("timed out waiting for " + what, Start.waitUntil(20000, c));
	}

	private void tapMap(Vector mapLoc) {
		Start.tapMap(kc, mapLoc);
	}

	/** Centres the camera on a worker and taps it; waits until its panel shows. */
	private Worker selectAWorker() throws Exception {
		// tapUntilSelected centres the camera on the worker and waits for the fog before tapping,
		// so the tap lands on a visible worker.
		Worker w = Start.aWorker(KingsCastle.player.getTeam());
		tapUntilSelected(w, w.loc);
		return w;
	}

	/** Only what the fog lets the player see can be tapped; the fog is worked out on its own thread. */
	private static void waitUntilSeen(final LivingThing lt) throws Exception {
		waitFor(lt + " to be out of the fog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// True once the tile under the thing's location is visible.
				return ShouldDrawAnimCalcer.isThisOnAVisibleTile(lt.loc);
			}
		});
	}

	@Test
	public void hudShowsThePlayersResources() throws Exception {
		// The player's own PR, which setUp's wait showed to be the one ResourceDisplay reads.
		final PR pr = KingsCastle.player.getPR();
		waitFor("the resource texts", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView gold = (TextView) kc.findViewById(R.id.textViewGold);
				TextView pop = (TextView) kc.findViewById(R.id.textViewPop);
				// %,d groups digits in the default locale, so 1250 of 10000 shows as
				// "1,250/10,000".
				return gold.getText().toString().equals(String.format("%,d/%,d", pr.getGold(), pr.getMaxGold()))
						&& pop.getText().toString().equals("Pop:" + pr.getPopCurr() + "/" + pr.getPopMax());
			}
		});
		// Adds 250 to the first amount, the gold, which the gold text and bar must then both
		// reflect.
		pr.add(250, 0, 0);
		// The bar's progress tracks the gold and its max tracks the gold cap, checked in the wait
		// below.
		final MProgressBar bar = (MProgressBar) kc.findViewById(R.id.MProgressBarGold);
		waitFor("the gold text and bar", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView gold = (TextView) kc.findViewById(R.id.textViewGold);
				return gold.getText().toString().equals(String.format("%,d/%,d", pr.getGold(), pr.getMaxGold()))
						&& bar.getProgress() == pr.getGold() && bar.getMax() == pr.getMaxGold();
			}
		});
		// A new level's PR with nothing in it shows its zeros.
		PR next = new PR();
		// Switching the displayed PR must redraw the texts from the new object.
		ResourceDisplay.setPr(next);
		// A fresh PR holds 0 gold with PR.DEFAULT_MAX as its cap.
		waitForText(R.id.textViewGold, String.format("%,d/%,d", 0, PR.DEFAULT_MAX));
		// A higher store cap (as a town centre's level gives) shows with the same amount.
		next.setMaxes(10000);
		// Expected text is "0/10,000", with the grouping separator.
		waitForText(R.id.textViewGold, String.format("%,d/%,d", 0, 10000));
	}

	/**
	 * Finds the view again on each poll and compares the whole text exactly.
	 */
	private void waitForText(final int id, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(((TextView) kc.findViewById(id)).getText().toString());
			}
		});
	}

	/** As in an invasion: the amounts come from the earnable PR, the population from the player's. */
	@Test
	public void populationIsReadFromThePopulationPr() throws Exception {
		final PR own = KingsCastle.player.getPR();
		// A separate PR holding 10 gold stands for the earnable resources.
		PR earnable = new PR();
		earnable.add(10, 0, 0);
		ResourceDisplay.setPr(earnable);
		// Population is read from a second PR, set apart from the amounts' PR.
		ResourceDisplay.setPop_pr(own);
		waitFor("the texts of both PRs", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView gold = (TextView) kc.findViewById(R.id.textViewGold);
				TextView pop = (TextView) kc.findViewById(R.id.textViewPop);
				// Only the "10/" prefix is checked, so the cap shown after the slash can be
				// anything.
				return gold.getText().toString().startsWith("10/")
						&& pop.getText().toString().equals("Pop:" + own.getPopCurr() + "/" + own.getPopMax());
			}
		});
	}

	private void tap(int id) throws InterruptedException {
		Start.tap(kc, kc.findViewById(id));
	}

	private boolean musicPlays() throws Exception {
		// Reads the level's private music field by reflection; false when there is no Music object
		// or it is not playing.
		Field f = Level.class.getDeclaredField("music");
		f.setAccessible(true);
		Music m = (Music) f.get(KingsCastle.level);
		return m != null && m.isPlaying();
	}

	/** Taps through the base's first tutorial boxes, which cover the window until closed. */
	private void closeTutorial() throws Exception {
		Start.closeTutorial(kc);
	}

	@Test
	public void menuButtonOpensTheMenuWhoseTogglesSetTheSettingsAndCloses() throws Exception {
		closeTutorial();
		tap(R.id.imageButtonMenuButton);
		View close = kc.findViewById(R.id.buttonMenuClose);
		assertTrue(close != null && close.isShown());
		tap(R.id.buttonMenuSettings);
		// Read before toggling, so the assertion below can expect its inverse.
		boolean fog = Settings.showSmoothFogOfWar;
		// Precondition: music is unmuted and playing before the mute toggle.
		assertTrue(!Settings.muteMusic && musicPlays());
		tap(R.id.ButtonMenuMuteMusic);
		tap(R.id.ButtonMenuSmoothFog);
		assertTrue(Settings.muteMusic && !musicPlays());
		assertEquals(!fog, Settings.showSmoothFogOfWar);
		// Tapping both toggles again restores the settings, checked by the assertion after.
		tap(R.id.ButtonMenuMuteMusic);
		tap(R.id.ButtonMenuSmoothFog);
		assertTrue(!Settings.muteMusic && musicPlays());
		tap(R.id.ButtonMenuSettingsBack);
		// Cleared so only logs written by the leaderboard tap are searched.
		ShadowLog.clear();
		tap(R.id.buttonMenuHighScoreBoard);
		boolean asked = false;
		// Any log of tag BaseGameActivity starting with "Leaderboard" counts.
		for (ShadowLog.LogItem li : ShadowLog.getLogsForTag("BaseGameActivity")) {
			asked |= li.msg.startsWith("Leaderboard");
		}
		assertTrue("the games services were asked for the leaderboard", asked);
		// The close button captured earlier; afterwards findViewById returns null, so the menu is
		// removed from the hierarchy, not only hidden.
		Start.tap(kc, close);
		assertNull(kc.findViewById(R.id.buttonMenuClose));
	}

	@Test
	public void tapOnAWorkerSelectsItAndItsInfoButtonOpensTheInfoPanel() throws Exception {
		closeTutorial();
		selectAWorker();
		// Selecting a worker brings the next tutorial dialog; the PosButton tap below closes it.
		waitForDialog("Good, your workers");
		tap(R.id.imageButtonPosButton);
		// Captured once, so the waits below check the same SelectedUI's info display.
		final SelectedUI selUI = UI.get().selUI;
		tap(R.id.buttonSelectedsInfo);
		waitFor("the info panel", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return selUI.infDisplay.isInfoDisplayOpen();
			}
		});
		View close = kc.findViewById(R.id.windowCloseButton);
		Start.tap(kc, close);
		waitFor("the info window to close", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both the display's flag and the window's close button must be gone.
				return !selUI.infDisplay.isInfoDisplayOpen() && kc.findViewById(R.id.windowCloseButton) == null;
			}
		});
		// Closing the selection display must clear the selected thing.
		tap(R.id.imageButtonCloseSelDisplay2);
		waitFor("the selection to clear", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return UI.get().getSelectedThing() == null;
			}
		});
	}

	@Test
	public void consoleRunsTheTypedCommand() throws Exception {
		closeTutorial();
		tap(R.id.imageButtonMenuButton);
		tap(R.id.ButtonMenuCheats);
		// The console's text field, shown by the cheats menu entry.
		TextView console = (TextView) kc.findViewById(R.id.editText1);
		assertTrue(console.isShown());
		boolean fps = Settings.showFps;
		console.setText("fps");
		// IME_ACTION_DONE submits the typed line as a command.
		console.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(!fps, Settings.showFps);
		// Settings is static, so the toggled flag is put back before the next command.
		Settings.showFps = fps;
		// Army size before the spawn; the spawned worker must add exactly one.
		final int before = KingsCastle.player.getTeam().getAm().getArmy().size();
		console.setText("spawn Worker " + KingsCastle.player.getTeamName());
		console.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The field is emptied once the command runs.
		assertEquals("", console.getText().toString());
		assertEquals(before + 1, KingsCastle.player.getTeam().getAm().getArmy().size());
		// a spawned building is built as a placed one: drawn, and its panel opens on a tap
		Vector c = KingsCastle.level.getBackground().getCenteredOn();
		// Moves the camera 150 dp right and 100 dp up from its start before the building is
		// spawned.
		KingsCastle.level.getBackground().setCenteredOn(new Vector(c.x + 150 * Rpg.getDp(), c.y - 100 * Rpg.getDp()));
		console.setText("spawn Barracks " + KingsCastle.player.getTeamName());
		console.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ListPkg<Building> bs = KingsCastle.player.getTeam().getBm().getBuildings();
		// The last filled slot of the ListPkg is taken as the building just spawned.
		Building barracks = bs.list[bs.size - 1];
		assertNotNull(barracks.getBuildingAnim());
		tapUntilSelected(barracks, barracks.loc);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same instant; the event goes straight to the given
		// view.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// Returns the event to its pool; it must not be used after.
		e.recycle();
	}

	@Test
	public void miniMapButtonShowsTheMiniMapAndATapOnItMovesTheCamera() throws Exception {
		closeTutorial();
		tap(R.id.imageButtonMiniMap);
		// Lets the minimap show and lay out before it is looked up.
		Start.run(300);
		ArrayList<View> mmvs = Start.shownViews(kc.getWindow().getDecorView(), MiniMapView.class);
		// Exactly one MiniMapView must be shown.
		assertEquals(1, mmvs.size());
		MiniMapView mmv = (MiniMapView) mmvs.get(0);
		// The camera's frame on the map, which the minimap outlines.
		Vector cam = KingsCastle.level.getBackground().getCenteredOn();
		RectF frame = UI.get().getOnScreenArea();
		// The on-screen area must be non-empty and contain the camera's centre.
		assertTrue(frame + " around " + cam, frame.width() > 0 && frame.contains(cam.x, cam.y));
		long t = SystemClock.uptimeMillis();
		// A down a quarter of the way in from the minimap's top-left; on a 200 px-wide minimap
		// that is x=50.
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mmv.getWidth() / 4f, mmv.getHeight() / 4f, 0);
		assertTrue(mmv.dispatchTouchEvent(e));
		Vector c = new Vector(KingsCastle.level.getBackground().getCenteredOn());
		int mw = KingsCastle.level.getMapWidth();
		// A tap in the left quarter moves the camera into the map's left half.
		assertTrue("centred at " + c, c.x < mw / 2f);
		// The finger slides off the minimap, onto the map below it: the camera stays.
		e = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, mmv.getWidth() / 4f, mmv.getHeight() * 2f, 0);
		// The move below the minimap is not consumed by it.
		assertTrue(!mmv.dispatchTouchEvent(e));
		// The camera's y stays within half a pixel of where the down left it.
		assertEquals(c.y, KingsCastle.level.getBackground().getCenteredOn().y, 0.5f);
		// Ends the gesture so the next taps start clean.
		touch(mmv, MotionEvent.ACTION_UP, mmv.getWidth() / 4f, mmv.getHeight() * 2f);
		// The map button, beside the minimap, closes it; the minimap's arrow (right edge, middle)
		// closes it too, on the down, and the up does not open it again.
		tap(R.id.imageButtonMiniMap);
		assertTrue(!mmv.isShown());
		tap(R.id.imageButtonMiniMap);
		assertTrue(mmv.isShown());
		// Two pixels in from the right edge at mid-height, where the closing arrow is.
		touch(mmv, MotionEvent.ACTION_DOWN, mmv.getWidth() - 2, mmv.getHeight() / 2f);
		touch(mmv, MotionEvent.ACTION_UP, mmv.getWidth() - 2, mmv.getHeight() / 2f);
		// Gives the minimap frames to hide after the down.
		Start.run(100);
		assertTrue(!mmv.isShown());
	}

	/** The tutorial's minimap mark, asked for as the base starts, is there to tap. */
	@Test
	public void alertMarkOpensItsTutorialBox() throws Exception {
		closeTutorial();
		tap(R.id.imageButtonMiniMapExclamation);
		waitForDialog("There many surprises");
		tap(R.id.imageButtonPosButton);
		// The mark hides once its tutorial box is closed.
		assertTrue(!kc.findViewById(R.id.imageButtonMiniMapExclamation).isShown());
	}

	/** A building's panel leaves the HUD's buttons free (the tutorial asks for a tap on BATTLE). */
	@Test
	public void battleButtonCanBeTappedWithABuildingSelected() throws Exception {
		closeTutorial();
		Building tc = null;
		for (Building b : KingsCastle.player.getTeam().getBm().getBuildingsArray()) {
			// Keeps the last TownCenter met in the array.
			tc = b instanceof TownCenter ? b : tc;
		}
		tapUntilSelected(tc, tc.loc);
		waitForDialog("Hold a building");
		tap(R.id.imageButtonPosButton);
		tap(R.id.buttonFindABattle);
		// With no barracks, BATTLE only shows this toast.
		assertEquals(kc.getString(R.string.you_must_have_a_barracks), ShadowToast.getTextOfLatestToast());
		tap(R.id.imageButtonSelectSoldiers);
		// The select-soldiers button hides after its tap, so it took the tap even with the
		// building's panel open.
		assertTrue(!kc.findViewById(R.id.imageButtonSelectSoldiers).isShown());
	}

	/** A tap on the map at the spot where the thing stands, as the player's finger. */
	private LivingThing tapUntilSelected(final LivingThing lt, Vector at) throws Exception {
		// The camera is centred on the thing's location, but the tap goes to at, which can be any
		// spot on it, such as a building's corner.
		KingsCastle.level.getBackground().setCenteredOn(lt.loc);
		waitUntilSeen(lt);
		tapMap(at);
		waitFor("the panel of " + lt, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View p = kc.findViewById(R.id.scrollerLayout);
				// Selected, and its panel shown with at least one button in it.
				return UI.get().getSelectedThing() == lt && p != null && p.isShown()
						&& ((LinearLayout) p).getChildCount() > 0;
			}
		});
		return lt;
	}

	@Test
	public void selectButtonThenADragRightToLeftSelectsTheWorkersInTheBox() throws Exception {
		ArrayList<Worker> workers = new ArrayList<Worker>();
		for (LivingThing lt : KingsCastle.player.getTeam().getAm().getArmy()) {
			if (lt instanceof Worker) {
				workers.add((Worker) lt);
			}
		}
		// The box drag needs at least two workers to show more than one selected.
		assertTrue(workers.size() > 1);
		// -Float.MAX_VALUE, not Float.MIN_VALUE (which is positive), seeds the maxima.
		float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
		for (Worker w : workers) {
			l = Math.min(l, w.loc.x);
			t = Math.min(t, w.loc.y);
			r = Math.max(r, w.loc.x);
			b = Math.max(b, w.loc.y);
		}
		// Centres on the middle of the workers' bounding box so all of them can be on screen.
		KingsCastle.level.getBackground().setCenteredOn(new Vector((l + r) / 2, (t + b) / 2));
		for (Worker w : workers) {
			waitUntilSeen(w);
		}
		// The box's map corners turned into screen coordinates for the drag.
		Vector tl = KingsCastle.level.getCoordsMapToScreen(l, t, new Vector());
		Vector br = KingsCastle.level.getCoordsMapToScreen(r, b, new Vector());
		View select = kc.findViewById(R.id.imageButtonSelectSoldiers);
		closeTutorial();
		Start.tap(kc, select);
		assertTrue(!select.isShown());
		// The drag runs from 30 px beyond the bottom-right corner to 30 px beyond the top-left, so
		// workers on the box's edges fall inside it.
		Start.touch(kc, MotionEvent.ACTION_DOWN, br.x + 30, br.y + 30);
		Start.touch(kc, MotionEvent.ACTION_MOVE, (tl.x + br.x) / 2, (tl.y + br.y) / 2);
		Start.touch(kc, MotionEvent.ACTION_MOVE, tl.x - 30, tl.y - 30);
		Start.touch(kc, MotionEvent.ACTION_UP, tl.x - 30, tl.y - 30);
		final int n = workers.size();
		waitFor("the workers to be selected", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ArrayList<? extends com.melrozo.kingscastle27.gameElements.GameElement> sel = UI.get().getSelectedUnits();
				// The selection must hold exactly as many units as there are workers.
				return sel != null && sel.size() == n;
			}
		});
		assertTrue(workers.get(0).isSelected());
	}

	@Test
	public void orderButtonThenATapSendsTheSoldierThere() throws Exception {
		Vector tc = KingsCastle.level.getBackground().getCenteredOn();
		// Moves the camera 150 dp left and 100 dp up before the spawn, then runs 200 ms of frames.
		KingsCastle.level.getBackground().setCenteredOn(new Vector(tc.x - 150 * Rpg.getDp(), tc.y - 100 * Rpg.getDp()));
		Start.run(200);
		Console.cmd("spawn UndeadSkeletonWarrior " + KingsCastle.player.getTeamName());
		ArrayList<LivingThing> army = KingsCastle.player.getTeam().getAm().getArmy();
		// The last army entry is taken as the spawned skeleton.
		final LivingThing soldier = army.get(army.size() - 1);
		assertTrue(soldier instanceof UndeadSkeletonWarrior);
		tapUntilSelected(soldier, soldier.loc);
		LinearLayout scroller = (LinearLayout) kc.findViewById(R.id.scrollerLayout);
		View goHere = null;
		// Stops at the first OrderButton in the panel.
		for (int i = 0; i < scroller.getChildCount() && goHere == null; i++) {
			if (scroller.getChildAt(i) instanceof OrderButton) {
				goHere = scroller.getChildAt(i);
			}
		}
		assertNotNull(goHere);
		goHere.performClick();
		// The order button only arms the order; the next map tap gives its destination.
		assertTrue(UI.get().uOrders.isThereAPendingOrder());
		final Vector dest = new Vector(soldier.loc.x - 150 * Rpg.getDp(), soldier.loc.y);
		// Squared distance: a quarter of it is half the distance, so at dp 1 the 150 px gap
		// (22500) must drop below 5625, within 75 px.
		final float before = soldier.loc.distanceSquared(dest);
		tapMap(dest);
		waitFor("the soldier to walk toward the tapped spot", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return soldier.loc.distanceSquared(dest) < before / 4;
			}
		});
		// The map tap uses up the pending order.
		assertTrue(!UI.get().uOrders.isThereAPendingOrder());
	}

	@Test
	public void rallyPointButtonThenATapSetsTheBuildingsDeployLocation() throws Exception {
		Building tc = null;
		ListPkg<Building> bs = KingsCastle.player.getTeam().getBm().getBuildings();
		// Keeps the last TownCenter in the list.
		for (int i = 0; i < bs.size; i++) {
			if (bs.list[i] instanceof TownCenter) {
				tc = bs.list[i];
			}
		}
		assertNotNull(tc);
		// Taps 3 dp inside the area's top-left corner instead of at its location.
		tapUntilSelected(tc, new Vector(tc.area.left + 3 * Rpg.getDp(), tc.area.top + 3 * Rpg.getDp()));
		LinearLayout scroller = (LinearLayout) kc.findViewById(R.id.scrollerLayout);
		// The rally button is the panel's second-to-last child and must be exactly SButton, not a
		// subclass.
		View rally = scroller.getChildAt(scroller.getChildCount() - 2);
		assertEquals(SButton.class, rally.getClass());
		rally.performClick();
		// 120 dp right and 40 dp down from the town centre.
		Vector dest = new Vector(tc.loc.x + 120 * Rpg.getDp(), tc.loc.y + 40 * Rpg.getDp());
		tapMap(dest);
		final Building b = tc;
		final Vector want = new Vector(dest);
		waitFor("the deploy location", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Vector d = b.getDeployLoc();
				// Within 2 dp: the squared distance is below 4 dp².
				return d != null && d.distanceSquared(want) < 4 * Rpg.getDp() * Rpg.getDp();
			}
		});
		// On a resource, the town centre's rally point becomes its deployed workers' job.
		GemManager.GemPackage gems = KingsCastle.level.getMM().getGem().getGameElements();
		GoldMine mine = null;
		for (int i = 0; i < gems.size; i++) {
			// Keeps the gold mine nearest the town centre by squared distance.
			if (gems.gems[i] instanceof GoldMine && (mine == null
					|| gems.gems[i].loc.distanceSquared(tc.loc) < mine.loc.distanceSquared(tc.loc))) {
				mine = (GoldMine) gems.gems[i];
			}
		}
		// The rally button is armed again, and this time the tap lands on the mine.
		rally.performClick();
		tapMap(mine.loc);
		final GoldMine m = mine;
		waitFor("the rally resource", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Passes only when the town centre's deploy resource is that same mine object.
				return ((TownCenter) b).getDeloyToResource() == m;
			}
		});
	}

	@Test
	public void selectRowButtonOfAWallSelectsTheWholeRow() throws Exception {
		Background bg = KingsCastle.level.getBackground();
		// The first wall goes 200 dp left and 150 dp up from the camera's centre.
		Vector start = new Vector(bg.getCenteredOn().x - 200 * Rpg.getDp(), bg.getCenteredOn().y - 150 * Rpg.getDp());
		ArrayList<Building> walls = new ArrayList<Building>();
		for (int i = 0; i < 3; i++) {
			// Read again on each pass so the last slot is the wall just spawned.
			ListPkg<Building> bs = KingsCastle.player.getTeam().getBm().getBuildings();
			// Step is the first wall's width (0 before any exists), so walls sit at start, start+w
			// and start+2w with the camera moved between spawns.
			float step = walls.isEmpty() ? 0 : walls.get(0).area.width();
			bg.setCenteredOn(new Vector(start.x + i * step, start.y));
			Console.cmd("spawn Wall " + KingsCastle.player.getTeamName());
			walls.add(bs.list[bs.size - 1]);
		}
		// Checks that the third spawned building is a Wall.
		assertTrue(walls.get(2) instanceof Wall);
		Building middle = walls.get(1);
		tapUntilSelected(middle, middle.loc);
		LinearLayout scroller = (LinearLayout) kc.findViewById(R.id.scrollerLayout);
		View row = null;
		// Keeps the last SelectRowButton in the panel.
		for (int i = 0; i < scroller.getChildCount(); i++) {
			if (scroller.getChildAt(i) instanceof SelectRowButton) {
				row = scroller.getChildAt(i);
			}
		}
		assertNotNull(row);
		row.performClick();
		waitFor("the row to be selected", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ArrayList<? extends com.melrozo.kingscastle27.gameElements.GameElement> sel = UI.get().getSelectedUnits();
				// All three walls of the row must be selected after tapping only the middle one.
				return sel != null && sel.size() == 3;
			}
		});
		// Both ends are selected, not only the tapped middle wall.
		assertTrue(walls.get(0).isSelected() && walls.get(2).isSelected());
	}

	private void waitForDialog(final String startsWith) throws Exception {
		waitFor("the dialog " + startsWith, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView t = (TextView) kc.findViewById(R.id.textViewWarningMessage);
				// The dialog must exist, be shown and begin with the given text.
				return t != null && t.isShown() && t.getText().toString().startsWith(startsWith);
			}
		});
	}

	/** The base's tutorial: its dialogs close with their OK button and the next comes on a worker's selection. */
	@Test
	public void tutorialDialogsCloseWithOkAndFollowTheSelection() throws Exception {
		closeTutorial();
		// After closeTutorial no dialog is left in the window.
		assertNull(kc.findViewById(R.id.textViewWarningMessage));
		selectAWorker();
		waitForDialog("Good, your workers");
	}

	@Test
	public void aBoxAroundNothingOfThePlayersBringsTheSelectButtonBack() throws Exception {
		Vector c = KingsCastle.level.getBackground().getCenteredOn();
		// Moves the camera 300 dp right and 300 dp down before the box drag, then runs 200 ms of
		// frames.
		KingsCastle.level.getBackground().setCenteredOn(new Vector(c.x + 300 * Rpg.getDp(), c.y + 300 * Rpg.getDp()));
		Start.run(200);
		final View select = kc.findViewById(R.id.imageButtonSelectSoldiers);
		closeTutorial();
		Start.tap(kc, select);
		assertTrue(!select.isShown());
		// A 50-px screen box from (300,200) to (350,250), dragged after the select button hid.
		Start.touch(kc, MotionEvent.ACTION_DOWN, 300, 200);
		Start.touch(kc, MotionEvent.ACTION_MOVE, 350, 250);
		Start.touch(kc, MotionEvent.ACTION_UP, 350, 250);
		waitFor("the select button", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// With none of the player's things in the box, the select button returns.
				return select.isShown();
			}
		});
		// Nothing is selected by that box.
		assertNull(UI.get().getSelectedThing());
	}
}
