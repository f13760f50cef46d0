/*
 * Picks and lazily loads the sprite frames for a worker, chosen by its team colour and that team's
 * current age. getImages resolves the team, falling back to the player's team when the worker has
 * none, and asks the team manager for that team's age. It then hands off to a per-colour helper
 * that maps IRON and STEEL to the iron-age sheet and any other age to the bronze-age sheet. Each
 * sheet is cached in a static field on first request, so all workers of one colour and age share
 * one array. The public setters can replace a cached array, or clear it with null so that the next
 * get reloads it.
 */
package com.melrozo.kingscastle27.livingThings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;

/**
 * Holds the worker images for each team colour and age.
 */
public class OrcWorkerImages {
    /**
     * These static fields are shared by every worker; an array is reused until a setter overwrites
     * it.
     */
    private static Image[] stoneAgeRedImages;
    private static Image[] stoneAgeBlueImages;
    private static Image[] stoneAgeGreenImages;
    private static Image[] stoneAgeOrangeImages;
    private static Image[] stoneAgeWhiteImages;

    private static Image[] bronzeAgeRedImages;
    private static Image[] bronzeAgeBlueImages;
    private static Image[] bronzeAgeGreenImages;
    private static Image[] bronzeAgeOrangeImages;
    private static Image[] bronzeAgeWhiteImages;

    private static Image[] ironAgeRedImages;
    private static Image[] ironAgeBlueImages;
    private static Image[] ironAgeGreenImages;
    private static Image[] ironAgeOrangeImages;
    private static Image[] ironAgeWhiteImages;

    /**
     * A worker with no team takes both its colour and its age from the player's team. For example,
     * an unassigned worker while an orange player is in IRON gets the orange iron-age sheet.
     */
    public static Image[] getImages(Worker aWorker) {
        Teams teamName = aWorker.getTeamName();

        if (teamName == null) {
            teamName = KingsCastle.player.getTeamName();
        }

        // The age comes from the team record, not from the worker. Every worker of a team
        // therefore switches sheet together when that team's age changes.
        Team currentTeam = MM.get().getTM().getTeam(teamName);
        Age currentAge = currentTeam.getAge();

        Image[] teamOrcImages;

        // RED and any colour not listed here share the red sheets through the default branch.
        switch (teamName) {
        case BLUE:
            teamOrcImages = getBlueImages(currentAge);
            break;
        case GREEN:
            teamOrcImages = getGreenImages(currentAge);
            break;
        case WHITE:
            teamOrcImages = getWhiteImages(currentAge);
            break;
        case ORANGE:
            teamOrcImages = getOrangeImages(currentAge);
            break;
        case RED:
        default:
            teamOrcImages = getRedImages(currentAge);
            break;
        }

        return teamOrcImages;
    }

    /**
     * Only IRON and STEEL choose the iron sheet. Any other Age constant falls to the bronze sheet,
     * and the four helpers below apply the same mapping.
     */
    private static Image[] getWhiteImages(Age currentAge) {
        switch (currentAge) {
        case IRON:
        case STEEL:
            return getIronAgeWhiteImages();
        default:
            return getBronzeAgeWhiteImages();
        }
    }

    private static Image[] getGreenImages(Age currentAge) {
        switch (currentAge) {
        case IRON:
        case STEEL:
            return getIronAgeGreenImages();
        default:
            return getBronzeAgeGreenImages();
        }
    }

    private static Image[] getOrangeImages(Age currentAge) {
        switch (currentAge) {
        case IRON:
        case STEEL:
            return getIronAgeOrangeImages();
        default:
            return getBronzeAgeOrangeImages();
        }
    }

    private static Image[] getBlueImages(Age currentAge) {
        switch (currentAge) {
        case IRON:
        case STEEL:
            return getIronAgeBlueImages();
        default:
            return getBronzeAgeBlueImages();
        }
    }

    /**
     * Besides RED, this helper is also reached for any team colour that getImages does not match
     * explicitly.
     */
    private static Image[] getRedImages(Age currentAge) {
        switch (currentAge) {
        case IRON:
        case STEEL:
            return getIronAgeRedImages();
        default:
            return getBronzeAgeRedImages();
        }
    }

