/*
 * Chooses the animation frames for a holy worker from its team colour and that team's current age.
 * getImages finds the team, falling back to the player's team when the worker has none, and reads
 * its age. It then dispatches by colour to a per-colour method, which dispatches by age to a
 * cached getter. Frame sets live in static fields shared by every worker, are loaded from Assets
 * the first time they are asked for, and can be replaced through the public setters.
 */
package com.melrozo.kingscastle27.livingThings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.livingThings.army.HolySlaveWorker;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;

public class WorkerImagesHoly {

	/**
	 * One cached frame array per age and colour. Each stays null until a lazy getter loads it or a
	 * setter assigns it. Assigning null makes the next bronze or iron request load it again.
	 * Stone-age arrays are never loaded here.
	 */
	private static Image[] bronzeAgeBlueImages, bronzeAgeGreenImages,
			bronzeAgeOrangeImages, bronzeAgeRedImages, bronzeAgeWhiteImages,

			ironAgeBlueImages, ironAgeGreenImages, ironAgeOrangeImages,
			ironAgeRedImages, ironAgeWhiteImages,

			stoneAgeBlueImages, stoneAgeGreenImages, stoneAgeOrangeImages,
			stoneAgeRedImages, stoneAgeWhiteImages;

	/**
	 * Resolves colour and age, then returns the matching cached array, loading it on first use.
	 * The same array instance goes to every worker of that colour and age, so callers share it
	 * rather than own it.
	 */
	public static Image[] getImages(HolySlaveWorker hw) {
		Team team;
		Age ageNow;
		Image[] im = null;

		Teams tn = hw.getTeamName();

		// A worker without a team name is drawn in the local player's colour and age, so both the
		// colour switch and the team lookup below get a non-null key.
		if (tn == null) {
			tn = KingsCastle.player.getTeamName();
		}

		// The age comes from the team, not the worker, so all workers of one colour change frames
		// together when their team advances.
		team = MM.get().getTM().getTeam(tn);
		ageNow = team.getAge();

		switch (tn) {
		case BLUE:
			im = WorkerImagesHoly.getBlueImages(ageNow);
			break;
		case GREEN:
			im = WorkerImagesHoly.getGreenImages(ageNow);
			break;
		case ORANGE:
			im = WorkerImagesHoly.getOrangeImages(ageNow);
			break;
		case WHITE:
			im = WorkerImagesHoly.getWhiteImages(ageNow);
			break;
		// RED and any Teams value not listed above both fall through to the red frames.
		case RED:
		default:
			im = WorkerImagesHoly.getRedImages(ageNow);
			break;
		}
		return im;
	}

	/**
	 * STEEL reuses the iron frames, and any age other than BRONZE, IRON or STEEL gets the bronze
	 * frames. For example, a white team in STEEL age receives the same array as one in IRON age.
	 */
	private static Image[] getWhiteImages(Age ageNow) {
		Image[] im = null;
		switch (ageNow) {
		case BRONZE:
			im = WorkerImagesHoly.getBronzeAgeWhiteImages();
			break;
		case IRON:
			im = WorkerImagesHoly.getIronAgeWhiteImages();
			break;
		case STEEL:
			im = WorkerImagesHoly.getIronAgeWhiteImages();
			break;
		default:
			im = WorkerImagesHoly.getBronzeAgeWhiteImages();
			break;
		}
		return im;
	}

	private static Image[] getGreenImages(Age ageNow) {
		Image[] im = null;
		switch (ageNow) {
		case BRONZE:
			im = WorkerImagesHoly.getBronzeAgeGreenImages();
			break;
		case IRON:
			im = WorkerImagesHoly.getIronAgeGreenImages();
			break;
		case STEEL:
			im = WorkerImagesHoly.getIronAgeGreenImages();
			break;
		default:
			im = WorkerImagesHoly.getBronzeAgeGreenImages();
			break;
		}
		return im;
	}

