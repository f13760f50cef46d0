/*
 * A button that empties the selected garrison when clicked: each garrisoned living thing is
 * released and placed outside the building, workers from a town center that has a deploy resource
 * go to that resource, and the remaining units march to the deploy location if one is set.
 * getInstance keeps one static instance for as long as the same SelectedUI asks for it and points
 * it at the given garrison. The click handler then calls cleanOutGarrison on that garrison and
 * refreshes the UI.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.army.squads.SquareFormation;
import com.melrozo.kingscastle27.livingThings.buildings.Garrison;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.map.level.UnitCompletedPlacer;
import com.melrozo.kingscastle27.ui.SelectedUI;
import com.melrozo.kingscastlelib.Assets;

import java.util.ArrayList;

public class DeployGarrisonButton extends SButton{
	private static DeployGarrisonButton singleton;
	private static Image buttonIcon = Assets.loadImage(R.drawable.ungarrison_image);
	private Garrison selBuilding;
	private final SelectedUI selUI;

	public DeployGarrisonButton(Context context, final SelectedUI selUI){
		super(context);
		this.selUI = selUI;
		ImageDrawable id = new ImageDrawable(buttonIcon.getBitmap(),0,0, new Paint());
		this.setForeground(id);
		OnClickListener listener = new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				cleanOutGarrison(selBuilding);
				selUI.refreshUI();
			}
		};
		setOnClickListener(listener);
	}
	
	/**
	 * One shared button per level's panel (each level, and each activity, has its own): context
	 * and selUI come from the first call for that panel; later calls just retarget selBuilding.
	 */
	public static DeployGarrisonButton getInstance(Context context, 
			Garrison selectedBuilding, final SelectedUI selUI){
		// A new instance is built when none exists or the SelectedUI differs, so the selUI
		// captured by the click listener matches the caller's.
		if(singleton == null || singleton.selUI != selUI)
			singleton = new DeployGarrisonButton(context, selUI);
		if(selectedBuilding == null)
			throw new IllegalArgumentException(" selectedBuilding == null ");
		singleton.selBuilding = selectedBuilding; 
		return singleton;
	}

	public static void cleanOutGarrison(Garrison garrison) {
		TownCenter townCenter = null;
		if(garrison instanceof TownCenter)
			townCenter = (TownCenter) garrison;
		boolean deployToLocation = false;
		// An x of 0 or less means no deploy location is set, so released units stay where they
		// were placed.
		if(garrison.getDeployLoc().x > 0){
			deployToLocation = true;
		}
		ArrayList<LivingThing> troops = new ArrayList<LivingThing>();
		for(Garrisonable garrisonable : garrison.getGarrisonedTroops()){
			if(garrisonable instanceof LivingThing){
				LivingThing livingThing = (LivingThing) garrisonable;
				// The unit's garrison state is cleared before it is placed around the building's
				// area.
				garrisonable.setGarrisoned(false);
				garrisonable.goGarrisonInsideOf(null, null);
				UnitCompletedPlacer.placeUnitOutside(garrison.getArea(), livingThing, false);
				// Workers from a town center that has a deploy resource take that resource as
				// their job and are left out of the group move.
				if(townCenter != null && livingThing instanceof Worker && townCenter.getDeloyToResource() != null){
					((Worker) livingThing).setJob(townCenter.getDeloyToResource());
				}else{
					troops.add(livingThing);
				}
			}
		}
		// Every other released unit moves as one group to the deploy location.
		if(deployToLocation){
			SquareFormation.staticMoveTroops(troops, garrison.getDeployLoc());
		}
		// The garrison is emptied only after the loop, which iterates over its troop list.
		garrison.clearGarrison();
	}
	
	@Override
	public boolean equals(Object o){
		boolean result = false;
		if(o!= null){
			if(o == this)
				result = true;
			else if(o instanceof DeployGarrisonButton){
				DeployGarrisonButton other = (DeployGarrisonButton) o;
				// Buttons count as equal only if they target the same garrison object, compared by
				// reference; the superclass check then decides.
				if(this.selBuilding == other.selBuilding){
						result = super.equals(o);
				}
			}
		}
		return result;
	}
}
