/*
 * Stores dwarf-worker image arrays in static fields, one per team colour and age, and picks the
 * right one for a given worker. Loading code outside this class fills the arrays through the
 * public setters. getImages resolves the worker's team, reads that team's current age, and then
 * dispatches by colour and age to a private getter. Iron and steel share the iron arrays, and any
 * other age falls back to bronze. The stone-age arrays are never chosen by this lookup, and any
 * array not yet set is still null and is returned as null.
 */
package com.melrozo.kingscastle27.livingThings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.livingThings.army.DwarfWorker;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.KingsCastle;

/**
 * Has only static members, so all workers share one set of arrays for the whole process.
 */
public class WorkerImagesDwarfs
{
	/**
	 * Bronze arrays also serve every age that has no case of its own in the per-colour switches.
	 */
	private static Image[] bronzeAgeRedImages;
	private static Image[] bronzeAgeBlueImages;
	private static Image[] bronzeAgeGreenImages;
	private static Image[] bronzeAgeOrangeImages;
	private static Image[] bronzeAgeWhiteImages;

	/**
	 * Iron arrays serve both the IRON and STEEL ages.
	 */
	private static Image[] ironAgeRedImages;
	private static Image[] ironAgeBlueImages;
	private static Image[] ironAgeGreenImages;
	private static Image[] ironAgeOrangeImages;
	private static Image[] ironAgeWhiteImages;

	/**
	 * Stone arrays are only reachable through their public getters, never through getImages.
	 */
	private static Image[] stoneAgeRedImages;
	private static Image[] stoneAgeBlueImages;
	private static Image[] stoneAgeGreenImages;
	private static Image[] stoneAgeOrangeImages;
	private static Image[] stoneAgeWhiteImages;

	/**
	 * get the Images for this Worker
	 * 
	 */
	public static Image[] getImages(DwarfWorker worker)
	{
		// A worker without a team is drawn in the local player's team colour.
		Teams team = worker.getTeamName();

		if (team == null)
			team = KingsCastle.player.getTeamName();

		// Age is taken from the team object, not the worker, so all workers of one team change
		// images together when that team's age changes.
		Team teamObject = MM.get().getTM().getTeam(team);
		Age age = teamObject.getAge();

		// The colour chosen here and the age read above both come from the same resolved team.
		switch (team)
		{
		case BLUE:
			return getBlueImages(age);
		case RED:
			return getRedImages(age);
		case GREEN:
			return getGreenImages(age);
		case ORANGE:
			return getOrangeImages(age);
		case WHITE:
			return getWhiteImages(age);
		}

		// Reached only for a Teams constant not listed above, which is drawn with the red images.
		return getRedImages(age);
	}

	/**
	 * For example, a white team in STEEL returns the iron-age white array, and any age other than
	 * BRONZE, IRON or STEEL returns the bronze-age white array.
	 */
	private static Image[] getWhiteImages(Age age)
	{
		switch (age)
		{
		case BRONZE:
			return getBronzeAgeWhiteImages();

		case IRON:

			return getIronAgeWhiteImages();

		// STEEL has no arrays of its own and reuses the iron images.
		case STEEL:
			return getIronAgeWhiteImages();
		// The default case catches any other Age constant, so this method never returns an image
		// set for an unhandled age.
		default:
			return getBronzeAgeWhiteImages();
		}
	}

	private static Image[] getGreenImages(Age age)
	{
		switch (age)
		{
		case BRONZE:
			return getBronzeAgeGreenImages();
		case IRON:
			return getIronAgeGreenImages();
		case STEEL:
			return getIronAgeGreenImages();
		default:
			return getBronzeAgeGreenImages();
		}
	}

	private static Image[] getOrangeImages(Age age)
	{
		switch (age)
		{
		case BRONZE:
			return getBronzeAgeOrangeImages();
		case IRON:
			return getIronAgeOrangeImages();
		case STEEL:
			return getIronAgeOrangeImages();
		default:
			return getBronzeAgeOrangeImages();
		}
	}

	private static Image[] getBlueImages(Age age)
	{
		switch (age)
		{
		case BRONZE:
			return getBronzeAgeBlueImages();
		case IRON:
			return getIronAgeBlueImages();
		case STEEL:
			return getIronAgeBlueImages();
		default:
			return getBronzeAgeBlueImages();
		}
	}

	private static Image[] getRedImages(Age age)
	{
		switch (age)
		{
		case BRONZE:
			return getBronzeAgeRedImages();
		case IRON:
			return getIronAgeRedImages();
		case STEEL:
			return getIronAgeRedImages();
		default:
			return getBronzeAgeRedImages();
		}
	}

	/**
	 * Unlike the bronze and iron getters, the stone getters are public, because getImages never
	 * reads these arrays.
	 */
	public static Image[] getStoneAgeRedImages()
	{
		return stoneAgeRedImages;
	}

