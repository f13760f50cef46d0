package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.widget.RelativeLayout;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.ai.AIBuildingBuilder;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.effects.animations.Backing;
import com.melrozo.kingscastle27.effects.animations.DeployFlag;
import com.melrozo.kingscastle27.effects.animations.StasisZoneAnim;
import com.melrozo.kingscastle27.gameElements.ImageFormatInfo;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Bar;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.army.squads.SquareFormation;
import com.melrozo.kingscastle27.livingThings.orders.Stance;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.movement.pathing.GridWorker;
import com.melrozo.kingscastle27.movement.pathing.Path;
import com.melrozo.kingscastle27.movement.pathing.PathFinder;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.physics.VectorPool;
import com.melrozo.kingscastle27.queueables.BuildQueue;
import com.melrozo.kingscastle27.queueables.BuildQueueChecker;
import com.melrozo.kingscastle27.queueables.Queueable;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.TeamColors;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.CTextView;
import com.melrozo.kingscastle27.ui.Palette;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

public abstract class Building extends LivingThing implements Workable {

    private static final String TAG = "Building";
    /**
     * Static, so a tech bonus applies to every building of every team until it is reset through
     * setRegenRateBonus.
     */
    private static double regenRateBonus;

    AgeImages ageImages;
    BuildingAnim buildingAnim;

    protected boolean visible;

    protected boolean constructed = false;
    protected long waitForIt = 0L;
    private boolean buildByPlayer;

    private boolean beenSeen;
    private Vector deployLoc = new Vector(-100, -100);

    private Stance stanceOfBuiltUnits = Stance.GUARD_LOCATION;

    private Path pathToDeployLoc;
    private Animation flagAnim;
    private Animation deployLocFlag;
    private Buildings buildingsName;
    private Team queueTeam;

    protected final BuildQueue buildQueue = new BuildQueue(loc);
    protected final Backing backing = new Backing(2, 0, this.loc);

    Building() {
        super();
    }

    Building(Buildings buildingsName) {
        super();
        this.buildingsName = buildingsName;
        updateArea();
    }

    Building(Buildings name, Teams team) {
        super(team);
        this.buildingsName = name;
        updateArea();
    }

    Building(Vector loc, Buildings name, Teams team) {
        super(team);
        this.setLoc(loc);
        this.buildingsName = name;
        updateArea();
    }

    /**
     * This constructor leaves the buildings name unset. setLoc already updates the area.
     */
    public Building(Vector v, Teams t) {
        setLoc(v);
        setTeam(t);
    }

    @Override
    public boolean act() {
        // In your-base mode a dead building comes back once its health rises above 10%. Its image
        // is restored and its area is queued for gridding again so the pathing grid sees it.
        if (Settings.yourBaseMode && this.dead && this.lq.getHealthPercent() > 0.1f) {
            dead = false;
            BuildingAnim bAnim = this.buildingAnim;
            if (bAnim != null) {
                bAnim.setImage(this.getImage());
            }
            GridWorker.addToToBeGriddedQueue(area, false);
        } else {
            // Outside that revival case, zero health kills the building here and the caller is
            // told it is finished.
            if (this.getLQ().getHealth() <= 0) {
                die();
                return true;
            }
            regen();
        }
        return isDead();
    }

    @Override
    public boolean create(final MM objectManager) {
        // Images and the animation are loaded before the age is applied, because upgradeToAge
        // changes the age used to pick the image.
        loadImages();
        loadAnimation(objectManager);
        targetFinder = objectManager.getTargetFinder();
        final Team t = objectManager.getTeam(team);
        if (t != null) {
            upgradeToAge(t.getAge());
            if (queueTeam == null) {
                buildQueue.addQul(new BuildQueue.OnQueueUpdateListener() {
                    @Override
                    public void onQueueableRemoved(Queueable q) {
                        // Only queued units are reported to the team as sold when they are removed
                        // from the queue.
                        if (q instanceof LivingThing && q instanceof Unit) {
                            queueTeam.onUnitSold((LivingThing) q);
                        }
                    }
                });
            }
            queueTeam = t;
        }
        created = true;
        return true;
    }

