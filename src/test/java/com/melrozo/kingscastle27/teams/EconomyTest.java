package com.melrozo.kingscastle27.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.melrozo.framework.Input;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.Technologies.AdvanceToNextAge;
import com.melrozo.kingscastle27.fileIO.GameFileIO2;
import com.melrozo.kingscastle27.fileIO.SavedGameLoader;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.buildings.Barracks;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.DwarfBarracks;
import com.melrozo.kingscastle27.livingThings.buildings.DwarfMushroomFarm;
import com.melrozo.kingscastle27.livingThings.buildings.DwarfTower;
import com.melrozo.kingscastle27.livingThings.buildings.DwarfTownCenter;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.livingThings.buildings.UndeadBarracks;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.DwarfWorker;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.map.levels.SeededLevel;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.queueables.BuildQueue;
import com.melrozo.kingscastle27.queueables.Queueable;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.ui.buttons.AdvanceToNextAgeButton;
import com.melrozo.kingscastle27.ui.buttons.BuildBuildingsButton;
import com.melrozo.kingscastle27.ui.buttons.BuildingButton;
import com.melrozo.kingscastle27.ui.buttons.PurchaseUnitsButton;
import com.melrozo.kingscastle27.ui.buttons.SellUnitButton;
import com.melrozo.kingscastle27.ui.buttons.UnitButton;
import com.melrozo.kingscastle27.ui.buttons.UnitLevelUpButton;
import com.melrozo.kingscastle27.ui.buttons.UnitPurchaseButton;
import com.melrozo.kingscastle27.yourbaseendpoint.server.YourBaseServer;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** A side's economy as the player and the AI run it: resources, buying, training, ages, selling, saving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EconomyTest {

	private YourBaseServer server;
	private KingsCastle kc;

	@Before
	public void setUp() throws Exception {
		server = YourBaseServer.start(0);
		kc = Start.launch(server.getPort(), 3);
	}

	@After
	public void tearDown() throws Exception {
		Settings.savingYourBase = Settings.loadingYourBase = false;
		Start.close();
		server.stop();
	}

	private <T extends View> T waitFor(Class<T> c) throws Exception {
		for (int i = 0; i < 50; i++) {
			ArrayList<View> found = Start.shownViews(kc.getWindow().getDecorView(), c);
			if (!found.isEmpty())
				return c.cast(found.get(0));
			Start.run(100);
		}
		return null;
	}

	private boolean shows(String text) {
		for (View v : Start.shownViews(kc.getWindow().getDecorView(), TextView.class))
			if (text.contentEquals(((TextView) v).getText()))
				return true;
		return false;
	}

	private TownCenter townCentre(Team team) {
		for (Building b : team.getBm().getBuildingsArray())
			if (b instanceof TownCenter)
				return (TownCenter) b;
		return null;
	}

	@Test
	public void workersDeliveryRaisesTheResourcesOnTheHud() throws Exception {
		Team team = KingsCastle.player.getTeam();
		team.getForman().depositResources(Workable.RT.FOOD, 120);
		team.getForman().depositResources(Workable.RT.GOLD, 30);
		assertTrue(Start.waitUntil(20000, () -> shows("120/5,000") && shows("30/5,000")));
	}

	@Test
	public void selectedTownCentreTrainsAWorkerFromItsQueue() throws Exception {
		final Team team = KingsCastle.player.getTeam();
		TownCenter tc = townCentre(team);
		MM.get().getUI().setSelectedThing(tc);
		waitFor(PurchaseUnitsButton.class).performClick();
		UnitPurchaseButton upb = waitFor(UnitPurchaseButton.class);
		// with nothing in store the player is told so and nothing is queued
		upb.performClick();
		Start.run(200);
		assertTrue(tc.getBuildQueue().isEmpty());
		final int workers = team.getAm().getCloneArmy().size();
		team.getPR().add(200, 200, 200);
		upb.performClick();
		assertEquals(150, team.getPR().getFood());
		assertEquals(workers + 1, team.getPR().getPopCurr());
		assertTrue(Start.waitUntil(20000, () -> team.getAm().getCloneArmy().size() == workers + 1));
	}

	/** The worker button of the town centre's training panel, as the panel now shows it. */
	private UnitPurchaseButton workerButton() throws Exception {
		Start.run(500);
		for (View v : Start.shownViews(kc.getWindow().getDecorView(), UnitPurchaseButton.class))
			if (((UnitPurchaseButton) v).getUnit() instanceof Worker)
				return (UnitPurchaseButton) v;
		throw new AssertionError("no worker button");
	}

	/** Workers queued up to the cap gray the button; a cancel with the red minus frees it again. */
	@Test
	public void workerCancelledInTheTrainingPanelCanBeBoughtAgain() throws Exception {
		final Team team = KingsCastle.player.getTeam();
		team.getPR().add(1000, 1000, 1000);
		Start.closeTutorial(kc);
		TownCenter tc = townCentre(team);
		Start.tapMap(kc, tc, new Vector(tc.area.left + 3 * Rpg.getDp(), tc.area.top + 3 * Rpg.getDp()));
		tap(Start.shown(kc, PurchaseUnitsButton.class));
		for (int i = 0; i < 5 && !workerButton().isGrayedOut(); i++)
			tap(workerButton());
		assertTrue(workerButton().isGrayedOut());
		final int pop = team.getPR().getPopCurr();
		UnitButton row = Start.shown(kc, UnitButton.class);
		tap(row.getChildAt(row.getChildCount() - 1));
		assertEquals(pop - 1, team.getPR().getPopCurr());
		assertFalse(workerButton().isGrayedOut());
		tap(workerButton());
		assertEquals(pop, team.getPR().getPopCurr());
	}

	/** An affordable worker's button in the training panel shows the worker in colour. */
	@Test
	public void trainingPanelShowsAnAffordableWorkerInColour() throws Exception {
		KingsCastle.player.getTeam().getPR().add(1000, 1000, 1000);
		Start.closeTutorial(kc);
		TownCenter tc = townCentre(KingsCastle.player.getTeam());
		Start.tapMap(kc, tc, new Vector(tc.area.left + 3 * Rpg.getDp(), tc.area.top + 3 * Rpg.getDp()));
		tap(Start.shown(kc, PurchaseUnitsButton.class));
		Drawable icon = workerButton().getForeground();
		Bitmap shown = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		icon.draw(new Canvas(shown));
		int mostSaturated = 0;
		for (int x = 0; x < shown.getWidth(); x++)
			for (int y = 0; y < shown.getHeight(); y++) {
				int c = shown.getPixel(x, y);
				int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
				mostSaturated = Math.max(mostSaturated, Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)));
			}
		assertTrue("most saturated pixel " + mostSaturated, mostSaturated > 32);
	}

	@Test
	public void placingABuildingSpendsItsCost() throws Exception {
		final Team team = KingsCastle.player.getTeam();
		team.getPR().add(1500, 1500, 1500);
		MM.get().getUI().setSelectedThing(team.getAm().getCloneArmy().get(0));
		waitFor(BuildBuildingsButton.class).performClick();
		BuildingButton barracks = null;
		for (int i = 0; i < 20 && barracks == null; i++) {
			Start.run(100);
			for (View v : Start.shownViews(kc.getWindow().getDecorView(), BuildingButton.class))
				if (((BuildingButton) v).getBuilding() instanceof Barracks)
					barracks = (BuildingButton) v;
		}
		Cost cost = barracks.getBuilding().getCosts();
		barracks.performClick();
		Start.run(200);
		int before = team.getBm().getBuildingsArray().length;
		// lifting the finger where the site fits (tried along the screen's lower rows)
		Input.TouchEvent up = new Input.TouchEvent();
		up.type = Input.TouchEvent.TOUCH_UP;
		for (int i = 0; i < 40 && team.getBm().getBuildingsArray().length == before; i++) {
			up.x = 60 + 80 * (i % 10);
			up.y = 440 - 60 * (i / 10);
			MM.get().getUI().bb.analyzeTouchEvent(up);
		}
		Start.run(300);
		assertEquals(1500 - cost.getWoodCost(), team.getPR().getWood());
		assertEquals(1500 - cost.getGoldCost(), team.getPR().getGold());
		assertEquals(before + 1, team.getBm().getBuildingsArray().length);
		// a level 1 town centre allows one barracks, and the site being built counts
		MM.get().getUI().setSelectedThing(team.getAm().getCloneArmy().get(0));
		waitFor(BuildBuildingsButton.class).performClick();
		Start.run(300);
		int grayed = 0;
		for (View v : Start.shownViews(kc.getWindow().getDecorView(), BuildingButton.class))
			if (((BuildingButton) v).getBuilding() instanceof Barracks && ((BuildingButton) v).isGrayedOut())
				grayed++;
		assertEquals(1, grayed);
	}

	private void confirm(String question) throws Exception {
		View yes = null;
		for (View d : Start.shownViews(kc.getWindow().getDecorView(), TextView.class))
			if (((TextView) d).getText().toString().contains(question))
				for (View p = d; yes == null; p = (View) p.getParent())
					yes = p.findViewById(R.id.imageButtonPosButton);
		yes.performClick();
		Start.run(300);
	}

	@Test
	public void townCentreLevelsUpAdvancesAnAgeAndSellsForSeventyPercent() throws Exception {
		final Team team = KingsCastle.player.getTeam();
		team.getPR().add(5000, 5000, 5000);
		final TownCenter tc = townCentre(team);
		Cost lvlUp = tc.getLvlUpCost();
		MM.get().getUI().setSelectedThing(tc);
		waitFor(UnitLevelUpButton.class).performClick();
		Start.run(300);
		confirm("to level 2 for");
		assertEquals(5000 - lvlUp.getGoldCost(), team.getPR().getGold());
		tc.getBuildQueue().finishAll();
		assertTrue(Start.waitUntil(20000, () -> team.getTcLevel() == 2 && tc.getLQ().getLevel() == 2));

		int gold = team.getPR().getGold();
		MM.get().getUI().setSelectedThing(tc);
		waitFor(AdvanceToNextAgeButton.class).performClick();
		Start.run(300);
		confirm("advance to the BRONZE age");
		assertEquals(gold - 1500, team.getPR().getGold());
		assertTrue(tc.getBuildQueue().getCurrentlyBuilding() instanceof AdvanceToNextAge
				|| tc.getBuildQueue().cloneTheQueued().get(0) instanceof AdvanceToNextAge);
		// finish now, as the training window's rush button does
		tc.getBuildQueue().finishAll();
		assertTrue(Start.waitUntil(20000, () -> team.getAge() == Age.BRONZE));

		MM.get().getUI().setSelectedThing(tc);
		waitFor(SellUnitButton.class).performClick();
		Start.run(300);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.run(300);
		Cost c = tc.getCosts();
		assertEquals(gold - 1500 + (int) (c.getGoldCost() * 0.7), team.getPR().getGold());
		assertTrue(tc.isDead());
	}

	/** The last shown view with this id (windows are added over each other). */
	private View shown(int id) {
		ArrayList<View> found = shownWithId(id);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	private void tap(View v) throws Exception {
		Start.tap(kc, v);
		Start.run(300);
	}

	/** The shown views with this id, in tree order. */
	private ArrayList<View> shownWithId(int id) {
		ArrayList<View> found = new ArrayList<View>();
		for (View v : Start.shownViews(kc.getWindow().getDecorView(), View.class))
			if (v.getId() == id)
				found.add(v);
		return found;
	}

	/**
	 * Menu > Custom Game > New Game with plenty to start with, so that the AI can pay for a farm as
	 * soon as it has a worker; each AI's race selector tapped as often as given (human, dwarf,
	 * undead, holy), the AIs given none set not to play; Start Game.
	 */
	private void startCustomGame(int... raceTaps) throws Exception {
		Start.closeTutorial(kc);
		tap(shown(R.id.imageButtonMenuButton));
		tap(shown(R.id.ButtonMenuCustomGame));
		tap(shown(R.id.imageButtonNewGame));
		View res = shown(R.id.newGameScreenLMHSelectorPlayers);
		tap(res);
		tap(res);
		ArrayList<View> races = shownWithId(R.id.raceSelector), playing = shownWithId(R.id.playingSelector);
		for (int i = 0; i < playing.size(); i++)
			for (int t = 0; t < (i < raceTaps.length ? raceTaps[i] : 0); t++)
				tap(races.get(i));
		for (int i = raceTaps.length; i < playing.size(); i++)
			tap(playing.get(i));
		View start = null;
		for (View v : Start.shownViews(kc.getWindow().getDecorView(), TextView.class))
			if ("Start Game".equals(((TextView) v).getText().toString()))
				start = v;
		tap(start);
		assertTrue(Start.waitUntil(20000, () -> kc.getLevel() instanceof SeededLevel && MM.get() == kc.getLevel().getMM()
				&& MM.get().getTM().getTeams().size() == raceTaps.length + 1));
	}

	@Test
	public void aiTeamOfACustomGameBuildsAndTrainsByItself() throws Exception {
		// the first AI plays the holy race, the second the undead one, the third does not play
		startCustomGame(3, 2);
		Team holy = null, undead = null;
		for (Team t : MM.get().getTM().getTeams())
			if (t.getRace().getRace() == Races.HOLY && !t.isHumanPlayer())
				holy = t;
			else if (t.getRace().getRace() == Races.UNDEAD && !t.isHumanPlayer())
				undead = t;
		final Team holyTeam = holy, undeadTeam = undead;
		final int units = holy.getAm().getCloneArmy().size(), buildings = holy.getBm().getBuildingsArray().length;
		final ArrayList<LivingThing> army = undead.getAm().getCloneArmy();
		// it first trains a worker, which then lays out a farm; the AI thinks in real time, every ten
		// seconds from fifteen on, and tries again when a random placement fails, so a busy machine waits long
		assertTrue(Start.waitUntil(120000, () -> holyTeam.getAm().getCloneArmy().size() > units
				&& holyTeam.getBm().getBuildingsArray().length > buildings));
		// the undead AI builds its farms, then lays out its barracks (here 45 to 80 s from the start)
		final PendingBuilding[] site = new PendingBuilding[1];
		assertTrue(Start.waitUntil(150000, () -> {
			for (Building b : undeadTeam.getBm().getBuildingsArray())
				if (b instanceof PendingBuilding && ((PendingBuilding) b).getBuildingToBuild() instanceof UndeadBarracks)
					site[0] = (PendingBuilding) b;
			return site[0] != null;
		}));
		// its workers take a minute or more to build it, and the AI wants soldiers from the bronze
		// age on, which its town centre takes a minute more to reach (a soldier out 130 s to 4 min
		// from the start here): the site and then the advance are finished at once, as a rush does
		site[0].setFinished(true);
		assertTrue(Start.waitUntil(60000, () -> undeadTeam.isAdvancing()));
		townCentre(undeadTeam).getBuildQueue().finishAll();
		assertTrue(Start.waitUntil(60000, () -> {
			for (LivingThing lt : undeadTeam.getAm().getCloneArmy())
				if (!(lt instanceof Worker) && !army.contains(lt))
					return undeadTeam.getAge() == Age.BRONZE;
			return false;
		}));
	}

	@Test
	public void dwarfAiOfACustomGameBuildsItsOwnBuildingsAndTrains() throws Exception {
		// the first AI plays the dwarf race, the others do not play
		startCustomGame(1);
		Team d = null;
		for (Team t : MM.get().getTM().getTeams())
			if (!t.isHumanPlayer())
				d = t;
		final Team dwarf = d;
		assertEquals(Races.DWARF, dwarf.getRace().getRace());
		assertTrue(townCentre(dwarf) instanceof DwarfTownCenter);
		final ArrayList<LivingThing> army = dwarf.getAm().getCloneArmy();
		// its workers come out of the town centre and gather (the AI thinks every ten seconds, and a
		// busy machine is slow)
		assertTrue(Start.waitUntil(180000, () -> {
			for (LivingThing lt : dwarf.getAm().getCloneArmy())
				if (lt instanceof DwarfWorker && ((Worker) lt).getCollectedResources() > 0)
					return true;
			return false;
		}));
		// the dwarves' own buildings cost magic dust, which an AI has no way to earn
		dwarf.getPR().add(Workable.RT.MAGIC_DUST, 1000);
		// it lays out a barracks and trains there, a mushroom farm from the bronze age on and a tower
		// from the iron age on: its store is kept full, and its sites and advances are finished at
		// once as a rush does, so that it reaches the iron age in a few minutes
		final boolean[] trained = new boolean[1];
		assertTrue(Start.waitUntil(400000, () -> {
			dwarf.getPR().add(10000, 10000, 10000);
			ArrayList<Class<?>> built = new ArrayList<Class<?>>();
			for (Building b : dwarf.getBm().getBuildingsArray())
				if (b instanceof PendingBuilding)
					((PendingBuilding) b).setFinished(true);
				else
					built.add(b.getClass());
			if (dwarf.isAdvancing())
				townCentre(dwarf).getBuildQueue().finishAll();
			for (LivingThing lt : dwarf.getAm().getCloneArmy())
				trained[0] |= !(lt instanceof Worker) && !army.contains(lt);
			return trained[0] && built.contains(DwarfBarracks.class) && built.contains(DwarfMushroomFarm.class)
					&& built.contains(DwarfTower.class);
		}));
	}

	@Test
	public void savedBaseKeepsTheTeamsStoreAgeAndQueue() throws Exception {
		Team team = KingsCastle.player.getTeam();
		team.getPR().add(300, 200, 100);
		TownCenter tc = townCentre(team);
		MM.get().getUI().setSelectedThing(tc);
		waitFor(PurchaseUnitsButton.class).performClick();
		waitFor(UnitPurchaseButton.class).performClick();
		team.setAge(Age.IRON);
		// saved and read back as the base is sent to and fetched from the server
		Level base = kc.getLevel();
		StringWriter sw = new StringWriter();
		Settings.savingYourBase = true;
		GameFileIO2.saveGame(new BufferedWriter(sw), base.getMM(), base.getLevelSize(), base.getLevelType(),
				base.getResourceAmounts(), base.getClass().getSimpleName(), base);
		Settings.savingYourBase = false;
		Settings.loadingYourBase = true;
		Level loaded = SavedGameLoader.loadYourBaseFromInputStream(
				new ByteArrayInputStream(sw.toString().getBytes(StandardCharsets.UTF_8)), new MM(), 0);
		Settings.loadingYourBase = false;
		Team t = loaded.getMM().getTeam(team.getTeamName());
		assertEquals(300, t.getPR().getGold());
		assertEquals(150, t.getPR().getFood());
		assertEquals(Age.IRON, t.getAge());
		TownCenter ltc = townCentre(t);
		BuildQueue bq = ltc.getBuildQueue();
		Queueable q = bq.getCurrentlyBuilding() != null ? bq.getCurrentlyBuilding() : bq.cloneTheQueued().get(0);
		assertEquals(tc.getBuildQueue().getCurrentlyBuilding().getClass(), q.getClass());
	}

}
