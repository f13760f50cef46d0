package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.orders.ChangeStance;
import com.melrozo.kingscastle27.livingThings.orders.Stance;
import com.melrozo.kingscastle27.livingThings.orders.StayNearHere;

public class BuiltUnitsStanceButton extends SButton {
	private static Image stayNearHereIcon  = StayNearHere.getInstance().getIconImage();
	private static Image moveFreely  = ChangeStance.getFreeIconImage();
	private static Image holdPosition  = ChangeStance.getHoldPositionIconImage();
	private static ImageDrawable moveFreelyDrawable = new ImageDrawable(moveFreely.getBitmap(),0,0,new Paint());
	private static ImageDrawable stayNearHereIconDrawable = new ImageDrawable(stayNearHereIcon.getBitmap(),0,0,new Paint());
	private static ImageDrawable holdPositionDrawable = new ImageDrawable(holdPosition.getBitmap(),0,0,new Paint());;

	public static String NAME = "Built\u000bUnits Stance:";
	private Building selBuilding;

	public BuiltUnitsStanceButton(Context context) {
		super(context);
		// Our onclick doesn't really care about a view.
		OnClickListener listener = new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				BuiltUnitsStanceButton.changeBuildingsDeployStance(selBuilding);
				setAppropriateImage(selBuilding);
			}
		};
		setOnClickListener(listener);
	}
	
	public static BuiltUnitsStanceButton getInstance(Context context, Building selectedBuilding){
		BuiltUnitsStanceButton singleton = new BuiltUnitsStanceButton(context);
		if(selectedBuilding == null)
			throw new IllegalArgumentException(" selectedBuilding == null ");
		singleton.selBuilding = selectedBuilding;
		singleton.setAppropriateImage(selectedBuilding);
		return singleton;
	}
	
	private void setAppropriateImage(Building selectedBuilding) {
		switch(selectedBuilding.getStanceOfBuiltUnits())
		{
			case HOLD_POSITION:
				this.setBackgroundDrawable(BuiltUnitsStanceButton.holdPositionDrawable);
				break;
			case PLAYING_THE_OBJECTIVE:
				break;
			case GUARD_LOCATION:
				this.setBackgroundDrawable(BuiltUnitsStanceButton.stayNearHereIconDrawable);
				break;
			case FREE:
			default:
				this.setBackgroundDrawable(BuiltUnitsStanceButton.moveFreelyDrawable);
				break;
		}
	}
	
	private static void changeBuildingsDeployStance(Building building) {
		Stance nextStance = building.getStanceOfBuiltUnits().getNext();
		changeBuildingsDeployStanceTo(building,nextStance);
	}

	private static void changeBuildingsDeployStanceTo(Building building, Stance nextStance) {
		building.setStanceOfBuiltUnits(nextStance);
	}

	@Override
	public BuiltUnitsStanceButton clone() {
		BuiltUnitsStanceButton copy = new BuiltUnitsStanceButton(this.getContext());
		copy.selBuilding = this.selBuilding;
		copy.setAppropriateImage(this.selBuilding);
		return copy;
	}
}
