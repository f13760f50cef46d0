/*
 * Runs the whole game against a local base server and checks what reaches the render thread's
 * frame buffer. Each check converts a map location to a screen pixel and compares it with the
 * centre colour of the expected image. Drawing happens on another thread, so checks poll through
 * Start.waitUntil or Start.run until a deadline rather than trusting the first read. The tests
 * cover the town centre and workers with health bars, a worker's dying animation, a paid farm site
 * and its worker, the rally flag, and floating refund text. bareGround finds flat, lit screen
 * areas, so that anything drawn there shows up as a colour change.
 */
package com.melrozo.kingscastle27.effects;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.melrozo.framework.Image;
import com.melrozo.framework.Input.TouchEvent;
import com.melrozo.framework.implementation.AndroidGraphics;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.buttons.BuildingButton;
import com.melrozo.kingscastle27.yourbaseendpoint.server.YourBaseServer;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the game draws through its animations, read back from the frame buffer the render thread
 * paints (the views over it, such as the tutorial dialog, are left out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

	private YourBaseServer server;
	private KingsCastle kc;
	private Team team;

	@Before
	public void setUp() throws Exception {
		server = YourBaseServer.start(0);
		kc = Start.launch(server.getPort(), 3);
		// Read only after launch returns, when the manager and the player exist.
		team = MM.get().getTeam(KingsCastle.player.getTeamName());
	}

	@After
	public void tearDown() throws Exception {
		Start.close();
		server.stop();
	}

	private int pixelAt(Vector mapLoc) {
		// The level's converter maps to screen pixels; the int casts truncate. Bitmap.getPixel
		// throws for a point outside the buffer.
		Vector s = kc.getLevel().getCoordsMapToScreen(mapLoc, new Vector());
		Bitmap fb = ((AndroidGraphics) kc.getGraphics()).getFrameBuffer();
		return fb.getPixel((int) s.x, (int) s.y);
	}

	private boolean waitForPixel(Vector mapLoc, int colour, long ms) throws Exception {
		// Reads the frame buffer afresh on each poll and returns false if the colour has not
		// appeared within ms.
		return Start.waitUntil(ms, () -> pixelAt(mapLoc) == colour);
	}

	@Test
	public void townCentreAndWorkersAreDrawnWhereTheyStandWithHealthBars() throws Exception {
		int drawn = 0;
		for (Building b : team.getBm().getBuildingsArray()) {
			if (b instanceof TownCenter) {
				// A town centre's location should show its image's centre pixel. The fog-drawing
				// flag is checked once the centre has been seen.
				assertTrue(waitForPixel(b.loc, Start.centre(b.getBuildingAnim().getImage()), 5000));
				assertTrue("seen, so it stays drawn in fog", b.getBuildingAnim().shouldBeDrawnThroughFog);
				drawn++;
			}
		}
		for (LivingThing lt : team.getAm().getArmy()) {
			if (lt instanceof Worker) {
				assertTrue(waitForPixel(lt.loc, Start.centre(lt.getAnim().getImage()), 5000));
				drawn++;
				// its health bar: 16 dp wide, 12 dp above it, red (own team) over dark grey
				float dp = com.melrozo.kingscastlelib.Rpg.getDp();
				// With the 16 dp bar centred on the worker, it runs from 8 dp left to 8 dp right.
				// A point 5 dp right sits at 13/16 of its width, and 11 dp up sits 1 dp inside a
				// bar drawn 12 dp above.
				Vector right = new Vector(lt.loc.x + 5 * dp, lt.loc.y - 11 * dp);
				assertTrue("full bar", waitForPixel(right, android.graphics.Color.RED, 3000));
				lt.getLQ().setHealth(lt.getLQ().getFullHealth() / 4);
				// At a quarter of full health, red fills only the leftmost 4 dp (8 dp to 4 dp left
				// of the worker). The point 5 dp right therefore turns dark grey.
				assertTrue("quarter bar", waitForPixel(right, android.graphics.Color.DKGRAY, 3000));
			}
		}
		// Requiring at least two drawn makes the test fail when no town centre or worker was
		// found, instead of passing on empty loops.
		assertTrue(drawn >= 2);
	}

	@Test
	public void aDyingWorkerLeavesItsDyingAnimationWhichThenEnds() throws Exception {
		Worker w = Start.aWorker(team);
		// A copy of the location, so later moves of the worker do not move the point being
		// checked.
		Vector at = new Vector(w.loc);
		int alive = Start.centre(w.getAnim().getImage());
		assertTrue(waitForPixel(at, alive, 5000));
		for (Image frame : Assets.genericDyingAnimation.getImages()) {
			// Precondition: if a dying frame shared the worker's centre colour, seeing the worker
			// would count as seeing its death.
			assertNotEquals("the frames are told from the worker by colour", alive, Start.centre(frame));
		}
		// Death is carried out by the running game, so the loop below polls for it. Any frame
		// counts, because which frame is up at a given read is timing dependent.
		w.getLQ().setHealth(0);
		boolean dyingShown = false;
		long end = System.currentTimeMillis() + 3000;
		while (!dyingShown && System.currentTimeMillis() < end) {
			int p = pixelAt(at);
			for (Image frame : Assets.genericDyingAnimation.getImages()) {
				dyingShown |= p == Start.centre(frame);
			}
			Start.run(10);
		}
		assertTrue("dying animation drawn where the worker stood", dyingShown);
		assertTrue(w.isDead());
		// the frames play once; then neither the worker nor its dying animation is drawn there
		Start.run(1500);
		int p = pixelAt(at);
		assertNotEquals(alive, p);
		for (Image frame : Assets.genericDyingAnimation.getImages()) {
			assertNotEquals(Start.centre(frame), p);
		}
	}

	/** A screen spot on bare, visible ground with room for a building, or null. */
	private int[] bareGround() {
		Bitmap fb = ((AndroidGraphics) kc.getGraphics()).getFrameBuffer();
		for (int y = 300; y < 420; y += 16) {
			for (int x = 200; x < 620; x += 16) {
				int c = fb.getPixel(x, y);
				// (c >> 16) & 0xff is the red channel of an ARGB pixel. A value of 0x40 or below
				// is taken as fog.
				boolean bare = ((c >> 16) & 0xff) > 0x40; // not in the dark of the fog
				// Samples an 81 by 81 px square every 4 px around the candidate; every sample must
				// match its colour. From the last candidate (616, 412) this reaches x 656 and y
				// 452, inside the 800 by 480 screen.
				for (int dy = -40; bare && dy <= 40; dy += 4) {
					for (int dx = -40; bare && dx <= 40; dx += 4) {
						bare = fb.getPixel(x + dx, y + dy) == c;
					}
				}
				if (bare) {
					return new int[] { x, y, c };
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first shown BuildingButton whose building matches name, or null when the panel
	 * shows none.
	 */
	private static BuildingButton find(android.view.View v, Buildings name) {
		for (android.view.View b : Start.shownViews(v, BuildingButton.class)) {
			if (Buildings.isInstanceOf(((BuildingButton) b).getBuilding(), name)) {
				return (BuildingButton) b;
			}
		}
		return null;
	}

	@Test
	public void aBuildingSitePaidForIsDrawnAndItsWorkersGoThere() throws Exception {
		// Adds enough resources for the farm to be paid for when its site is placed.
		KingsCastle.player.getPR().add(500, 500, 500);
		Worker w = Start.aWorker(team);
		Vector from = new Vector(w.loc);
		UI ui = MM.get().getUI();
		// the build panel, as its button opens it for the chosen workers; the farm's button picks it
		java.util.ArrayList<Worker> ws = new java.util.ArrayList<Worker>();
		ws.add(w);
		ui.bb.showScroller(KingsCastle.player.getAbs(), ws);
		// Lets the panel's views be laid out and shown before the button is searched for.
		Start.run(300);
		BuildingButton farmButton = find(kc.getWindow().getDecorView(), Buildings.Farm);
		assertTrue("farm button", farmButton != null);
		farmButton.performClick();
		Start.run(100);
		int[] spot = bareGround();
		assertTrue(spot != null);
		TouchEvent up = new TouchEvent();
		up.type = TouchEvent.TOUCH_UP;
		up.x = spot[0];
		up.y = spot[1];
		// A touch-up at the bare spot places the site. The method must report the touch as
		// handled.
		assertTrue(ui.bb.analyzeTouchEvent(up));
		PendingBuilding site = null;
		// If more than one pending site exists, the last one found is used.
		for (Building b : team.getBm().getBuildingsArray()) {
			if (b instanceof PendingBuilding) {
				site = (PendingBuilding) b;
			}
		}
		assertTrue("site placed", site != null);
		// a point in the upper right of the site's picture, clear of the worker who comes to it
		Image img = site.getBuildingAnim().getImage();
		// An eighth of the image right and up from the site's location. For a 64 by 64 image that
		// is 8 px right and 8 px up, inside the picture and clear of a worker arriving at its
		// centre.
		Vector corner = new Vector(site.loc.x + img.getWidth() / 8f, site.loc.y - img.getHeight() / 8f);
		long end = System.currentTimeMillis() + 3000;
		while (pixelAt(corner) == spot[2] && System.currentTimeMillis() < end) {
			Start.run(20);
		}
		assertNotEquals("site drawn", spot[2], pixelAt(corner));
		// Manhattan distance from the worker's start to the site. The worker must get 8 closer
		// within 5 s, so from 100 away it must reach 92 or less.
		float before = Math.abs(from.x - site.loc.x) + Math.abs(from.y - site.loc.y);
		end = System.currentTimeMillis() + 5000;
		while (Math.abs(w.loc.x - site.loc.x) + Math.abs(w.loc.y - site.loc.y) > before - 8
				&& System.currentTimeMillis() < end) {
			Start.run(50);
		}
		assertTrue("its worker walks to it", Math.abs(w.loc.x - site.loc.x) + Math.abs(w.loc.y - site.loc.y) <= before - 8);
	}

	@Test
	public void settingARallyPointShowsTheDeployFlagWhileTheBuildingIsSelected() throws Exception {
		Building tc = null;
		for (Building b : team.getBm().getBuildingsArray()) {
			// Keeps the last TownCenter found; the test relies on the team having one.
			tc = b instanceof TownCenter ? b : tc;
		}
		int[] spot = bareGround();
		assertTrue(spot != null);
		tc.setSelected(true);
		UI ui = MM.get().getUI();
		// The building is selected before the placing-flag state is entered, and the flag is
		// expected to show only while it stays selected.
		ui.tdlp.setStateToPlacingFlag(tc);
		TouchEvent up = new TouchEvent();
		up.type = TouchEvent.TOUCH_UP;
		up.x = spot[0];
		up.y = spot[1];
		assertTrue(ui.tdlp.analyzeTouchEvent(up));
		// The touched screen spot converted to map coordinates, so pixelAt maps it back to that
		// same screen spot.
		Vector flagAt = kc.getLevel().getCoordsScreenToMap(spot[0], spot[1], new Vector());
		int flag = Start.centre(Assets.loadImage(com.melrozo.kingscastle27.R.drawable.dest_flag));
		assertTrue("flag drawn", waitForPixel(flagAt, flag, 3000));
		tc.setSelected(false);
		// After deselecting, the pixel must return to the bare ground colour recorded by
		// bareGround.
		assertTrue("flag hidden", waitForPixel(flagAt, spot[2], 3000));
	}

	@Test
	public void anEnemyKilledInYourBaseShowsItsRefundAsFloatingText() throws Exception {
		int[] spot = bareGround();
		assertTrue(spot != null);
		Vector at = kc.getLevel().getCoordsScreenToMap(spot[0], spot[1], new Vector());
		LivingThing enemy = new com.melrozo.kingscastle27.livingThings.army.UndeadMarshall(at,
				com.melrozo.kingscastle27.teams.Teams.RED);
		assertTrue(MM.get().add(enemy));
		// Precondition: a unit with no gold cost would have no refund to show.
		assertTrue(enemy.getCosts().getGoldCost() > 0);
		// Lets the game take in the new unit before its health is set to zero.
		Start.run(300);
		enemy.getLQ().setHealth(0);
		// the gold refund floats in yellow just below where the enemy fell
		Bitmap fb = ((AndroidGraphics) kc.getGraphics()).getFrameBuffer();
		boolean yellow = false;
		long end = System.currentTimeMillis() + 3000;
		while (!yellow && System.currentTimeMillis() < end) {
			// Scans 50 rows by 60 columns, from 20 px above the spot to 29 px below it. A pixel
			// counts as yellow with red and green above 200 and blue below 100.
			for (int y = spot[1] - 20; y < spot[1] + 30; y++) {
				for (int x = spot[0] - 30; x < spot[0] + 30; x++) {
					int c = fb.getPixel(x, y);
					yellow |= android.graphics.Color.red(c) > 200 && android.graphics.Color.green(c) > 200
							&& android.graphics.Color.blue(c) < 100;
				}
			}
			Start.run(10);
		}
		assertTrue(yellow);
	}
}
