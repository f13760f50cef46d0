package com.melrozo.kingscastle27.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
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
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.map.levels.SeededLevel;
import com.melrozo.kingscastle27.queueables.BuildQueue;
import com.melrozo.kingscastle27.queueables.Queueable;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.ui.MainMenuScreen;
import com.melrozo.kingscastle27.ui.RaceSelector;
import com.melrozo.kingscastle27.ui.buttons.AdvanceToNextAgeButton;
import com.melrozo.kingscastle27.ui.buttons.BuildBuildingsButton;
import com.melrozo.kingscastle27.ui.buttons.BuildingButton;
import com.melrozo.kingscastle27.ui.buttons.PurchaseUnitsButton;
import com.melrozo.kingscastle27.ui.buttons.SellUnitButton;
import com.melrozo.kingscastle27.ui.buttons.UnitLevelUpButton;
import com.melrozo.kingscastle27.ui.buttons.UnitPurchaseButton;
import com.melrozo.kingscastle27.yourbaseendpoint.server.YourBaseServer;
import com.melrozo.kingscastlelib.KingsCastle;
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

	@Test
	public void aiTeamOfACustomGameBuildsAndTrainsByItself() throws Exception {
		MainMenuScreen.showNewGameScreen(kc);
		Start.run(300);
		waitFor(ImageButton.class);
		kc.getWindow().getDecorView().findViewById(R.id.imageButtonNewGame).performClick();
		Start.run(300);
		// plenty to start with, so that the AI can pay for a farm as soon as it has a worker
		View res = kc.getWindow().getDecorView().findViewById(R.id.newGameScreenLMHSelectorPlayers);
		res.performClick();
		res.performClick();
		// the AIs play the holy race (human, dwarf, undead, holy)
		for (View v : Start.shownViews(kc.getWindow().getDecorView(), RaceSelector.class))
			if (v.getId() == R.id.raceSelector)
				for (int i = 0; i < 3; i++)
					v.performClick();
		View start = null;
		for (View v : Start.shownViews(kc.getWindow().getDecorView(), TextView.class))
			if ("Start Game".equals(((TextView) v).getText().toString()))
				start = v;
		start.performClick();
		assertTrue(Start.waitUntil(20000, () -> kc.getLevel() instanceof SeededLevel && MM.get() == kc.getLevel().getMM()
				&& MM.get().getTM().getTeams().size() > 1));
		Team ai = null;
		for (Team t : MM.get().getTM().getTeams())
			if (!t.isHumanPlayer())
				ai = t;
		assertEquals(Races.HOLY, ai.getRace().getRace());
		final Team aiTeam = ai;
		final int units = ai.getAm().getCloneArmy().size(), buildings = ai.getBm().getBuildingsArray().length;
		// it first trains a worker, which then lays out a farm; the AI thinks in real time, every ten
		// seconds from fifteen on, and tries again when a random placement fails, so a busy machine waits long
		assertTrue(Start.waitUntil(120000, () -> aiTeam.getAm().getCloneArmy().size() > units
				&& aiTeam.getBm().getBuildingsArray().length > buildings));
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
