/*
 * Defines a wood-producing building whose type-wide settings (cost, health, regen, requirements,
 * images, footprint) are static and shared by every instance, while each instance owns a garrison
 * and a current worker. Troops join through addTroopToGarrison, and wood is drawn through
 * removeResources with a level-based bonus. isAvailable reports whether a live worker still has
 * this mill as its job, and clearing the garrison or dying detaches the workers.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.Game;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.fileIO.GarrisonSaver;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.buttons.DeployGarrisonButton;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

public class LumberMill extends Building implements Garrison {
    //Tag info
    @SuppressWarnings("unused")
    private static final String TAG = "Lumber Mill";
    //Lumber Mill info
    private final static Buildings name = Buildings.LumberMill;
    /**
     * The complete image is the normal and icon image and is set on the animation whenever a troop
     * is accepted; the incomplete one is set only by clearGarrison.
     */
    private static  final Image occupiedImage = Assets.loadImage(R.drawable.lumber_mill_complete);
    private static  final Image unoccupiedImage = Assets.loadImage(R.drawable.lumber_mill_incomplete);
    private static Cost cost = new Cost(1000, 1000, 0, 0);
    private static final LivingQualities staticLivingQualities = new LivingQualities();
    private static final RectF staticPerceivedArea = Rpg.fourByFourArea;
    /**
     * Built during field initialization, after Building's constructor returns, so it receives loc
     * as it stands then, before the two-argument constructor calls setLoc.
     */
    private final GarrisonedUnits garrison = new GarrisonedUnits(this, 1, loc);
    private Worker currentMiner;
    /**
     * Bonus wood added to each removeResources call; it starts at 1 and is set to the level after
     * each upgrade.
     */
    private int extraResourcesReturned = 1;

    static {
        staticLivingQualities.setRequiresAge(Age.STONE);
        staticLivingQualities.setRequiresTcLvl(2);

        //Set attributes
        staticLivingQualities.setLevel(1);
        staticLivingQualities.setFullHealth(500);
        staticLivingQualities.setHealth(500);
        staticLivingQualities.setHpRegenAmount(1);
        staticLivingQualities.setRegenRate(4000);

        staticLivingQualities.setAge(Age.STONE);
        staticLivingQualities.setdHealthAge(50);
        staticLivingQualities.setdHealthLvl(10);
        staticLivingQualities.setdRegenRateAge(-100);
        staticLivingQualities.setdRegenRateLvl(-20);
    }

    @Override
    protected LivingQualities getStaticLQ() {
        return staticLivingQualities;
    }

    private LumberMill(Game game) {
        super(name);
    }

    public LumberMill() {
        this(null);
    }

    public LumberMill(Vector v, Teams t) {
        this(null);
        setTeam(t);
        setLoc(v);
    }

    @Override
    protected void adjustBackingForAge(Age a) {
        // The backing type stays 0 whatever age is passed in.
        backing.setType(0);
    }

    @Override
    public void upgrade() {
        // super.upgrade runs first so getLevel reads the level it leaves behind; for example, a
        // mill at level 3 then returns 3 extra wood per removal.
        super.upgrade();
        int lvl = lq.getLevel();
        extraResourcesReturned = lvl;
    }

    public int getExtraResourcesReturned() {
        return extraResourcesReturned;
    }

    @Override
    public void loadPerceivedArea() {
    }

    @Override
    public Image getImage() {
        return occupiedImage;
    }

    @Override
    public Image getDeadImage() {
        return Assets.genericDestroyedBuilding;
    }

    @Override
    public void loadImages() {

    }


    @Override
    public void addFlagToAnim() {

    }

    @Override
    public RectF getPerceivedArea() {
        return staticPerceivedArea;
    }

    public void setPerceivedSpriteArea(@SuppressWarnings("unused") RectF perceivedSpriteArea2) {
    }

    @Override
    public RectF getStaticPerceivedArea() {
        return staticPerceivedArea;
    }

    @Override
    public void setStaticPerceivedArea(@SuppressWarnings("unused") RectF staticPercArea) {
    }

    @Override
    public Cost getCosts() {
        return cost;
    }

    public static void setCost(@SuppressWarnings("unused") Cost cost) {
    }

    @Override
    public LivingQualities getNewLivingQualities() {
        return new LivingQualities(staticLivingQualities);
    }

    @Override
    public int getRemainingResources() {
        // A fixed value that removeResources never lowers, so the mill reports the same remaining
        // amount after any number of removals.
        return 10000;
    }

    @Override
    public int removeResources(int amount) {
        // Heals the mill by the same total it hands out: at level 2 a request of 5 yields 7 wood
        // and 7 health restored.
        takeHealing(extraResourcesReturned + amount);
        return extraResourcesReturned + amount;
    }

    @Override
    public Workable.RT getResourceType() {
        return Workable.RT.WOOD;
    }

    @Override
    public boolean isABuilding() {
        return true;
    }

    @Override
    public Image getIconImage() {
        return occupiedImage;
    }

    @Override
    public String toString() {
        return TAG;
    }

    @Override
    public String getName() {
        return TAG;
    }

    public Worker getCurrentMiner() {
        return currentMiner;
    }

    public void setCurrentMiner(Worker cMiner) {
        this.currentMiner = cMiner;
    }

    public boolean isAvailable() {
        // A stale miner is dropped here: one who died, or whose job is no longer this mill, frees
        // the slot; only a live worker still working this mill keeps it unavailable.
        if (currentMiner != null) {
            if (currentMiner.isDead()) {
                currentMiner = null;
                return true;
            } else {
                if (currentMiner.getJob() == this) {
                    return false;
                } else {
                    currentMiner = null;
                    return true;
                }
            }
        }
        return true;
    }

    @Override
    protected void saveGarrison(BufferedWriter writer) throws IOException {
        GarrisonSaver.saveGarrison(garrison, writer);
    }

    @Override
    public ArrayList<Garrisonable> getGarrisonedTroops() {
        return garrison.getTroops();
    }

    @Override
    public void setGarrisonedTroops(ArrayList<Garrisonable> troops) {
        garrison.setTroops(troops);
    }

    @Override
    public boolean addTroopToGarrison(Garrisonable troop) {
        // The image switches only when the garrison accepts the troop and an animation exists; a
        // refused troop leaves both unchanged and returns false.
        if (garrison.add(troop)) {
            if(buildingAnim!=null) {
                buildingAnim.setImage(occupiedImage);
            }
            return true;
        }
        return false;
    }

    @Override
    public void clearGarrison() {
        // Workers lose their resource type, job and paths before the list is emptied, while they
        // are still reachable through it.
        for (Garrisonable lt : getGarrisonedTroops()) {
            if (lt instanceof Worker) {
                Worker w = (Worker) lt;
                w.setResourceType(null);
                w.clearJobAndPaths();
            }
        }
        getGarrisonedTroops().clear();
        if(buildingAnim!=null) {
            buildingAnim.setImage(unoccupiedImage);
        }
    }

    @Override
    public boolean isFull(){
        return garrison.isFull();
    }

    @Override
    public GarrisonedUnits getGarrisonedUnitsObject() {
        return garrison;
    }

    @Override
    public void onGarrisonMoved() {
        garrison.onGarrisonMoved();
    }

    @Override
    public void die() {
        // Building's own death handling runs first, then the garrison is emptied through
        // DeployGarrisonButton.
        super.die();
        DeployGarrisonButton.cleanOutGarrison(this);
    }
}
