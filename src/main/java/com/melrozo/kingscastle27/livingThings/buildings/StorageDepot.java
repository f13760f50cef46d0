/*
 * Describes the storage depot building through class-wide values that all depots share: one
 * quality template set in the static block, one cost, one lazily loaded picture and one
 * perceived-area rectangle. The constructor fixes its Buildings value, which UndeadStorageDepot
 * replaces afterwards through setBuildingsName while keeping everything else.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

/**
 * A place besides the town centre where workers drop the resources they gather; the Forman sends
 * them to the nearest one. It does nothing by itself.
 */
public class StorageDepot extends Building {
	private static final String TAG = "Storage Depot";
	private static final Buildings name = Buildings.StorageDepot;
	private static Image image;
	private static final Cost cost = new Cost(0, 0, 600, 0);
	private static final LivingQualities staticLivingQualities = new LivingQualities();
	/**
	 * Starts as the rectangle Rpg.twoByTwoArea itself; setStaticPerceivedArea replaces it for
	 * every depot, undead ones included, since they share this field, which is also why
	 * loadPerceivedArea has nothing to load.
	 */
	private static RectF staticPerceivedArea = Rpg.twoByTwoArea;

	static {
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRequiresTcLvl(2);
		staticLivingQualities.setLevel(1);
		staticLivingQualities.setFullHealth(400);
		staticLivingQualities.setHealth(400);
		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(4000);
		staticLivingQualities.setAge(Age.STONE);
		staticLivingQualities.setdHealthAge(50);
		staticLivingQualities.setdHealthLvl(20);
	}

	public StorageDepot() {
		super(name);
	}

	@Override
	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}

	@Override
	public LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}

	@Override
	protected void adjustBackingForAge(Age a) {
		// The backing type is 0 whatever age is passed in.
		backing.setType(0);
	}

	@Override
	public void loadImages() {
		if (image == null) {
			image = Assets.loadImage(R.drawable.undead_storage_depot);
		}
	}

	@Override
	public Image getImage() {
		loadImages();
		return image;
	}

	@Override
	public Image getIconImage() {
		// The icon is the map picture, so it comes through the same lazy load.
		return getImage();
	}

	@Override
	public void loadPerceivedArea() {
	}

	@Override
	public RectF getPerceivedArea() {
		return staticPerceivedArea;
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
	public Cost getCosts() {
		return cost;
	}

	@Override
	public String toString() {
		// TAG serves as both toString and getName.
		return TAG;
	}

	@Override
	public String getName() {
		return TAG;
	}
}