	private static Image[] getOrangeImages(Age ageNow) {
		Image[] im = null;
		switch (ageNow) {
		case BRONZE:
			im = WorkerImagesHoly.getBronzeAgeOrangeImages();
			break;
		case IRON:
			im = WorkerImagesHoly.getIronAgeOrangeImages();
			break;
		case STEEL:
			im = WorkerImagesHoly.getIronAgeOrangeImages();
			break;
		default:
			im = WorkerImagesHoly.getBronzeAgeOrangeImages();
			break;
		}
		return im;
	}

	private static Image[] getBlueImages(Age ageNow) {
		Image[] im = null;
		switch (ageNow) {
		case BRONZE:
			im = WorkerImagesHoly.getBronzeAgeBlueImages();
			break;
		case IRON:
			im = WorkerImagesHoly.getIronAgeBlueImages();
			break;
		case STEEL:
			im = WorkerImagesHoly.getIronAgeBlueImages();
			break;
		default:
			im = WorkerImagesHoly.getBronzeAgeBlueImages();
			break;
		}
		return im;
	}

	private static Image[] getRedImages(Age ageNow) {
		Image[] im = null;
		switch (ageNow) {
		case BRONZE:
			im = WorkerImagesHoly.getBronzeAgeRedImages();
			break;
		case IRON:
			im = WorkerImagesHoly.getIronAgeRedImages();
			break;
		case STEEL:
			im = WorkerImagesHoly.getIronAgeRedImages();
			break;
		default:
			im = WorkerImagesHoly.getBronzeAgeRedImages();
			break;
		}
		return im;
	}

	/**
	 * Stone-age accessors are plain get and set. Unlike the bronze and iron getters they never
	 * load anything, so they return null until a setter has run.
	 */
	public static Image[] getStoneAgeRedImages() {
		return stoneAgeRedImages;
	}

	public static void setStoneAgeRedImages(Image[] stoneAgeRedImages) {
		WorkerImagesHoly.stoneAgeRedImages = stoneAgeRedImages;
	}

	public static Image[] getStoneAgeBlueImages() {
		return stoneAgeBlueImages;
	}

	public static void setStoneAgeBlueImages(Image[] stoneAgeBlueImages) {
		WorkerImagesHoly.stoneAgeBlueImages = stoneAgeBlueImages;
	}

	public static Image[] getStoneAgeGreenImages() {
		return stoneAgeGreenImages;
	}

	public static void setStoneAgeGreenImages(Image[] stoneAgeGreenImages) {
		WorkerImagesHoly.stoneAgeGreenImages = stoneAgeGreenImages;
	}

	public static Image[] getStoneAgeOrangeImages() {
		return stoneAgeOrangeImages;
	}

	public static void setStoneAgeOrangeImages(Image[] stoneAgeOrangeImages) {
		WorkerImagesHoly.stoneAgeOrangeImages = stoneAgeOrangeImages;
	}

	public static Image[] getStoneAgeWhiteImages() {
		return stoneAgeWhiteImages;
	}

	public static void setStoneAgeWhiteImages(Image[] stoneAgeWhiteImages) {
		WorkerImagesHoly.stoneAgeWhiteImages = stoneAgeWhiteImages;
	}

	/**
	 * Check-then-load: the first call fills the field from Assets, and later calls return the
	 * cached array until a setter replaces it.
	 */
	private static Image[] getBronzeAgeRedImages() {

		if (bronzeAgeRedImages == null) {
			// Every bronze getter passes these same arguments to Assets.loadImages, so each
			// colour's slot is loaded from identical arguments.
			bronzeAgeRedImages = Assets.loadImages(0, 3, 4, 0, 0, 1, 1);
		}

		return bronzeAgeRedImages;
	}

	/**
	 * Public setters can preload or swap a frame set. The private lazy getter then returns
	 * whatever was assigned instead of loading.
	 */
	public static void setBronzeAgeRedImages(Image[] bronzeAgeRedImages) {
		WorkerImagesHoly.bronzeAgeRedImages = bronzeAgeRedImages;
	}

	private static Image[] getBronzeAgeBlueImages() {

		if (bronzeAgeBlueImages == null) {
			bronzeAgeBlueImages = Assets.loadImages(0, 3, 4, 0, 0, 1, 1);
		}
		return bronzeAgeBlueImages;
	}

