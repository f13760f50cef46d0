/*
 * Picks the animation frames for an undead worker from its team colour and its team's current age,
 * loading each sprite sheet only when first asked for and keeping it in a static field. getImages
 * settles the team, falling back to the player's team when the worker has none, and asks MM for
 * that Team to read its age. It then hands the age to a per-colour helper, which picks one of two
 * cached arrays. The public setters can replace any cached array, and the stone-age arrays are
 * reached only through their getters and setters.
 */
package com.melrozo.kingscastle27.livingThings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.army.UndeadWorker;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;

public class WorkerImagesUndead {
	 
	//stone age
	private static Image[] stoneAgeRedImages;
	private static Image[] stoneAgeBlueImages;
	private static Image[] stoneAgeGreenImages;
	private static Image[] stoneAgeOrangeImages;
	private static Image[] stoneAgeWhiteImages;
	
	//bronze age
	private static Image[] bronzeAgeRedImages;
	/**
	 * The bronze and iron arrays stay null until their private getter first loads them. After
	 * that, every worker of that colour and age shares the one array.
	 */
	private static Image[] bronzeAgeBlueImages;
	private static Image[] bronzeAgeGreenImages;
	private static Image[] bronzeAgeOrangeImages;
	private static Image[] bronzeAgeWhiteImages;
	
	//iron age
	private static Image[] ironAgeRedImages;
	private static Image[] ironAgeBlueImages;
	private static Image[] ironAgeGreenImages;
	private static Image[] ironAgeOrangeImages;
	private static Image[] ironAgeWhiteImages;

	
	/**
	 * Returns the shared frame array for this worker. For example, a worker on GREEN whose team is
	 * in the STEEL age goes through getGreenImages(STEEL) to the major green sheet.
	 */
	public static Image[] getImages(UndeadWorker aWorker) {
	//first get his current team
	Teams team = aWorker.getTeamName();
	// The fallback has to come first: a null enum in the switch below would throw a
	// NullPointerException, and a null team would also be passed to getTeam.
	if(team == null) {
		//if his team is null then set his team equal to the team of the current player.
		team = KingsCastle.player.getTeamName();
	}

	// The age is read from the team, not from the worker. So all workers of one team switch sheets
	// together when that team's age changes.
	Team t = MM.get().getTM().getTeam(team);
	Age age = t.getAge();
		
	Image[] ret; 
	switch(team) {
		case RED:
			ret = getRedImages(age);
			break;
		case BLUE:
			ret = getBlueImages(age);
			break;
		case GREEN:
			ret = getGreenImages(age);
			break;
		case ORANGE:
			ret = getOrangeImages(age);
			break;
		case WHITE:
			ret = getWhiteImages(age);
			break;
		// BLACK has no sheet of its own and shows the red frames. The default branch gives red to
		// any other Teams value as well.
		case BLACK:
			 ret = getRedImages(age);
			break;
		default:
			ret = getRedImages(age);
			break;
		}
		
		return ret;
	}
	
	// Iron and steel age use the major images, every other age the bronze age images
	private static Image[] getWhiteImages(Age age) {
		Image[] ret; 
		// Any age besides IRON and STEEL falls to the default branch, including the stone age. So
		// the stone-age arrays are never picked here.
		switch(age) {
		case IRON:
			ret = getIronAgeWhiteImages();
			break;
		case STEEL:
			ret = getIronAgeWhiteImages();
			break;
		default:
			ret = getBronzeAgeWhiteImages();
			break;
		}
		return ret;
	}

	/**
	 * Uses the same age split as the white helper; only the colour of the sheet differs.
	 */
	private static Image[] getGreenImages(Age age) {
		Image[] ret;
		switch(age) {
		case IRON:
			ret = getIronAgeGreenImages();
			break;
		case STEEL:
			ret = getIronAgeGreenImages();
			break;
		default:
			ret = getBronzeAgeGreenImages();
			break;
		}
		return ret;
	}
	
	private static Image[] getOrangeImages(Age age) {
		Image[] ret;
		switch(age) {
		case IRON:
			ret = getIronAgeOrangeImages();
			break;
		case STEEL:
			ret = getIronAgeOrangeImages();
			break;
		default:
			ret = getBronzeAgeOrangeImages();
			break;
		}
		return ret;
		
	}
	
