package com.melrozo.kingscastle27.ui;

import android.view.View;

import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.KingsCastle;

/**
 * The "cannot afford, buy with magic dust?" dialog (as in UnitPurchaseButton): when the team holds
 * enough dust it offers to turn mdCost dust into the missing resources and then runs onBought;
 * otherwise it only says the cost is out of reach.
 */
public class CannotAfford {

	public static void showCannotAffordMessage(final KingsCastle kc, final View.OnClickListener onBought,
			final View.OnClickListener onDeclined, final Team team, final Cost cost, final int mdCost) {
		final PR pr = team.getPR();
		if (pr.getMD() >= mdCost) {
			String message = "Sorry you cannot afford the " + cost.toResString() + ". Would you like to spend "
					+ mdCost + " magic dusts to purchase these resources?";
			new DialogBuilder(kc).setPositiveButton(1, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The balance may change while the dialog is open, so it is checked again.
					if (pr.getMD() >= mdCost && pr.spend(Workable.RT.MAGIC_DUST, mdCost)) {
						pr.refund(cost);
						if (onBought != null) {
							onBought.onClick(v);
						}
					} else if (pr.getMD() < mdCost) {
						new DialogBuilder(kc).setPositiveButton(0, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PurchaseScreen.showPurchaseScreen();
							}
						}).setNegativeButton(0, onDeclined)
								.setText("Sorry you do not have the " + mdCost + " Magic Dusts. Would you like to get some?")
								.show();
					}
				}
			}).setNegativeButton(0, onDeclined).setText(message).show();
		} else {
			new DialogBuilder(kc).setPositiveButton(0, onDeclined)
					.setText("Sorry you cannot afford the " + cost.toResString() + ".").show();
		}
	}
}
