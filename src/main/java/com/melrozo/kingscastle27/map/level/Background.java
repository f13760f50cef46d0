package com.melrozo.kingscastle27.map.level;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.buttons.Zoomer;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

/**
 * The ground of the map and the camera over it: the point the screen is centred on (one Vector
 * for the whole level, shared with the UI and the fog painter) and the tiles drawn around it.
 */
public class Background {

	/** A map drawn from a tile layer: each gid picks a tile of the tileset image (1 = first). */
	public static class GidBackground {
		private final TileLayer layer;
		private final TilesetParams tileset;
		private final Image tilesetImage;

		public GidBackground(TileLayer layer, TilesetParams tileset, Image tilesetImage) {
			this.layer = layer;
			this.tileset = tileset;
			this.tilesetImage = tilesetImage;
		}

		public TileLayer getLayer() {
			return layer;
		}

		public TilesetParams getTileset() {
			return tileset;
		}

		public Image getTilesetImage() {
			return tilesetImage;
		}

		public int getNumCols() {
			return layer.getGids()[0].length;
		}

		public int getNumRows() {
			return layer.getGids().length;
		}

		public int getWidthInPx() {
			return getNumCols() * tileset.getTileWidth();
		}

		public int getHeightInPx() {
			return getNumRows() * tileset.getTileHeight();
		}
	}

	private static final Paint groundPaint = new Paint();
	static {
		groundPaint.setColor(0xff6b8e3a);
	}

	private final GidBackground gidBackground;
	private final Vector centeredOn = new Vector();
	private final Vector velocity = new Vector();
	private long lastUpdate;
	private int screenWidth, screenHeight;
	private final Rect src = new Rect(), dst = new Rect();
	private final RectF mapRect = new RectF();
	private final Vector offset = new Vector();

	public Background(GidBackground gidBackground) {
		this.gidBackground = gidBackground;
		centeredOn.set(getWidthInPx() / 2f, getHeightInPx() / 2f);
	}

	/**
	 * A plain dirt map of the given size: TINY 1600, SMALL 2400, MEDIUM 3200 and LARGE 4800 dp
	 * square, tiled with that size's dirt image (a flat colour when the image can't be loaded).
	 */
	public Background(LevelSizes size) {
		this(sizeInTiles(size), sizeInTiles(size), (int) (4 * Rpg.gridSize), dirtImage(size));
	}

	private static int sizeInTiles(LevelSizes size) {
		int dp;
		switch (size == null ? LevelSizes.MEDIUM : size) {
		case TINY:
			dp = 1600;
			break;
		case SMALL:
			dp = 2400;
			break;
		case LARGE:
			dp = 4800;
			break;
		default:
			dp = 3200;
		}
		return (int) (dp * Rpg.getDp() / (int) (4 * Rpg.gridSize));
	}

