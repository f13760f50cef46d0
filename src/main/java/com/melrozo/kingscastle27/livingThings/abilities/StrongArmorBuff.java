/*
 * Grants a temporary armor boost: doBuff adds a fixed 80 to the target's armor bonus, and doUnBuff
 * takes the same 80 off, so each apply must be matched by exactly one removal for the bonus to
 * return to where it was. The constructor gives the Buff base an alive time of 2000 and a refresh
 * period of 1000. The only thing refresh does is restart the ring animation.
 */
package com.melrozo.kingscastle27.livingThings.abilities;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.effects.animations.FiveRingsAnim;
import com.melrozo.kingscastle27.livingThings.Bonuses;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

public class StrongArmorBuff extends Buff{
	
	/**
	 * Shared by every instance and loaded on the first getIconImage call.
	 */
	private static Image iconImage;
	private final float armorBonus;
	
	public StrongArmorBuff() {
		armorBonus = 80;
		setAliveTime(2000);
		setRefreshEvery(1000);
	}

	@Override
	public Abilities getAbility() {
		return Ability.Abilities.ARMOR_BUFF;
	}

	@Override
	public void doBuff() {
		Bonuses b = getTarget().getLQ().getBonuses();
		b.setArmorBonus(b.getArmorBonus() + armorBonus);
	}

	@Override
	public void doUnBuff() {
		Bonuses b = getTarget().getLQ().getBonuses();
		b.setArmorBonus(b.getArmorBonus() - armorBonus);
	}

	@Override
	protected void refresh(EffectsManager effectsManager) {
		getAnim().reset();
	}

	@Override
	public int calculateManaCost(LivingThing aWizard) {
		return 0;
	}

	@Override
	public void loadAnimation(MM mm) {
		// The guard keeps later calls from replacing the existing animation. The offset shifts the
		// rings by Rpg.twoDp along x and by a quarter of the target's area height toward negative
		// y.
		if(getAnim() == null){
			setAnim(new FiveRingsAnim(getTarget().loc));
			getAnim().setOffs(new Vector(Rpg.twoDp, -getTarget().area.height()/4));
		}
	}

	@Override
	protected void addAnimationToManager(MM mm, Animation anim) {
		// Places the rings in the effects manager's InFront layer.
		mm.getEm().add(anim, EffectsManager.Position.InFront);
	}
	
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Used by both toString and getName.
	 */
	private static final String name = "ArmorBuff";
	public String getName() {
		return name ;
	}

	@Override
	public Ability newInstance() {
		return new StrongArmorBuff();
	}

	@Override
	public Image getIconImage() {
		if (iconImage == null) {
			iconImage = Assets.loadImage(R.drawable.protection_display);
		}
		return iconImage;
	}

	public float getArmorBonus() {
		return armorBonus;
	}

}
