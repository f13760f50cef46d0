package com.melrozo.kingscastle27.movement.pathing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.PriorityQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.melrozo.kingscastle27.ai.AIBuildingBuilder;
import com.melrozo.kingscastle27.physics.Vector;

/**
 * A* over the walkable tiles of a Grid (eight neighbours, no cutting of blocked corners). Searches
 * either run on the caller's thread or are queued on one background thread that tells a
 * PathFoundListener.
 */
public class AStarPathFinder {

	/** Set while a level is torn down: running and queued searches give up. */
	public static volatile boolean stopSearch = false;

	/** A search that runs longer than this times out. */
	private static final long TIME_OUT = 2000;
	private static final float DIAG = 1.41421356f;

	private static final ExecutorService searcher = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "AStarPathFinder");
		t.setDaemon(true);
		return t;
	});

	/**
	 * @return the path from from to to, ending exactly at to (or at the walkable tile nearest
	 *         to it when to is blocked); null when there is none or the search was stopped
	 */
	public static Path findPath(Grid grid, Vector from, Vector to) throws AIBuildingBuilder.BuildTimeOutException {
		if (grid == null || from == null || to == null || stopSearch) return null;
		final float gs = grid.getGridSize();
		final int w = grid.width(), h = grid.height();
		int si = clamp((int) (from.x / gs), w), sj = clamp((int) (from.y / gs), h);
		int ei = clamp((int) (to.x / gs), w), ej = clamp((int) (to.y / gs), h);
		Vector end = new Vector(to);
		if (!grid.isWalkable(ei, ej)) {
			int[] near = nearestWalkable(grid, ei, ej);
			if (near == null) return null;
			ei = near[0];
			ej = near[1];
			end.set((ei + 0.5f) * gs, (ej + 0.5f) * gs);
		}
		final int start = si * h + sj, goal = ei * h + ej;
		if (start == goal) {
			ArrayList<Vector> pts = new ArrayList<Vector>();
			pts.add(end);
			return new Path(pts);
		}
		final float[] g = new float[w * h];
		Arrays.fill(g, Float.MAX_VALUE);
		final int[] cameFrom = new int[w * h];
		final boolean[] closed = new boolean[w * h];
		PriorityQueue<float[]> open = new PriorityQueue<float[]>(64, (a, b) -> Float.compare(a[1], b[1]));
		g[start] = 0;
		cameFrom[start] = -1;
		open.add(new float[] { start, heuristic(si, sj, ei, ej) });
		long timeOutAt = System.currentTimeMillis() + TIME_OUT;
		int steps = 0;
		boolean[][] tiles = grid.getGridTiles();
		while (!open.isEmpty()) {
			int cur = (int) open.poll()[0];
			if (closed[cur]) continue;
			if (cur == goal) return buildPath(cameFrom, goal, h, gs, end);
			closed[cur] = true;
			if ((++steps & 255) == 0) {
				if (stopSearch) return null;
				if (System.currentTimeMillis() > timeOutAt)
					throw new AIBuildingBuilder.BuildTimeOutException("Path search timed out");
			}
			int ci = cur / h, cj = cur % h;
			for (int di = -1; di <= 1; di++) {
				for (int dj = -1; dj <= 1; dj++) {
					if (di == 0 && dj == 0) continue;
					int ni = ci + di, nj = cj + dj;
					if (ni < 0 || nj < 0 || ni >= w || nj >= h || !tiles[ni][nj]) continue;
					if (di != 0 && dj != 0 && (!tiles[ci + di][cj] || !tiles[ci][cj + dj])) continue;
					int n = ni * h + nj;
					if (closed[n]) continue;
					float ng = g[cur] + (di != 0 && dj != 0 ? DIAG : 1f);
					if (ng < g[n]) {
						g[n] = ng;
						cameFrom[n] = cur;
						open.add(new float[] { n, ng + heuristic(ni, nj, ei, ej) });
					}
				}
			}
		}
		return null;
	}

	/** Queues a search; the listener is told on the search thread. */
	public static void findPathAsync(final Grid grid, Vector from, Vector to, final PathFoundListener pfl) {
		final Vector f = new Vector(from), t = new Vector(to);
		searcher.execute(new Runnable() {
			@Override
			public void run() {
				Path p = null;
				try {
					p = findPath(grid, f, t);
				} catch (Exception e) {
					p = null;
				}
				if (stopSearch) return;
				if (p != null) pfl.onPathFound(p);
				else pfl.cannotPathToThatLocation();
			}
		});
	}

	/** The walkable tile nearest to (i, j), searched in growing rings; null if none. */
	static int[] nearestWalkable(Grid grid, int i, int j) {
		if (grid.isWalkable(i, j)) return new int[] { i, j };
		int max = Math.max(grid.width(), grid.height());
		for (int r = 1; r < max; r++) {
			int[] best = null;
			float bestD = Float.MAX_VALUE;
			for (int di = -r; di <= r; di++) {
				for (int dj = -r; dj <= r; dj++) {
					if (Math.abs(di) != r && Math.abs(dj) != r) continue;
					if (grid.isWalkable(i + di, j + dj)) {
						float d = di * di + dj * dj;
						if (d < bestD) {
							bestD = d;
							best = new int[] { i + di, j + dj };
						}
					}
				}
			}
			if (best != null) return best;
		}
		return null;
	}

	private static int clamp(int v, int n) {
		return v < 0 ? 0 : (v >= n ? n - 1 : v);
	}

	private static float heuristic(int i, int j, int ei, int ej) {
		int dx = Math.abs(i - ei), dy = Math.abs(j - ej);
		return Math.max(dx, dy) + (DIAG - 1) * Math.min(dx, dy);
	}

	/** Tile centres from start to goal, keeping only the turns, then the exact end point. */
	private static Path buildPath(int[] cameFrom, int goal, int h, float gs, Vector end) {
		ArrayList<int[]> tiles = new ArrayList<int[]>();
		for (int n = goal; n != -1; n = cameFrom[n]) {
			tiles.add(0, new int[] { n / h, n % h });
		}
		ArrayList<Vector> pts = new ArrayList<Vector>();
		for (int k = 1; k < tiles.size() - 1; k++) {
			int[] a = tiles.get(k - 1), b = tiles.get(k), c = tiles.get(k + 1);
			if (b[0] - a[0] != c[0] - b[0] || b[1] - a[1] != c[1] - b[1]) {
				pts.add(new Vector((b[0] + 0.5f) * gs, (b[1] + 0.5f) * gs));
			}
		}
		pts.add(end);
		return new Path(pts);
	}
}
