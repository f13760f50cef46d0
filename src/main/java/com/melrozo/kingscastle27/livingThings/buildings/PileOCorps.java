/*
 * A food building that workers harvest through Workable: it starts with 300 resources, each
 * harvest removes some and heals the building, and when they run out it marks itself dead and ends
 * its animation. Image, dead image, icon, cost and perceived area are static and shared by every
 * instance; the images load on first request.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.Game;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

public class PileOCorps extends Building implements Workable {
	private static final String TAG = "PileOCorps";
	private static final String NAME = "Pile-O-Corps";
	private static RectF staticPerceivedArea;
	private static RectF staticContructedPerceivedArea;
	private static final int stoneAgeiconId = R.drawable.undead_farm_icon;
	private static final Buildings name = Buildings.PileOCorps;
	private static int farmCount = 0;
	private static Image image;
	private static Image deadImage;
	/**
	 * Static and replaceable through setCost, so a change applies to every instance.
	 */
	private static Cost cost = new Cost(50, 0, 50, 0, 0);
	private static final Image iconImage = Assets.loadImage(stoneAgeiconId);
	/**
	 * Template for each instance's qualities; getNewLivingQualities returns a copy.
	 */
	private static final LivingQualities staticLivingQualities = new LivingQualities();
	static {
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRequiresTcLvl(1);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(100);
		staticLivingQualities.setHealth(100);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(4000);
		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthAge(300);
		staticLivingQualities.setdHealthLvl(50);
		staticLivingQualities.setdRegenRateAge(-100);
		staticLivingQualities.setdRegenRateLvl(-20);
		staticPerceivedArea = Rpg.threeByTwoArea;
	}
	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}
	private int remainingResources;
	
	/**
	 * Every public constructor goes through this one; it fills in the shared perceived area if it
	 * is still null.
	 */
	private PileOCorps(Game game) {
		super(name);
		remainingResources = 300;
		if (staticPerceivedArea == null) {
			loadPerceivedArea(); 
		}
	}
	public PileOCorps() {
		this(null);
	}
	public PileOCorps(Vector loc1, Teams team2) {
		this(null);
		setTeam(team2);
		setLoc(loc1);
	}
	@Override
	public void loadPerceivedArea() {
		if (staticPerceivedArea == null) {
			staticPerceivedArea = Rpg.threeByTwoArea;
		}
	}
	@Override
	public Image getImage() {
		loadImages();
		return image;
	}
	@Override
	public Image getDeadImage() {
		loadImages();
		return deadImage;
	}
	@Override
	public void loadImages() {
		if (image == null) {
			int stoneAgeID = R.drawable.undead_farm;
			image = Assets.loadImage(stoneAgeID);
			// the dead image simply reuses the regular image
			deadImage = image;
		}
	}
	@Override
	public void addAnimationToEm(Animation anim, boolean requiresCompositing, EffectsManager em) {
		// The animation is always placed behind, whatever requiresCompositing says.
		em.add(anim, EffectsManager.Position.Behind);
	}
	@Override
	public void addFlagToAnim() {
	}
	
    @Override
    public RectF getPerceivedArea() {
        loadPerceivedArea();
        return staticPerceivedArea;
    }

	public void setPerceivedSpriteArea(RectF perceivedSpriteArea) {
		PileOCorps.staticPerceivedArea = perceivedSpriteArea;
	}
	@Override
	public RectF getStaticPerceivedArea() {
		return PileOCorps.staticPerceivedArea;
	}
	@Override
	public void setStaticPerceivedArea(RectF staticPerceivedArea) {
		PileOCorps.staticPerceivedArea = staticPerceivedArea;
	}

	@Override
	public Cost getCosts() {
		return cost;
	}
	public static void setCost(Cost cost) {
		PileOCorps.cost = cost;
	}
	@Override
	public LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}
	@Override
	public int getRemainingResources() {
		return remainingResources;
	}
	@Override
	public int removeResources(int amount) {
		// A full harvest heals five health per resource: taking 10 from 300 leaves 290 and adds 50
		// health. When fewer remain than asked, only the rest is returned, no health is added and
		// the building ends. Taking exactly the last 10 leaves 0 without ending it; isDone ends it
		// afterwards.
		if (remainingResources >= amount) {
			this.getLQ().addHealth(amount * 5);
			remainingResources -= amount;
		} else {
			amount = remainingResources;
			remainingResources = 0;
			allResourcesAreGone();
		}
		return amount; 
	}
	/**
	 * May run more than once, from removeResources and from every isDone call after the resources
	 * are gone.
	 */
	private void allResourcesAreGone() {
		this.setDead(true);
		if (this.buildingAnim != null) {
			buildingAnim.setOver(true);
		}
	}
	@Override
	public RT getResourceType() {
		return Workable.RT.FOOD;
	}
	@Override
	public boolean isDone() {
		if (remainingResources <= 0) {
			allResourcesAreGone();
		}
		return remainingResources <= 0;
	}
	@Override
	public boolean isABuilding() {
		return true;
	}
	@Override
	public void upgradeToAge(Age age) {
		super.upgradeToAge(age);
	}
	@Override
	public Image getIconImage() {
		return iconImage;
	}
	public void setIconImage(Image iconImage) {
	}

	@Override
	public String toString() {
		return TAG;
	}
	@Override
	public String getName() {
		return NAME;
	}

	public Worker getCurrentFarmer() {
		return null;
	}

	public void setCurrentFarmer(Worker currentFarmer) {
	}

	/**
	 * Any worker may farm it: isAvailable is always true and no current farmer is recorded.
	 */
	public boolean isAvailable() {
		return true;
	}
}
