// Stand-in for the Google Play games services sample's BaseGameActivity (sign-in and games clients): a local account signs in at once; achievement and leaderboard calls are only logged.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class BaseGameActivity extends Activity {
	private static final String TAG = "BaseGameActivity";

	/** The account that signs in; the system property "kingscastle.account" overrides it. */
	private static final String LOCAL_ACCOUNT = "player@localhost";

	private int requestedClients;
	private boolean signedIn;
	/** Cleared by signOut, so that only the player's own request signs in again. */
	private boolean autoSignIn = true;

	/** Must be called before onCreate. */
	protected void setRequestedClients(int requestedClients) {
		this.requestedClients = requestedClients;
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	@Override
	protected void onStart() {
		super.onStart();
		if (autoSignIn && !signedIn) {
			beginUserInitiatedSignIn();
		}
	}

	/**
	 * Signs the local account in; the callback comes on the main thread, as from a connection.
	 */
	public void beginUserInitiatedSignIn() {
		autoSignIn = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				signedIn = true;
				Log.i(TAG, getAccountName() + " signed in (clients " + requestedClients + ")");
				onSignInSucceeded();
			}
		});
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void signOut() {
		signedIn = false;
		autoSignIn = false;
	}

	/** The signed-in account, or null. */
	public String getAccountName() {
		return signedIn ? System.getProperty("kingscastle.account", LOCAL_ACCOUNT) : null;
	}

	protected void unlockAchievement(String achievementId) {
		Log.i(TAG, "Achievement unlocked: " + achievementId);
	}

	protected void setAchievementSteps(String achievementId, int steps) {
		Log.i(TAG, "Achievement " + achievementId + " at step " + steps);
	}

	protected void showLeaderboard(String leaderboardId) {
		Log.i(TAG, "Leaderboard " + leaderboardId + " asked for");
	}
}
