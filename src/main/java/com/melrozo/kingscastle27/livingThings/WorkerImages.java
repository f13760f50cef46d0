/*
 * Chooses a worker's sprite frame array from its team and its age, loading each frame set from a
 * drawable on first use and caching it in a static field shared by all workers. getImages resolves
 * the team, falling back to the player's team when the worker has none. It then calls a per-colour
 * helper, which maps the age onto one of two sets: STONE, BRONZE and any unlisted age use the
 * bronze set, and IRON and STEEL use the iron set. BLUE, GREEN, ORANGE and WHITE each have their
 * own colour, and every other team gets red. The public setters overwrite cache entries.
 */
package com.melrozo.kingscastle27.livingThings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;

public class WorkerImages {
    // Worker images
    private static Image[] stoneAgeRedImages;
    private static Image[] stoneAgeBlueImages;
    private static Image[] stoneAgeGreenImages;
    private static Image[] stoneAgeOrangeImages;
    private static Image[] stoneAgeWhiteImages;
    /**
     * The bronze-age and iron-age fields start null and are filled by their private getters the
     * first time a worker needs that team and age.
     */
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
     * For example, a GREEN worker in the STEEL age goes to getGreenImages(STEEL), then to
     * getIronAgeGreenImages, which loads nobbynobbs_green on the first call and returns the cached
     * array after that.
     */
    public static Image[] getImages(Worker aWorker) {
        Teams team = aWorker.getTeamName();
        // A worker without a team takes the player's team. If that is also null, the switch below
        // throws NullPointerException.
        if (team == null) {
            team = KingsCastle.player.getTeamName();
        }
        // A null age throws NullPointerException in the helper's switch.
        Age age = aWorker.lq.getAge();
        Image[] images = null;
        switch (team) {
            case BLUE:
                images = getBlueImages(age);
                break;
            case GREEN:
                images = getGreenImages(age);
                break;
            case ORANGE:
                images = getOrangeImages(age);
                break;
            case WHITE:
                images = getWhiteImages(age);
                break;
            default:
                // every other team uses the red images
                images = getRedImages(age);
                break;
        }
        return images;
    }

    private static Image[] getWhiteImages(Age age) {
        Image[] images = null;
        // All five colour helpers follow the same pattern. STONE shares the bronze set, and the
        // default branch also uses bronze, so an age added later gets bronze images until it has
        // its own case.
        switch (age) {
            case STONE:
                images = getBronzeAgeWhiteImages();
                break;
            case BRONZE:
                images = getBronzeAgeWhiteImages();
                break;
            case IRON:
                images = getIronAgeWhiteImages();
                break;
            case STEEL:
                images = getIronAgeWhiteImages();
                break;
            // Reached only by an age that has no case above.
            default:
                images = getBronzeAgeWhiteImages();
                break;
        }
        return images;
    }

    private static Image[] getGreenImages(Age age) {
        Image[] images = null;
        switch (age) {
            case STONE:
                images = getBronzeAgeGreenImages();
                break;
            case BRONZE:
                images = getBronzeAgeGreenImages();
                break;
            case IRON:
                images = getIronAgeGreenImages();
                break;
            case STEEL:
                images = getIronAgeGreenImages();
                break;
            default:
                images = getBronzeAgeGreenImages();
                break;
        }
        return images;
    }

    private static Image[] getOrangeImages(Age age) {
        Image[] images = null;
        switch (age) {
            case STONE:
                images = getBronzeAgeOrangeImages();
                break;
            case BRONZE:
                images = getBronzeAgeOrangeImages();
                break;
            case IRON:
                images = getIronAgeOrangeImages();
                break;
            case STEEL:
                images = getIronAgeOrangeImages();
                break;
            default:
                images = getBronzeAgeOrangeImages();
                break;
        }
        return images;
    }

