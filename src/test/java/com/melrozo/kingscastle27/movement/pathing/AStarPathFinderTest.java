/*
 * Runs AStarPathFinder on hand-built 10x10 grids of 10-unit tiles with chosen tiles blocked,
 * checking each path by sampling its legs. It covers going round a wall through its gap, ending
 * beside a blocked target, having no path where only a corner cut would reach, the async listener
 * being told, and the stop flag. stopSearch is static and shared, so tearDown clears it after
 * every test.
 */
package com.melrozo.kingscastle27.movement.pathing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrozo.kingscastle27.physics.Vector;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A* over a grid: round obstacles, to blocked and unreachable targets, and stopped searches. */
public class AStarPathFinderTest {

	/**
	 * Tile size; a point's tile is its coordinate divided by GS, so (15, 15) is tile (1, 1).
	 */
	private static final float GS = 10;

	/** A 10 x 10 grid with these tiles blocked ("i,j"). */
	private static Grid grid(int[]... blocked) {
		Grid g = new Grid(10, 10, GS);
		// Tiles are indexed [i][j], and false marks a tile blocked.
		for (int[] t : blocked) g.getGridTiles()[t[0]][t[1]] = false;
		return g;
	}

	/** Every point of the walk from start along the path stands on a walkable tile. */
	private static void assertWalkable(Grid g, Vector start, Path p) {
		Vector a = start;
		for (Vector b : p.getPoints()) {
			// Samples 21 evenly spaced points (k = 0 to 20) on each leg, from the start or the
			// previous point to the next.
			for (int k = 0; k <= 20; k++) {
				float x = a.x + (b.x - a.x) * k / 20, y = a.y + (b.y - a.y) * k / 20;
				assertTrue("(" + x + ", " + y + ") blocked", g.isWalkable((int) (x / GS), (int) (y / GS)));
			}
			a = b;
		}
	}

	@After
	public void tearDown() {
		AStarPathFinder.stopSearch = false;
	}

	@Test
	public void aPathGoesRoundAWallThroughItsGap() throws Exception {
		// Blocks column i = 5 for j = 0 to 8.
		Grid g = grid(new int[] { 5, 0 }, new int[] { 5, 1 }, new int[] { 5, 2 }, new int[] { 5, 3 },
				new int[] { 5, 4 }, new int[] { 5, 5 }, new int[] { 5, 6 }, new int[] { 5, 7 }, new int[] { 5, 8 });
		// (5, 9) is the gap.
		Vector from = new Vector(15, 15), to = new Vector(85, 15);
		Path p = AStarPathFinder.findPath(g, from, to);
		assertNotNull(p);
		assertWalkable(g, from, p);
		// The walk must end exactly at the target point (85, 15).
		Vector end = p.get(p.size() - 1);
		assertEquals(85, end.x, 0);
		assertEquals(15, end.y, 0);
	}

	@Test
	public void aBlockedTargetEndsOnTheNearestWalkableTile() throws Exception {
		Grid g = grid(new int[] { 8, 5 });
		// The target (85, 55) is on blocked tile (8, 5), so the path must end at (75, 55), the
		// centre of tile (7, 5).
		Path p = AStarPathFinder.findPath(g, new Vector(15, 55), new Vector(85, 55));
		assertNotNull(p);
		Vector end = p.get(p.size() - 1);
		assertEquals(75, end.x, 0);
		assertEquals(55, end.y, 0);
	}

	@Test
	public void aTargetReachableOnlyByCuttingACornerHasNoPathAndTheListenerIsTold() throws Exception {
		// (9, 9) is walkable, but only diagonally from (8, 8) between two blocked tiles.
		final Grid g = grid(new int[] { 8, 9 }, new int[] { 9, 8 });
		assertNull(AStarPathFinder.findPath(g, new Vector(5, 5), new Vector(95, 95)));
		// Either callback counts down the latch, and found records whether onPathFound ran; the
		// wait below allows 5 s.
		final CountDownLatch told = new CountDownLatch(1);
		final boolean[] found = new boolean[1];
		AStarPathFinder.findPathAsync(g, new Vector(5, 5), new Vector(95, 95), new PathFoundListener() {
			@Override
			public void onPathFound(Path path) {
				found[0] = true;
				told.countDown();
			}

			@Override
			public void cannotPathToThatLocation() {
				told.countDown();
			}
		});
		assertTrue(told.await(5, TimeUnit.SECONDS));
		assertTrue(!found[0]);
	}

	@Test
	public void aStoppedSearchFindsNothing() throws Exception {
		// Set before the search, the flag makes findPath return null even on an open grid.
		AStarPathFinder.stopSearch = true;
		assertNull(AStarPathFinder.findPath(grid(), new Vector(5, 5), new Vector(95, 95)));
	}
}
