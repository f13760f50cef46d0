/*
 * Implements a single-use trap that damages every living thing in its area when set off and then
 * destroys itself. onTrapTriggered marks the trap as triggered, shows it, and returns a 200 ms
 * fuse. While triggered, act steps through the spike frames every 100 ms. onTrapSetOff deals the
 * attack damage to each LivingThing hit and then calls die. Shared quality templates are copied
 * per instance together with that trap's bonuses.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;
import android.util.Log;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class SpikeTrap extends Trap {
    public static final String TAG = "SpikeTrap";
    /**
     * Milliseconds between the trigger and the first animation frame. The same value is handed
     * back to the caller as the fuse length.
     */
    private static final long FUSE_TIME = 200;
    private static final RectF staticPercArea = new RectF(0, 0, 0, 0);
    private static final RectF oneByOne = new RectF(0, 0, 1, 1);
    /**
     * The trigger area and the damage area are the same square, eightDp on each side of the trap's
     * location.
     */
    private static final RectF triggerArea = new RectF(-Rpg.eightDp, -Rpg.eightDp, Rpg.eightDp, Rpg.eightDp);
    private static final RectF damageArea = new RectF(-Rpg.eightDp, -Rpg.eightDp, Rpg.eightDp, Rpg.eightDp);
    private static final Buildings name = Buildings.SpikeTrap;
    private static final LivingQualities staticLivingQualities = new LivingQualities();
    private static final AttackerQualities staticAttackerQualities;
    private static final Cost cost = new Cost(1000, 0, 1000, 0);
    private static final Image[] images;
    private static final Image deadImage;

    static {

        staticLivingQualities.setRequiresTcLvl(2);
        staticLivingQualities.setHealth(100, 100);

        staticAttackerQualities = new AttackerQualities();
        staticAttackerQualities.setDamage(60);
        // The base damage is 60, and setdDamageLvl is also given 60.
        staticAttackerQualities.setdDamageLvl(60);


        images = Assets.loadImages(R.drawable.holes_spikes, 1, 4, 1, 0, 3, 1);
        // The final loaded frame doubles as the image shown when the trap is dead.
        deadImage = images[images.length - 1];

    }

    /**
     * Time in milliseconds after which act may show the next frame.
     */
    private long frameChange;
    private boolean triggered = false;
    /**
     * Index of the next frame to show. Once it reaches images.length, the animation stops
     * advancing.
     */
    private int imgIndex = 0;

    public SpikeTrap() {
        super(name);
        setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
    }

    public SpikeTrap(Vector loc, Teams team) {
        super(loc, name, team);
        setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
    }

    @Override
    public boolean act() {
        // Shows at most one frame per call, and only after the scheduled time has passed. For
        // example, a trap triggered at t=0 shows frame 0 on the first act at or after t=200, and
        // frame 1 on the first act at least 100 ms after that.
        if ((triggered) && (frameChange < System.currentTimeMillis())
                && (imgIndex < images.length)) {
            frameChange = System.currentTimeMillis() + 100;
            BuildingAnim bAnim = getBuildingAnim();
            if (null != bAnim) {
                bAnim.setImage(images[imgIndex++]);
            }
        }

        return super.act();
    }

    @Override
    protected long onTrapTriggered(ArrayList<GameElement> thingsInHitBox) {
        // Schedules the first frame for FUSE_TIME from now and makes the animation visible if it
        // exists.
        triggered = true;
        frameChange = System.currentTimeMillis() + FUSE_TIME;

        BuildingAnim bAnim = getBuildingAnim();
        if (null != bAnim) {
            bAnim.setVisible(true);
        }

        return FUSE_TIME;
    }

    @Override
    protected void onTrapSetOff(ArrayList<GameElement> hitThings) {
        // A null list is skipped, and only LivingThing entries take damage, with null passed as
        // the second argument. die runs in every case, so the trap works once.
        if (null != hitThings) {
            for (GameElement ge : hitThings) {
                if (ge instanceof LivingThing) {
                    ((LivingThing) ge).takeDamage(getAQ().getDamage(), null);
                }
            }
        }
        die();
    }

    @Override
    public boolean create(MM mm) {
        Log.d(TAG, "create()");
        return super.create(mm);
    }

    @Override
    void addFlagToAnim() {}

    @Override
    public Image getDeadImage() {
        return deadImage;
    }

    @Override
    public Image getImage() {
        return images[0];
    }

    @Override
    protected RectF getTriggerArea() {
        return triggerArea;
    }


    @Override
    protected RectF damageArea() {
        return damageArea;
    }

    @Override
    protected RectF getPercArea() {
        // Traps on the RED team get a zero-size perceived area. Every other team gets a 1 by 1
        // area.
        return switch (getTeamName()) {
            case RED -> staticPercArea;
            default -> oneByOne;
        };
    }

    @Override
    protected LivingQualities getNewLivingQualities() {
        // Returns a copy so that per-trap health changes leave the shared template untouched.
        return new LivingQualities(staticLivingQualities);
    }

    @Override
    protected LivingQualities getStaticLQ() {
        return staticLivingQualities;
    }

    @Override
    protected AttackerQualities getStaticAQ() {
        return staticAttackerQualities;
    }

    @Override
    public Cost getCosts() {
        return cost;
    }
}