	/**
	 * Stores the caller's array reference as given, so later changes to that array show through
	 * here. The same holds for every setter below.
	 */
	public static void setStoneAgeRedImages(Image[] stoneAgeRedImages)
	{
		WorkerImagesDwarfs.stoneAgeRedImages = stoneAgeRedImages;
	}

	public static Image[] getStoneAgeBlueImages()
	{
		return stoneAgeBlueImages;
	}

	public static void setStoneAgeBlueImages(Image[] stoneAgeBlueImages)
	{
		WorkerImagesDwarfs.stoneAgeBlueImages = stoneAgeBlueImages;
	}

	public static Image[] getStoneAgeGreenImages()
	{
		return stoneAgeGreenImages;
	}

	public static void setStoneAgeGreenImages(Image[] stoneAgeGreenImages)
	{
		WorkerImagesDwarfs.stoneAgeGreenImages = stoneAgeGreenImages;
	}

	public static Image[] getStoneAgeOrangeImages()
	{
		return stoneAgeOrangeImages;
	}

	public static void setStoneAgeOrangeImages(Image[] stoneAgeOrangeImages)
	{
		WorkerImagesDwarfs.stoneAgeOrangeImages = stoneAgeOrangeImages;
	}

	public static Image[] getStoneAgeWhiteImages()
	{
		return stoneAgeWhiteImages;
	}

	public static void setStoneAgeWhiteImages(Image[] stoneAgeWhiteImages)
	{
		WorkerImagesDwarfs.stoneAgeWhiteImages = stoneAgeWhiteImages;
	}

	private static Image[] getBronzeAgeRedImages()
	{
		return bronzeAgeRedImages;
	}

	/**
	 * Must be called before getImages handles a bronze or fallback case, or that call returns
	 * null.
	 */
	public static void setBronzeAgeRedImages(Image[] bronzeAgeRedImages)
	{
		WorkerImagesDwarfs.bronzeAgeRedImages = bronzeAgeRedImages;
	}

	private static Image[] getBronzeAgeBlueImages()
	{
		return bronzeAgeBlueImages;
	}

	public static void setBronzeAgeBlueImages(Image[] bronzeAgeBlueImages)
	{
		WorkerImagesDwarfs.bronzeAgeBlueImages = bronzeAgeBlueImages;
	}

	private static Image[] getBronzeAgeGreenImages()
	{
		return bronzeAgeGreenImages;
	}

	public static void setBronzeAgeGreenImages(Image[] bronzeAgeGreenImages)
	{
		WorkerImagesDwarfs.bronzeAgeGreenImages = bronzeAgeGreenImages;
	}

	private static Image[] getBronzeAgeOrangeImages()
	{
		return bronzeAgeOrangeImages;
	}

	public static void setBronzeAgeOrangeImages(Image[] bronzeAgeOrangeImages)
	{
		WorkerImagesDwarfs.bronzeAgeOrangeImages = bronzeAgeOrangeImages;
	}

	private static Image[] getBronzeAgeWhiteImages()
	{
		return bronzeAgeWhiteImages;
	}

	public static void setBronzeAgeWhiteImages(Image[] bronzeAgeWhiteImages)
	{
		WorkerImagesDwarfs.bronzeAgeWhiteImages = bronzeAgeWhiteImages;
	}

	private static Image[] getIronAgeRedImages()
	{
		return ironAgeRedImages;
	}

	/**
	 * Also supplies the steel-age red images, because getRedImages maps STEEL to this array.
	 */
	public static void setIronAgeRedImages(Image[] ironAgeRedImages)
	{
		WorkerImagesDwarfs.ironAgeRedImages = ironAgeRedImages;
	}

	private static Image[] getIronAgeBlueImages()
	{
		return ironAgeBlueImages;
	}

	public static void setIronAgeBlueImages(Image[] ironAgeBlueImages)
	{
		WorkerImagesDwarfs.ironAgeBlueImages = ironAgeBlueImages;
	}

	private static Image[] getIronAgeGreenImages()
	{
		return ironAgeGreenImages;
	}

	public static void setIronAgeGreenImages(Image[] ironAgeGreenImages)
	{
		WorkerImagesDwarfs.ironAgeGreenImages = ironAgeGreenImages;
	}

	private static Image[] getIronAgeOrangeImages()
	{
		return ironAgeOrangeImages;
	}

	public static void setIronAgeOrangeImages(Image[] ironAgeOrangeImages)
	{
		WorkerImagesDwarfs.ironAgeOrangeImages = ironAgeOrangeImages;
	}

	private static Image[] getIronAgeWhiteImages()
	{
		return ironAgeWhiteImages;
	}

	public static void setIronAgeWhiteImages(Image[] ironAgeWhiteImages)
	{
		WorkerImagesDwarfs.ironAgeWhiteImages = ironAgeWhiteImages;
	}

}
