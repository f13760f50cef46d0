/*
 * Builds a hand-weapon swing from one sheet per weapon type, cut into 14 images and cached in a
 * static map shared by all instances. South and west share frame 0 as their standing image and
 * frames 1 to 6 as their swing. East and north share frame 7 and frames 13 down to 8. Every
 * direction gets an offset of one Rpg.getDp() unit, and both sound methods do nothing.
 */
package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The swing of a hand weapon. Each weapon's sheet holds 7 by 2 frames: frame 0 stands facing
 * south/west and 1 to 6 swing that way; frame 7 stands facing east/north and 13 down to 8 swing
 * that way (the layout HammerAnimator reads).
 */
public class MeleeAnimator extends AttackAnimator {

	public enum MeleeTypes {
		Hoe(R.drawable.hoe_with_reverse), Axe(R.drawable.axe_with_reverse), Hammer(
				R.drawable.hammer_with_reverse), PickAxe(R.drawable.pickaxe_with_reverse), LongSword(
				R.drawable.longsword_with_reverse), Mace(R.drawable.mace_with_reverse), Hand(
				R.drawable.hand_with_reverse);

		private final int resId;

		MeleeTypes(int resId) {
			this.resId = resId;
		}
	}

	private static final EnumMap<MeleeTypes, ArrayList<Image>> sheets = new EnumMap<MeleeTypes, ArrayList<Image>>(
			MeleeTypes.class);

	public MeleeAnimator(LivingThing lt, MeleeTypes type) {
		// At 3 ticks per frame each of the six swing frames shows for 90 ms, so one swing lasts
		// 540 ms.
		super(lt, 3);
		float dp = Rpg.getDp();
		setNOffset(new Vector(0, -dp));
		setEOffset(new Vector(dp, dp));
		setSOffset(new Vector(0, -dp));
		setWOffset(new Vector(-dp, -dp));
		loadImages(type);
	}

	private void loadImages(MeleeTypes type) {
		ArrayList<Image> all;
		// Locking the shared map means that when two animators first ask for the same type, the
		// sheet is loaded only once.
		synchronized (sheets) {
			all = sheets.get(type);
			if (all == null) {
				all = Assets.loadAnimationImages(type.resId, 7, 2);
				sheets.put(type, all);
			}
		}
		// A missing or short sheet leaves every image null, so getImage returns null and paint
		// draws nothing.
		if (all == null || all.size() < 14) {
			return;
		}
		// subList(1, 7) takes indices 1 to 6, the six south swing frames, copied into a list of
		// their own.
		ArrayList<Image> south = new ArrayList<Image>(all.subList(1, 7));
		ArrayList<Image> east = new ArrayList<Image>();
		// Counting i from 13 down to 8 collects six east frames in reverse order, the same count
		// as the south swing.
		for (int i = 13; i > 7; i--) {
			east.add(all.get(i));
		}
		standingStillSouth = all.get(0);
		standingStillWest = standingStillSouth;
		standingStillEast = all.get(7);
		standingStillNorth = standingStillEast;
		imagesSouth = south;
		imagesWest = south;
		imagesEast = east;
		imagesNorth = east;
	}

	@Override
	public void loadSounds() {
	}

	@Override
	public void playSound() {
	}
}