	public static void setBronzeAgeBlueImages(Image[] bronzeAgeBlueImages) {
		WorkerImagesHoly.bronzeAgeBlueImages = bronzeAgeBlueImages;
	}

	private static Image[] getBronzeAgeGreenImages() {

		if (bronzeAgeGreenImages == null) {
			bronzeAgeGreenImages = Assets.loadImages(0, 3, 4, 0, 0, 1, 1);
		}
		return bronzeAgeGreenImages;
	}

	public static void setBronzeAgeGreenImages(Image[] bronzeAgeGreenImages) {
		WorkerImagesHoly.bronzeAgeGreenImages = bronzeAgeGreenImages;
	}

	private static Image[] getBronzeAgeOrangeImages() {

		if (bronzeAgeOrangeImages == null) {
			bronzeAgeOrangeImages = Assets.loadImages(0, 3, 4, 0, 0, 1, 1);
		}
		return bronzeAgeOrangeImages;
	}

	public static void setBronzeAgeOrangeImages(Image[] bronzeAgeOrangeImages) {
		WorkerImagesHoly.bronzeAgeOrangeImages = bronzeAgeOrangeImages;
	}

	private static Image[] getBronzeAgeWhiteImages() {

		if (bronzeAgeWhiteImages == null) {
			bronzeAgeWhiteImages = Assets.loadImages(0, 3, 4, 0, 0, 1, 1);
		}
		return bronzeAgeWhiteImages;
	}

	public static void setBronzeAgeWhiteImages(Image[] bronzeAgeWhiteImages) {
		WorkerImagesHoly.bronzeAgeWhiteImages = bronzeAgeWhiteImages;
	}

	/**
	 * Iron getters follow the bronze pattern. Their load arguments differ from bronze only in the
	 * second value, 4 instead of 3. These arrays also serve the STEEL age.
	 */
	private static Image[] getIronAgeRedImages() {

		if (ironAgeRedImages == null) {

			ironAgeRedImages = Assets.loadImages(0, 4, 4, 0, 0, 1, 1);
		}
		return ironAgeRedImages;
	}

	public static void setIronAgeRedImages(Image[] ironAgeRedImages) {
		WorkerImagesHoly.ironAgeRedImages = ironAgeRedImages;
	}

	private static Image[] getIronAgeBlueImages() {

		if (ironAgeBlueImages == null) {

			ironAgeBlueImages = Assets.loadImages(0, 4, 4, 0, 0, 1, 1);
		}
		return ironAgeBlueImages;
	}

	public static void setIronAgeBlueImages(Image[] ironAgeBlueImages) {
		WorkerImagesHoly.ironAgeBlueImages = ironAgeBlueImages;
	}

	private static Image[] getIronAgeGreenImages() {

		if (ironAgeGreenImages == null) {

			ironAgeGreenImages = Assets.loadImages(0, 4, 4, 0, 0, 1, 1);
		}
		return ironAgeGreenImages;
	}

	public static void setIronAgeGreenImages(Image[] ironAgeGreenImages) {
		WorkerImagesHoly.ironAgeGreenImages = ironAgeGreenImages;
	}

	private static Image[] getIronAgeOrangeImages() {

		if (ironAgeOrangeImages == null) {

			ironAgeOrangeImages = Assets.loadImages(0, 4, 4, 0, 0, 1, 1);
		}
		return ironAgeOrangeImages;
	}

	public static void setIronAgeOrangeImages(Image[] ironAgeOrangeImages) {
		WorkerImagesHoly.ironAgeOrangeImages = ironAgeOrangeImages;
	}

	/**
	 * Reached for white workers in both IRON and STEEL ages.
	 */
	private static Image[] getIronAgeWhiteImages() {

		if (ironAgeWhiteImages == null) {
			ironAgeWhiteImages = Assets.loadImages(0, 4, 4, 0, 0, 1, 1);
		}
		return ironAgeWhiteImages;
	}

	/**
	 * Replacing this array also changes the frames for white STEEL-age workers, because they read
	 * the same field.
	 */
	public static void setIronAgeWhiteImages(Image[] ironAgeWhiteImages) {
		WorkerImagesHoly.ironAgeWhiteImages = ironAgeWhiteImages;
	}
}