    /**
     * Stone-age arrays are never loaded here. They stay null until the matching setter runs, and
     * getImages does not read them: a stone-age worker is drawn with the bronze sheet.
     */
    private static Image[] getStoneAgeRedImages() {
        return stoneAgeRedImages;
    }

    /**
     * The array is stored exactly as given, with no copy and no null check.
     */
    public static void setStoneAgeRedImages(Image[] stoneAgeRedImages) {
        OrcWorkerImages.stoneAgeRedImages = stoneAgeRedImages;
    }

    private static Image[] getStoneAgeBlueImages() {
        return stoneAgeBlueImages;
    }

    public static void setStoneAgeBlueImages(Image[] stoneAgeBlueImages) {
        OrcWorkerImages.stoneAgeBlueImages = stoneAgeBlueImages;
    }

    private static Image[] getStoneAgeGreenImages() {
        return stoneAgeGreenImages;
    }

    public static void setStoneAgeGreenImages(Image[] stoneAgeGreenImages) {
        OrcWorkerImages.stoneAgeGreenImages = stoneAgeGreenImages;
    }

    private static Image[] getStoneAgeOrangeImages() {
        return stoneAgeOrangeImages;
    }

    public static void setStoneAgeOrangeImages(Image[] stoneAgeOrangeImages) {
        OrcWorkerImages.stoneAgeOrangeImages = stoneAgeOrangeImages;
    }

    private static Image[] getStoneAgeWhiteImages() {
        return stoneAgeWhiteImages;
    }

    public static void setStoneAgeWhiteImages(Image[] stoneAgeWhiteImages) {
        OrcWorkerImages.stoneAgeWhiteImages = stoneAgeWhiteImages;
    }

    //
    // Bronze Age
    //
    public static Image[] getBronzeAgeRedImages() {
        // The sheet is loaded only when the field is null, so a repeat call returns the same array
        // instance. Every sheet in this class is loaded with the same trailing arguments, 4, 4, 0,
        // 0, 1, 1.
        if (bronzeAgeRedImages == null) {
            bronzeAgeRedImages = Assets.loadImages(R.drawable.mandar_red, 4, 4, 0, 0, 1, 1);
        }

        return bronzeAgeRedImages;
    }

    /**
     * Passing null clears the cache, and the next getBronzeAgeRedImages call loads the sheet
     * again. A non-null array replaces the frames for every red worker whose team is in neither
     * IRON nor STEEL.
     */
    public static void setBronzeAgeRedImages(Image[] bronzeAgeRedImages) {
        OrcWorkerImages.bronzeAgeRedImages = bronzeAgeRedImages;
    }

    /**
     * Blue bronze-age sheet, loaded on first request the same way as the red one.
     */
    public static Image[] getBronzeAgeBlueImages() {
        if (bronzeAgeBlueImages == null) {
            bronzeAgeBlueImages = Assets.loadImages(R.drawable.mandar_blue, 4, 4, 0, 0, 1, 1);
        }

        return bronzeAgeBlueImages;
    }

    public static void setBronzeAgeBlueImages(Image[] bronzeAgeBlueImages) {
        OrcWorkerImages.bronzeAgeBlueImages = bronzeAgeBlueImages;
    }

    /**
     * Green bronze-age sheet, cached after the first load until setBronzeAgeGreenImages changes
     * the field.
     */
    public static Image[] getBronzeAgeGreenImages() {
        if (bronzeAgeGreenImages == null) {
            bronzeAgeGreenImages = Assets.loadImages(R.drawable.mandar_green, 4, 4, 0, 0, 1, 1);
        }

        return bronzeAgeGreenImages;
    }

    public static void setBronzeAgeGreenImages(Image[] bronzeAgeGreenImages) {
        OrcWorkerImages.bronzeAgeGreenImages = bronzeAgeGreenImages;
    }