	private static Image[] getBlueImages(Age age) {
		Image[] ret;
		switch(age) {
		case IRON:
			ret = getIronAgeBlueImages();
			break;
		case STEEL:
			ret = getIronAgeBlueImages();
			break;
		default:
			ret = getBronzeAgeBlueImages();
			break;
		}
		return ret;
	}
	
	/**
	 * Reached for RED, for BLACK and for any unlisted team. Red is therefore the most widely
	 * shared pair of arrays.
	 */
	private static Image[] getRedImages(Age age) {
		Image[] ret;
		switch(age) {
		case IRON:
			ret = getIronAgeRedImages();
			break;
		case STEEL:
			ret = getIronAgeRedImages();
			break;
		default:
			ret = getBronzeAgeRedImages();
			break;
		}
		return ret;
	}

	/**
	 * This is a plain accessor with no lazy load. It returns null until setStoneAgeRedImages has
	 * been called, unlike the bronze and iron getters, which load on demand.
	 */
	public static Image[] getStoneAgeRedImages() {
		return stoneAgeRedImages;
	}

	public static void setStoneAgeRedImages(Image[] stoneAgeRedImages) {
		WorkerImagesUndead.stoneAgeRedImages = stoneAgeRedImages;
	}

	public static Image[] getStoneAgeBlueImages() {
		return stoneAgeBlueImages;
	}

	public static void setStoneAgeBlueImages(Image[] stoneAgeBlueImages) {
		WorkerImagesUndead.stoneAgeBlueImages = stoneAgeBlueImages;
	}

	public static Image[] getStoneAgeGreenImages() {
		return stoneAgeGreenImages;
	}

	public static void setStoneAgeGreenImages(Image[] stoneAgeGreenImages) {
		WorkerImagesUndead.stoneAgeGreenImages = stoneAgeGreenImages;
	}

	public static Image[] getStoneAgeOrangeImages() {
		return stoneAgeOrangeImages;
	}

	public static void setStoneAgeOrangeImages(Image[] stoneAgeOrangeImages) {
		WorkerImagesUndead.stoneAgeOrangeImages = stoneAgeOrangeImages;
	}

	public static Image[] getStoneAgeWhiteImages() {
		return stoneAgeWhiteImages;
	}

	public static void setStoneAgeWhiteImages(Image[] stoneAgeWhiteImages) {
		WorkerImagesUndead.stoneAgeWhiteImages = stoneAgeWhiteImages;
	}

	/**
	 * Loads the red zombie sheet on the first call and returns the cached array from then on. All
	 * ten loaders pass the same layout arguments 3, 4, 0, 0, 1, 1 to Assets.loadImages. A sheet
	 * with a different frame layout would need its own values.
	 */
	private static Image[] getBronzeAgeRedImages() {
		if(bronzeAgeRedImages == null) {
			bronzeAgeRedImages = Assets.loadImages(R.drawable.zombie_worker_red, 3,4, 0, 0, 1, 1);
		}
		return bronzeAgeRedImages;
	}

	/**
	 * Replaces the cached array that getImages hands out. Passing null makes the next
	 * getBronzeAgeRedImages call load the drawable again.
	 */
	public static void setBronzeAgeRedImages(Image[] bronzeAgeRedImages) {
		WorkerImagesUndead.bronzeAgeRedImages = bronzeAgeRedImages;
	}

	private static Image[] getBronzeAgeBlueImages() {
		if(bronzeAgeBlueImages == null) {
			bronzeAgeBlueImages = Assets.loadImages(R.drawable.zombie_worker_blue, 3, 4, 0, 0, 1, 1);
		}
		return bronzeAgeBlueImages;
	}

	public static void setBronzeAgeBlueImages(Image[] bronzeAgeBlueImages) {
		WorkerImagesUndead.bronzeAgeBlueImages = bronzeAgeBlueImages;
	}

