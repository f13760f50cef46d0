/*
 * Holds the game's process-wide static state: the running KingsCastle, sizes derived from the
 * system display density, text sizes, two lazily loaded typefaces and the map's pixel sizes. The
 * density is read once, when the class loads, from Resources.getSystem(), so every dp constant
 * stays fixed for the process. The screen size getters and font loading go through the stored
 * game, so setGame must run before them. Map and text sizes are whatever their setters last
 * stored, and zero until then.
 */
package com.melrozo.kingscastlelib;

import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.melrozo.kingscastle27.managment.MM;

/**
 * Static registry of the running game, screen and map sizes, text sizes, typefaces and the dp
 * based sizes that the game is laid out with.
 */
public class Rpg {
	private static final String TAG = "Rpg";

	private static KingsCastle game;

	/**
	 * Pixels per density-independent pixel. At a density of 2, sixTeenDp is 32 px and gridSize
	 * matches it.
	 */
	private static final float dp = Resources.getSystem().getDisplayMetrics().density;

	public static final float twoDp = 2 * dp;
	public static final float fiveDp = 5 * dp;
	public static final float eightDp = 8 * dp;
	public static final float tenDp = 10 * dp;
	public static final float sixTeenDp = 16 * dp;
	public static final float twentyDp = 20 * dp;
	public static final float thirtyTwoDp = 32 * dp;
	public static final float sixtyFourDp = 64 * dp;
	public static final float hundDp = 100 * dp;
	public static final float twoHundDp = 200 * dp;
	public static final float threeHundDp = 300 * dp;
	public static final float fourHundDp = 400 * dp;
	public static final float fiveHundDp = 500 * dp;
	/**
	 * Squared lengths. At dp 1 this is 10000; at dp 2 it is 40000, since both factors scale.
	 */
	public static final float hundDpSquared = hundDp * hundDp;
	/**
	 * 1600 * 1600 * dp * dp is 2,560,000 at dp 1 and 10,240,000 at dp 2, well within float range.
	 */
	public static final float sixteenHundDpSquared = 1600 * dp * 1600 * dp;

	/** The side of a map grid tile. */
	public static final float gridSize = sixTeenDp;

	/** Footprints centred on a building's location, in grid tiles. */
	public static final RectF twoByTwoArea = new RectF(-sixTeenDp, -sixTeenDp, sixTeenDp, sixTeenDp);
	/**
	 * 48 dp wide by 32 dp tall, which is three 16 dp tiles by two, centred on the origin.
	 */
	public static final RectF threeByTwoArea = new RectF(-24 * dp, -sixTeenDp, 24 * dp, sixTeenDp);
	/**
	 * 64 dp square, which is four tiles a side.
	 */
	public static final RectF fourByFourArea = new RectF(-thirtyTwoDp, -thirtyTwoDp, thirtyTwoDp, thirtyTwoDp);
	public static final RectF guardTowerArea = new RectF(-sixTeenDp, -sixTeenDp, sixTeenDp, sixTeenDp);

	/**
	 * One tile square (16 dp). getNormalPerceivedArea returns this same instance on every call, so
	 * a change made through it shows to every caller.
	 */
	private static final RectF normalPerceivedArea = new RectF(-eightDp, -eightDp, eightDp, eightDp);

	private static Typeface cooperBlack, impact;
	private static float textSize, smallestTextSize;
	private static int mapWidthInPx, mapHeightInPx, mapWidthInPxDiv2, mapHeightInPxDiv2;

	public enum Direction {
		N, E, S, W;

		/** The direction a quarter turn clockwise. */
		public Direction CW90() {
			// Moves one step along N, E, S, W and wraps, so W (ordinal 3) gives (3 + 1) % 4 = 0,
			// which is N.
			return values()[(ordinal() + 1) % 4];
		}
	}

	public static void setGame(KingsCastle kc) {
		game = kc;
	}

	public static KingsCastle getGame() {
		return game;
	}

	public static MM getMM() {
		return MM.get();
	}

	public static float getDp() {
		return dp;
	}

	public static float getDpSquared() {
		return dp * dp;
	}

	/** The frame buffer's width. */
	public static int getWidth() {
		// Read from the graphics on each call rather than cached, so it follows whatever the
		// graphics reports now.
		return game.getGraphics().getWidth();
	}

	public static int getHeight() {
		return game.getGraphics().getHeight();
	}

	public static int getWidthDiv2() {
		// Integer division truncates, so a width of 801 gives 400.
		return getWidth() / 2;
	}

	public static int getHeightDiv2() {
		return getHeight() / 2;
	}

	public static float getTextSize() {
		return textSize;
	}

	public static void setTextSize(float size) {
		textSize = size;
	}

	public static float getSmallestTextSize() {
		return smallestTextSize;
	}

	public static void setSmallestTextSize(float size) {
		smallestTextSize = size;
	}

	/**
	 * Synchronized so that threads asking at the same time share one load. The first call reads
	 * the asset.
	 */
	public static synchronized Typeface getCooperBlack() {
		if (cooperBlack == null) {
			cooperBlack = loadFont("fonts/CooperBlack.ttf");
		}
		return cooperBlack;
	}

	public static synchronized Typeface getImpact() {
		if (impact == null) {
			impact = loadFont("fonts/Impact.ttf");
		}
		return impact;
	}

	private static Typeface loadFont(String asset) {
		try {
			// createFromAsset throws a RuntimeException for a missing asset. The DEFAULT_BOLD
			// fallback is then cached by the caller's field, so the missing font is not tried
			// again.
			return Typeface.createFromAsset(game.getAssets(), asset);
		} catch (RuntimeException e) {
			Log.w(TAG, "No font " + asset + ", using the default bold");
			return Typeface.DEFAULT_BOLD;
		}
	}

	/** The area a unit takes on screen around its location. */
	public static RectF getNormalPerceivedArea() {
		return normalPerceivedArea;
	}

	public static int getMapWidthInPx() {
		return mapWidthInPx;
	}

	public static void setMapWidthInPx(int px) {
		mapWidthInPx = px;
	}

	public static int getMapHeightInPx() {
		return mapHeightInPx;
	}

	public static void setMapHeightInPx(int px) {
		mapHeightInPx = px;
	}

	public static int getMapWidthInPxDiv2() {
		return mapWidthInPxDiv2;
	}

	/**
	 * The halves are stored on their own and are not derived from the width and height setters.
	 * Callers must keep the two pairs consistent.
	 */
	public static void setMapWidthInPxDiv2(int px) {
		mapWidthInPxDiv2 = px;
	}

	public static int getMapHeightInPxDiv2() {
		return mapHeightInPxDiv2;
	}

	public static void setMapHeightInPxDiv2(int px) {
		mapHeightInPxDiv2 = px;
	}

	public static void print(String msg) {
		Log.d(TAG, msg);
	}
}