    /**
     * Orange bronze-age sheet; the cache and null-reload behaviour match the other colours.
     */
    public static Image[] getBronzeAgeOrangeImages() {
        if (bronzeAgeOrangeImages == null) {
            bronzeAgeOrangeImages = Assets.loadImages(R.drawable.mandar_orange, 4, 4, 0, 0, 1, 1);
        }

        return bronzeAgeOrangeImages;
    }

    public static void setBronzeAgeOrangeImages(Image[] bronzeAgeOrangeImages) {
        OrcWorkerImages.bronzeAgeOrangeImages = bronzeAgeOrangeImages;
    }

    /**
     * White bronze-age sheet, reached through getWhiteImages for every age except IRON and STEEL.
     */
    public static Image[] getBronzeAgeWhiteImages() {
        if (bronzeAgeWhiteImages == null) {
            bronzeAgeWhiteImages = Assets.loadImages(R.drawable.mandar_white, 4, 4, 0, 0, 1, 1);
        }

        return bronzeAgeWhiteImages;
    }

    public static void setBronzeAgeWhiteImages(Image[] bronzeAgeWhiteImages) {
        OrcWorkerImages.bronzeAgeWhiteImages = bronzeAgeWhiteImages;
    }

    //
    // Iron Age
    //

    public static Image[] getIronAgeRedImages() {
        // The iron sheet serves teams in both IRON and STEEL, so it is loaded the first time
        // either age needs it and is shared afterwards.
        if (ironAgeRedImages == null) {
            ironAgeRedImages = Assets.loadImages(R.drawable.nobbynobbs_red, 4, 4, 0, 0, 1, 1);
        }

        return ironAgeRedImages;
    }

    /**
     * Overwriting this field changes the frames for red workers in both IRON and STEEL at once;
     * null forces a reload on the next get.
     */
    public static void setIronAgeRedImages(Image[] ironAgeRedImages) {
        OrcWorkerImages.ironAgeRedImages = ironAgeRedImages;
    }

    public static Image[] getIronAgeBlueImages() {
        if (ironAgeBlueImages == null) {
            ironAgeBlueImages = Assets.loadImages(R.drawable.nobbynobbs_blue, 4, 4, 0, 0, 1, 1);
        }

        return ironAgeBlueImages;
    }

    public static void setIronAgeBlueImages(Image[] ironAgeBlueImages) {
        OrcWorkerImages.ironAgeBlueImages = ironAgeBlueImages;
    }

    /**
     * Green iron-age sheet, loaded once and returned as the same array on later calls.
     */
    public static Image[] getIronAgeGreenImages() {
        if (ironAgeGreenImages == null) {
            ironAgeGreenImages = Assets.loadImages(R.drawable.nobbynobbs_green, 4, 4, 0, 0, 1, 1);
        }

        return ironAgeGreenImages;
    }

    public static void setIronAgeGreenImages(Image[] ironAgeGreenImages) {
        OrcWorkerImages.ironAgeGreenImages = ironAgeGreenImages;
    }

    /**
     * Orange iron-age sheet; it has the same lazy load as the other iron colours.
     */
    public static Image[] getIronAgeOrangeImages() {
        if (ironAgeOrangeImages == null) {
            ironAgeOrangeImages = Assets.loadImages(R.drawable.nobbynobbs_orange, 4, 4, 0, 0, 1, 1);
        }

        return ironAgeOrangeImages;
    }

    public static void setIronAgeOrangeImages(Image[] ironAgeOrangeImages) {
        OrcWorkerImages.ironAgeOrangeImages = ironAgeOrangeImages;
    }

    /**
     * White iron-age sheet, returned by getWhiteImages only when the team's age is IRON or STEEL.
     */
    public static Image[] getIronAgeWhiteImages() {
        if (ironAgeWhiteImages == null) {
            ironAgeWhiteImages = Assets.loadImages(R.drawable.nobbynobbs_white, 4, 4, 0, 0, 1, 1);
        }

        return ironAgeWhiteImages;
    }

    /**
     * Setting null here makes the next getIronAgeWhiteImages call reload the white iron-age sheet.
     */
    public static void setIronAgeWhiteImages(Image[] ironAgeWhiteImages) {
        OrcWorkerImages.ironAgeWhiteImages = ironAgeWhiteImages;
    }

}
