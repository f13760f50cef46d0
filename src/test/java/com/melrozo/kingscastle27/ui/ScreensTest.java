package com.melrozo.kingscastle27.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.resources.Tree;
import com.melrozo.kingscastle27.livingThings.Healer;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.HumanScout;
import com.melrozo.kingscastle27.livingThings.army.UndeadSkeletonWarrior;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Barracks;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Farm;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.map.level.mapEditor.MapEditorLevel;
import com.melrozo.kingscastle27.map.levels.ChallengeLevel;
import com.melrozo.kingscastle27.map.levels.CustomLevel;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.buttons.AddToArmyButton;
import com.melrozo.kingscastle27.ui.buttons.PurchaseUnitsButton;
import com.melrozo.kingscastle27.ui.buttons.UnitPurchaseButton;
import com.melrozo.kingscastle27.ui.buttons.SellUnitButton;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.levels.SeededLevel;
import com.melrozo.kingscastle27.yourbaseendpoint.server.YourBaseServer;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The screens reached from the HUD and the in-game menu, and the levels they start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	private YourBaseServer server;
	private KingsCastle kc;

	@Before
	public void setUp() throws Exception {
		server = YourBaseServer.start(0);
		kc = Start.launch(server.getPort(), 3);
		InfoMessage.getInstance().clearMessages();
	}

	@After
	public void tearDown() throws Exception {
		Start.close();
		server.stop();
	}

	/** The last shown view with this id (windows are added over each other). */
	private View find(int id) {
		ArrayList<View> found = findAll(id);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	private View findText(String text) {
		View found = null;
		for (View v : Start.shownViews(kc.getWindow().getDecorView(), TextView.class)) {
			if (text.equals(((TextView) v).getText().toString())) {
				found = v;
			}
		}
		return found;
	}

	private ArrayList<View> findAll(int id) {
		ArrayList<View> found = new ArrayList<View>();
		for (View v : Start.shownViews(kc.getWindow().getDecorView(), View.class)) {
			if (v.getId() == id) {
				found.add(v);
			}
		}
		return found;
	}

	private void click(View v) throws Exception {
		assertNotNull(v);
		Start.tap(kc, v);
		Start.run(300);
	}

	/** Taps through the base's first tutorial boxes, which cover the window until closed. */
	private void closeTutorial() throws Exception {
		Start.closeTutorial(kc);
	}

	private Level waitForLevel(Class<?> type) throws Exception {
		Start.waitUntil(20000, () -> type.isInstance(kc.getLevel()) && kc.getState() == KingsCastle.GameState.InGamePlay);
		assertTrue("level " + kc.getLevel(), type.isInstance(kc.getLevel()));
		return kc.getLevel();
	}

	private void yes() throws Exception {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(d);
		click(d.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private SeededLevel startCustomGame() throws Exception {
		return startCustomGame(0);
	}

	/**
	 * Menu → custom game → New Game; Map Resources tapped the given times (each a step up from
	 * low); the first AI slot is set to not playing → Start Game.
	 */
	private SeededLevel startCustomGame(int mapResourcesTaps) throws Exception {
		click(find(R.id.imageButtonMenuButton));
		click(find(R.id.ButtonMenuCustomGame));
		click(find(R.id.imageButtonNewGame));
		for (int i = 0; i < mapResourcesTaps; i++) {
			click(find(R.id.newGameScreenLMHSelectorMapResources));
		}
		click(findAll(R.id.playingSelector).get(0));
		click(findText("Start Game"));
		return (SeededLevel) waitForLevel(SeededLevel.class);
	}

	@Test
	public void customGameStartsASeededLevelWithThePlayingAIsAndClosesTheWindow() throws Exception {
		closeTutorial();
		// New Game / Load Game closes with a tap beside its buttons (the middle, between them).
		click(find(R.id.imageButtonMenuButton));
		click(find(R.id.ButtonMenuCustomGame));
		click(MainMenuScreen.mainMenuScreen);
		assertNull(find(R.id.imageButtonLoadGame));
		SeededLevel level = startCustomGame();
		Start.run(500);
		// The player and the two AI slots left playing.
		assertEquals(3, level.getMM().getTM().getTeams().size());
		// The player starts with the chosen starting resources (low).
		assertEquals(400, KingsCastle.player.getPR().getGold());
		assertNull(findText("New Game"));
		assertNull(find(R.id.imageButtonNewGame));
	}

	/** Map Resources set to High: the map grows more trees than the amount's default would. */
	@Test
	public void customGameWithHighMapResourcesGrowsMoreTrees() throws Exception {
		closeTutorial();
		SeededLevel level = startCustomGame(2);
		int trees = 0;
		GemManager.GemPackage gems = level.getMM().getGem().getGameElements();
		for (int i = 0; i < gems.size; i++) {
			if (gems.gems[i] instanceof Tree) trees++;
		}
		float dp = Rpg.getDp();
		float unitAreas = (float) Rpg.getMapWidthInPx() * Rpg.getMapHeightInPx() / (3200 * 800 * dp * dp);
		assertTrue(trees + " trees", trees > (int) (200 * unitAreas));
	}

	private String shownMessage() throws Exception {
		Field f = InfoMessage.class.getDeclaredField("current");
		f.setAccessible(true);
		InfoMessage.Message m = (InfoMessage.Message) f.get(InfoMessage.getInstance());
		return m == null ? null : m.msg;
	}

	private String waitForMessage(String msg) throws Exception {
		Start.waitUntil(10000, () -> msg.equals(shownMessage()));
		return shownMessage();
	}

	private static void killAll(Team t) {
		for (LivingThing lt : t.getAm().getCloneArmy()) {
			lt.die();
		}
		for (Building b : t.getBm().getBuildingsArray()) {
			b.die();
		}
	}

	@Test
	public void customGameIsWonWhenNoEnemyHasAnythingLeft() throws Exception {
		closeTutorial();
		SeededLevel level = startCustomGame();
		Start.run(500);
		assertFalse("You Won!".equals(shownMessage()));
		for (Team t : level.getMM().getTM().getTeams()) {
			if (t.getTeamName() != KingsCastle.player.getTeamName()) {
				killAll(t);
			}
		}
		assertEquals("You Won!", waitForMessage("You Won!"));
	}

	@Test
	public void customGameIsLostWithTheLastTownCentre() throws Exception {
		closeTutorial();
		SeededLevel level = startCustomGame();
		Start.run(500);
		Team mine = level.getMM().getTeam(KingsCastle.player.getTeamName());
		for (Building b : mine.getBm().getBuildingsArray()) {
			if (b instanceof TownCenter) {
				b.die();
			}
		}
		assertEquals("You lose", waitForMessage("You lose"));
		// Everything else the player had dies with it.
		for (LivingThing lt : mine.getAm().getArmy()) {
			assertTrue(lt.isDead());
		}
		// The next game starts without the message.
		assertTrue(startCustomGame() != level);
		Start.run(500);
		assertNull(shownMessage());
	}

	/** The player's town centre tapped, Sell, Yes: the game is lost and its panel goes. */
	@Test
	public void customGameIsLostBySellingTheLastTownCentre() throws Exception {
		closeTutorial();
		SeededLevel level = startCustomGame();
		Building tc = level.getMM().getTeam(KingsCastle.player.getTeamName()).getBm().getBuildingsArray()[0];
		Start.tapMap(kc, tc, new Vector(tc.area.left + 3 * Rpg.getDp(), tc.area.top + 3 * Rpg.getDp()));
		click(Start.shown(kc, SellUnitButton.class));
		yes();
		assertEquals("You lose", waitForMessage("You lose"));
		assertTrue(Start.waitUntil(5000, () -> Start.shownViews(kc.getWindow().getDecorView(), SellUnitButton.class).isEmpty()));
	}

	@Test
	public void savedGameLoadsBackFromLoadGameAndTheWindowCloses() throws Exception {
		closeTutorial();
		SeededLevel level = startCustomGame();
		int gold = KingsCastle.player.getPR().getGold();
		level.setNextAutoSave(0);
		for (int i = 0; i < 50 && kc.getSavedGameFiles().isEmpty(); i++) {
			Start.run(200);
		}
		assertEquals(1, kc.getSavedGameFiles().size());
		Start.run(500);
		click(find(R.id.imageButtonMenuButton));
		click(find(R.id.ButtonMenuCustomGame));
		click(find(R.id.imageButtonLoadGame));
		assertTrue(find(R.id.windowContent) != null);
		click(findText("Start Game"));
		yes();
		for (int i = 0; i < 50 && kc.getLevel() == level; i++) {
			Start.run(200);
		}
		Level loaded = waitForLevel(SeededLevel.class);
		assertTrue(loaded != level);
		assertEquals(3, loaded.getMM().getTM().getTeams().size());
		assertEquals(gold, KingsCastle.player.getPR().getGold());
		assertEquals("SeededLevel", loaded.getSavedGameName());
		assertNull(findText("Load Game"));
	}

	@Test
	public void loadGameDeletesTheChosenSave() throws Exception {
		closeTutorial();
		startCustomGame().setNextAutoSave(0);
		for (int i = 0; i < 50 && kc.getSavedGameFiles().isEmpty(); i++) {
			Start.run(200);
		}
		click(find(R.id.imageButtonMenuButton));
		click(find(R.id.ButtonMenuCustomGame));
		click(find(R.id.imageButtonLoadGame));
		click(findText("Delete Game"));
		yes();
		assertTrue(kc.getSavedGameFiles().isEmpty());
		// With no saves left the window says so and its Start Game button does nothing.
		click(find(R.id.windowCloseButton));
		click(find(R.id.imageButtonLoadGame));
		assertTrue(((TextView) ((ViewGroup) find(R.id.windowContent)).getChildAt(0)).getText().toString()
				.contains("no saved games"));
		click(findText("Start Game"));
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void challengeWonReturnsHomeWithTheReward() throws Exception {
		closeTutorial();
		int gold = KingsCastle.player.getPR().getGold();
		click(find(R.id.uiViewChallenge));
		// Against the same foe, a bigger horde pays more gold ("Reward: 2000 gold, ...").
		String foe = null;
		int lastReward = 0;
		for (View mission : findAll(R.id.textViewMissionText)) {
			String reward = ((TextView) ((View) mission.getParent()).findViewById(R.id.textViewReward)).getText().toString();
			int rewardGold = Integer.parseInt(reward.replaceAll("\\D*(\\d+).*", "$1"));
			String nextFoe = ((TextView) mission).getText().toString().replaceAll("\\d+", "N");
			assertTrue(((TextView) mission).getText() + " " + reward, !nextFoe.equals(foe) || rewardGold > lastReward);
			foe = nextFoe;
			lastReward = rewardGold;
		}
		click((View) findAll(R.id.textViewMissionText).get(0).getParent());
		ChallengeLevel level = (ChallengeLevel) waitForLevel(ChallengeLevel.class);
		Start.run(1000);
		// The outer rows and columns of the grid are closed.
		boolean[][] grid = level.getGrid().getGridTiles();
		for (int j = 0; j < grid[0].length; j++) {
			assertFalse(grid[0][j] || grid[grid.length - 1][j]);
		}
		for (int i = 0; i < grid.length; i++) {
			assertFalse(grid[i][0] || grid[i][grid[0].length - 1]);
		}
		for (LivingThing lt : level.getMM().getTeam(Teams.RED).getAm().getCloneArmy()) {
			lt.die();
		}
		View won = null;
		for (int i = 0; i < 50 && won == null; i++) {
			Start.run(200);
			won = find(R.id.challengeLevelViewWinnings);
		}
		assertNotNull(won);
		click(find(R.id.challengeLevelViewExitBattle));
		yes();
		waitForLevel(YourBaseLevel.class);
		assertTrue(KingsCastle.player.getPR().getGold() > gold);
	}

	@Test
	public void challengeIsLostOnlyWithTheLastTownCentre() throws Exception {
		closeTutorial();
		click(find(R.id.uiViewChallenge));
		click((View) findAll(R.id.textViewMissionText).get(0).getParent());
		ChallengeLevel level = (ChallengeLevel) waitForLevel(ChallengeLevel.class);
		Start.run(1000);
		assertNull(find(R.id.challengeLevelViewWinOrLoseMessage));
		// A town centre built in the challenge keeps the player in it when the first one falls.
		TownCenter built = new TownCenter(new Vector(1200, 1200), Teams.BLUE);
		level.getMM().add(built);
		Start.run(300);
		for (Building b : level.getMM().getTeam(Teams.BLUE).getBm().getBuildingsArray()) {
			if (b instanceof TownCenter && b != built) {
				b.die();
			}
		}
		Start.run(2500);
		assertNull(find(R.id.challengeLevelViewWinOrLoseMessage));
		built.die();
		View msg = null;
		for (int i = 0; i < 50 && msg == null; i++) {
			Start.run(200);
			msg = find(R.id.challengeLevelViewWinOrLoseMessage);
		}
		assertEquals(kc.getString(R.string.you_lost), ((TextView) msg).getText().toString());
		assertNull(find(R.id.challengeLevelViewWinnings));
		// home, then the next challenge starts
		click(find(R.id.challengeLevelViewExitBattle));
		yes();
		waitForLevel(YourBaseLevel.class);
		closeTutorial();
		click(find(R.id.uiViewChallenge));
		Start.tap(kc, (View) findAll(R.id.textViewMissionText).get(0).getParent());
		// the main thread busy for a while as the challenge loads: the level still starts
		Thread.sleep(3000);
		assertTrue(waitForLevel(ChallengeLevel.class) != level);
	}

	/**
	 * "Defend against 20 weak skeletons": the skeletons come all the way to the town centre, each of
	 * them, also those whose straight way is blocked by trees or rocks (healers follow the hurt ones).
	 */
	@Test
	public void challengeMonstersReachTheBase() throws Exception {
		closeTutorial();
		click(find(R.id.uiViewChallenge));
		click((View) findAll(R.id.textViewMissionText).get(0).getParent());
		ChallengeLevel level = (ChallengeLevel) waitForLevel(ChallengeLevel.class);
		final Building tc = level.getMM().getTeam(Teams.BLUE).getBm().getBuildingsArray()[0];
		// The town centre holds out until the last skeleton is there.
		tc.getLQ().setFullHealth(1000000);
		tc.getLQ().setHealth(1000000);
		final ArrayList<LivingThing> away = new ArrayList<LivingThing>();
		for (LivingThing lt : level.getMM().getTeam(Teams.RED).getAm().getCloneArmy()) {
			if (!(lt instanceof Healer)) {
				away.add(lt);
			}
		}
		assertTrue(away.size() > 10);
		// The town centre is hit, and each skeleton comes within reach of its arrows unless it
		// falls on the way.
		final float reach = tc.getAQ().getFocusRangeSquared();
		final boolean[] hit = new boolean[1];
		Start.waitUntil(300000, () -> {
			hit[0] |= tc.getLQ().getHealth() < tc.getLQ().getFullHealth();
			away.removeIf(lt -> lt.isDead() || lt.loc.distanceSquared(tc.loc) <= reach);
			return hit[0] && away.isEmpty();
		});
		assertTrue(hit[0]);
		assertEquals("stay away", "[]", away.toString());
	}

	@Test
	public void armyWindowNeedsABarracksThenOpens() throws Exception {
		closeTutorial();
		click(find(R.id.buttonFindABattle));
		assertEquals(kc.getString(R.string.you_must_have_a_barracks), ShadowToast.getTextOfLatestToast());
		assertNull(find(R.id.relativeLayoutArmyViewer));
		kc.getLevel().getMM().add(new Barracks(new Vector(900, 900), Teams.BLUE));
		Start.run(500);
		click(find(R.id.buttonFindABattle));
		assertNotNull(find(R.id.relativeLayoutArmyViewer));
		// The base starts with no army.
		assertNotNull(find(R.id.relativeLayoutArmyNoSoldiers));
		click(find(R.id.imageButtonArmyBack));

		// A selected soldier's "add to army" button asks, then moves it into the army.
		Team team = kc.getLevel().getMM().getTeam(Teams.BLUE);
		HumanScout scout = new HumanScout(new Vector(1000, 1000), Teams.BLUE);
		kc.getLevel().getMM().add(scout);
		Start.run(300);
		kc.getUI().getSelecter().setSelected(scout);
		Start.run(300);
		ArrayList<View> buttons = Start.shownViews(kc.getWindow().getDecorView(), AddToArmyButton.class);
		click(buttons.get(0));
		click(find(R.id.imageButtonPosButton));
		assertEquals(1, team.getArmy().size());
		click(find(R.id.buttonFindABattle));
		assertNull(find(R.id.relativeLayoutArmyNoSoldiers));
		assertNotNull(find(R.id.horizontalScrollViewArmyViewer));
	}

	@Test
	public void purchaseScreenOpensFromTheHud() throws Exception {
		closeTutorial();
		click(find(R.id.imageButtonPurchaseScreen));
		assertNotNull(find(R.id.imageButtonMD10));
		click(find(R.id.imageButtonArmyBack));
		Start.run(500);
		assertNull(find(R.id.imageButtonMD10));
	}

	/** A farm laid out from the build menu by a worker of the player's team, its resources topped up. */
	private PendingBuilding farmSite() throws Exception {
		Team team = KingsCastle.player.getTeam();
		team.getPR().add(500, 500, 500);
		Vector at = Start.aWorker(team).loc;
		float dp = Rpg.getDp();
		Start.placeFromTheBuildMenu(kc, team, Farm.class, new Vector(at.x - 120 * dp, at.y + 80 * dp),
				new Vector(at.x + 120 * dp, at.y + 80 * dp), new Vector(at.x - 120 * dp, at.y - 120 * dp),
				new Vector(at.x + 120 * dp, at.y - 120 * dp));
		for (Building b : team.getBm().getBuildingsArray())
			if (b instanceof PendingBuilding)
				return (PendingBuilding) b;
		throw new AssertionError("no site");
	}

	/** A custom game's site raised by one worker's blows of 5 times what the worker collects. */
	@Test
	public void siteOfACustomGameAfterOneInTheBaseIsRaisedAtTheCustomGamesSpeed() throws Exception {
		closeTutorial();
		farmSite();
		startCustomGame();
		// the custom game's player starts with no worker: one is trained at the town centre
		Team team = KingsCastle.player.getTeam();
		team.getPR().add(500, 500, 500);
		for (Building b : team.getBm().getBuildingsArray())
			if (b instanceof TownCenter)
				Start.tapMap(kc, b, b.loc);
		Start.tap(kc, Start.shown(kc, PurchaseUnitsButton.class));
		Start.tap(kc, Start.shown(kc, UnitPurchaseButton.class));
		assertTrue(Start.waitUntil(30000, () -> team.getAm().getCloneArmy().stream().anyMatch(lt -> lt instanceof Worker)));
		click(find(R.id.imageButtonTrainCloseButton));
		PendingBuilding site = farmSite();
		int full = site.getLQ().getFullHealth();
		assertTrue(Start.waitUntil(30000, () -> site.getPercentRemaining() < full));
		assertEquals(0, (full - site.getPercentRemaining()) % (5 * Start.aWorker(team).getCollectInOneAttempt()));
	}

	/** A finger held on v, where it is shown, for a second before it is lifted. */
	private void longPress(View v) throws Exception {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long down = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + v.getWidth() / 2f,
					at[1] + v.getHeight() / 2f, 0);
			kc.dispatchTouchEvent(e);
			e.recycle();
			Start.run(1000);
		}
	}

	@Test
	public void baseStartedAgainAfterTheMapEditorShowsItsOwnPopulation() throws Exception {
		closeTutorial();
		click(find(R.id.imageButtonMenuButton));
		longPress(find(R.id.ButtonMenuCustomGame));
		waitForLevel(MapEditorLevel.class);
		Start.close();
		kc = Start.launch(server.getPort(), 0);
		waitForLevel(YourBaseLevel.class);
		assertTrue(Start.waitUntil(5000, () -> "Pop:4/20".equals(((TextView) find(R.id.textViewPop)).getText().toString())));
	}

	@Test
	public void mapEditorGameIsSavedAsACustomGameAndLoadsBack() throws Exception {
		// What a long press on the menu's Custom Game runs, with the base's first tutorial box up:
		// the box goes with the base.
		assertNotNull(find(R.id.textViewWarningMessage));
		UIView.startMapEditor(kc);
		MapEditorLevel editor = (MapEditorLevel) waitForLevel(MapEditorLevel.class);
		Start.run(500);
		assertNull(find(R.id.textViewWarningMessage));
		editor.getMM().add(new TownCenter(new Vector(600, 600), Teams.BLUE));
		Start.run(500);
		// The cheats entry shows the console, where "save <name>" saves the map.
		click(find(R.id.imageButtonMenuButton));
		click(find(R.id.ButtonMenuCheats));
		TextView console = (TextView) find(R.id.editText1);
		console.setText("spawn UndeadSkeletonWarrior red");
		console.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Start.run(300);
		console.setText("save My Map");
		console.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Start.run(300);
		assertEquals("My Map.ckc", kc.getSavedGameFiles().get(0).toString());
		click(find(R.id.imageButtonMenuButton));
		click(find(R.id.ButtonMenuCustomGame));
		click(find(R.id.imageButtonLoadGame));
		click(findText("Start Game"));
		yes();
		Level loaded = waitForLevel(CustomLevel.class);
		Building[] buildings = loaded.getMM().getTeam(Teams.BLUE).getBm().getBuildingsArray();
		assertTrue(buildings.length == 1 && buildings[0] instanceof TownCenter);
		// the red skeleton is the enemy, and the teams left empty were dropped
		assertTrue(loaded.getMM().getTeam(Teams.RED).getAm().getCloneArmy().get(0) instanceof UndeadSkeletonWarrior);
		assertEquals(2, loaded.getMM().getTM().getTeams().size());
		Start.run(2000);
		assertFalse("You Won!".equals(shownMessage()));
		// The HUD shows the custom game's numbers.
		Start.run(500);
		TextView gold = (TextView) find(R.id.textViewGold);
		assertTrue(gold != null && gold.getText().toString().endsWith("/" + String.format("%,d", KingsCastle.player.getPR().getMaxGold())));
	}
}
