package com.melrozo.kingscastlelib;

/**
 * Flags read across the game: the mode of the current level, what is being loaded or saved,
 * and the player's and the console's display choices.
 */
public class Settings {
	// Modes of the current level; reset() clears them at every level start.
	public static boolean yourBaseMode;
	public static boolean invadingBaseMode;
	public static boolean challengeLevel;
	public static boolean mapEditingMode;
	public static boolean hideResourceDisplay;
	public static boolean targetFindingDisabled;
	public static boolean showFogOfWar = true;
	public static boolean showAllAreaBorders;

	// Set while a base or level is being loaded or saved.
	public static boolean loadingYourBase;
	public static boolean loadingBaseToInvade;
	public static boolean loadingChallengeLevel;
	public static boolean savingYourBase;

	// The player's choices.
	public static boolean muteMusic;
	public static boolean showSmoothFogOfWar = true;

	// Console switches.
	public static boolean instantBuild;
	public static boolean freeMode;
	public static boolean hideBuildQueue;
	public static boolean showFps;
	public static boolean showGarrisonDisplay;
	public static boolean showPath;
	public static boolean showPathFinding;
	public static boolean showVectors;

	/**
	 * Clears the level modes and load flags; the player's and the console's choices stay.
	 */
	public static void reset() {
		yourBaseMode = false;
		invadingBaseMode = false;
		challengeLevel = false;
		mapEditingMode = false;
		hideResourceDisplay = false;
		targetFindingDisabled = false;
		showFogOfWar = true;
		showAllAreaBorders = false;
		loadingYourBase = false;
		loadingBaseToInvade = false;
		loadingChallengeLevel = false;
		savingYourBase = false;
	}
}