    @Override
    public void uncreate() {
        created = false;
        buildingAnim = null;
        aliveAnim = null;
        healthBar = null;
        UI.removeThis(buildQueue.getIcon());
        UI.removeThis(buildQueue.getTimers());
        if (this instanceof Garrison) {
            Garrison g = (Garrison) this;
            CTextView mTv = g.getGarrisonedUnitsObject().getCapDisplay();
            UI.removeThis(mTv);
        }
    }

    public void construct(MM objectManager) {
        Player p = objectManager.getPlayer(team);
        if (p != null) {
            updateArea();
            addHealthBarToAnim(objectManager.getRace(team));
            addFlagToAnim();
            addAnimationToEm(buildingAnim, true, objectManager.getEm());
            setAttributes();
            Grid grid = objectManager.getLevel().getGrid();
            // Units deploy by default to a walkable spot next to the building.
            deployLoc = GridUtil.getWalkableLocNextToThis(Vector.ZeroVector, area, grid);
            updateBuildableUnits(p.getTeam().getAge(), objectManager);
        }
    }

    @Override
    public void finalInit(MM objectManager) {
        // Queue icons, timers and the garrison cap label are added only for the human team.
        // uncreate removes the same views.
        if (!hasFinalInited && objectManager.isHumanTeam(team)) {
            objectManager.getUI().addContentViewToLevelLayer(buildQueue.getIcon(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            objectManager.getUI().addContentViewToLevelLayer(buildQueue.getTimers(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            if (this instanceof Garrison) {
                Garrison g = (Garrison) this;
                CTextView mTv = g.getGarrisonedUnitsObject().getCapDisplay();
                objectManager.getUI().addContentViewToLevelLayer(mTv, new RelativeLayout.LayoutParams((int) Rpg.hundDp, (int) Rpg.twentyDp));
                Rpg.getGame().runOnUiThread(mTv::bringToFront);
            }
        }
    }

    @Override
    public void loadAnimation(MM objectManager) {
        if (buildingAnim == null) {
            Team t = objectManager.getTeam(this.getTeamName());
            if (t != null) {
                upgradeToAge(t.getAge());
            }
            // Each paint also runs the queue and garrison-cap updaters, so their on-screen text
            // refreshes at the frame rate; the cap's view is changed on the main thread.
            buildingAnim = new BuildingAnim(this){
                @Override
                public void paint(Graphics g, Vector camLoc) {
                    super.paint(g, camLoc);
                    Building.this.buildQueue.getBuildQueueUpdater().run();
                    if (Building.this instanceof  Garrison) {
                        Rpg.getGame().runOnUiThread(((Garrison) Building.this).getGarrisonedUnitsObject().getCapUpdater());
                    }
                }
            };
            // A building the player has already seen stays drawn through fog.
            buildingAnim.shouldBeDrawnThroughFog = beenSeen;
        }
    }

    @Override
    public void addHealthBarToAnim(Races race) {
        if (buildingAnim != null) {
            // The player's own buildings get a bar with text. Other buildings get a bar placed
            // above the image: half its height plus 2 dp, or 12 dp when there is no image.
            if (this.getTeamName() == KingsCastle.player.getTeamName()) {
                this.healthBar = new Bar(getLQ().getHealthObj());
                this.buildingAnim.add(healthBar, true);
                Paint nonDistOverPaint = Palette.getPaint(Paint.Align.CENTER, Color.RED, Rpg.getTextSize());
                this.healthBar.setBarPaint(nonDistOverPaint);
                this.healthBar.setTextPaint(nonDistOverPaint);
            } else {
                float yOffs = 12 * Rpg.getDp();
                Image img = this.getImage();
                if (img != null) {
                    yOffs = img.getHeightDiv2() + Rpg.twoDp;
                }
                this.healthBar = new Bar(getLQ().getHealthObj(), (-8 * Rpg.getDp()), -yOffs);
                this.buildingAnim.add(healthBar, true);
                Paint nonDistOverPaint = Palette.getPaint(Paint.Align.CENTER, Color.RED, Rpg.getTextSize());
                this.healthBar.setBarPaint(nonDistOverPaint);
            }
            this.healthBar.setShowCurrentAndMax(false);
            if (race == Races.UNDEAD) {
                this.healthBar.setColor(Color.BLACK);
            }


        }
    }

    void addFlagToAnim() {
        if (!Settings.yourBaseMode && this.buildingAnim != null) {
            float dp = Rpg.getDp();
            flagAnim = new Animation(TeamColors.getFlagForTeam(this.getTeamName()));
            Vector flagLoc = VectorPool.getVector();
            {
                // The flag sits 10 dp right of and 10 dp above the building centre.
                flagLoc.set(10 * dp, 10 * -dp);
            }
            flagAnim.setOffs(flagLoc);
            this.buildingAnim.add(flagAnim, false);
        }
    }

    void addAnimationToEm(Animation anim, boolean sorted, EffectsManager em){
        em.add(anim, sorted);
        // The backing is drawn behind every other effect.
        em.add(backing, EffectsManager.Position.Behind);
    }

    public final BuildQueue getBuildQueue() {
        return buildQueue;
    }

    public final void checkBuildQueue(MM objectManager) {
        BuildQueueChecker.checkBuildQueue(buildQueue, this, objectManager);
    }

    protected final void saveBuildQueue(BufferedWriter writer) throws IOException {
        buildQueue.saveYourself(writer);
    }

    public final void pauseBuildQueue(){
        buildQueue.pause();
    }

    public final void resumeBuildQueue(){
        buildQueue.unpause();
        // The progress bar is attached again only for the player's team, and only when something
        // is being built.
        if (buildQueue.getCurrentlyBuilding() != null && team == KingsCastle.player.getTeamName()){
            getBuildingAnim().add(
                    buildQueue.getProgressBar(),
                    true);
            buildQueue.getProgressBar().setShowCurrentAndMax(true);
        }
    }

    public final boolean addToBuildQueue(Queueable toBeBuild) {
        return BuildQueueChecker.addToBuildQueue(buildQueue, toBeBuild, this);
    }

    @Override
    public Image getImage() {
        // Images are loaded on every call, and the one matching the current age is returned.
        loadImages();
        return ageImages.getImageForAge(lq.getAge());
    }

    public Image getDamagedImage() {
        return null;
    }


    public Image getDeadImage(){
        return Assets.genericDestroyedBuilding;
    }

    @Override
    public void takeDamage(int damage, LivingThing theInjured, DamageTypes damageType) {
        takeDamage(damage, theInjured, damageType, MM.get());
    }

    /**
     * A single hit can cross several thresholds, and each crossing adds its own effect. Example:
     * dropping from 0.95 to 0.55 passes 0.9, 0.75 and 0.6, so it adds three level-1 effects. Below
     * 0.35 the level is 3, and it is 4 at zero.
     */
    public void takeDamage(int damage, LivingThing theInjured, DamageTypes damageType, MM objectManager) {
        BuildingAnim bAnim = this.buildingAnim;
        if (bAnim != null) {
            float prevHealthPerc = this.getLQ().getHealthPercent();
            super.takeDamage(damage, theInjured, damageType);
            float HealthPerc = this.getLQ().getHealthPercent();
            if (prevHealthPerc > .9 && HealthPerc <= .9) {
                bAnim.addDamagedEffect(1, objectManager);
            }
            if (prevHealthPerc > .75 && HealthPerc <= .75) {
                bAnim.addDamagedEffect(1, objectManager);
            }
            if (prevHealthPerc > .6 && HealthPerc <= .6) {
                bAnim.addDamagedEffect(1, objectManager);
            }
            if (prevHealthPerc > .5 && HealthPerc <= .5) {
                bAnim.addDamagedEffect(2, objectManager);
            }
            if (prevHealthPerc > .35 && HealthPerc <= .35) {
                bAnim.addDamagedEffect(3, objectManager);
            }
            if (prevHealthPerc > .25 && HealthPerc <= .25) {
                bAnim.addDamagedEffect(3, objectManager);
            }
            if (prevHealthPerc > .15 && HealthPerc <= .15) {
                bAnim.addDamagedEffect(3, objectManager);
            }
            if (prevHealthPerc > 0 && HealthPerc <= 0) {
                bAnim.addDamagedEffect(4, objectManager);
            }
        }
    }

    @Override
    public void takeHealing(int healAmount) {
        // Healing is scaled by five, so 10 points restores 50 health. Each threshold crossed
        // upward removes one damaged effect, mirroring takeDamage. Reaching full health clears all
        // of them.
        float prevHealthPerc = this.getLQ().getHealthPercent();
        this.getLQ().addHealth(healAmount * 5);
        if (buildingAnim != null) {
            float healthPerc = this.getLQ().getHealthPercent();
            if (healthPerc == 1) {
                buildingAnim.removeAllDamagedEffects();
            }
            if (prevHealthPerc < .9 && healthPerc >= .9) {
                buildingAnim.removeADamagedEffect();
            }
            if (prevHealthPerc < .75 && healthPerc >= .75) {
                buildingAnim.removeADamagedEffect();
            }
            if (prevHealthPerc < .6 && healthPerc >= .6) {
                buildingAnim.removeADamagedEffect();
            }
            if (prevHealthPerc < .5 && healthPerc >= .5) {
                buildingAnim.removeADamagedEffect();
            }
            if (prevHealthPerc < .35 && healthPerc >= .35) {
                buildingAnim.removeADamagedEffect();
            }
            if (prevHealthPerc < .25 && healthPerc >= .25) {
                buildingAnim.removeADamagedEffect();
            }
            if (prevHealthPerc < .15 && healthPerc >= .15) {
                buildingAnim.removeADamagedEffect();
            }
            if (prevHealthPerc <= 0 && healthPerc > 0) {
                buildingAnim.removeADamagedEffect();
            }
        }
    }

    @Override
    public void setSelected(boolean b) {
        super.setSelected(b);
        buildQueue.setShowName(b);
    }

    @Override
    public void die() {
        // Guarded so the destroyed image and the dead flag are applied only once.
        if (!isDead()){
            BuildingAnim bAnim = buildingAnim;
            if (bAnim != null) {
                bAnim.changeToDestroyedBuilding();
            }
            // In your-base mode the animation is kept, holding the destroyed image, so act() can
            // put the normal image back on revival. Otherwise the reference is dropped and the
            // health bar is marked over.
            if (!Settings.yourBaseMode){
                buildingAnim = null;
                if (healthBar != null){
                    healthBar.setOver(true);
                }
            }
            setDead(true);
        }
    }

    /**
     * A sold building leaves no ruin: it dies with no health left (so act() never revives it), and
     * its picture (with its health bar) and its backing leave the map with it.
     */
    public void dieWithoutRuin() {
        Animation a = buildingAnim;
        getLQ().setHealth(0);
        die();
        if (a != null) {
            a.setOver(true);
        }
        backing.setOver(true);
    }

    /**
     * Works on a copy, so the perceived area is not shifted. Offsetting by the location places it
     * in world coordinates.
     */
    RectF getAreaFromLoc(Vector v){
        RectF r = new RectF(getPerceivedArea());
        r.offset(v.x, v.y);
        return r;
    }

    @Override
    public void updateArea() {
        area.set(getAreaFromLoc(loc));
    }

    /**
     * The class is found by name in this package and built through its no-argument constructor.
     * Any failure is logged and null is returned.
     */
    public static Building newInstance(Buildings bds) {
        Building b = null;
        try {
            Class<?> aBuilding = Class.forName("com.melrozo.kingscastle27.livingThings.buildings." + bds.toClassLookUpString());
            b = (Building) aBuilding.newInstance();
        } catch (Exception e) {
            Log.v(TAG, "Unable to load building from building package: " + bds);
            e.printStackTrace();
        }
        return b;
    }

    public static Building getFromString(String name, Teams team, Vector vector) {
        Buildings buildingsName = Buildings.getNameFromString(name);
        Building b = newInstance(buildingsName);
        if (b == null) {
            return null;
        }
        b.setLoc(vector);
        b.updateArea();
        b.setTeam(team);
        return b;
    }

    public static Cost getCostFor(Buildings bds){
        return Building.newInstance(bds).getCosts();
    }

    /**
     * Adds to the bonus already in place, so repeated techs stack.
     */
    public static void addTechRegenRateBonus(double percentIncrease){
        regenRateBonus += percentIncrease;
    }

    public static double getRegenRateBonus(){
        return regenRateBonus;
    }

    public static void setRegenRateBonus(double regenRateBonus) {
        Building.regenRateBonus = regenRateBonus;
    }

    public Buildings getBuildingsName() {
        return buildingsName;
    }

    /**
     * A null name is ignored, and the current one is kept.
     */
    void setBuildingsName(Buildings name){
        if (name != null){
            this.buildingsName = name;
        }
    }

    @Override
    public Image[] getImages() {
        return null;
    }

    @Override
    public Animation getDyingAnimation() {
        return null;
    }

    public ArrayList<LivingThing> getBuildableUnits(){
        return null;
    }

    public void updateBuildableUnits(Age age, MM objectManager){}

    public ArrayList<Vector> getDamageOffsets(){
        return null;
    }

    public boolean isBuildByPlayer() {
        return buildByPlayer;
    }

    public void setBuildByPlayer(boolean buildByPlayer) {
        this.buildByPlayer = buildByPlayer;
    }

    void loadPerceivedArea(){
        if (getStaticPerceivedArea() == null){
            setStaticPerceivedArea(loadPerceivedAreaFromImage(getImage()));
        }
    }

    @Override
    public ImageFormatInfo getImageFormatInfo() {
        return null;
    }

    @Override
    public Image[] getStaticImages() {
        return null;
    }

    @Override
    public void setStaticImages(Image[] staticImages) {

    }

    @Override
    public Image getIconImage() {
        return null;
    }

    public BuildingAnim getBuildingAnim() {
        return buildingAnim;
    }

    /**
     * The age is set before upgrade() runs, so the upgrade sees the new age.
     */
    public void upgradeToAge(Age age){
        this.lq.setAge(age);
        adjustBackingForAge(age);
        upgrade();
    }

    /**
     * Bronze, iron and steel map to backing types 1 to 3. Every other age uses 0.
     */
    protected void adjustBackingForAge(Age age) {
        switch (age) {
            case BRONZE:
                backing.setType(1);
                break;
            case IRON:
                backing.setType(2);
                break;
            case STEEL:
                backing.setType(3);
                break;
            default:
                backing.setType(0);
                break;
        }
    }

    @Override
    public int getMaxResources() {
        return this.lq.getFullHealth();
    }

    @Override
    public int getRemainingResources() {
        // As a repair job, the work left is the missing health.
        return this.getLQ().getFullHealth() - this.getLQ().getHealth();
    }

    @Override
    public int removeResources(int amount) {
        // Repair work heals the building through takeHealing, including its factor of five.
        // Nothing is handed back, so this always returns 0.
        takeHealing(amount);
        return 0;
    }

    @Override
    public RT getResourceType() {
        return RT.BUILDING_REPAIR;
    }

    @Override
    public boolean isDone() {
        // A full-health building needs no repair. A dead one is also done, except in your-base
        // mode, where it can still revive.
        return this.getLQ().getFullHealth() == this.getLQ().getHealth() || (!Settings.yourBaseMode && isDead());
    }

    @Override
    public boolean isABuilding() {
        return true;
    }

    @Override
    public void saveYourself(BufferedWriter b) throws IOException {
        // The fog flag comes from the animation, not the beenSeen field. It is saved as false when
        // there is no animation.
        boolean shouldBeDrawnThroughFog = false;
        BuildingAnim buildingAnim = this.buildingAnim;
        if (buildingAnim != null){
            shouldBeDrawnThroughFog = buildingAnim.shouldBeDrawnThroughFog;
        }
        String s;
        // The your-base format uses short keys and also stores the level. Its coordinates are
        // divided by dp so they do not depend on screen density. Example: x = 300 px at dp 2 is
        // saved as 150. The other format stores raw pixel coordinates.
        if (Settings.savingYourBase) {
            s = "<Building" +
                    " n=\"" + this.getBuildingsName().toClassLookUpString() + "\"" +
                    " t=\"" + this.getTeamName() + "\"" +
                    " lv=\"" + lq.getLevel() + "\"" +
                    " hperc=\"" + getLQ().getHealthPercent() + "\"" +
                    " x=\"" + (int) (loc.x/Rpg.getDp()) + "\"" +
                    " y=\"" + (int) (loc.y/Rpg.getDp()) + "\"" +
                    " bs=\"" + shouldBeDrawnThroughFog + "\"" +
                    " >";
        } else {
            s = "<Building" +
                    " name=\"" + this.getBuildingsName().toClassLookUpString() + "\"" +
                    " team=\"" + this.getTeamName() + "\"" +
                    " healthPercent=\"" + this.getLQ().getHealthPercent() + "\"" +
                    " x=\"" + loc.getIntX() + "\"" +
                    " y=\"" + loc.getIntY() + "\"" +
                    " beenSeen=\"" + shouldBeDrawnThroughFog + "\"" +
                    " >";
        }
        b.write(s, 0, s.length());
        b.newLine();
        // Order matters for loading: the opening tag, then queue entries, then garrison entries,
        // then the closing tag.
        saveBuildQueue(b);
        saveGarrison(b);
        s = "</Building>";
        b.write(s, 0, s.length());
        b.newLine();
    }

    void saveGarrison(BufferedWriter b) throws IOException {
        // Buildings that are able to garrison units should override this method.
    }

    /**
     * A new deploy location drops any cached path, so it is computed again on the next request.
     */
    public void setDeployLoc(float x, float y){
        deployLoc.set(x, y);
        pathToDeployLoc = null;
        // The flag is created and added to the effects manager once. It draws only while this
        // building is selected and stays until marked over.
        if (deployLocFlag == null){
            final Building building = this;
            deployLocFlag = new DeployFlag(){
                @Override
                public boolean isVisible() {
                    return building.isSelected();
                }

                @Override
                public boolean act() {
                    return over;
                }
            };
            MM.get().getEm().add(deployLocFlag, EffectsManager.Position.InFront) ;
        }
        deployLocFlag.getLoc().set(x, y);
    }

    /**
     * The path is cached until setDeployLoc clears it. A deploy x of zero or less, as with the
     * initial (-100, -100), counts as unset and yields null.
     */
    public Path getPathToDeployLocation(Grid grid){
        if (pathToDeployLoc == null){
            if (deployLoc.x > 0) {
                Path path = null;
                // Units leave from just below the building, half its height plus one below the
                // centre. If that spot is blocked, the nearest adjacent walkable tile is tried,
                // then any walkable spot next to the area.
                Vector nearDp = new Vector(loc.x, loc.y + area.height() / 2 + 1);
                try {
                    if (!GridUtil.isWalkable(nearDp, grid)) {
                        nearDp = GridUtil.getClosestAdjWalkableTile(nearDp, grid);
                    }
                    if (!GridUtil.isWalkable(nearDp, grid)){
                        nearDp = GridUtil.getWalkableLocNextToThis(Vector.ZeroVector, area, grid);
                    }
                    path = PathFinder.getPathBetweenPoints(nearDp, deployLoc);
                } catch (AIBuildingBuilder.BuildTimeOutException e) {
                    if (KingsCastle.testingVersion){
                        StasisZoneAnim sza = new StasisZoneAnim(deployLoc);
                        // In the testing version, both endpoints are marked for 30 seconds to show
                        // where the search failed.
                        sza.setAliveTime(30000);
                        sza.setLooping(true);
                        MM.get().getEm().add(sza);
                        sza = new StasisZoneAnim(nearDp);
                        sza.setAliveTime(30000);
                        sza.setLooping(true);
                        MM.get().getEm().add(sza);
                        e.printStackTrace();
                    }
                    // On timeout or when no path is found, the deploy location moves next to the
                    // building and this call returns null. Because nothing is cached, the next
                    // call searches again toward the new spot.
                    deployLoc = GridUtil.getWalkableLocNextToThis(Vector.ZeroVector, this.area, grid);
                }
                if (path == null) {
                    deployLoc = GridUtil.getWalkableLocNextToThis(Vector.ZeroVector, this.area, grid);
                } else {
                    ArrayList<Vector> troopLocs = SquareFormation.getGenericFormationPositions(deployLoc);
                    path.setFormationPositions(troopLocs);
                    pathToDeployLoc = path;
                }
            }
        }
        return pathToDeployLoc;
    }

    public Vector getDeployLoc() {
        return deployLoc;
    }

    public boolean getBeenSeenByPlayer() {
        return beenSeen;
    }

    public void setBeenSeenByPlayer(boolean beenSeen) {
        this.beenSeen = beenSeen;
    }

    public Stance getStanceOfBuiltUnits() {
        return stanceOfBuiltUnits;
    }

    public void setStanceOfBuiltUnits(Stance stanceOfBuiltUnits) {
        // A null stance is ignored, and the current one is kept.
        if (stanceOfBuiltUnits != null){
            this.stanceOfBuiltUnits = stanceOfBuiltUnits;
        }
    }

    @Override
    public void setLoc(Vector v) {
        super.setLoc(v);
        updateArea();
    }

    @Override
    public void nullify() {
        super.nullify();
        buildQueue.nullify();
    }

}
