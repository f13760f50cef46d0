/*
 * Robolectric tests that boot the game against a local base server and drive units, buildings and
 * buttons through the same touch and click paths a player uses. setUp starts the server, launches
 * the game on the port the server reports, and steps frames until the player and the manager
 * exist. Every test then works on the manager and team captured there, which tearDown discards by
 * closing the game before stopping the server. Each outcome is polled with Start.waitUntil and a
 * timeout, so the game's own frames decide when the condition holds.
 */
package com.melrozo.kingscastle27.livingThings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.melrozo.framework.Input.TouchEvent;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.resources.GoldMine;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Barracks;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.abilities.StrongArmorBuff;
import com.melrozo.kingscastle27.livingThings.army.HumanScout;
import com.melrozo.kingscastle27.livingThings.army.WhiteWizard;
import com.melrozo.kingscastle27.livingThings.abilities.Stun;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.map.level.ShouldDrawAnimCalcer;
import com.melrozo.kingscastle27.livingThings.army.UndeadSkeletonWarrior;
import com.melrozo.kingscastle27.livingThings.orders.Stance;
import com.melrozo.kingscastle27.livingThings.orders.StayNearHere;
import com.melrozo.kingscastle27.ui.AbilityCaster;
import com.melrozo.kingscastle27.ui.buttons.AbilityButton;
import com.melrozo.kingscastle27.ui.buttons.BuiltUnitsStanceButton;
import com.melrozo.kingscastle27.ui.buttons.OrderButton;
import com.melrozo.kingscastle27.ui.buttons.PurchaseUnitsButton;
import com.melrozo.kingscastle27.ui.buttons.SButton;
import com.melrozo.kingscastle27.ui.buttons.UnitPurchaseButton;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.SpikeTrap;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.livingThings.buildings.TreasureChest;
import com.melrozo.kingscastle27.ui.buttons.DeployGarrisonButton;
import com.melrozo.kingscastle27.ui.buttons.TownBellButton;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastle27.livingThings.buildings.Farm;
import com.melrozo.kingscastle27.map.level.UnitPurchaser;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.UI;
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

import java.util.ArrayList;