    private static Image[] getBlueImages(Age age) {
        Image[] images = null;
        switch (age) {
            case STONE:
                images = getBronzeAgeBlueImages();
                break;
            case BRONZE:
                images = getBronzeAgeBlueImages();
                break;
            case IRON:
                images = getIronAgeBlueImages();
                break;
            case STEEL:
                images = getIronAgeBlueImages();
                break;
            default:
                images = getBronzeAgeBlueImages();
                break;
        }
        return images;
    }

    private static Image[] getRedImages(Age age) {
        Image[] images = null;
        switch (age) {
            case STONE:
                images = getBronzeAgeRedImages();
                break;
            case BRONZE:
                images = getBronzeAgeRedImages();
                break;
            case IRON:
                images = getIronAgeRedImages();
                break;
            case STEEL:
                images = getIronAgeRedImages();
                break;
            default:
                images = getBronzeAgeRedImages();
                break;
        }
        return images;
    }

    /**
     * getImages never returns this array; it is whatever was last passed to the matching setter,
     * or null.
     */
    public static Image[] getStoneAgeRedImages() {
        return stoneAgeRedImages;
    }

    public static void setStoneAgeRedImages(Image[] stoneAgeRedImages) {
        WorkerImages.stoneAgeRedImages = stoneAgeRedImages;
    }

    public static Image[] getStoneAgeBlueImages() {
        return stoneAgeBlueImages;
    }

    public static void setStoneAgeBlueImages(Image[] stoneAgeBlueImages) {
        WorkerImages.stoneAgeBlueImages = stoneAgeBlueImages;
    }

    public static Image[] getStoneAgeGreenImages() {
        return stoneAgeGreenImages;
    }

    public static void setStoneAgeGreenImages(Image[] stoneAgeGreenImages) {
        WorkerImages.stoneAgeGreenImages = stoneAgeGreenImages;
    }

    public static Image[] getStoneAgeOrangeImages() {
        return stoneAgeOrangeImages;
    }

    public static void setStoneAgeOrangeImages(Image[] stoneAgeOrangeImages) {
        WorkerImages.stoneAgeOrangeImages = stoneAgeOrangeImages;
    }

    public static Image[] getStoneAgeWhiteImages() {
        return stoneAgeWhiteImages;
    }

    public static void setStoneAgeWhiteImages(Image[] stoneAgeWhiteImages) {
        WorkerImages.stoneAgeWhiteImages = stoneAgeWhiteImages;
    }

    /**
     * Loads only while the field is null. Every set in this class passes the same trailing
     * arguments to loadImages, so each colour and age is sliced the same way and callers can index
     * any returned array alike.
     */
    private static Image[] getBronzeAgeRedImages() {
        if (bronzeAgeRedImages == null) {
            bronzeAgeRedImages = Assets
                    .loadImages(R.drawable.mandar_red, 4, 4, 0, 0, 1, 1);
        }
        return bronzeAgeRedImages;
    }

    /**
     * Setting null discards the cache, so the next lookup reloads the drawable. Setting an array
     * replaces the loaded frames without reading the drawable.
     */
    public static void setBronzeAgeRedImages(Image[] bronzeAgeRedImages) {
        WorkerImages.bronzeAgeRedImages = bronzeAgeRedImages;
    }

    private static Image[] getBronzeAgeBlueImages() {
        if (bronzeAgeBlueImages == null) {
            bronzeAgeBlueImages = Assets
                    .loadImages(R.drawable.mandar_blue, 4, 4, 0, 0, 1, 1);
        }
        return bronzeAgeBlueImages;
    }

    public static void setBronzeAgeBlueImages(Image[] bronzeAgeBlueImages) {
        WorkerImages.bronzeAgeBlueImages = bronzeAgeBlueImages;
    }

    private static Image[] getBronzeAgeGreenImages() {
        if (bronzeAgeGreenImages == null) {
            bronzeAgeGreenImages = Assets
                    .loadImages(R.drawable.mandar_green, 4, 4, 0, 0, 1, 1);
        }
        return bronzeAgeGreenImages;
    }

