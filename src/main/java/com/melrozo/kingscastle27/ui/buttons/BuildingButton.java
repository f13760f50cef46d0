package com.melrozo.kingscastle27.ui.buttons;

import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;

/**
 * A button of the building scroller: the building's icon centred on the button base. A building
 * the team may not place yet is grayed and only tells why.
 */
public class BuildingButton extends SButton {

	protected static final Image buttonBase = Assets.loadImage(R.drawable.button_base);

	protected final KingsCastle kc;
	protected final Team team;
	private Building building;

	public BuildingButton(KingsCastle kc, Team team) {
		super(kc);
		this.kc = kc;
		this.team = team;
	}

	/** A button showing b's icon; listener runs when it is pressed. */
	public BuildingButton(KingsCastle kc, Team team, Building b, OnClickListener listener) {
		this(kc, team);
		this.building = b;
		setBackgroundDrawable(new ImageDrawable(buttonBase.getBitmap(), 0, 0, new Paint()));
		Image img = b.getIconImage();
		if (img != null) {
			int x = buttonBase.getWidthDiv2() - img.getWidthDiv2();
			int y = buttonBase.getHeightDiv2() - img.getHeightDiv2();
			setForeground(new ImageDrawable(img.getBitmap(), x, y, new Paint()));
		}
		setOnClickListener(listener);
	}

	public Building getBuilding() {
		return building;
	}

	@Override
	public BuildingButton clone() {
		BuildingButton bb = new BuildingButton(kc, team);
		bb.building = building;
		bb.setBackground(getBackground());
		bb.setForeground(getForeground());
		return bb;
	}

	/** Tells the player why the building can't be bought. */
	public static class MustAdvanceOnClickListener implements View.OnClickListener {
		private final String msg;
		private final UI ui;

		public MustAdvanceOnClickListener(String msg, UI ui) {
			this.msg = msg;
			this.ui = ui;
		}

		@Override
		public void onClick(View v) {
			ui.warn(msg);
		}
	}
}
