package com.melrozo.kingscastle27.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

/**
 * The loading view (layout loading) laid over the game while a level is being made.
 */
public class LoadingScreen {
	private static View loadingView;

	/**
	 * Must run on the UI thread. Replaces a loading view still showing.
	 * @return its progress bar, at 0
	 */
	public static ProgressBar show(KingsCastle kc) {
		remove(loadingView);
		View v = kc.getLayoutInflater().inflate(R.layout.loading, null);
		ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressBarLoading);
		pb.setProgress(0);
		kc.addContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingView = v;
		return pb;
	}

	/**
	 * From any thread: removes the loading view that shows at the time of the call.
	 */
	public static void hide() {
		final View v = loadingView;
		loadingView = null;
		if (v != null) {
			Rpg.getGame().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					remove(v);
				}
			});
		}
	}

	/**
	 * From any thread: puts the loading view above views added after it.
	 */
	public static void bringToFront() {
		final View v = loadingView;
		if (v != null) {
			Rpg.getGame().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					v.bringToFront();
				}
			});
		}
	}

	private static void remove(View v) {
		if (v != null && v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
	}
}