	private static Image dirtImage(LevelSizes size) {
		int id;
		switch (size == null ? LevelSizes.MEDIUM : size) {
		case TINY:
			id = R.drawable.dirt_tiny;
			break;
		case SMALL:
			id = R.drawable.dirt_small;
			break;
		case LARGE:
			id = R.drawable.dirt_large;
			break;
		default:
			id = R.drawable.dirt_medium;
		}
		try {
			return Assets.loadImage(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A map of cols x rows tiles of tileSizePx, all drawn with the first tile of tileImage. */
	public Background(int cols, int rows, int tileSizePx, Image tileImage) {
		this(plain(cols, rows, tileSizePx, tileImage));
	}

	private static GidBackground plain(int cols, int rows, int tileSizePx, Image tileImage) {
		short[][] gids = new short[rows][cols];
		for (short[] row : gids) {
			java.util.Arrays.fill(row, (short) 1);
		}
		TileLayer layer = new TileLayer();
		layer.setGids(gids);
		TilesetParams params = new TilesetParams();
		params.setTileWidth(tileSizePx);
		params.setTileHeight(tileSizePx);
		return new GidBackground(layer, params, tileImage);
	}

	public GidBackground getGidBackground() {
		return gidBackground;
	}

	public int getWidthInPx() {
		return gidBackground.getWidthInPx();
	}

	public int getHeightInPx() {
		return gidBackground.getHeightInPx();
	}

	/** The map point at the middle of the screen; the same object for the level's lifetime. */
	public Vector getCenteredOn() {
		return centeredOn;
	}

	public void setCenteredOn(Vector v) {
		centeredOn.set(v);
		keepOnMap();
	}

	/** Moves the camera by a drag of (dx, dy) screen px. */
	public void scrollBy(float dx, float dy) {
		centeredOn.add(dx / Zoomer.getxScale(), dy / Zoomer.getyScale());
		keepOnMap();
	}

	/** Lets the camera drift at (vx, vy) map px per second; (0, 0) stops it. */
	public void setCenteredOnVelocity(int vx, int vy) {
		velocity.set(vx, vy);
		lastUpdate = System.currentTimeMillis();
	}

	/** Applies the drift since the last call. */
	public void update() {
		long now = System.currentTimeMillis();
		if (velocity.x != 0 || velocity.y != 0) {
			float dt = Math.min(now - lastUpdate, 100) / 1000f;
			centeredOn.add(velocity.x * dt, velocity.y * dt);
			keepOnMap();
		}
		lastUpdate = now;
	}

	/** Keeps the centre inside the map, and the screen on it where the map is large enough. */
	private void keepOnMap() {
		float halfW = screenWidth / 2f / Zoomer.getxScale(), halfH = screenHeight / 2f / Zoomer.getyScale();
		centeredOn.x = clamp(centeredOn.x, halfW, getWidthInPx() - halfW);
		centeredOn.y = clamp(centeredOn.y, halfH, getHeightInPx() - halfH);
	}

	private static float clamp(float v, float min, float max) {
		if (min > max) return (min + max) / 2;
		return v < min ? min : (v > max ? max : v);
	}

	/** Draws the tiles that are on screen. */
	public void paint(Graphics g) {
		if (screenWidth != g.getWidth() || screenHeight != g.getHeight()) {
			screenWidth = g.getWidth();
			screenHeight = g.getHeight();
			keepOnMap();
		}
		update();
		float xScale = Zoomer.getxScale(), yScale = Zoomer.getyScale();
		float left = centeredOn.x - g.getWidthDiv2() / xScale, top = centeredOn.y - g.getHeightDiv2() / yScale;
		Image img = gidBackground.getTilesetImage();
		TilesetParams ts = gidBackground.getTileset();
		int tw = ts.getTileWidth(), th = ts.getTileHeight();
		if (img == null || img.getBitmap() == null || tw <= 0 || th <= 0) {
			mapRect.set(0, 0, getWidthInPx() * xScale, getHeightInPx() * yScale);
			offset.set(-left * xScale, -top * yScale);
			g.drawRect(mapRect, offset, groundPaint);
			return;
		}
		short[][] gids = gidBackground.getLayer().getGids();
		int tilesPerRow = img.getWidth() / tw;
		int firstCol = Math.max(0, (int) Math.floor(left / tw));
		int firstRow = Math.max(0, (int) Math.floor(top / th));
		int lastCol = Math.min(gidBackground.getNumCols() - 1, (int) ((left + screenWidth / xScale) / tw));
		int lastRow = Math.min(gidBackground.getNumRows() - 1, (int) ((top + screenHeight / yScale) / th));
		for (int row = firstRow; row <= lastRow; row++) {
			for (int col = firstCol; col <= lastCol; col++) {
				int gid = gids[row][col];
				if (gid <= 0) continue;
				if (tilesPerRow == 0 || img.getHeight() < th) {
					// An image smaller than a tile is stretched over the whole tile.
					src.set(0, 0, img.getWidth(), img.getHeight());
				} else {
					int idx = gid - 1;
					src.set((idx % tilesPerRow) * tw, (idx / tilesPerRow) * th, 0, 0);
					src.right = src.left + tw;
					src.bottom = src.top + th;
				}
				int x = (int) Math.floor((col * tw - left) * xScale), y = (int) Math.floor((row * th - top) * yScale);
				dst.set(x, y, (int) Math.ceil(((col + 1) * tw - left) * xScale), (int) Math.ceil(((row + 1) * th - top) * yScale));
				g.drawImage(img, src, dst);
			}
		}
	}
}
