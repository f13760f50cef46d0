/*
 * Robolectric tests that launch the KingsCastle activity against a local YourBaseServer and wait
 * for the player's base level. They then check that the camera is centred on the town centre and
 * that its colour reaches the frame buffer. They also check that a map drag moves the camera, that
 * a second launch in the same process works, and that the game threads stop on pause and return on
 * resume. setUp starts a fresh server per test; tearDown ends the activity and always stops the
 * server last. awaitBase fills tc and tcColour, which pixelAt and the tests read afterwards.
 */
package com.melrozo.kingscastlelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.implementation.AndroidGraphics;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.InfoMessage;
import com.melrozo.kingscastle27.yourbaseendpoint.server.YourBaseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.TreeSet;

/** The start: KingsCastle opens the player's base, draws it and takes the player's touches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KingsCastleStartTest {

	private YourBaseServer server;
	private KingsCastle kc;
	private TownCenter tc;
	/**
	 * The centre pixel of the town centre's stone image, used as the colour expected in the frame
	 * buffer at the town centre's location.
	 */
	private int tcColour;

	/**
	 * Set only by the pausing test; the other tests launch through Start, whose own controller
	 * Start.close ends.
	 */
	private ActivityController<KingsCastle> controller;

	@Before
	public void setUp() throws Exception {
		// Port 0 takes any free port; launch passes it on through getPort.
		server = YourBaseServer.start(0);
	}

	@After
	public void tearDown() throws Exception {
		try {
			if (controller != null) {
				// Paused only when not already, since a test that fails between its pause and
				// resume ends with the activity paused.
				if (!kc.isPaused()) {
					controller.pause();
				}
				controller.stop().destroy();
			}
			// Does nothing when Start holds no controller, as in the pausing test.
			Start.close();
		} finally {
			server.stop();
		}
	}

	/** Waits for the player's base to be shown and finds its town centre. */
	private void awaitBase() throws Exception {
		// waitUntil returns false on timeout rather than throwing, so the asserts below say which
		// condition failed.
		Start.waitUntil(20000, () -> kc.getState() == KingsCastle.GameState.InGamePlay && kc.getLevel() instanceof YourBaseLevel);
		assertEquals(KingsCastle.GameState.InGamePlay, kc.getState());
		assertTrue("level " + kc.getLevel(), kc.getLevel() instanceof YourBaseLevel);
		ListPkg<Building> b = kc.getLevel().getMM().getTeam(Teams.BLUE).getBm().getBuildings();
		// Only the first size entries of list are read; if several town centres were found, the
		// last one would be kept.
		for (int i = 0; i < b.size; i++) {
			if (b.list[i] instanceof TownCenter) {
				tc = (TownCenter) b.list[i];
			}
		}
		assertNotNull("the base has a town centre", tc);
		Bitmap art = BitmapFactory.decodeResource(kc.getResources(), R.drawable.town_center_stone);
		tcColour = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
	}

	private void launch() throws Exception {
		// Runs the game one second first; awaitBase then polls for up to 20 s.
		kc = Start.launch(server.getPort(), 1);
		awaitBase();
	}

	/** The game's own threads that are running. */
	private static TreeSet<String> gameThreads() {
		// A sorted set, so the asserts can compare against one fixed string, and threads sharing a
		// name count once.
		TreeSet<String> names = new TreeSet<String>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String n = t.getName();
			if (t.isAlive() && !t.isDaemon() && (n.equals("GameThread") || n.equals("UIThread")
					|| n.equals("RenderThread") || n.equals("FogWrapper"))) {
				names.add(n);
			}
		}
		return names;
	}

	/** The frame buffer's pixel at a map point, once the render loop has drawn it (or 0). */
	private int pixelAt(Vector map) throws Exception {
		// The frame buffer alone, so HUD views drawn over it cannot change the pixel read.
		Bitmap fb = ((AndroidGraphics) kc.getGraphics()).getFrameBuffer();
		Vector s = kc.getCoordinatesMapToScreen(map);
		int px = 0;
		// Polls up to 25 × 200 ms, about 5 s, stopping once the colour matches. If tcColour were
		// itself 0, the loop would not run and 0 would be returned.
		for (int i = 0; i < 25 && px != tcColour; i++) {
			Start.run(200);
			px = fb.getPixel((int) s.x, (int) s.y);
		}
		return px;
	}

	@Test
	public void startShowsThePlayersBaseCentredOnItsTownCentre() throws Exception {
		launch();
		Team blue = kc.getLevel().getMM().getTeam(Teams.BLUE);
		int workers = 0;
		for (LivingThing lt : blue.getAm().getArmy()) {
			if (lt instanceof Worker) {
				workers++;
				Vector s = kc.getCoordinatesMapToScreen(lt.loc);
				assertTrue("worker on screen at " + s, s.x > 0 && s.x < 800 && s.y > 0 && s.y < 480);
			}
		}
		// The 800 dp × 480 dp mdpi qualifiers make the screen 800 × 480 px, the bounds checked
		// above.
		assertEquals(3, workers);
		Vector s = kc.getCoordinatesMapToScreen(tc.loc);
		// The town centre maps to the screen's middle, (400, 240), within 1 px.
		assertEquals(400, s.x, 1);
		assertEquals(240, s.y, 1);
		// Drawn there by the game loop, not hidden by the fog.
		assertEquals(Integer.toHexString(tcColour), Integer.toHexString(pixelAt(tc.loc)));
		// With the HUD over it.
		assertTrue(kc.getWindow().getDecorView().findViewById(R.id.imageButtonMenuButton).isShown());
	}

	private void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		// Sent to whatever view the test passes, here the decor view, so the touch goes through
		// the window's view tree.
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void draggingTheMapMovesTheCameraAndTheFrame() throws Exception {
		launch();
		View root = kc.getWindow().getDecorView();
		// The tutorial's boxes hold the map's touches until the player closes them.
		for (int i = 0; i < 2; i++) {
			View ok = root.findViewById(R.id.imageButtonPosButton);
			for (int j = 0; j < 50 && ok == null; j++) {
				Start.run(200);
				ok = root.findViewById(R.id.imageButtonPosButton);
			}
			assertNotNull(ok);
			ok.performClick();
			Start.run(200);
		}
		// Copied, so that before keeps the starting centre even if the returned vector is one the
		// game goes on moving.
		Vector before = new Vector(kc.getLevel().getBackground().getCenteredOn());
		// The finger moves from (200, 420) to (100, 380), that is −100 in x and −40 in y, so the
		// centre is expected at +100 and +40.
		touch(root, MotionEvent.ACTION_DOWN, 200, 420);
		touch(root, MotionEvent.ACTION_MOVE, 150, 400);
		touch(root, MotionEvent.ACTION_MOVE, 100, 380);
		touch(root, MotionEvent.ACTION_UP, 100, 380);
		Vector c = kc.getLevel().getBackground().getCenteredOn();
		for (int i = 0; i < 25 && c.x == before.x; i++) {
			Start.run(200);
		}
		// The map follows the finger: a drag 100 px left and 40 px up shows what lies right and below.
		assertEquals(before.x + 100, c.x, 0.5);
		assertEquals(before.y + 40, c.y, 0.5);
		// The town centre is still drawn at its new screen position.
		assertEquals(Integer.toHexString(tcColour), Integer.toHexString(pixelAt(tc.loc)));
	}

	/**
	 * The game left with a message up and started again in the same process: the level's views
	 * go to the new window, and the old message is gone.
	 */
	@Test
	public void aSecondStartShowsTheTownCentresQueueInItsWindowAndNoOldMessage() throws Exception {
		launch();
		// An array, so the anonymous message below can set the flag.
		final boolean[] painted = new boolean[1];
		InfoMessage.getInstance().setMessage(new InfoMessage.Message("left over", 1000000) {
			@Override
			public void paint(Graphics g) {
				painted[0] = true;
			}
		});
		// Closed and launched again in the same process, so the InfoMessage instance holding the
		// old message carries over.
		Start.close();
		launch();
		tc.getBuildQueue().add(new Worker());
		View timers = tc.getBuildQueue().getTimers();
		// The queue's timers view must be shown in the new activity's window, not the closed one.
		assertTrue(Start.waitUntil(5000, () -> timers.isShown() && timers.getRootView() == kc.getWindow().getDecorView()));
		// Reset after the wait, so only painting during the next second counts.
		painted[0] = false;
		Start.run(1000);
		assertFalse(painted[0]);
	}

	@Test
	public void pausingStopsTheGameThreadsEvenWhileTheBaseLoadsAndResumingRestartsThem() throws Exception {
		// Set by hand because this test builds its own controller instead of calling Start.launch.
		System.setProperty("kingscastle.server", "http://127.0.0.1:" + server.getPort() + "/_ah/api/");
		// setup() creates, starts and resumes the activity.
		controller = Robolectric.buildActivity(KingsCastle.class).setup();
		kc = controller.get();
		// The player leaves while the loading screen waits for the server.
		controller.pause();
		// The base still loads while the activity is paused.
		awaitBase();
		// Gives the threads 500 ms to end before the check.
		Start.run(500);
		assertEquals("[]", gameThreads().toString());
		controller.resume();
		Start.run(300);
		assertEquals("[FogWrapper, GameThread, RenderThread, UIThread]", gameThreads().toString());
		assertEquals(Integer.toHexString(tcColour), Integer.toHexString(pixelAt(tc.loc)));
		controller.pause().stop();
		Start.run(300);
		assertEquals("[]", gameThreads().toString());
		// Restarting after stop goes through restart, start and resume, and all four threads must
		// come back.
		controller.restart().start().resume();
		Start.run(300);
		assertEquals("[FogWrapper, GameThread, RenderThread, UIThread]", gameThreads().toString());
	}
}