    public static void setBronzeAgeGreenImages(Image[] bronzeAgeGreenImages) {
        WorkerImages.bronzeAgeGreenImages = bronzeAgeGreenImages;
    }

    private static Image[] getBronzeAgeOrangeImages() {
        if (bronzeAgeOrangeImages == null) {
            bronzeAgeOrangeImages = Assets
                    .loadImages(R.drawable.mandar_orange, 4, 4, 0, 0, 1, 1);
        }
        return bronzeAgeOrangeImages;
    }

    public static void setBronzeAgeOrangeImages(Image[] bronzeAgeOrangeImages) {
        WorkerImages.bronzeAgeOrangeImages = bronzeAgeOrangeImages;
    }

    private static Image[] getBronzeAgeWhiteImages() {
        if (bronzeAgeWhiteImages == null) {
            bronzeAgeWhiteImages = Assets
                    .loadImages(R.drawable.mandar_white, 4, 4, 0, 0, 1, 1);
        }
        return bronzeAgeWhiteImages;
    }

    public static void setBronzeAgeWhiteImages(Image[] bronzeAgeWhiteImages) {
        WorkerImages.bronzeAgeWhiteImages = bronzeAgeWhiteImages;
    }

    /**
     * Serves both the IRON and STEEL ages for red and for any team that falls back to red.
     */
    private static Image[] getIronAgeRedImages() {
        if (ironAgeRedImages == null) {
            ironAgeRedImages = Assets
                    .loadImages(R.drawable.nobbynobbs_red, 4, 4, 0, 0, 1, 1);
        }
        return ironAgeRedImages;
    }

    public static void setIronAgeRedImages(Image[] ironAgeRedImages) {
        WorkerImages.ironAgeRedImages = ironAgeRedImages;
    }

    private static Image[] getIronAgeBlueImages() {
        if (ironAgeBlueImages == null) {
            ironAgeBlueImages = Assets
                    .loadImages(R.drawable.nobbynobbs_blue, 4, 4, 0, 0, 1, 1);
        }
        return ironAgeBlueImages;
    }

    public static void setIronAgeBlueImages(Image[] ironAgeBlueImages) {
        WorkerImages.ironAgeBlueImages = ironAgeBlueImages;
    }

    private static Image[] getIronAgeGreenImages() {
        if (ironAgeGreenImages == null) {
            ironAgeGreenImages = Assets
                    .loadImages(R.drawable.nobbynobbs_green, 4, 4, 0, 0, 1, 1);
        }
        return ironAgeGreenImages;
    }

    public static void setIronAgeGreenImages(Image[] ironAgeGreenImages) {
        WorkerImages.ironAgeGreenImages = ironAgeGreenImages;
    }

    private static Image[] getIronAgeOrangeImages() {
        if (ironAgeOrangeImages == null) {
            ironAgeOrangeImages = Assets.loadImages(
                    R.drawable.nobbynobbs_orange, 4, 4, 0, 0, 1, 1);
        }
        return ironAgeOrangeImages;
    }

    public static void setIronAgeOrangeImages(Image[] ironAgeOrangeImages) {
        WorkerImages.ironAgeOrangeImages = ironAgeOrangeImages;
    }

    /**
     * Serves the WHITE team's IRON and STEEL ages. Like the other lazy getters, it is private, so
     * outside code can only replace this set through its setter, not read it.
     */
    private static Image[] getIronAgeWhiteImages() {
        if (ironAgeWhiteImages == null) {
            ironAgeWhiteImages = Assets.loadImages(
                    R.drawable.nobbynobbs_white, 4, 4, 0, 0, 1, 1);
        }
        return ironAgeWhiteImages;
    }

    /**
     * The set takes effect the next time getImages resolves a white iron or steel worker.
     */
    public static void setIronAgeWhiteImages(Image[] ironAgeWhiteImages) {
        WorkerImages.ironAgeWhiteImages = ironAgeWhiteImages;
    }
}
