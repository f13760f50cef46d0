/*
 * Tests EffectsManager's layer order and animation lifetimes. Animations are painted into a 100 by
 * 100 AndroidGraphics frame buffer through an identity coordinate converter, and single pixels are
 * read back. Each animation is a solid 20 by 20 square, so a pixel's colour shows which animation
 * was drawn last at that point. setUp saves the fog-of-war flag and SpecialEffects' still draw
 * area, then turns fog off and clears the area; tearDown restores both for the next test.
 */
package com.melrozo.kingscastle27.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.melrozo.framework.Graphics.ImageFormat;
import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.AndroidGraphics;
import com.melrozo.framework.implementation.AndroidImage;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The layers and lifetimes the map's drawing rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsManagerTest {

	/** Map and screen coordinates are the same here. */
	private static final CoordConverter SAME = new CoordConverter() {
		public int getMapHeight() { return 100; }
		public int getMapWidth() { return 100; }
		public Vector getCoordsMapToScreen(float x, float y, Vector out) { out.set(x, y); return out; }
		public Vector getCoordsMapToScreen(Vector in, Vector out) { out.set(in); return out; }
		public Vector getCoordsScreenToMap(float x, float y, Vector out) { out.set(x, y); return out; }
		public Vector getCoordsScreenToMap(Vector in, Vector out) { out.set(in); return out; }
	};

	private final EffectsManager em = new EffectsManager();
	private final AndroidGraphics g = new AndroidGraphics(null, null, 100, 100);
	private boolean fog;
	private RectF still;

	@Before
	public void setUp() {
		fog = Settings.showFogOfWar;
		still = SpecialEffects.getStillDrawArea();
		Settings.showFogOfWar = false;
		SpecialEffects.setStillDrawArea((RectF) null);
	}

	@After
	public void tearDown() {
		Settings.showFogOfWar = fog;
		SpecialEffects.setStillDrawArea(still);
	}

	private static Image square(int colour) {
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return new AndroidImage(b, ImageFormat.ARGB8888);
	}

	private static Animation at(float x, float y, int colour) {
		Animation a = new Animation(new Vector(x, y));
		a.setImage(square(colour));
		return a;
	}

	/**
	 * Clearing to black before each paint means a black pixel proves that nothing was drawn there.
	 */
	private int paintedAt(int x, int y) {
		g.clearScreen(Color.BLACK);
		em.paint(g, SAME);
		return g.getFrameBuffer().getPixel(x, y);
	}

	@Test
	public void groundUnderSortedByYUnderFront() {
		em.add(at(50, 60, Color.RED), EffectsManager.Position.InFront);
		em.add(at(50, 44, Color.BLUE));
		em.add(at(50, 40, Color.GREEN), true);
		em.add(at(50, 50, Color.WHITE), EffectsManager.Position.Behind);
		// The squares are centred on their locations, so green covers y 30 to 50 and blue starts
		// at 34. That leaves y 32 inside green alone.
		assertEquals(Color.GREEN, paintedAt(50, 32));
		// of the sorted, the lower on the map covers the higher, whatever the order they came in
		assertEquals(Color.BLUE, paintedAt(50, 40));
		// y 47 lies in blue (34 to 54), green and white (40 to 60). Blue shows, so the Behind
		// layer is drawn under the sorted animations.
		assertEquals(Color.BLUE, paintedAt(50, 47));
		// y 52 lies in blue, red (50 to 70) and white. Red wins, so InFront is drawn over the
		// sorted animations.
		assertEquals(Color.RED, paintedAt(50, 52));
		Animation ground = at(20, 20, Color.WHITE);
		// The square at (20, 20) spans 10 to 30, clear of the others, so the pixel at (15, 15)
		// depends only on this animation.
		em.add(ground, false);
		assertEquals(Color.WHITE, paintedAt(15, 15));
		// Hidden but still held by the manager, so making it visible again would draw it again.
		// The remove below is what drops it for good.
		ground.setVisible(false);
		assertEquals(Color.BLACK, paintedAt(15, 15));
		ground.setVisible(true);
		em.remove(ground);
		assertEquals(Color.BLACK, paintedAt(15, 15));
	}

	@Test
	public void framesPlayOnceOrLoopUntilTheirAliveTime() throws Exception {
		Image[] frames = { square(Color.RED), square(Color.GREEN) };
		// Two frames, red then green, with 40 passed as the third argument. The three animations
		// differ only in looping and alive time.
		Animation once = new Animation(new Vector(20, 20), frames, 40);
		Animation loop = new Animation(new Vector(50, 50), frames, 40);
		loop.setLooping(true);
		Animation timed = new Animation(new Vector(80, 80), frames, 40);
		timed.setLooping(true);
		timed.setAliveTime(600);
		final int[] ended = new int[1];
		once.addAnimationListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				ended[0]++;
			}
		});
		em.add(once);
		em.add(loop);
		em.add(timed);
		// A single act() leaves the first frame (red) showing.
		em.act();
		assertEquals(Color.RED, paintedAt(20, 20));
		// Calls act() and paints every 5 ms for 200 ms. The flag records whether green ever
		// appears, since the exact frame switch is timing dependent.
		long end = System.currentTimeMillis() + 200;
		boolean secondFrame = false;
		while (System.currentTimeMillis() < end) {
			em.act();
			secondFrame |= paintedAt(20, 20) == Color.GREEN;
			Thread.sleep(5);
		}
		assertTrue(secondFrame);
		// played once: over, told its listener once and no longer drawn
		assertTrue(once.isOver());
		assertEquals(1, ended[0]);
		// Once a play-once animation is over, it is no longer painted, even though it was never
		// removed by hand.
		assertEquals(Color.BLACK, paintedAt(20, 20));
		assertFalse(timed.isOver());
		// Together with the 200 ms loop this passes the 600 set as its alive time. The act() call
		// is what notices that the time has run out.
		Thread.sleep(500);
		em.act();
		assertTrue(timed.isOver());
		assertEquals(Color.BLACK, paintedAt(80, 80));
		assertFalse(loop.isOver());
		// The loop without an alive time is still drawn, showing either of its frames.
		assertTrue(paintedAt(50, 50) != Color.BLACK);
	}
}
