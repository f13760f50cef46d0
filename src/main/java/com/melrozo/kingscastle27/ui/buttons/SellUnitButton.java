/*
 * A sell button for either one living thing or a list of them. Tapping it works out a cost, scales
 * it with reduceByPerc(0.7), and then on the game's UI thread shows a Yes/No dialog naming the
 * thing or the unit count along with that cost. Only the Yes button calls the team's sell method.
 * The single thing takes priority: the list is only used when lt is null.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gamewrappers.UnitDestroyer;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class SellUnitButton extends SButton {

	@SuppressWarnings("unused")
	private static final String TAG = "SellUnitButton";

	private static Image buttonIcon = Assets.loadImage(R.drawable.sell);
	
	private static final String SINGLE_THING = "a ";
	private static final String MULTI_THING = "these ";
	private static final String DESTROY_DIALOG = "Are you sure you want to sell ";
	
	private static final String RECOVER = " and recover 70% of ";

	private static final String YES = "Yes";
	private static final String NO = "No";
	protected static final CharSequence OK = "Ok";
	
	private final LivingThing lt;
	private final Team team;
	private final ArrayList<? extends LivingThing> lts;
	
	/**
	 * Private, so instances come only through getInstance or clone.
	 */
	private SellUnitButton(Context context, LivingThing lt, ArrayList<? extends LivingThing> lts, Team team) {
		super(context);
		this.lt = lt;
		this.lts = lts;
		this.team = team;
		
		final Paint paint = new Paint();
		final ImageDrawable id = new ImageDrawable(buttonIcon.getBitmap(), 0, 0, paint);
		setBackgroundDrawable(id);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDestroyDialog();
			}
		});
	}
	

	public static SellUnitButton getInstance(Context context, LivingThing lt, ArrayList<? extends LivingThing> lts, Team team) {
		return new SellUnitButton(context, lt, lts, team);
	}

	private void showDestroyDialog() {
		final LivingThing unit = lt;
		final ArrayList<? extends LivingThing> units = lts;
		
		Cost costRef;
		// A single thing's cost is built from its own costs; otherwise UnitDestroyer totals the
		// list, and a null total skips the reduction.
		if (unit != null) costRef = new Cost(unit.getCosts());
		else costRef = UnitDestroyer.getTotalCostFor(units);
		
		if (costRef != null) costRef.reduceByPerc(0.7);
		
		// A final copy so that the Runnable below can capture it.
		final Cost cost = costRef;
		
		// The dialog is built and shown inside a Runnable posted to the game activity's UI thread.
		Rpg.getGame().runOnUiThread(new Runnable() {
			public void run() {
				// Any exception while building or showing the dialog is printed, and then no sale
				// is offered.
				try {
					AlertDialog.Builder bld = new AlertDialog.Builder(Rpg.getGame(), AlertDialog.THEME_HOLO_DARK);

					if (unit != null) {	
						bld.setMessage(DESTROY_DIALOG + SINGLE_THING + unit.getName() + RECOVER + "its costs? (" + String.valueOf(cost) + ")");
					} else if (units != null) {
						bld.setMessage(DESTROY_DIALOG + MULTI_THING + units.size() + " units" + RECOVER + "they're costs? (" + String.valueOf(cost) + ")");
					}
					
					// No has no listener, so it only dismisses the dialog.
					bld.setNegativeButton(NO, null);
					bld.setPositiveButton(YES, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Sells the single thing when it is set, otherwise the whole list; if
							// both are null, Yes does nothing.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								if (unit != null) {
									team.sellThisUnit(unit);
								} else if (units != null) {
									team.sellTheseUnits(units);
								}
							}
						}
					});
					bld.create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public SellUnitButton clone() {
		final SellUnitButton busb = new SellUnitButton(this.getContext(), this.lt, this.lts, this.team);
		return busb;
	}
}