/** The jobs of units and workers in the player's running base. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivingThingsTest {

	/**
	 * Set in setUp and shared by every test; team is the player's own team, looked up by name in
	 * the manager.
	 */
	private YourBaseServer server;
	private MM mm;
	private Team team;

	@Before
	public void setUp() throws Exception {
		server = YourBaseServer.start(0);
		Start.launch(server.getPort(), 2);
		// Steps 200 at a time for at most 100 rounds. A launch that never yields a player and
		// manager ends the loop quietly and shows up as a NullPointerException at the team lookup
		// below.
		for (int i = 0; i < 100 && (KingsCastle.player == null || MM.get() == null); i++) {
			Start.run(200);
		}
		mm = MM.get();
		team = mm.getTeam(KingsCastle.player.getTeamName());
	}

	@After
	public void tearDown() throws Exception {
		Start.close();
		server.stop();
	}

	/**
	 * Scans only the first size slots of the element package and matches subclasses too, through
	 * isInstance. It fails the test outright instead of returning null.
	 */
	private GameElement first(Class<?> type) {
		GemManager.GemPackage p = mm.getGem().getGameElements();
		for (int i = 0; i < p.size; i++) {
			if (type.isInstance(p.gems[i])) {
				return p.gems[i];
			}
		}
		throw new AssertionError("none of " + type);
	}

	/** Selects the unit and taps the map at loc, as the player does. */
	private void tap(LivingThing unit, Vector loc) {
		// The selection must be set before the tap, so that the controller reads the tap as an
		// order for this unit rather than as a new selection.
		UI.get().setSelected(unit);
		tap(loc);
	}

	private void tap(Vector loc) {
		UI ui = UI.get();
		// The controller works in screen pixels, so the map point is converted and then truncated
		// to int.
		Vector s = ui.getCoordsMapToScreen(loc.x, loc.y);
		// A fresh event for the down and then the up, so the controller sees a complete tap at one
		// spot.
		for (int type : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			TouchEvent e = new TouchEvent();
			e.type = type;
			e.x = (int) s.x;
			e.y = (int) s.y;
			ui.uc.act(e);
		}
	}

	@Test
	public void workerSentToGoldGathersAndDeliversIt() throws Exception {
		final Worker w = Start.aWorker(team);
		GameElement mine = first(GoldMine.class);
		tap(w, mine.loc);
		// Checked right after the tap, so the tap alone must set the worker's resource type.
		assertEquals(Workable.RT.GOLD, w.getResourceType());
		assertTrue(Start.waitUntil(40000, () -> team.getPR().getGold() > 0));
	}

	/** Its mine emptied by others while it carries part of a load, a worker still brings that home. */
	@Test
	public void workerWhoseMineRunsDryDeliversWhatItCarries() throws Exception {
		final Worker w = Start.aWorker(team);
		final GoldMine mine = (GoldMine) first(GoldMine.class);
		final int before = mine.getRemainingResources();
		tap(w, mine.loc);
		assertTrue(Start.waitUntil(40000, () -> mine.getRemainingResources() < before));
		// The test reads carried as before minus what this drain takes. With 1000 before and 993
		// left, draining yields 993 and carried is 7.
		final int carried = before - mine.removeResources(before);
		// The check is exact equality: the team gets the partial load and nothing more, since the
		// mine is now empty.
		assertTrue(Start.waitUntil(30000, () -> team.getPR().getGold() == carried));
	}

	@Test
	public void workersRaiseAPlacedBuilding() throws Exception {
		final Farm farm = new Farm(new Vector(1720, 1600), team.getTeamName());
		// The farm is wrapped as a site that still has to be built; the farm itself is only
		// counted after the site dies.
		final PendingBuilding pb = PendingBuilding.getInstance(farm);
		mm.add(pb);
		// Lets the site register before the workers are sent to it.
		Start.run(200);
		// A copy, so removeIf leaves the team's own army list untouched.
		ArrayList<LivingThing> workers = new ArrayList<LivingThing>(team.getAm().getArmy());
		workers.removeIf(lt -> !(lt instanceof Worker));
		UI.get().setSelected(workers);
		tap(pb.loc);
		assertTrue(Start.waitUntil(60000, () -> pb.isDead()));
		// Exactly one farm must exist, and it must be alive.
		assertTrue(team.getNumberOf(Buildings.Farm) == 1 && !farm.isDead());
	}

	/**
	 * A site a hair off the tiles covers a third row and column of them; a worker sent to it from
	 * beyond a corner works it from the corner tile it walks to.
	 */
	@Test
	public void workerComingToTheCornerOfASiteOffTheTilesRaisesIt() throws Exception {
		// The fractional offsets from the aligned 1720, 1600 push the footprint across one more
		// tile boundary on each axis.
		final PendingBuilding pb = PendingBuilding.getInstance(new Farm(new Vector(1728.0001f, 1599.9999f), team.getTeamName()));
		mm.add(pb);
		Start.run(200);
		Worker w = Start.aWorker(team);
		// Puts the worker 100 to the right and 100 up from the site's centre, beyond a corner.
		w.loc.set(pb.loc.x + 100, pb.loc.y - 100);
		tap(w, pb.loc);
		// The site's remaining count dropping below its full health shows that work has reached
		// it.
		assertTrue(Start.waitUntil(20000, () -> pb.getPercentRemaining() < pb.getLQ().getFullHealth()));
	}

	@Test
	public void workerTappedOnADamagedBuildingRepairsIt() throws Exception {
		// The first building in the list is the town centre, as the cast in the garrison test
		// relies on.
		final Building tc = team.getBm().getBuildings().list[0];
		tc.takeDamage(60, null);
		assertTrue(tc.getLQ().getHealth() < tc.getLQ().getFullHealth());
		Worker w = Start.aWorker(team);
		tap(w, tc.loc);
		assertEquals(Workable.RT.BUILDING_REPAIR, w.getResourceType());
		// Exact equality: the repair must bring health back to full, not merely raise it.
		assertTrue(Start.waitUntil(30000, () -> tc.getLQ().getHealth() == tc.getLQ().getFullHealth()));
	}

	@Test
	public void hurtWorkerHealsByItselfInTheFirstAge() throws Exception {
		final Worker w = Start.aWorker(team);
		w.takeDamage(5, null);
		final int hurt = w.getLQ().getHealth();
		assertTrue(hurt < w.getLQ().getFullHealth());
		// No order is given, so any rise in health comes from the worker healing on its own.
		assertTrue(Start.waitUntil(5000, () -> w.getLQ().getHealth() > hurt));
	}

	/** The built-units stance button is set first (guard, free, hold); the unit comes out with it. */
	@Test
	public void trainedSoldierWalksOutOfTheBarracks() throws Exception {
		final Barracks barracks = new Barracks(new Vector(1760, 1520), team.getTeamName());
		mm.add(barracks);
		// Adds 1000 of each of the three resources, so cost cannot block the purchase.
		team.getPR().add(1000, 1000, 1000);
		BuiltUnitsStanceButton button = BuiltUnitsStanceButton.getInstance(Rpg.getGame(), barracks);
		button.performClick();
		// Two clicks move the stance two steps from where it starts. The assertion below pins that
		// start to GUARD_LOCATION.
		button.performClick();
		final Stance stance = barracks.getStanceOfBuiltUnits();
		assertEquals(Stance.GUARD_LOCATION.getNext().getNext(), stance);
		// The first buildable unit serves as a template; only its class is compared below.
		final LivingThing kind = barracks.getBuildableUnits().get(0);
		final int count = team.getAm().getArmy().size();
		assertTrue(UnitPurchaser.getInstance().purchaseUnit(KingsCastle.player, kind, barracks, null));
		assertTrue(Start.waitUntil(40000, () -> {
			for (LivingThing lt : team.getAm().getArmy()) {
				// The soldier counts only when it matches the class and the button's stance,
				// stands outside the barracks area, and has stopped walking. The army must also
				// have grown by exactly one.
				if (lt.getClass() == kind.getClass() && ((Unit) lt).getStance() == stance
						&& !barracks.area.contains(lt.loc.x, lt.loc.y) && !lt.isWalking()) {
					return team.getAm().getArmy().size() == count + 1;
				}
			}
			return false;
		}));
	}

	@Test
	public void soldiersTowersAndMonstersFightUntilOneSideDies() throws Exception {
		Barracks barracks = new Barracks(new Vector(1760, 1520), team.getTeamName());
		mm.add(barracks);
		// Needs an accessible no-argument constructor; otherwise newInstance throws and the test
		// errors.
		LivingThing s = barracks.getBuildableUnits().get(0).getClass().newInstance();
		s.setTeam(team.getTeamName());
		s.setLoc(new Vector(1760, 1600));
		mm.add(s);
		// The skeleton is placed 80 to the right of the soldier, on the red team.
		final UndeadSkeletonWarrior monster = new UndeadSkeletonWarrior(new Vector(1840, 1600), Teams.RED);
		mm.add(monster);
		// Only the monster's death satisfies this; the soldier dying does not end the wait.
		assertTrue(Start.waitUntil(40000, () -> monster.isDead()));
	}

	/** Rung twice: a full town centre is passed over for the barracks; the deploy button empties it. */
	@Test
	public void townBellGarrisonsWorkersAndDeployEmptiesTheGarrison() throws Exception {
		// A second building that can hold workers once the town centre is full.
		final Barracks barracks = new Barracks(new Vector(1760, 1520), team.getTeamName());
		mm.add(barracks);
		final TownCenter tc = (TownCenter) team.getBm().getBuildings().list[0];
		// A snapshot of the workers taken before the bell, so the later worker is not in it.
		final ArrayList<LivingThing> workers = new ArrayList<LivingThing>(team.getAm().getArmy());
		workers.removeIf(lt -> !(lt instanceof Worker));
		KingsCastle kc = Rpg.getGame();
		TownBellButton.getInstance(kc, team.getTeamName(), team.getForman().getGrid()).performClick();
		// Waits until the town centre holds exactly as many troops as there were workers.
		assertTrue(Start.waitUntil(20000, () -> tc.getGarrisonedTroops().size() == workers.size()));
		final Worker late = new Worker(new Vector(1600, 1680), team.getTeamName());
		mm.add(late);
		// Lets the late worker register before the second ring.
		Start.run(200);
		TownBellButton.getInstance(kc, team.getTeamName(), team.getForman().getGrid()).performClick();
		assertTrue(Start.waitUntil(20000, () -> barracks.getGarrisonedTroops().contains(late)));
		DeployGarrisonButton.getInstance(kc, tc, UI.get().selUI).performClick();
		// Checked with no wait, so the click must empty the garrison at once.
		assertTrue(tc.getGarrisonedTroops().isEmpty());
		for (LivingThing w : workers) {
			assertTrue(!((Worker) w).isGarrisoned() && !tc.area.contains(w.loc.x, w.loc.y));
		}
	}

	/** A spike trap going off hits each unit in it once. */
	@Test
	public void spikeTrapHitsAMonsterOnce() throws Exception {
		// The monster and the trap share one point, so the monster stands inside the trap.
		final UndeadSkeletonWarrior monster = new UndeadSkeletonWarrior(new Vector(800, 1000), Teams.RED);
		mm.add(monster);
		final SpikeTrap trap = new SpikeTrap(new Vector(800, 1000), team.getTeamName());
		mm.add(trap);
		assertTrue(Start.waitUntil(10000, () -> monster.getLQ().getHealth() < monster.getLQ().getFullHealth()));
		// Health must stay within one damage step of full. With full 100 and damage 30, any health
		// below 70 fails; the message shows both numbers.
		assertTrue(monster.getLQ().getHealth() + " " + trap.getAQ().getDamage(),
				monster.getLQ().getHealth() >= monster.getLQ().getFullHealth() - trap.getAQ().getDamage());
	}

	/** A tap on the chest with a unit selected sends the unit to it, which opens it. */
	@Test
	public void treasureChestTappedWithAUnitSelectedIsOpened() throws Exception {
		Worker w = Start.aWorker(team);
		// Placed 120 to the left of the worker and 80 down from it, holding a cost of 70 gold and
		// nothing else.
		final TreasureChest chest = new TreasureChest(0, new Vector(w.loc.x - 120, w.loc.y + 80), team.getTeamName(),
				new Cost(70, 0, 0, 0));
		mm.add(chest);
		tap(w, chest.loc);
		assertTrue(Start.waitUntil(20000, () -> chest.isDead()));
		// Expects exactly the chest's 70 gold in the purse.
		assertEquals(70, team.getPR().getGold());
	}

	private LivingThing theScout() {
		for (LivingThing lt : team.getAm().getArmy()) {
			if (lt instanceof HumanScout) {
				return lt;
			}
		}
		throw new AssertionError("no scout");
	}

	/**
	 * Only a release is built, because order givers take their target from the point where the
	 * finger lifts. The event is handed to the giver directly, not to the UI controller.
	 */
	private static TouchEvent lift(Vector mapLoc) {
		Vector s = UI.get().getCoordsMapToScreen(mapLoc.x, mapLoc.y);
		TouchEvent e = new TouchEvent();
		e.type = MotionEvent.ACTION_UP;
		e.x = (int) s.x;
		e.y = (int) s.y;
		return e;
	}

	/** Ability button, then a tap on the unit: the armour buff is on while it lasts, then fully off. */
	@Test
	public void armourBuffCastFromItsButtonWearsOff() throws Exception {
		final LivingThing scout = theScout();
		final float armour = scout.getLQ().getArmor();
		StrongArmorBuff buff = new StrongArmorBuff();
		// The caster must be set before the button is clicked, so that the cast comes from the
		// scout.
		buff.setCaster(scout);
		AbilityButton.getInstance(Rpg.getGame(), buff).performClick();
		// Returns true when the caster accepts the release as its target.
		assertTrue(AbilityCaster.getInstance().giveOrders(lift(scout.loc)));
		assertTrue(Start.waitUntil(3000, () -> scout.getLQ().getArmor() == armour + 80));
		// Float equality: armour has to return to the exact base value.
		assertTrue(Start.waitUntil(6000, () -> scout.getLQ().getArmor() == armour));
	}

	/** The mage tapped on the map, its stun button (with its icon), then the skeleton: stunned for the mage's mana. */
	@Test
	public void mageStunsASkeletonFromItsAbilityButton() throws Exception {
		final KingsCastle kc = Rpg.getGame();
		// The tutorial's box would otherwise cover the panel that the taps below rely on.
		Start.closeTutorial(kc);
		Vector at = Start.aWorker(team).loc;
		final WhiteWizard mage = new WhiteWizard();
		mage.setTeam(team.getTeamName());
		// The mage stands 50 to the left of the worker's spot and the skeleton 50 to the right,
		// both 60 below it.
		mage.setLoc(new Vector(at.x - 50, at.y + 60));
		mm.add(mage);
		final UndeadSkeletonWarrior skeleton = new UndeadSkeletonWarrior(new Vector(at.x + 50, at.y + 60), Teams.RED);
		mm.add(skeleton);
		KingsCastle.level.getBackground().setCenteredOn(new Vector(at));
		// The taps go through the render view, so the skeleton has to be on a visible tile first.
		assertTrue(Start.waitUntil(10000, () -> ShouldDrawAnimCalcer.isThisOnAVisibleTile(skeleton.loc)));
		touchMap(mage.loc);
		// A one-slot array, because the lambda cannot assign a local variable.
		final AbilityButton[] stun = new AbilityButton[1];
		assertTrue(Start.waitUntil(5000, () -> {
			for (View v : Start.shownViews(kc.getWindow().getDecorView(), AbilityButton.class))
				if (((AbilityButton) v).getAbility() instanceof Stun)
					stun[0] = (AbilityButton) v;
			return stun[0] != null;
		}));
		assertTrue(stun[0].getBackground() instanceof ImageDrawable);
		int mana = mage.getLQ().getMana();
		Start.closeBoxes(kc);
		Start.tap(kc, stun[0]);
		touchMap(skeleton.loc);
		assertTrue(skeleton.getActiveAbilities().containsInstanceOf(stun[0].getAbility()));
		// The speed bonus cancels the base speed, so the net speed is zero: a speed of 2 gets a
		// bonus of -2.
		assertEquals(-skeleton.getLQ().getSpeed(), skeleton.getBonuses().getSpeedBonus(), 0);
		// The +1 allows for mana regained during the frames after the cast.
		assertTrue(mage.getLQ().getMana() <= mana - stun[0].getAbility().calculateManaCost(mage) + 1);
	}

	/** Order button "stay near here", then a tap on the map: the unit walks there and guards it. */
	@Test
	public void stayNearHereOrderSendsTheUnitToGuardThePlace() throws Exception {
		final Unit scout = (Unit) theScout();
		// The target place is 160 to the left of the scout and 80 down from it.
		final Vector place = new Vector(scout.loc.x - 160, scout.loc.y + 80);
		UI ui = UI.get();
		OrderButton.getInstance(Rpg.getGame(), StayNearHere.getInstance(), scout, null, ui.uOrders).performClick();
		assertTrue(ui.uOrders.giveOrders(lift(place)));
		// The stance is checked right after the order, so giving the order sets it at once.
		assertEquals(Stance.GUARD_LOCATION, scout.getStance());
		// The scout must end within 40 units of the place, since 1600 is 40 squared, and must have
		// stopped.
		assertTrue(Start.waitUntil(20000, () -> scout.loc.distanceSquared(place.x, place.y) < 40 * 40 && !scout.isWalking()));
	}

	/** A player's finger on the map at a map location (the render view, where it is drawn). */
	private static void touchMap(Vector loc) throws Exception {
		Start.tapMap(Rpg.getGame(), loc);
		// Gives the game time to handle the touch before the caller's next step.
		Start.run(300);
	}

	/** Two workers, each tapped and then tapped onto a farm, keep working it: food rises on the HUD. */
	@Test
	public void workersTappedOntoAFarmGatherFood() throws Exception {
		final Farm farm = new Farm(new Vector(1720, 1600), team.getTeamName());
		mm.add(farm);
		Start.run(300);
		final ArrayList<LivingThing> two = new ArrayList<LivingThing>(team.getAm().getArmy());
		two.removeIf(lt -> !(lt instanceof Worker));
		// Keeps the first two workers; subList throws if the team has fewer than two.
		two.subList(2, two.size()).clear();
		for (LivingThing w : two) {
			// The first touch selects the worker and the second, on the farm, sends it there.
			touchMap(w.loc);
			assertTrue(UI.get().getSelectedUnit() == w);
			touchMap(farm.loc);
			assertEquals(Workable.RT.FOOD, ((Worker) w).getResourceType());
		}
		// the farm holds one worker inside; the other works it from beside it and carries food home
		assertTrue(Start.waitUntil(60000, () -> team.getPR().getFood() >= 20));
		// Formatted with the default locale's grouping and followed by "/", so 1250 becomes
		// "1,250/", which the HUD text must start with.
		final String food = java.text.NumberFormat.getInstance().format(team.getPR().getFood()) + "/";
		assertTrue(Start.waitUntil(5000, () -> {
			for (View v : Start.shownViews(Rpg.getGame().getWindow().getDecorView(), android.widget.TextView.class))
				if (((android.widget.TextView) v).getText().toString().startsWith(food))
					return true;
			return false;
		}));
	}

	/** The town centre's rally flag set on a gold mine: a worker trained there gathers gold by itself. */
	@Test
	public void workerTrainedWithTheRallyOnAMineGathersGold() throws Exception {
		KingsCastle kc = Rpg.getGame();
		final TownCenter tc = (TownCenter) team.getBm().getBuildings().list[0];
		GameElement mine = null;
		GemManager.GemPackage p = mm.getGem().getGameElements();
		// Picks the gold mine nearest the town centre by squared distance.
		for (int i = 0; i < p.size; i++)
			if (p.gems[i] instanceof com.melrozo.kingscastle27.gameElements.resources.GoldMine
					&& (mine == null || tc.loc.distanceSquared(p.gems[i].loc) < tc.loc.distanceSquared(mine.loc)))
				mine = p.gems[i];
		Start.closeTutorial(kc);
		touchMap(tc.loc);
		Start.closeBoxes(kc);
		// The first SButton shown on the town centre's panel is the rally flag.
		Start.tap(kc, Start.shown(kc, SButton.class));
		touchMap(mine.loc);
		assertTrue(tc.getDeloyToResource() == mine);
		// Adds 200 of the second resource only, to pay for one worker.
		team.getPR().add(0, 200, 0);
		Start.tap(kc, Start.shown(kc, PurchaseUnitsButton.class));
		Start.tap(kc, Start.shown(kc, UnitPurchaseButton.class));
		final int before = team.getAm().getArmy().size();
		assertTrue(Start.waitUntil(30000, () -> team.getAm().getArmy().size() == before + 1));
		// No order is given to the new worker, so any gold comes from the rally alone.
		assertTrue(Start.waitUntil(60000, () -> team.getPR().getGold() > 0));
	}
}
