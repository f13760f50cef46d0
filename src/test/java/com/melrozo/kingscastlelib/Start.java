package com.melrozo.kingscastlelib;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.AndroidGraphics;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.level.ShouldDrawAnimCalcer;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.buttons.BuildBuildingsButton;
import com.melrozo.kingscastle27.ui.buttons.BuildingButton;
import com.melrozo.kingscastle27.yourbaseendpoint.server.YourBaseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The start command (README): plays the host's part. Starts the local server stand-in, launches
 * KingsCastle from its launcher class, lets the game run while idling the main looper, writes the
 * screen (frame buffer with the views drawn over it) to target/screen.png, the frame buffer alone
 * to target/frame.png, and prints what is shown.
 * Run with -Dseconds=N to play longer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	private static ActivityController<KingsCastle> controller;

	/** Starts KingsCastle as its launcher does and runs it for the given seconds. */
	public static KingsCastle launch(int port, long seconds) throws Exception {
		System.setProperty("kingscastle.server", "http://127.0.0.1:" + port + "/_ah/api/");
		controller = Robolectric.buildActivity(KingsCastle.class).setup();
		run(seconds * 1000);
		return controller.get();
	}

	/** Leaves the game as a player does (pause, stop, destroy), so that its threads stop. */
	public static void close() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
			run(500);
		}
	}

	/**
	 * Lets the game threads run for ms milliseconds while the main looper runs what is due, its
	 * clock kept up with the time that passed, as on a device.
	 */
	public static void run(long ms) throws InterruptedException {
		long start = System.currentTimeMillis(), end = start + ms, last = start;
		while (true) {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			if (now >= end) {
				return;
			}
			Thread.sleep(20);
		}
	}

	/** Runs the game until c holds or ms milliseconds have passed; whether c holds. */
	public static boolean waitUntil(long ms, Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!c.call()) {
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			run(100);
		}
		return true;
	}

	/** The views of the given type under v that are shown, in tree order. */
	public static ArrayList<View> shownViews(View v, Class<?> type) {
		ArrayList<View> out = new ArrayList<View>();
		if (type.isInstance(v) && v.isShown())
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(shownViews(((ViewGroup) v).getChildAt(i), type));
		return out;
	}

	/** The first view of exactly class c shown in the window, waited for up to 10 s. */
	public static <T extends View> T shown(KingsCastle kc, Class<T> c) throws Exception {
		final View[] found = new View[1];
		if (!waitUntil(10000, () -> {
			for (View v : shownViews(kc.getWindow().getDecorView(), c))
				if (v.getClass() == c && found[0] == null)
					found[0] = v;
			return found[0] != null;
		}))
			throw new AssertionError("no " + c.getSimpleName());
		return c.cast(found[0]);
	}

	/** A finger tapping the map at a map location, on the render view where it is drawn. */
	public static void tapMap(KingsCastle kc, Vector mapLoc) {
		Vector s = KingsCastle.level.getCoordsMapToScreen(mapLoc, new Vector());
		touch(kc, MotionEvent.ACTION_DOWN, s.x, s.y);
		touch(kc, MotionEvent.ACTION_UP, s.x, s.y);
	}

	/**
	 * Centres the camera on ge, touches the map at a place of it, as the player's finger, and
	 * closes the tutorial's boxes that a first selection brings.
	 */
	public static void tapMap(KingsCastle kc, GameElement ge, Vector at) throws Exception {
		KingsCastle.level.getBackground().setCenteredOn(ge.loc);
		if (!KingsCastle.testingVersion && !waitUntil(20000, () -> ShouldDrawAnimCalcer.isThisOnAVisibleTile(ge.loc)))
			throw new AssertionError("not on screen: " + ge);
		tapMap(kc, at);
		closeBoxes(kc);
	}

	/** A finger on the render view, at frame buffer coordinates. */
	public static void touch(KingsCastle kc, int action, float fbX, float fbY) {
		View v = kc.getRenderView();
		float sx = (float) kc.getGraphics().getWidth() / v.getWidth();
		float sy = (float) kc.getGraphics().getHeight() / v.getHeight();
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, fbX / sx, fbY / sy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * A player's tap on the window at the middle of v, where it is shown (swiped into view first if
	 * its panel has scrolled it out): the touch goes to whatever is there (a window not laid out,
	 * or a panel over v, takes it instead).
	 */
	public static void tap(KingsCastle kc, View v) throws InterruptedException {
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
			throw new AssertionError("not shown: " + v);
		// a button scrolled out of its panel is first swiped into view
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View root = v.getRootView();
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
			if (root == kc.getWindow().getDecorView())
				kc.dispatchTouchEvent(e);
			else
				root.dispatchTouchEvent(e);
			e.recycle();
		}
		run(100);
	}

	/**
	 * A worker's panel, its build button and the button of that kind (the list swiped to it), then
	 * the finger lifted at each spot in turn until the site is laid out (a mine may lie on one).
	 */
	public static void placeFromTheBuildMenu(KingsCastle kc, Team team, Class<?> kind, Vector... spots) throws Exception {
		Worker w = aWorker(team);
		tapMap(kc, w, w.loc);
		tap(kc, shown(kc, BuildBuildingsButton.class));
		BuildingButton button = null;
		for (View v : shownViews(kc.getWindow().getDecorView(), BuildingButton.class))
			if (((BuildingButton) v).getBuilding().getClass() == kind)
				button = (BuildingButton) v;
		if (button == null)
			throw new AssertionError("no button for " + kind.getSimpleName());
		closeBoxes(kc);
		tap(kc, button);
		final int count = team.getBm().getBuildingsArray().length;
		for (int i = 0; i < spots.length && team.getBm().getBuildingsArray().length == count; i++) {
			tapMap(kc, spots[i]);
			waitUntil(3000, () -> team.getBm().getBuildingsArray().length > count);
		}
	}

	/** Taps OK on the new base's two tutorial boxes, which hold the window's touches until then. */
	public static void closeTutorial(KingsCastle kc) throws Exception {
		for (String box : new String[] { "This is your village", "First thing to learn" }) {
			if (!waitUntil(20000, () -> kc.findViewById(R.id.textViewWarningMessage) != null && ((TextView) kc
					.findViewById(R.id.textViewWarningMessage)).getText().toString().startsWith(box)))
				throw new AssertionError("no box: " + box);
			tap(kc, kc.findViewById(R.id.imageButtonPosButton));
		}
	}

	/** Taps OK on each tutorial box shown (the tutorial answers a selection with one). */
	public static void closeBoxes(KingsCastle kc) throws Exception {
		run(300);
		View ok;
		for (int i = 0; i < 5 && (ok = kc.findViewById(R.id.imageButtonPosButton)) != null && ok.isShown(); i++)
			tap(kc, ok);
	}

	/** The first worker in the team's army. */
	public static Worker aWorker(Team team) {
		for (LivingThing lt : team.getAm().getArmy()) {
			if (lt instanceof Worker) {
				return (Worker) lt;
			}
		}
		throw new AssertionError("no worker");
	}

	/** The colour at the middle of an image. */
	public static int centre(Image img) {
		return img.getBitmap().getPixel(img.getWidthDiv2(), img.getHeightDiv2());
	}

	/** The window (render view and the views over it) drawn on one canvas. */
	public static Bitmap drawWindow(KingsCastle kc) {
		View root = kc.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b;
	}

	/** Draws the window into a PNG. */
	public static File screenshot(KingsCastle kc, File out) throws Exception {
		return save(drawWindow(kc), out);
	}

	private static File save(Bitmap b, File out) throws Exception {
		try (FileOutputStream fos = new FileOutputStream(out)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		return out;
	}

	@Test
	public void start() throws Exception {
		YourBaseServer server = YourBaseServer.start(0);
		try {
			KingsCastle kc = launch(server.getPort(), Long.getLong("seconds", 6));
			File png = screenshot(kc, new File("target/screen.png"));
			System.out.println("state: " + kc.getState());
			System.out.println("level: " + (kc.getLevel() == null ? null : kc.getLevel().getClass().getSimpleName()));
			PR pr = KingsCastle.player == null ? null : KingsCastle.player.getPR();
			System.out.println("resources: " + (pr == null ? null : pr.toString()));
			System.out.println("screen: " + png.getAbsolutePath());
			System.out.println("frame buffer alone: " + save(((AndroidGraphics) kc.getGraphics()).getFrameBuffer(),
					new File("target/frame.png")).getAbsolutePath());
		} finally {
			close();
			server.stop();
		}
	}
}
