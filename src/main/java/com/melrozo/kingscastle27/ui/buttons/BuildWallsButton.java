/*
 * Builds the wall entry of the building scroller: a base image with the wall icon centered on it,
 * a question mark that opens the wall's info panel, and a current/maximum counter in the corner.
 * The constructor asks the team whether a wall can be bought. If not, it grays the button and
 * attaches a MustAdvanceOnClickListener carrying the refusal message. Otherwise its listener
 * starts wall placement for the remaining allowance, clears the scroller buttons and hides the
 * troop selector.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Wall;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.BuildingBuilder;
import com.melrozo.kingscastle27.ui.InfoDisplay;
import com.melrozo.kingscastle27.ui.SelectedUI;
import com.melrozo.kingscastle27.ui.TutorialPopups;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.ui.UIUtil;
import com.melrozo.kingscastle27.ui.UIView;
import com.melrozo.kingscastle27.ui.WallBuilderParams;
import com.melrozo.kingscastle27.ui.WallPlacer;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class BuildWallsButton extends BuildingButton {
	private static final String TAG = "BuildWallsButton";

	/**
	 * One shared Wall instance supplies the name used for counting, the icon and the info-panel
	 * contents.
	 */
	private static final Building wall = new Wall();

	private BuildWallsButton(final KingsCastle kc, final Team t, final UI ui,
			final WallPlacer wallPlacer, final SelectedUI selUI,
			final UIView uiView_, final InfoDisplay infDisplay)
	{
		super(kc, t);

		// Both counts are read once, here, so the counter text and the allowance passed to the
		// wall placer stay fixed until a new button is built.
		final int currNumOfBuilding = t.getNumberOf(wall.getBuildingsName());
		final int maxNumOfBuilding = t.getMaxAllowedOf(wall.getBuildingsName());
		boolean buyable = true;

		// canPurchase returns a colon-separated answer. For example, "No:some reason" splits into
		// {"No", "some reason"}, which grays the button and makes the reason the message. Any
		// first part other than "No" leaves the button buyable.
		final String[] parts = t.canPurchase(null, wall).split(":");
		String msg = null;

		// split drops trailing empty strings, so an empty array happens only when the answer
		// consists of colons alone.
		if (parts.length == 0) {
			buyable = false;
		} else if ("No".equals(parts[0])) {
			buyable = false;
			if (parts.length > 1) {
				msg = parts[1];
			}
		}
		// The resource string is the fallback when no reason was given; msg is only used on the
		// grayed path.
		if (msg == null) {
			msg = kc.getString(R.string.you_cannot_buy_anymore);
		}

		final OnClickListener cl;
		if (!buyable) { //is grayed out
			setGrayedOut(true);
			cl = new MustAdvanceOnClickListener(msg, ui);
		} else {
			cl = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TutorialPopups.showBuildWallsButtonTutorial(kc, true);
					// The allowance is maximum minus current; for example, 12 of 20 walls built
					// lets up to 8 more be placed.
					wallPlacer.startWallBuilding(WallBuilderParams.WallType.SMALL, maxNumOfBuilding-currNumOfBuilding);
					selUI.clearScrollerButtons();
					uiView_.hideTroopSelectorButton();
				}
			};
		}
		setOnClickListener(cl);

		final Image img = wall.getIconImage();

		// Centers the icon on the base image: a base 100 wide and an icon 60 wide give x = 50 - 30
		// = 20.
		final int x = buttonBase.getWidthDiv2() - img.getWidthDiv2();
		final int y = buttonBase.getHeightDiv2() - img.getHeightDiv2();
		final ImageDrawable id = new ImageDrawable(buttonBase.getBitmap(), 0, 0, new Paint());
		setBackgroundDrawable(id);
		final ImageDrawable id1 = new ImageDrawable(img.getBitmap(), x, y, new Paint());
		final ImageView iv = new ImageView(kc);
		iv.setBackgroundDrawable(id1);
		addView(iv);

		addQuestionMark(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infDisplay.showInfoDisplay(wall, team, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						infDisplay.hide();
					}
				});
			}
		});

		final TextView counter = new TextView(kc);
		UIUtil.applyKcStyle(counter);
		counter.setText(currNumOfBuilding + "/" + maxNumOfBuilding);
		// Moves the counter to the bottom-right corner, using the measured text width and font
		// spacing and leaving an Rpg.twoDp margin from the right and bottom edges.
		counter.setTranslationX(buttonBase.getWidth()
				- counter.getPaint().measureText(counter.getText().toString())
				- Rpg.twoDp);
		counter.setTranslationY(buttonBase.getHeight()
				- counter.getPaint().getFontSpacing() - Rpg.twoDp);
		addView(counter);
	}

	public static BuildingButton getInstance(KingsCastle kc, Building building, Team t, ArrayList<Worker> workers_, UI ui, InfoDisplay infDisplay, SelectedUI selUI, UIView uiView, BuildingBuilder bb_, WallPlacer wallPlacer_) {
		return new BuildWallsButton(kc, t, ui, wallPlacer_, selUI, uiView, infDisplay);
	}

}
