/*
 * A button showing the buy-troops icon that, when tapped, opens the soldier training display for
 * one building and then hides the selected-object panel. Two of these buttons count as equal when
 * they hold the very same building object, so a caller can spot a duplicate button for that
 * building.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.SelectedUI;
import com.melrozo.kingscastle27.ui.TrainSoldiers;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastlelib.Assets;

public class PurchaseUnitsButton extends SButton {

	/**
	 * Loaded once when the class is initialized and shared by every instance.
	 */
	private static Image buttonIcon = Assets.loadImage(R.drawable.buy_troops);

	private final Building building;

	public PurchaseUnitsButton(Context context, final Building building, final UI ui, final SelectedUI sui, final Team team) {
		super(context);

		this.building = building;

		final Paint paint = new Paint();
		final ImageDrawable id = new ImageDrawable(buttonIcon.getBitmap(), 0, 0, paint);
		setForeground(id);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The training display is opened first and the selection panel hidden after it.
				TrainSoldiers.showTrainingDisplay(PurchaseUnitsButton.this.building, ui, team);
				sui.hide();
			}
		});
	}

	/**
	 * Each call builds and returns a new button; nothing is cached or reused.
	 */
	public static PurchaseUnitsButton getInstance(Context context, final Building building, final UI ui, final SelectedUI sui, final Team team) {
		PurchaseUnitsButton singleton = new PurchaseUnitsButton(context, building, ui, sui, team);
		return singleton;
	}

	@Override
	public boolean equals(Object o) {
		boolean z = false;
		if (o != null) {
			if (o == this) {
				z = true;
			} else if (o instanceof PurchaseUnitsButton) {
				PurchaseUnitsButton srb = (PurchaseUnitsButton) o;
				// Buildings are compared by reference, not by value.
				if (building == srb.building) {
					z = true;
				}
			}
		}
		return z;
	}
}
