package com.melrozo.kingscastle27.ui;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.melrozo.framework.Input.TouchEvent;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.abilities.Ability;
import com.melrozo.kingscastle27.livingThings.abilities.Buff;
import com.melrozo.kingscastle27.livingThings.attacks.BuffAttack;
import com.melrozo.kingscastle27.physics.Vector;

/**
 * Casts the ability an AbilityButton made pending on the living thing the player taps next; a
 * tap on nothing drops it.
 */
public class AbilityCaster {

	private static AbilityCaster instance;
	private Ability pendingAbility;
	private final Vector mapLoc = new Vector();
	private final RectF tapArea = new RectF();

	public static AbilityCaster getInstance() {
		if (instance == null) {
			instance = new AbilityCaster();
		}
		return instance;
	}

	public synchronized void setPendingAbility(Ability ability) {
		pendingAbility = ability;
	}

	public synchronized void cancel() {
		pendingAbility = null;
	}

	/** @return true when the event was used for the pending ability */
	public synchronized boolean giveOrders(TouchEvent event) {
		if (pendingAbility == null) {
			return false;
		}
		if (event.type != MotionEvent.ACTION_UP) {
			return true;
		}
		Ability ability = pendingAbility;
		pendingAbility = null;
		UI.get().getCc().getCoordsScreenToMap(event.x, event.y, mapLoc);
		LivingThing target = (LivingThing) UnitCommands.getTapped(mapLoc, tapArea, true);
		if (target != null) {
			new BuffAttack(ability.getCaster(), (Buff) ability).attack(target);
		}
		return true;
	}
}
