package com.melrozo.kingscastle27.livingThings.buildings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.melrozo.framework.implementation.AndroidGraphics;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.resources.Tree;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.UndeadSkeletonWarrior;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.Race;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.ResourceDisplay;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.buttons.AdvanceToNextAgeButton;
import com.melrozo.kingscastle27.ui.buttons.PurchaseUnitsButton;
import com.melrozo.kingscastle27.ui.buttons.SButton;
import com.melrozo.kingscastle27.ui.buttons.SellUnitButton;
import com.melrozo.kingscastle27.ui.buttons.UnitPurchaseButton;
import com.melrozo.kingscastle27.yourbaseendpoint.server.YourBaseServer;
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
import org.robolectric.shadows.ShadowAlertDialog;


/** Buildings as the player meets them in the base: towers from the build menu, selling, ages, resources. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuildingsTest {

	private YourBaseServer server;
	private KingsCastle kc;
	private Team team;

	@Before
	public void setUp() throws Exception {
		server = YourBaseServer.start(0);
		// the game's statics still hold the last launch's base until this one's is loaded
		final MM last = MM.get();
		kc = Start.launch(server.getPort(), 0);
		assertTrue(Start.waitUntil(20000, () -> MM.get() != last && kc.getLevel() instanceof YourBaseLevel && KingsCastle.level == kc.getLevel()
				&& MM.get() == kc.getLevel().getMM() && KingsCastle.player != null
				&& MM.get().getTeam(KingsCastle.player.getTeamName()) == KingsCastle.player.getTeam()
				&& ResourceDisplay.getPr() == KingsCastle.player.getPR()));
		team = KingsCastle.player.getTeam();
		team.getPR().add(2000, 2000, 2000);
		Start.closeTutorial(kc);
	}

	@After
	public void tearDown() throws Exception {
		KingsCastle.testingVersion = Settings.instantBuild = false;
		Start.close();
		server.stop();
	}

	/** A tap on v, once any box that came up meanwhile is closed. */
	private void tap(View v) throws Exception {
		Start.closeBoxes(kc);
		Start.tap(kc, v);
	}

	/** The first view of that type shown, as the panel shows it. */
	private <T extends View> T shown(final Class<T> c) throws Exception {
		return Start.shown(kc, c);
	}

	/**
	 * Centres the camera on ge and touches the map at its place, as the player's finger; closes
	 * the tutorial's box that a first selection brings.
	 */
	private void tapMap(final GameElement ge) throws Exception {
		Start.tapMap(kc, ge, ge.loc);
	}

	private Building built(Class<?> kind) {
		for (Building b : team.getBm().getBuildingsArray()) {
			if (b.getClass() == kind && !b.isDead()) {
				return b;
			}
		}
		return null;
	}

	/** Whether c is the colour over drawn half-transparent on under (each channel half way). */
	private static boolean halfOver(int c, int over, int under) {
		for (int shift = 0; shift < 24; shift += 8)
			if (Math.abs(2 * ((c >> shift) & 0xff) - ((over >> shift) & 0xff) - ((under >> shift) & 0xff)) > 6)
				return false;
		return true;
	}

	/** Built at once with the testing version's instant build, as the console's cheat sets it. */
	@Test
	public void towerPlacedFromTheBuildMenuShootsASkeleton() throws Exception {
		KingsCastle.testingVersion = true;
		Console.cmd("instantbuild");
		Worker w = Start.aWorker(team);
		float dp = Rpg.getDp();
		Start.placeFromTheBuildMenu(kc, team, WatchTower.class, new Vector(w.loc.x - 120 * dp, w.loc.y + 60 * dp),
				new Vector(w.loc.x + 120 * dp, w.loc.y + 60 * dp), new Vector(w.loc.x - 120 * dp, w.loc.y - 100 * dp),
				new Vector(w.loc.x + 120 * dp, w.loc.y - 100 * dp));
		assertTrue(Start.waitUntil(20000, () -> built(WatchTower.class) != null));
		final Building tower = built(WatchTower.class);
		final UndeadSkeletonWarrior skeleton = new UndeadSkeletonWarrior(
				new Vector(tower.loc.x - 100 * Rpg.getDp(), tower.loc.y), Teams.RED);
		MM.get().add(skeleton);
		assertTrue(Start.waitUntil(20000, () -> tower.getTarget() == skeleton));
		assertTrue(Start.waitUntil(20000, () -> skeleton.getLQ().getHealth() < skeleton.getLQ().getFullHealth()));
		// the undead race's version of each kind is built by name, and its barracks trains its soldiers
		Race undead = new Race(Races.UNDEAD);
		for (Buildings kind : new Buildings[] { Buildings.Barracks, Buildings.Church, Buildings.StorageDepot,
				Buildings.WatchTower, Buildings.GuardTower, Buildings.StoneTower, Buildings.HealingShrine }) {
			assertEquals(kind, Building.newInstance(kind).getBuildingsName());
			Buildings mine = undead.getMyRacesBuildingType(kind);
			assertTrue(mine != kind && undead.getMyVersionOfA(kind).getBuildingsName() == mine);
		}
		Building barracks = undead.getMyVersionOfA(Buildings.Barracks);
		barracks.setTeam(Teams.RED);
		barracks.setLoc(new Vector(600, 600));
		MM.get().add(barracks);
		assertTrue(barracks.getBuildableUnits().get(0) instanceof UndeadSkeletonWarrior);
	}

	/**
	 * Raised by two workers with no cheat: the boxes and panels that come meanwhile are tapped
	 * through the window, and the barracks trains from its panel.
	 */
	@Test
	public void barracksRaisedByWorkersTrainsFromItsPanel() throws Exception {
		Worker w = Start.aWorker(team);
		float dp = Rpg.getDp();
		Start.placeFromTheBuildMenu(kc, team, Barracks.class, new Vector(w.loc.x - 120 * dp, w.loc.y + 80 * dp),
				new Vector(w.loc.x + 120 * dp, w.loc.y + 80 * dp), new Vector(w.loc.x - 120 * dp, w.loc.y - 120 * dp),
				new Vector(w.loc.x + 120 * dp, w.loc.y - 120 * dp));
		final PendingBuilding site = (PendingBuilding) built(PendingBuilding.class);
		// the site shows its barracks half seen over its backing on the map
		final int ghost = Start.centre(site.getBuildingAnim().getImage()), under = Start.centre(site.backing.getImage());
		final Vector s = kc.getLevel().getCoordsMapToScreen(site.loc, new Vector());
		final Bitmap fb = ((AndroidGraphics) kc.getGraphics()).getFrameBuffer();
		assertTrue(Start.waitUntil(3000, () -> halfOver(fb.getPixel((int) s.x, (int) s.y), ghost, under)));
		for (LivingThing lt : team.getAm().getCloneArmy()) {
			if (lt != w && lt instanceof Worker) {
				tapMap(lt);
				Start.tapMap(kc, site.loc);
				break;
			}
		}
		// the site's timer shows once work has come for a while
		assertTrue(Start.waitUntil(60000, () -> site.getPercentRemaining() < site.getLQ().getFullHealth()));
		Start.run(5000);
		tap(kc.findViewById(R.id.imageButtonCloseSelDisplay2));
		// the first building selected brings its box, closed with its OK
		tapMap(site);
		// the rest of the work done at once, as a rush does (two workers take three minutes or
		// more); the selected site's panel goes over to the barracks
		site.setFinished(true);
		assertTrue(Start.waitUntil(20000, () -> built(Barracks.class) != null));
		tap(shown(PurchaseUnitsButton.class));
		tap(shown(UnitPurchaseButton.class));
		assertTrue(Start.waitUntil(5000, () -> !built(Barracks.class).getBuildQueue().isEmpty()));
	}

	@Test
	public void soldFarmIsGoneAndANewOneCanBePlaced() throws Exception {
		final Farm farm = new Farm(new Vector(1720, 1600), team.getTeamName());
		MM.get().add(farm);
		tapMap(farm);
		final int gold = team.getPR().getGold();
		tap(shown(SellUnitButton.class));
		Start.run(300);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Start.waitUntil(5000, () -> farm.isDead()));
		// a frame of the game begun before the sale still acts on the farm: it stays sold
		farm.act();
		Start.run(3000);
		assertEquals(gold + (int) (farm.getCosts().getGoldCost() * 0.7), team.getPR().getGold());
		assertTrue(farm.isDead() && farm.getBuildingAnim().isOver() && built(Farm.class) == null);
		// the spot is free again, and the build menu lets the player place another farm there
		final int count = team.getBm().getBuildingsArray().length;
		Start.placeFromTheBuildMenu(kc, team, Farm.class, farm.loc);
		assertTrue(Start.waitUntil(5000, () -> team.getBm().getBuildingsArray().length == count + 1));
	}

	/** The advance queued, its button is grayed and a second tap neither asks nor charges. */
	@Test
	public void advancingIsAskedAndChargedOnce() throws Exception {
		Building tc = built(TownCenter.class);
		Start.tapMap(kc, tc, new Vector(tc.area.left + 3 * Rpg.getDp(), tc.area.top + 3 * Rpg.getDp()));
		tap(shown(AdvanceToNextAgeButton.class));
		int gold = team.getPR().getGold();
		Start.closeBoxes(kc);
		assertEquals(gold - Age.BRONZE.getAdvancementCost().getGoldCost(), team.getPR().getGold());
		Start.run(500);
		SButton advance = shown(AdvanceToNextAgeButton.class);
		assertTrue(advance.isGrayedOut());
		tap(advance);
		Start.closeBoxes(kc);
		assertEquals(gold - Age.BRONZE.getAdvancementCost().getGoldCost(), team.getPR().getGold());
		tc.getBuildQueue().finishAll();
		assertTrue(Start.waitUntil(20000, () -> team.getAge() == Age.BRONZE && !team.isAdvancing()));
		Start.run(1000);
		assertEquals(Age.BRONZE, team.getAge());
	}

	/** Trees are selectable in the testing version; the panel's button destroys the tree. */
	@Test
	public void selectedTreesPanelDestroysIt() throws Exception {
		KingsCastle.testingVersion = true;
		GemManager.GemPackage gems = MM.get().getGem().getGameElements();
		Tree tree = null;
		for (int i = 0; i < gems.size; i++) {
			if (gems.gems[i] instanceof Tree && (tree == null
					|| gems.gems[i].loc.distanceSquared(1600, 1600) < tree.loc.distanceSquared(1600, 1600))) {
				tree = (Tree) gems.gems[i];
			}
		}
		final Tree t = tree;
		tapMap(t);
		assertTrue(Start.waitUntil(5000, () -> UI.get().getSelectedThing() == t));
		final ViewGroup scroller = (ViewGroup) kc.findViewById(R.id.scrollerLayout);
		assertTrue(Start.waitUntil(5000, () -> scroller.getChildCount() == 1));
		tap(scroller.getChildAt(0));
		Start.run(300);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Start.waitUntil(5000, () -> {
			GemManager.GemPackage p = MM.get().getGem().getGameElements();
			for (int i = 0; i < p.size; i++) {
				if (p.gems[i] == t) {
					return false;
				}
			}
			return true;
		}));
	}
}
