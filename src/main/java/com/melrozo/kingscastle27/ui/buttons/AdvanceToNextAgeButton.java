/*
 * Builds the town-center button that starts the team's advance to the next age, and shows what
 * that advance costs while the button is held. The constructor either grays the button out or
 * attaches an OnAdvanceClickListener. That listener ignores rapid repeat clicks, then opens one of
 * two confirmation dialogs. The first pays in resources when the team's PR can afford the cost;
 * otherwise the second offers the matching amount of magic dust from MDRC.getMds. Both paths pay
 * first, then call startAdvancingToTheNextAge, give the payment back if that call returns false,
 * and refresh the SelectedUI.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.framework.Input;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.teams.HumanPlayerInfo;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.CostDisplay;
import com.melrozo.kingscastle27.ui.DialogBuilder;
import com.melrozo.kingscastle27.ui.PurchaseScreen;
import com.melrozo.kingscastle27.ui.SelectedUI;
import com.melrozo.kingscastle27.util.MDRC;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

public class AdvanceToNextAgeButton extends SButton {
	protected static final String TAG = "AdvanceToNextAgeButton";

	private static Image buttonIcon = Assets.loadImage(R.drawable.advance_to_next_age);
	/**
	 * One drawable is built from the icon bitmap when the class loads, and every instance uses it
	 * as its foreground.
	 */
	private static final ImageDrawable id = new ImageDrawable(buttonIcon.getBitmap(), 0, 0, new Paint());

	private final TownCenter tc;
	private final Team team;
	private final SelectedUI selUI;

	public AdvanceToNextAgeButton(Context context, final TownCenter tc_, final Team team_, final SelectedUI selUI_) {
		super(context);
		this.tc = tc_;
		this.team = team_;
		this.selUI = selUI_;
		setForeground(id);

		// While an advance is queued the button is grayed and does nothing, as the level-up
		// button after a level-up.
		if (team_.isAdvancing())
			setGrayedOut(true);
		else
			setOnClickListener(new OnAdvanceClickListener(tc_, team_, selUI_));
	}

	/**
	 * Despite the local name, each call builds a new button and nothing is cached, so the grayed
	 * state reflects team.isAdvancing() at the moment of the call.
	 */
	public static AdvanceToNextAgeButton getInstance(Context context, final TownCenter tc, final Team team_, final SelectedUI selUI_) {
		AdvanceToNextAgeButton singleton = new AdvanceToNextAgeButton(context, tc, team_, selUI_);
		return singleton;
	}

	/**
	 * On touch-down, the advance cost from HumanPlayerInfo is shown at the finger's event.y.
	 * Dragging off the button clears it by passing null, and both handlers return true.
	 */
	public boolean doInitialTouchDownAction(Input.TouchEvent event) {
		CostDisplay.getInstance().setCostToDisplay(HumanPlayerInfo.getCostToAdvanceToNextAge(), event.y);
		return true;
	}

	public boolean doDraggedOffButtonAction(Input.TouchEvent event) {
		CostDisplay.getInstance().setCostToDisplay(null);
		return true;
	}

	@Override
	public AdvanceToNextAgeButton clone() {
		final AdvanceToNextAgeButton ab = new AdvanceToNextAgeButton(this.getContext(), tc, team, selUI);
		return ab;
	}

	@Override
	public boolean equals(Object o) {
		boolean b = false;
		if (o != null) {
			if (o == this) {
				b = true;
			} else if (o instanceof AdvanceToNextAgeButton) {
				AdvanceToNextAgeButton srb = (AdvanceToNextAgeButton) o;
				// References are compared, so two buttons are equal only if they share the same
				// TownCenter, Team and SelectedUI objects and the superclass check also passes.
				b = this.tc == srb.tc
						&& this.team == srb.team
						&& this.selUI == srb.selUI
						&& super.equals(o);
			}
		}
		return b;
	}

	public static class OnAdvanceClickListener implements View.OnClickListener {
		final TownCenter tc;
		final Team team;
		final SelectedUI selUI;

		public OnAdvanceClickListener(final TownCenter tc_, final Team team_, final SelectedUI selUI_) {
			this.tc = tc_;
			this.team = team_;
			this.selUI = selUI_;
		}

		/**
		 * Time of the last accepted click in milliseconds. It starts at 0, so the first click
		 * always passes.
		 */
		private long lastClicked;

		@Override
		public void onClick(View v) {
			// A click within 500 ms of the last accepted one is dropped. For example, if a click
			// is accepted at t=1000, a tap at 1300 is ignored and one at 1500 goes through.
			if (lastClicked+ 500 <= System.currentTimeMillis()) {
				lastClicked = System.currentTimeMillis();

				final KingsCastle kc = Rpg.getGame();

				final Cost advCost = team.getAdvancementCost(tc);
				if (team.getPR().canAfford(advCost)) {
					String message = "Would you like to spend " + advCost.toResString() + " to advance to the " + team.getAge().nextAge() + " age?";
					final DialogBuilder db = new DialogBuilder(kc);
					db.setPositiveButton(1, new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							// Spending is tried again on confirm because resources can change
							// while the dialog is open; canAfford above only chose which dialog to
							// show.
							if (team.getPR().spend(advCost)) {
								// If the advance does not start, the cost just spent is refunded.
								if (!team.startAdvancingToTheNextAge(tc))
									team.getPR().refund(advCost);
								selUI.refreshUI();
							} else {
								String message = "Sorry you cannot afford this";
								new DialogBuilder(kc)
										.setPositiveButton(0, null)
										.setText(message)
										.show();
							}
						}
					}).setNegativeButton(0, null).setText(message).show();
				} else {
					// When resources fall short, the whole cost is offered in magic dust,
					// converted by MDRC.getMds from the same Cost.
					final int mdCost = MDRC.getMds(advCost);
					final PR pr = team.getPR();
					String message = "Sorry you cannot afford the " + advCost.toResString() + ". Do you want to spend " +
							mdCost + " magic dusts to purchase these resources?";
					final DialogBuilder db = new DialogBuilder(kc);
					db.setPositiveButton(1, new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							// The balance check runs before spend, so a team with too little dust
							// falls to the else-if branch, which offers the purchase screen.
							if (pr.getMD() >= mdCost && pr.spend(Workable.RT.MAGIC_DUST, mdCost)) {
								// As with resources, the dust taken is added back if the advance
								// does not start.
								if (!team.startAdvancingToTheNextAge(tc))
									pr.add(Workable.RT.MAGIC_DUST, mdCost);
								selUI.refreshUI();
							} else if (pr.getMD() < mdCost) {
								String message = "Sorry you do not have the " + mdCost + " Magic Dusts.\nWould you like to get some?";
								final DialogBuilder db = new DialogBuilder(kc);
								db.setPositiveButton(0, new View.OnClickListener() {
									@Override
									public void onClick(final View v) {
										PurchaseScreen.showPurchaseScreen();
									}
								}).setNegativeButton(0, null).setText(message).show();
							}
						}
					}).setNegativeButton(0, null).setText(message).show();
				}
			}
		}
	}
}
