package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;

import java.util.ArrayList;
import java.util.Random;

/**
 * A building's picture at its location, with fires that show how damaged it is and the ruin once
 * it is destroyed. A building once seen by the player stays drawn in the fog.
 */
public class BuildingAnim extends Animation {

	private static final int[] DAMAGE_IDS = { R.drawable.smaller_fire, R.drawable.smaller_fire,
			R.drawable.flames, R.drawable.fire_burst, R.drawable.smoke_loop };
	private static final Image[] damageImages = new Image[DAMAGE_IDS.length];
	private static final Random rand = new Random();

	public boolean shouldBeDrawnThroughFog;
	private final Building building;
	private final ArrayList<Animation> damagedEffects = new ArrayList<Animation>();
	private int maxDamagedAnimations = 8;

	public BuildingAnim(Building b) {
		super(b.loc);
		building = b;
		setImage(b.getImage());
	}

	/** Adds a fire (level 1 to 4, bigger with the level) somewhere over the building. */
	public void addDamagedEffect(int level, MM mm) {
		synchronized (damagedEffects) {
			if (damagedEffects.size() >= maxDamagedAnimations) {
				return;
			}
			int l = level < 0 ? 0 : level >= DAMAGE_IDS.length ? DAMAGE_IDS.length - 1 : level;
			synchronized (damageImages) {
				if (damageImages[l] == null) {
					damageImages[l] = Assets.loadImage(DAMAGE_IDS[l]);
				}
			}
			Animation fire = new Animation(new Vector());
			fire.setImage(damageImages[l]);
			Image img = getImage();
			float w = img == null ? 10 : img.getWidthDiv2();
			float h = img == null ? 10 : img.getHeightDiv2();
			fire.setOffs((rand.nextFloat() - 0.5f) * w, (rand.nextFloat() - 0.5f) * h);
			damagedEffects.add(fire);
			add(fire, true);
		}
	}

	public void removeADamagedEffect() {
		synchronized (damagedEffects) {
			if (!damagedEffects.isEmpty()) {
				remove(damagedEffects.remove(damagedEffects.size() - 1));
			}
		}
	}

	public void removeAllDamagedEffects() {
		synchronized (damagedEffects) {
			for (Animation a : damagedEffects) {
				remove(a);
			}
			damagedEffects.clear();
		}
	}

	/** Shows the ruin in place of the building. */
	public void changeToDestroyedBuilding() {
		removeAllDamagedEffects();
		Image dead = building.getDeadImage();
		if (dead != null) {
			setImage(dead);
		}
	}

	public void setMaxDamagedAnimations(int max) {
		maxDamagedAnimations = max;
	}
}
