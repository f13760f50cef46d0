/*
 * Defines a garrisonable building that shoots arrows and draws its buildable units from the owning
 * player's race. A static block builds one shared template of attack and living qualities. Each
 * instance copies that template together with its own bonuses. Troop storage is handed to a
 * GarrisonedUnits object, and that garrison is emptied through DeployGarrisonButton after the
 * building dies. getBuildableUnits relies on updateBuildableUnits having run first, because
 * buildableUnits starts out null.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.fileIO.GarrisonSaver;
import com.melrozo.kingscastle27.gameElements.ImageFormatInfo;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.ProjectileAttack;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Arrow;
import com.melrozo.kingscastle27.races.Race;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.buttons.DeployGarrisonButton;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ResearchBuilding extends AttackingBuilding implements Garrison {
    private static final String TAG = "ResearchBuilding";
    private static final int stoneAgeID = R.drawable.barracks_stone;
    private static final int bronzeAgeID = R.drawable.barracks_bronze_age;

    private static final Buildings name = Buildings.ResearchBuilding;
    private static Image deadImage;
    private static RectF staticPerceivedArea;
    private static ImageFormatInfo imageFormatInfo;

    private BuildableUnits buildableUnits;

    private static final Cost cost = new Cost(1000, 1000, 1000, 0);
    private static final AgeImages staticAgeImages;
    private static final AttackerQualities staticAG;
    private static final LivingQualities staticLivingQualities;
    /**
     * Field initializers run after the superclass constructor, so this garrison gets whatever loc
     * holds at that point. The setLoc call in the two-argument constructor happens only
     * afterwards.
     */
    private final GarrisonedUnits garrison = new GarrisonedUnits(this, loc);
    private RectF perceivedArea;

    static {

        int ironAgeID = R.drawable.barracks_iron_age;

        staticAgeImages = new AgeImages(stoneAgeID, bronzeAgeID, ironAgeID, ironAgeID, 0, 0, 0, 0);
        // Ranges are stored squared, so they are scaled by dp squared. For example, a focus range
        // of 150 becomes 150 * 150 = 22500 times dpSquared, which can be compared directly with
        // squared distances.
        float dpSquared = Rpg.getDpSquared();

        staticAG = new AttackerQualities();
        staticAG.setFocusRangeSquared(150 * 150 * dpSquared);
        // The attack range is 150 * 180 = 27000 times dpSquared, which is slightly larger than the
        // focus range of 22500 times dpSquared.
        staticAG.setAttackRangeSquared(150 * 180 * dpSquared);
        staticAG.setDamage(20);
        staticAG.setROF(1000);
        staticLivingQualities = new LivingQualities();
        staticLivingQualities.setRequiresAge(Age.STONE);
        staticLivingQualities.setRequiresTcLvl(1);
        staticLivingQualities.setRangeOfSight(300);
        staticLivingQualities.setFullHealth(500);
        staticLivingQualities.setHealth(500);
        staticLivingQualities.setHpRegenAmount(1);
        staticLivingQualities.setRegenRate(4000);
        staticLivingQualities.setArmor(3);

        staticLivingQualities.setdArmorLvl(2);

        staticAG.setdDamageLvl(5);
        staticAG.setdRangeSquaredLvl(100 * dpSquared);

        staticLivingQualities.setAge(Age.STONE);


        staticLivingQualities.setdHealthLvl(50);

        // Every instance starts from the shared four-by-four area until a setter replaces the
        // static value.
        staticPerceivedArea = Rpg.fourByFourArea;
    }

    /**
     * Unlike the no-argument constructor, this one does not call loadImages, loadPerceivedArea or
     * setAttributes. It also applies the team and location only after the attack is configured.
     */
    public ResearchBuilding(Vector loc, Teams team) {
        super(name, team);

        ageImages = staticAgeImages;

        // Combines the static template with this building's living-quality bonuses, so getLQ must
        // already be usable once the superclass constructor returns.
        setAQ(new AttackerQualities(staticAG, getLQ().getBonuses()));
        // Each building gets its own ProjectileAttack around a fresh Arrow, so no projectile state
        // is shared between instances.
        getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));


        setTeam(team);
        this.setLoc(loc);
    }

    /**
     * Builds with a null team. It sets the building name explicitly and then loads images, the
     * perceived area and attributes in that order.
     */
    public ResearchBuilding() {
        super(name, null);

        ageImages = staticAgeImages;

        setAQ(new AttackerQualities(staticAG, getLQ().getBonuses()));
        getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));


        this.setBuildingsName(name);

        loadImages();
        loadPerceivedArea();
        setAttributes();
    }

    @Override
    public void setSelected(boolean f) {
        super.setSelected(f);
    }

    public Image getDeadImage() {
        // Calls loadImages every time, so the returned image is assigned even if nothing loaded it
        // earlier.
        loadImages();
        return deadImage;
    }

    public void loadImages() {
        deadImage = Assets.genericDestroyedBuilding;

    }

    public String toString() {
        return "ResearchBuilding";
    }

    public String getName() {
        return "ResearchBuilding";
    }

    @Override
    public ArrayList<LivingThing> getBuildableUnits() {
        return buildableUnits.getBuildableUnits();
    }

    @Override
    public void updateBuildableUnits(Age age, MM mm) {

        final Player player = mm.getPlayer(team);
        if (player != null) {
            final Race race = player.getRace();
            if (race != null) {
                buildableUnits = race.getUnitsFor(getBuildingsName(), age);
            } else {
                throw new IllegalStateException("Trying to updateBuildableUnits and the race for his team is null.");
            }

        } else {
            throw new IllegalStateException("Trying to updateBuildableUnits and the player for his team is null.");
        }
    }

    @Override
    public Cost getCosts() {
        return cost;
    }

    @Override
    public ImageFormatInfo getImageFormatInfo() {
        return imageFormatInfo;
    }

    public void setImageFormatInfo(ImageFormatInfo imageFormatInfo) {
        // Writes a static field, so the new format info applies to every ResearchBuilding, not
        // just this one.
        ResearchBuilding.imageFormatInfo = imageFormatInfo;
    }

    @Override
    public RectF getPerceivedArea() {
        // Caches the static area on first use. If setStaticPerceivedArea is called after this
        // instance has cached a value, the instance keeps its old area.
        if (null == perceivedArea) {
            perceivedArea = getStaticPerceivedArea();
        }
        return perceivedArea;
    }

    public void setPerceivedSpriteArea(RectF perceivedSpriteArea) {
        // Also writes the shared static area rather than an area for this instance.
        ResearchBuilding.staticPerceivedArea = perceivedSpriteArea;
    }


    @Override
    public RectF getStaticPerceivedArea() {
        return staticPerceivedArea;
    }

    @Override
    public void setStaticPerceivedArea(RectF staticPercArea) {
        staticPerceivedArea = staticPercArea;
    }

    @Override
    public LivingQualities getNewLivingQualities() {
        // Returns a copy, so changes to one building's qualities do not touch the shared template.
        return new LivingQualities(staticLivingQualities);
    }

    @Override
    public void upgradeToAge(Age age) {
        // The superclass upgrade runs first. Then the image for the new age is swapped in, if an
        // animation exists, and updateArea recomputes the area from that image.
        super.upgradeToAge(age);
        Image image = ageImages.getImageForAge(age);

        BuildingAnim ba = getBuildingAnim();

        if (null != ba) {
            ba.setImage(image);
        }

        updateArea();
    }

    @Override
    protected AttackerQualities getStaticAQ() {
        return staticAG;
    }

    @Override
    protected LivingQualities getStaticLQ() {
        return staticLivingQualities;
    }

    @Override
    void addAnimationToEm(Animation buildingAnim, boolean isVisible, EffectsManager em) {
        // The animation is added as visible whatever isVisible says. The backing is sized to 1 and
        // placed behind the building.
        em.add(buildingAnim, true);
        backing.setSize(1);
        em.add(backing, EffectsManager.Position.Behind);
    }

    @Override
    protected void saveGarrison(BufferedWriter bufferedWriter) throws IOException {
        GarrisonSaver.saveGarrison(garrison, bufferedWriter);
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
        return garrison.add(troop);
    }

    @Override
    public void clearGarrison() {
        // Empties the list that getGarrisonedTroops returns rather than replacing it.
        getGarrisonedTroops().clear();
    }

    @Override
    public boolean isFull() {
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
        // Runs the normal death handling first and only then clears out the garrisoned troops.
        super.die();
        DeployGarrisonButton.cleanOutGarrison(this);
    }
}
