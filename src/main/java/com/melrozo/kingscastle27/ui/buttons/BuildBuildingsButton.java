/*
 * Provides the scroller button that opens the building list for a group of workers. The
 * constructor attaches a click listener that asks the BuildingBuilder to show its scroller,
 * passing the human player's getAbs() value and the workers list. getInstance and clone both go
 * through the private constructor with the same workers and builder.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.ui.BuildingBuilder;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;

import java.util.ArrayList;

public class BuildBuildingsButton extends SButton {

	private static final String TAG = "BuildBuildingsButton";
	private static Image buttonIcon = Assets.loadImage(R.drawable.build_buildings_button);

	private final BuildingBuilder bb;
	private final ArrayList<Worker> workers;

	/**
	 * The listener keeps a reference to workers_, so any change to that list before the click is
	 * seen when the scroller opens.
	 */
	private BuildBuildingsButton(Context context, final ArrayList<Worker> workers_, final BuildingBuilder bb_) {
		super(context);
		this.bb = bb_;
		this.workers = workers_;

		// Each button gets its own drawable, made from the shared static icon image.
		final ImageDrawable id = new ImageDrawable(buttonIcon.getBitmap(), 0, 0, new Paint());
		setForeground(id);

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bb.showScroller(KingsCastle.player.getAbs(), workers_);
			}
		});
	}

	public static BuildBuildingsButton getInstance(Context context, final ArrayList<Worker> workers_, final BuildingBuilder bb) {
		final BuildBuildingsButton singularity = new BuildBuildingsButton(context, workers_, bb);
		return singularity;
	}

	@Override
	public BuildBuildingsButton clone() {
		// The clone shares the same workers list and builder objects instead of copying them.
		final BuildBuildingsButton bbb = new BuildBuildingsButton(this.getContext(), this.workers, this.bb);
		return bbb;
	}

}
