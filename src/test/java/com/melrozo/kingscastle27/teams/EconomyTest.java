package com.melrozo.kingscastle27.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrozo.framework.Input;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.buildings.Barracks;
import com.melrozo.kingscastle27.ui.buttons.BuildBuildingsButton;
import com.melrozo.kingscastle27.ui.buttons.BuildingButton;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.ui.buttons.PurchaseUnitsButton;
import com.melrozo.kingscastle27.ui.buttons.UnitPurchaseButton;
import com.melrozo.kingscastle27.yourbaseendpoint.server.YourBaseServer;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageButton;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.Technologies.AdvanceToNextAge;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.map.levels.SeededLevel;
import com.melrozo.kingscastle27.ui.MainMenuScreen;
import com.melrozo.kingscastle27.ui.buttons.AdvanceToNextAgeButton;
import com.melrozo.kingscastle27.ui.buttons.SellUnitButton;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.ArrayList;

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
		Start.close();
		server.stop();
	}

	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v) && v.isShown())
			return c.cast(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), c);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	private <T extends View> T waitFor(Class<T> c) throws Exception {
		for (int i = 0; i < 50; i++) {
			T t = find(kc.getWindow().getDecorView(), c);
			if (t != null)
				return t;
			Start.run(100);
		}
		return null;
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()))
			return true;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				if (shows(g.getChildAt(i), text))
					return true;
		}
		return false;
	}

	private boolean waitUntil(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 100 && !c.call(); i++)
			Start.run(200);
		return c.call();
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
		assertTrue(waitUntil(() -> shows(kc.getWindow().getDecorView(), "120/5,000")
				&& shows(kc.getWindow().getDecorView(), "30/5,000")));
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
		assertTrue(waitUntil(() -> team.getAm().getCloneArmy().size() == workers + 1));
		Start.screenshot(kc, new File("/tmp/i5-tc.png"));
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
			for (View v : all(kc.getWindow().getDecorView(), BuildingButton.class))
				if (((BuildingButton) v).getBuilding() instanceof Barracks)
					barracks = (BuildingButton) v;
		}
		Cost cost = barracks.getBuilding().getCosts();
		barracks.performClick();
		Start.run(200);
		int before = team.getBm().getBuildingsArray().length;
		Input.TouchEvent up = new Input.TouchEvent();
		up.type = Input.TouchEvent.TOUCH_UP;
		up.x = 100;
		up.y = 420;
		MM.get().getUI().bb.analyzeTouchEvent(up);
		Start.run(300);
		System.out.println("pr " + team.getPR() + " cost " + cost + " blds " + java.util.Arrays.toString(team.getBm().getBuildingsArray()));
		assertEquals(1500 - cost.getWoodCost(), team.getPR().getWood());
		assertEquals(1500 - cost.getGoldCost(), team.getPR().getGold());
		assertEquals(before + 1, team.getBm().getBuildingsArray().length);
		Start.screenshot(kc, new File("/tmp/i5-bld.png"));
	}

	@Test
	public void townCentreAdvancesToTheNextAgeAndABuildingSellsForSeventyPercent() throws Exception {
		final Team team = KingsCastle.player.getTeam();
		team.getPR().add(2000, 2000, 2000);
		final TownCenter tc = townCentre(team);
		MM.get().getUI().setSelectedThing(tc);
		waitFor(AdvanceToNextAgeButton.class).performClick();
		Start.run(300);
		View yes = null;
		for (View d : all(kc.getWindow().getDecorView(), TextView.class))
			if (((TextView) d).getText().toString().contains("advance to the BRONZE age"))
				for (View p = d; yes == null; p = (View) p.getParent())
					yes = p.findViewById(R.id.imageButtonPosButton);
		assertTrue(team.getPR().getGold() == 2000 && tc.getBuildQueue().isEmpty());
		yes.performClick();
		Start.run(300);
		assertEquals(500, team.getPR().getGold());
		assertTrue(tc.getBuildQueue().getCurrentlyBuilding() instanceof AdvanceToNextAge
				|| tc.getBuildQueue().cloneTheQueued().get(0) instanceof AdvanceToNextAge);
		// finish now, as the training window's rush button does
		tc.getBuildQueue().finishAll();
		assertTrue(waitUntil(() -> team.getAge() == Age.BRONZE));

		MM.get().getUI().setSelectedThing(tc);
		waitFor(SellUnitButton.class).performClick();
		Start.run(300);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.run(300);
		Cost c = tc.getCosts();
		assertEquals(500 + (int) (c.getGoldCost() * 0.7), team.getPR().getGold());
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
		View start = null;
		for (View v : all(kc.getWindow().getDecorView(), TextView.class))
			if ("Start Game".equals(((TextView) v).getText().toString()))
				start = v;
		start.performClick();
		assertTrue(waitUntil(() -> kc.getLevel() instanceof SeededLevel && MM.get() == kc.getLevel().getMM()
				&& MM.get().getTM().getTeams().size() > 1));
		Team ai = null;
		for (Team t : MM.get().getTM().getTeams())
			if (!t.isHumanPlayer())
				ai = t;
		final Team aiTeam = ai;
		final int units = ai.getAm().getCloneArmy().size(), buildings = ai.getBm().getBuildingsArray().length;
		boolean grew = waitUntil(() -> aiTeam.getAm().getCloneArmy().size() > units
				&& aiTeam.getBm().getBuildingsArray().length > buildings);
		assertTrue(grew);
	}

	static ArrayList<View> all(View v, Class<?> c) {
		ArrayList<View> out = new ArrayList<View>();
		if (c.isInstance(v) && v.isShown())
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(all(((ViewGroup) v).getChildAt(i), c));
		return out;
	}
}
