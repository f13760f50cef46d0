package com.melrozo.kingscastle27.ui;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.LivingThing;

import java.util.ArrayList;

/**
 * Carries out a selection: records the things in the UI (which marks them selected), shows their panel
 * and tells the OnSelectedListeners (tutorials) what was selected.
 */
public class Selecter {

	public interface OnSelectedListener {
		void onSelected(GameElement gameElement);
	}

	private final UI ui;
	private final ArrayList<OnSelectedListener> sls = new ArrayList<OnSelectedListener>();

	public Selecter(UI ui) {
		this.ui = ui;
	}

	public void addSl(OnSelectedListener sl) {
		synchronized (sls) {
			sls.add(sl);
		}
	}

	public boolean Slremove(OnSelectedListener sl) {
		synchronized (sls) {
			return sls.remove(sl);
		}
	}

	public void setSelected(GameElement ge) {
		if (ge == null) {
			clearSelection();
			return;
		}
		ui.setSelectedThing(ge);
		notifySelected(ge);
	}

	public void setSelected(ArrayList<LivingThing> lts) {
		if (lts == null || lts.isEmpty()) {
			clearSelection();
			return;
		}
		if (lts.size() == 1) {
			setSelected((GameElement) lts.get(0));
			return;
		}
		ui.setSelected(new ArrayList<LivingThing>(lts));
		notifySelected(lts.get(0));
	}

	public void clearSelection() {
		ui.clearSelected();
	}

	private void notifySelected(GameElement ge) {
		ArrayList<OnSelectedListener> copy;
		synchronized (sls) {
			copy = new ArrayList<OnSelectedListener>(sls);
		}
		// Listeners may remove themselves while being told.
		for (OnSelectedListener sl : copy) {
			sl.onSelected(ge);
		}
	}
}
