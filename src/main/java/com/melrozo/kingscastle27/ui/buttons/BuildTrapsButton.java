/*
 * Provides a worker button that opens the BuildingBuilder scroller through showScroller, passing
 * the player's getAbs() value and a list of workers. It draws the build-buildings icon. Of its two
 * factories, one takes an existing worker list and the other wraps a single Worker in a new
 * one-element list. clone reuses the stored list and builder.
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

public class BuildTrapsButton extends SButton {

	private static final String TAG = "BuildBuildingsButton";
	private static Image buttonIcon = Assets.loadImage(R.drawable.build_buildings_button);

	private final BuildingBuilder bb;
	private final ArrayList<Worker> workers;

	private BuildTrapsButton(Context context, final ArrayList<Worker> workers_, final BuildingBuilder bb_) {
		super(context);
		this.bb = bb_;
		this.workers = workers_;

		final ImageDrawable id = new ImageDrawable(buttonIcon.getBitmap(), 0, 0, new Paint());
		setForeground(id);

		setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// workers_ is captured by reference, so the scroller receives the list as it
					// stands at click time.
					bb.showScroller(KingsCastle.player.getAbs(), workers_);
				}
			});
	}

	public static BuildTrapsButton getInstance(Context context, final ArrayList<Worker> workers_, final BuildingBuilder bb) {
		final BuildTrapsButton singularity = new BuildTrapsButton(context, workers_, bb);
		return singularity;
	}

	/**
	 * Single-worker form: a fresh list holding only that worker is built, so no list owned by the
	 * caller is shared or changed.
	 */
	public static BuildTrapsButton getInstance(Context context, Worker worker, final BuildingBuilder bb) {
		final ArrayList<Worker> workers = new ArrayList<Worker>();
		workers.add(worker);
		return new BuildTrapsButton(context, workers, bb);
	}

	@Override
	public BuildTrapsButton clone() {
		// The clone shares the stored list, so a button from the single-worker factory and its
		// clone hold the same one-element list.
		final BuildTrapsButton bbb = new BuildTrapsButton(this.getContext(), this.workers, this.bb);
		return bbb;
	}

}
