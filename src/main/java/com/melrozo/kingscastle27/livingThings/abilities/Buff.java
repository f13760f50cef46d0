package com.melrozo.kingscastle27.livingThings.abilities;

import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.managment.MM;

/**
 * An ability that changes its target while it lasts: doBuff when cast, refresh every so often,
 * doUnBuff when it ends.
 */
public abstract class Buff extends Ability {

	private long refreshEvery;
	private long nextRefresh = Long.MAX_VALUE;
	private boolean buffed;
	private MM mm;

	public abstract void doBuff();

	public abstract void doUnBuff();

	/**
	 * Called every refreshEvery ms while the buff lasts.
	 */
	protected void refresh(EffectsManager effectsManager) {
	}

	@Override
	public boolean cast(MM mm) {
		if (!super.cast(mm)) {
			return false;
		}
		this.mm = mm;
		doBuff();
		buffed = true;
		if (refreshEvery > 0) {
			nextRefresh = System.currentTimeMillis() + refreshEvery;
		}
		return true;
	}

	@Override
	public boolean act() {
		if (!super.act() && System.currentTimeMillis() >= nextRefresh) {
			nextRefresh = System.currentTimeMillis() + refreshEvery;
			refresh(mm == null ? null : mm.getEm());
		}
		return isDead();
	}

	@Override
	public void die() {
		if (!isDead()) {
			super.die();
			if (buffed) {
				buffed = false;
				doUnBuff();
			}
		}
	}

	public void setRefreshEvery(long refreshEvery) {
		this.refreshEvery = refreshEvery;
	}
}
