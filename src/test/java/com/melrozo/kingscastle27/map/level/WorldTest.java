/*
 * Drives a running game end to end under Robolectric on an 800x480 landscape screen and checks the
 * level it plays. setUp starts a local YourBaseServer on port 0 and launches the game against the
 * port it reports. It then runs the game until a level is in play and picks out the player's own
 * team. Each test works on that level's grid, background, managers and UI through the Start
 * helpers, touching the screen and running the game loop for set times so that movement, scrolling
 * and fog can update. tearDown closes the game before stopping the server.
 */
package com.melrozo.kingscastle27.map.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.resources.GoldMine;
import com.melrozo.kingscastle27.gameElements.resources.Tree;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.races.GeneralSoldierType;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TreasureChest;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.MiniMapView;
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

/** The world of the running game: the level's map and what stands on it, walking, scrolling, fog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldTest {

	private YourBaseServer server;
	private KingsCastle kc;
	private Level level;
	private Team me;

	@Before
	public void setUp() throws Exception {
		server = YourBaseServer.start(0);
		kc = Start.launch(server.getPort(), 2);
		// Runs the game in 200 ms steps, at most 100 of them (about 20 s), until a level exists
		// and the state is InGamePlay; the assertNotNull below catches a launch that never got
		// there.
		for (int i = 0; i < 100 && (kc.getLevel() == null || kc.getState() != KingsCastle.GameState.InGamePlay); i++) {
			Start.run(200);
		}
		level = kc.getLevel();
		assertNotNull(level);
		// The player's own team, looked up by name in the level's team manager; most tests read
		// its army and buildings.
		me = level.getMM().getTM().getTeam(KingsCastle.player.getTeamName());
	}

	@After
	public void tearDown() throws Exception {
		Start.close();
		server.stop();
	}

	/** A touch on the render view at a frame buffer point. */
	private void tap(float fbX, float fbY) throws Exception {
		// Down and up at one point, with the loop run in between so the game handles them as
		// separate events; the 300 ms after the up gives the tap time to act.
		Start.touch(kc, MotionEvent.ACTION_DOWN, fbX, fbY);
		Start.run(100);
		Start.touch(kc, MotionEvent.ACTION_UP, fbX, fbY);
		Start.run(300);
	}

	private static boolean onWalkable(Grid grid, Vector v) {
		// Converts a map point to tile indices by dividing by the tile size and truncating; with
		// gs 16, the point (40, 20) falls on tile (2, 1).
		float gs = grid.getGridSize();
		return grid.isWalkable((int) (v.x / gs), (int) (v.y / gs));
	}

	@Test
	public void aLevelLoadsWithItsMapResourcesAndUnits() throws Exception {
		Background bg = level.getBackground();
		assertTrue(bg.getWidthInPx() > kc.getGraphics().getWidth());
		Grid grid = level.getGrid();
		int trees = 0, mines = 0, chests = 0;
		GemManager.GemPackage gems = level.getMM().getGem().getGameElements();
		// Counts by type over only the first gems.size entries of the package's array.
		for (int i = 0; i < gems.size; i++) {
			if (gems.gems[i] instanceof Tree) trees++;
			if (gems.gems[i] instanceof GoldMine) mines++;
			if (gems.gems[i] instanceof TreasureChest) chests++;
		}
		System.out.println("map " + bg.getWidthInPx() + "x" + bg.getHeightInPx() + " chests " + chests + " monsters " + level.getMM().getTeam(Teams.RED).getAm().getArmy().size()
				+ " trees " + trees + " mines " + mines + " units " + me.getAm().getArmy().size()
				+ " buildings " + me.getBm().getBuildings().size);
		assertTrue(trees > 0);
		assertTrue(mines > 0);
		assertTrue(chests > 0);
		assertTrue(level.getMM().getTeam(Teams.RED).getAm().getArmy().size() > 0);
		assertTrue(me.getAm().getArmy().size() > 0);
		assertTrue(me.getBm().getBuildings().size > 0);
		// The first building's centre must lie on a tile the grid marks unwalkable.
		assertFalse("a building blocks its tiles", onWalkable(grid, me.getBm().getBuildings().list[0].loc));
	}

	@Test
	public void aTappedUnitWalksRoundABuildingToTheTappedSpot() throws Exception {
		Grid grid = level.getGrid();
		float gs = grid.getGridSize();
		LivingThing u = me.getAm().getArmy().get(0);
		Building b = me.getBm().getBuildings().list[0];
		// Centres the view on the building before map points are turned into screen coordinates
		// for the taps.
		level.getBackground().setCenteredOn(b.loc);
		Start.run(300);
		// The spot straight behind the building, seen from the unit.
		Vector dir = new Vector(b.loc.x - u.loc.x, b.loc.y - u.loc.y).turnIntoUnitVector();
		// The target lies half the building's longer side plus two tiles past its centre, along
		// the unit-to-building direction; a 64x48 building with gs 16 gives 32 + 32 = 64 px.
		float reach = Math.max(b.area.width(), b.area.height()) / 2 + 2 * gs;
		Vector to = new Vector(b.loc.x + dir.x * reach, b.loc.y + dir.y * reach);
		System.out.println("unit " + u.loc + " building " + b.area + " to " + to + " gs " + gs);
		assertTrue(onWalkable(grid, to));
		Vector uScr = UI.get().getCoordsMapToScreen(u.loc.x, u.loc.y, new Vector());
		Vector toScr = UI.get().getCoordsMapToScreen(to.x, to.y, new Vector());
		tap(uScr.x, uScr.y);
		// The first tap must select this unit so that the second tap becomes its destination.
		assertTrue(UI.get().getSelectedUnit() == u);
		tap(toScr.x, toScr.y);
		boolean wentThrough = false;
		// Up to 200 steps of 50 ms (10 s), until the unit is within one tile of the target,
		// comparing squared distances; each step records whether the unit stood inside the
		// building's area.
		for (int i = 0; i < 200 && u.loc.distanceSquared(to) > gs * gs; i++) {
			Start.run(50);
			wentThrough |= b.area.contains(u.loc.x, u.loc.y);
		}
		System.out.println("unit at " + u.loc);
		assertFalse("walked through the building", wentThrough);
		assertTrue("arrived", u.loc.distanceSquared(to) <= gs * gs);
	}

	@Test
	public void aDragScrollsTheMapAndAMinimapTapCentresIt() throws Exception {
		Background bg = level.getBackground();
		bg.setCenteredOn(new Vector(1600, 1600));
		// Copied, so that later moves of the centre leave the starting value as it was.
		Vector before = new Vector(bg.getCenteredOn());
		Start.touch(kc, MotionEvent.ACTION_DOWN, 300, 150);
		Start.run(100);
		Start.touch(kc, MotionEvent.ACTION_MOVE, 200, 100);
		Start.run(100);
		Start.touch(kc, MotionEvent.ACTION_UP, 200, 100);
		Start.run(200);
		// The drag moved the finger 100 left and 50 up, so the centre must move 100 right and 50
		// down, within 1 px.
		assertEquals(before.x + 100, bg.getCenteredOn().x, 1);
		assertEquals(before.y + 50, bg.getCenteredOn().y, 1);

		kc.findViewById(R.id.imageButtonMiniMap).performClick();
		Start.run(500);
		ArrayList<View> found = Start.shownViews(kc.getWindow().getDecorView(), MiniMapView.class);
		// Exactly one minimap view must be shown after its button is clicked.
		assertEquals(1, found.size());
		View mmv = found.get(0);
		long now = SystemClock.uptimeMillis();
		// A press a quarter of the way across and down the minimap, sent straight to the view,
		// must centre the map at a quarter of its width and height, within 2 px; a 3200 px wide
		// map gives x 800.
		MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, mmv.getWidth() / 4f, mmv.getHeight() / 4f, 0);
		mmv.dispatchTouchEvent(e);
		Start.run(200);
		assertEquals(bg.getWidthInPx() / 4f, bg.getCenteredOn().x, 2);
		assertEquals(bg.getHeightInPx() / 4f, bg.getCenteredOn().y, 2);
	}

	@Test
	public void fogIsLiftedAroundThePlayersUnitsOnly() throws Exception {
		LivingThing u = me.getAm().getArmy().get(0);
		// The player's first unit stands on a visible tile, while (100, 100) is neither visible
		// nor fogged.
		assertTrue(ShouldDrawAnimCalcer.isThisOnAVisibleTile(u.loc));
		assertFalse(ShouldDrawAnimCalcer.isThisOnAVisibleTile(new Vector(100, 100)));
		assertFalse(ShouldDrawAnimCalcer.isThisOnAVisibleOrFogTile(new Vector(100, 100)));
		// A unit that turns up out there lifts the fog around it.
		Vector far = new Vector(800, 800);
		assertFalse(ShouldDrawAnimCalcer.isThisOnAVisibleTile(far));
		// A worker of the player's race, placed at the far point and put on the player's team
		// before it is added; add must report success.
		LivingThing w = KingsCastle.player.getRace().getMyVersionOfA(GeneralSoldierType.WORKER);
		w.setLoc(far.x, far.y);
		w.setTeam(me.getTeamName());
		assertTrue(level.getMM().add(w));
		// Up to 50 steps of 100 ms for the fog to lift around the new worker.
		for (int i = 0; i < 50 && !ShouldDrawAnimCalcer.isThisOnAVisibleTile(far); i++) {
			Start.run(100);
		}
		assertTrue(ShouldDrawAnimCalcer.isThisOnAVisibleTile(far));
	}

	@Test
	public void noBuildingGoesOverAnotherOrOffTheMap() throws Exception {
		Building b = me.getBm().getBuildings().list[0];
		// The building's own area moved right by half its width overlaps it, so it must not be
		// placeable.
		RectF over = new RectF(b.area);
		over.offset(b.area.width() / 2, 0);
		assertFalse(CD.get().checkPlaceable2(over, false));
		RectF off = new RectF(0, 0, b.area.width(), b.area.height());
		// A building-sized rectangle with half its width left of x = 0 is partly off the map.
		off.offset(-b.area.width() / 2, 200);
		assertFalse(CD.get().checkPlaceable2(off, false));
		// three sizes away on one side or another of it (a mine may lie on one) the ground is free
		boolean free = false;
		for (int[] d : new int[][] { { 0, -3 }, { 0, 3 }, { -3, 0 }, { 3, 0 } }) {
			RectF spot = new RectF(b.area);
			// Moves the area three widths or heights up, down, left or right; at least one of the
			// four must be placeable.
			spot.offset(b.area.width() * d[0], b.area.height() * d[1]);
			free |= CD.get().checkPlaceable2(spot, false);
		}
		assertTrue(free);
		// The point form of the check must also fail at the building's own centre.
		assertFalse(CD.get().checkPlaceable(b.loc));
	}

	@Test
	public void theTargetFinderFindsTheClosestEnemyInRange() throws Exception {
		MM mm = level.getMM();
		System.out.println("teams " + mm.getTM().getTeams());
		ArrayList<LivingThing> army = me.getAm().getArmy();
		LivingThing u = army.get(0);
		com.melrozo.kingscastle27.livingThings.TargetingParams p = new com.melrozo.kingscastle27.livingThings.TargetingParams();
		// The enemy is BLUE when the player is RED and RED otherwise.
		Teams other = KingsCastle.player.getTeamName() == Teams.RED ? Teams.BLUE : Teams.RED;
		p.setTeamOfInterest(other);
		// Search from 30 px right of the player's first unit, within 100 px, as range is given
		// squared (10000).
		p.setFromThisLoc(new Vector(u.loc.x + 30, u.loc.y));
		p.setWithinRangeSquared(100 * 100);
		LivingThing found = mm.getTargetFinder().findTarget(p);
		System.out.println("found " + found);
		assertNotNull(found);
		// The target found must be at least as close to the search point as each of the player's
		// own units.
		for (LivingThing lt : army) assertTrue(found.loc.distanceSquared(p.getFromThisLoc()) <= lt.loc.distanceSquared(p.getFromThisLoc()));
		// A squared range of 1 leaves nothing found, and so does the player's own team as the team
		// of interest.
		p.setWithinRangeSquared(1);
		assertEquals(null, mm.getTargetFinder().findTarget(p));
		p.setWithinRangeSquared(100 * 100);
		p.setTeamOfInterest(KingsCastle.player.getTeamName());
		assertEquals(null, mm.getTargetFinder().findTarget(p));
	}
}