	private static Image[] getBronzeAgeGreenImages() {
		if(bronzeAgeGreenImages == null) {
			bronzeAgeGreenImages = Assets.loadImages(R.drawable.zombie_worker_green, 3,4, 0, 0, 1, 1);
		}
		return bronzeAgeGreenImages;
	}

	public static void setBronzeAgeGreenImages(Image[] bronzeAgeGreenImages) {
		WorkerImagesUndead.bronzeAgeGreenImages = bronzeAgeGreenImages;
	}

	private static Image[] getBronzeAgeOrangeImages() {
		if(bronzeAgeOrangeImages == null) {
			bronzeAgeOrangeImages = Assets.loadImages(R.drawable.zombie_worker_orange, 3,4, 0, 0, 1, 1);
		}
		return bronzeAgeOrangeImages;
	}

	public static void setBronzeAgeOrangeImages(Image[] bronzeAgeOrangeImages) {
		WorkerImagesUndead.bronzeAgeOrangeImages = bronzeAgeOrangeImages;
	}

	private static Image[] getBronzeAgeWhiteImages() {
		if(bronzeAgeWhiteImages == null) {
			bronzeAgeWhiteImages = Assets.loadImages(R.drawable.zombie_worker_white, 3,4, 0, 0, 1, 1);
		}
		return bronzeAgeWhiteImages;
	}

	public static void setBronzeAgeWhiteImages(Image[] bronzeAgeWhiteImages) {
		WorkerImagesUndead.bronzeAgeWhiteImages = bronzeAgeWhiteImages;
	}

	/**
	 * The major sheets loaded here and in the other iron getters serve both the IRON and STEEL
	 * ages.
	 */
	private static Image[] getIronAgeRedImages() {
		if(ironAgeRedImages == null) {
			ironAgeRedImages = Assets.loadImages(R.drawable.zombie_worker_major_red, 3,4, 0, 0, 1, 1);
		}
		return ironAgeRedImages;
	}

	public static void setIronAgeRedImages(Image[] ironAgeRedImages) {
		WorkerImagesUndead.ironAgeRedImages = ironAgeRedImages;
	}

	private static Image[] getIronAgeBlueImages() {
		if(ironAgeBlueImages == null) {
			ironAgeBlueImages = Assets.loadImages(R.drawable.zombie_worker_major_blue, 3,4, 0, 0, 1, 1);
		}
		return ironAgeBlueImages;
	}

	public static void setIronAgeBlueImages(Image[] ironAgeBlueImages) {
		WorkerImagesUndead.ironAgeBlueImages = ironAgeBlueImages;
	}

	private static Image[] getIronAgeGreenImages() {
		if(ironAgeGreenImages == null) {
			ironAgeGreenImages = Assets.loadImages(R.drawable.zombie_worker_major_green, 3,4, 0, 0, 1, 1);
		}
		return ironAgeGreenImages;
	}

	public static void setIronAgeGreenImages(Image[] ironAgeGreenImages) {
		WorkerImagesUndead.ironAgeGreenImages = ironAgeGreenImages;
	}

	private static Image[] getIronAgeOrangeImages() {
		if(ironAgeOrangeImages == null) {
			ironAgeOrangeImages = Assets.loadImages(R.drawable.zombie_worker_major_orange, 3,4, 0, 0, 1, 1);
		}
		return ironAgeOrangeImages;
	}

	public static void setIronAgeOrangeImages(Image[] ironAgeOrangeImages) {
		WorkerImagesUndead.ironAgeOrangeImages = ironAgeOrangeImages;
	}

	/**
	 * Same null-check-then-load pattern as the other getters. Only the first call pays for
	 * Assets.loadImages.
	 */
	private static Image[] getIronAgeWhiteImages() {
		if(ironAgeWhiteImages == null) {
			ironAgeWhiteImages = Assets.loadImages(R.drawable.zombie_worker_major_white, 3,4, 0, 0, 1, 1);
		}
		return ironAgeWhiteImages;
	}

	/**
	 * Swaps the array that every white worker in the iron or steel age gets on its next getImages
	 * call.
	 */
	public static void setIronAgeWhiteImages(Image[] ironAgeWhiteImages) {
		WorkerImagesUndead.ironAgeWhiteImages = ironAgeWhiteImages;
	}
	
	

}
