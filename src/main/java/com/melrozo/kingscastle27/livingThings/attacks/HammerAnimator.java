/*
 * Builds a directional hammer-swing animation for a melee attacker. All frames come from one
 * sprite sheet that is loaded once and kept in static lists shared by every instance. Frame 0 and
 * frames 1–6 serve both south and west. Frame 7 and frames 13 down to 8 serve both east and north.
 * Each constructor sets the per-direction draw offsets, then points the instance's image fields at
 * the shared lists.
 */
package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class HammerAnimator extends AttackAnimator {

    private static ArrayList<Image> staticHammerImages;

    private static ArrayList<Image> staticHammerImagesSouth;
    private static ArrayList<Image> staticHammerImagesWest;
    private static ArrayList<Image> staticHammerImagesEast;
    private static ArrayList<Image> staticHammerImagesNorth;
    private static final Vector NOffset;
    private static final Vector EOffset;
    private static final Vector SOffset;
    private static final Vector WOffset;

    static {
        // Offsets are in dp units, so they scale with screen density; with dp = 2, EOffset is (2,
        // 2) and WOffset is (-2, -2).
        float dp = Rpg.getDp();
        NOffset = new Vector(0, -dp);
        EOffset = new Vector(dp, dp);
        SOffset = new Vector(0, -dp);
        WOffset = new Vector(-dp, -dp);
    }

    /**
     * Creates an Animator for a MeleeAttack.
     */

    public HammerAnimator(LivingThing lt, MeleeAttack at) {
        super(lt, 3);
        setEOffset(EOffset);
        setWOffset(WOffset);
        setNOffset(NOffset);
        setSOffset(SOffset);
        loadImages();
    }

    private void loadImages() {
        // The null check makes only the first instance load and slice the sheet; later instances
        // reuse the same static lists.
        if (staticHammerImages == null) {
            staticHammerImages = Assets.loadAnimationImages(R.drawable.hammer_with_reverse, 7, 2);
            staticHammerImagesSouth = new ArrayList<>();
            staticHammerImagesSouth.add(staticHammerImages.get(1));
            staticHammerImagesSouth.add(staticHammerImages.get(2));
            staticHammerImagesSouth.add(staticHammerImages.get(3));
            staticHammerImagesSouth.add(staticHammerImages.get(4));
            staticHammerImagesSouth.add(staticHammerImages.get(5));
            staticHammerImagesSouth.add(staticHammerImages.get(6));
            // West uses the same list object as south, not a copy, so both directions always show
            // identical frames.
            staticHammerImagesWest = staticHammerImagesSouth;

            staticHammerImagesEast = new ArrayList<>();
            // Frames are added from index 13 down to 8, so the east swing plays those frames in
            // reverse order.
            staticHammerImagesEast.add(staticHammerImages.get(13));
            staticHammerImagesEast.add(staticHammerImages.get(12));
            staticHammerImagesEast.add(staticHammerImages.get(11));
            staticHammerImagesEast.add(staticHammerImages.get(10));
            staticHammerImagesEast.add(staticHammerImages.get(9));
            staticHammerImagesEast.add(staticHammerImages.get(8));
            staticHammerImagesNorth = staticHammerImagesEast;

        }
        // The standing frames are set on every construction because they are per-instance fields,
        // while the swing lists are static.
        standingStillSouth = staticHammerImages.get(0);
        standingStillWest = standingStillSouth;

        standingStillEast = staticHammerImages.get(7);
        standingStillNorth = standingStillEast;

        imagesEast = staticHammerImagesEast;


        imagesNorth = staticHammerImagesNorth;
        imagesWest = staticHammerImagesSouth;
        imagesSouth = staticHammerImagesSouth;

    }

    /**
     * The hammer has no sounds, so both sound hooks are empty.
     */
    @Override
    public void loadSounds() {

    }

    @Override
    public void playSound() {

    }
}
