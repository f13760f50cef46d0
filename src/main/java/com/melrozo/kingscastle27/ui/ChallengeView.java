/*
 * Builds and shows a window that lists challenges, one clickable row each, and starts the level
 * for the chosen one. showChallengeView and hide both do their work on the UI thread. The static
 * windowBuilder field holds the window shown most recently, so a later show or hide can close it.
 * Clicking a row closes that row's window, shows a loading screen and passes it, the team and the
 * challenge to ChallengeLevelStarter.
 */
package com.melrozo.kingscastle27.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.castleDefense.Challenge;
import com.melrozo.kingscastle27.map.levels.ChallengeLevelStarter;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class ChallengeView {

	/**
	 * Not cleared by hide, so it keeps pointing at the last window shown.
	 */
	static WindowBuilder windowBuilder = null;

	public static void showChallengeView(final KingsCastle kc,
			final Team goodTeam, final ArrayList<Challenge> challenges) {
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Closes the window from an earlier call so challenge lists do not stack.
				if (windowBuilder != null) {
					windowBuilder.hide();
				}
				final WindowBuilder builder = new WindowBuilder(kc);
				LayoutInflater inflater = kc.getLayoutInflater();
				LinearLayout challengesList = (LinearLayout) inflater.inflate(
						R.layout.challenge_view, null);
				for (final Challenge c : challenges) {
					ChallengeBar bar = (ChallengeBar) inflater.inflate(
							R.layout.challenge, null);
					CTextView2 missionText = (CTextView2) bar
							.findViewById(R.id.textViewMissionText);
					missionText.setText(c.getText());
					CTextView2 rewardText = (CTextView2) bar
							.findViewById(R.id.textViewReward);
					rewardText.setText(c.getRewardText());
					bar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Uses this call's builder rather than the static field, so a click
							// closes the window that holds the row.
							builder.hide();
							ChallengeLevelStarter.startChallenge(
									LoadingScreen.show(kc), goodTeam, c);
						}
					});
					bar.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					challengesList.addView(bar);
				}
				builder.setContent(challengesList).setTitle("Challenges");
				builder.show();
				windowBuilder = builder;
			}
		});
	}

	private static Runnable hide = new Runnable() {
		@Override
		public void run() {
			if (windowBuilder != null) {
				windowBuilder.hide();
			}
		}
	};

	public static void hide() {
		// Threads are told apart by name: hide runs at once on the UI thread and is posted there
		// from any other thread.
		if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
			hide.run();
		} else {
			Rpg.getGame().runOnUiThread(hide);
		}
	}
}
