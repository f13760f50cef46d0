package com.melrozo.kingscastlelib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.melrozo.billing.Store;
import com.melrozo.framework.Graphics;
import com.melrozo.framework.OnCompletionListener;
import com.melrozo.framework.Screen;
import com.melrozo.framework.implementation.Game;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.fileIO.GameFileIO2;
import com.melrozo.kingscastle27.fileIO.SavedGame;
import com.melrozo.kingscastle27.fileIO.SavedGameLoader;
import com.melrozo.kingscastle27.gameElements.resources.Workable.RT;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.levels.InvadeLevel;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.map.levels.YourBaseStarter;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.Army;
import com.melrozo.kingscastle27.teams.HumanPlayer;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.InactivityMonitor;
import com.melrozo.kingscastle27.ui.LoadingScreen;
import com.melrozo.kingscastle27.ui.MainMenuScreen;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.util.CouldNotFullFillRequestException;
import com.melrozo.kingscastle27.yourbaseendpoint.Yourbaseendpoint;
import com.melrozo.kingscastle27.yourbaseendpoint.YourbaseendpointRequest;
import com.melrozo.kingscastle27.yourbaseendpoint.model.Response;
import com.melrozo.kingscastle27.yourbaseendpoint.model.Text;
import com.melrozo.kingscastle27.yourbaseendpoint.model.YourBase;
import com.melrozo.obfuscator.Obfuscator2;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The game's activity: splash, sign-in, then the player's base from the server; it starts and
 * clears levels, saves and loads games, and speaks to the server for the base and invasions.
 */
public class KingsCastle extends Game implements KingsCastlePurchaser {
	private static final String TAG = "KingsCastle";

	/** The server's root URL; the system property "kingscastle.server" overrides it. */
	private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/_ah/api/";

	public enum GameState {
		LoadingScreen, InGamePlay, InGameMenuOpened, PausedInGame, TransparentScreenOverGame, GAME_OVER
	}

	public static Level level;
	public static HumanPlayer player;
	public static boolean testingVersion = false;
	public static boolean fullVersion = false;
	/** The name of the main thread, which alone may touch views. */
	public static String uiThreadName;

	public boolean errorOnDLFromServer;

	private volatile GameState state = GameState.LoadingScreen;
	private LevelPackage lp;
	private View splash;
	private Runnable onBackPressedHandler;
	private Yourbaseendpoint ybe;
	private final ConnectionMonitor connectionMonitor = new ConnectionMonitor();
	private boolean paused;
	private boolean savedInstanceStateAlready;
	// Purchases: the store (com.melrozo.billing.Store) answers whether each was paid.
	private int cheatCodePoints;
	private boolean purchaseChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		uiThreadName = Thread.currentThread().getName();
		Rpg.setGame(this);
		super.onCreate(savedInstanceState);
		ybe = new Yourbaseendpoint.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
				.setRootUrl(System.getProperty("kingscastle.server", DEFAULT_SERVER)).build();
		splash = getLayoutInflater().inflate(R.layout.splash_screen, null);
		addContentView(splash, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected Screen getInitScreen() {
		return new Screen(this) {
			@Override
			public void paint(Graphics g) {
				g.clearScreen(Color.BLACK);
			}

			@Override
			public void update() {
			}

			@Override
			public void pause() {
			}

			@Override
			public void resume() {
			}

			@Override
			public void dispose() {
			}

			@Override
			public void backButton() {
			}
		};
	}

	// ---- sign-in ----

	@Override
	public void onSignInSucceeded() {
		if (splash != null) {
			((ViewGroup) splash.getParent()).removeView(splash);
			splash = null;
		}
		if (lp == null) {
			YourBaseStarter.startYourBaseLevel(LoadingScreen.show(this));
		}
	}

	@Override
	public void onSignInFailed() {
		if (splash != null) {
			((TextView) splash.findViewById(R.id.textViewSplash2)).setText("Tap to sign in");
			splash.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					beginUserInitiatedSignIn();
				}
			});
		}
	}

	public void signUserOut() {
		signOut();
	}

	// ---- levels ----

	/**
	 * From any thread: makes the level's package, starts it and shows it, on the main thread (a
	 * level's views are made there) while the caller waits. A level that is ready while the game
	 * is paused runs from the next onResume.
	 */
	public void startThisLevel(final Level level) {
		if (!uiThreadName.equals(Thread.currentThread().getName())) {
			FutureTask<Void> start = new FutureTask<Void>(() -> startThisLevel(level), null);
			runOnUiThread(start);
			try {
				start.get();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (ExecutionException e) {
				if (e.getCause() instanceof Error) {
					throw (Error) e.getCause();
				}
				throw (RuntimeException) e.getCause();
			}
			return;
		}
		synchronized (this) {
			LevelPackage nlp = new LevelPackage(this, level, renderView);
			setLevel(level);
			lp = nlp;
			nlp.onStart();
			setScreen(nlp.gs);
			if (!paused) {
				nlp.resume();
			}
			setState(GameState.InGamePlay);
		}
	}

	/**
	 * Destroys the current level's package; KingsCastle.level is left to the caller.
	 */
	public synchronized void clearCurrentLevel() {
		LevelPackage old = lp;
		lp = null;
		if (old != null) {
			old.onDestroy();
			setScreen(null);
		}
	}

	public void changeLoadingState(GameState state) {
		setState(state);
	}

	@Override
	public GameState getState() {
		return state;
	}

	@Override
	public void setState(GameState state) {
		this.state = state;
	}

	@Override
	public Level getLevel() {
		return level;
	}

	@Override
	public void setLevel(Level level) {
		KingsCastle.level = level;
	}

	@Override
	public HumanPlayer getPlayer() {
		return player;
	}

	@Override
	public void setPlayer(HumanPlayer player) {
		KingsCastle.player = player;
	}

	@Override
	public UI getUI() {
		LevelPackage p = lp;
		return p == null ? null : p.ui;
	}

	@Override
	public GameScreen getGameScreen() {
		LevelPackage p = lp;
		return p == null ? null : p.gs;
	}

	/**
	 * The UI is built with each level, by its LevelPackage.
	 */
	@Override
	public void buildUI() {
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void startNewGame() {
		MainMenuScreen.showNewGameScreen(this);
	}

	@Override
	public File getFileFromString(String file) {
		return new File(getFilesDir(), file);
	}

	@Override
	public Vector getCoordinatesScreenToMap(int x, int y) {
		return getCoordinatesScreenToMap(new Vector(x, y));
	}

	@Override
	public Vector getCoordinatesScreenToMap(Vector point) {
		Level l = level;
		return l == null ? new Vector(point) : l.getCoordsScreenToMap(point, new Vector());
	}

	@Override
	public Vector getCoordinatesMapToScreen(int x, int y) {
		return getCoordinatesMapToScreen(new Vector(x, y));
	}

	@Override
	public Vector getCoordinatesMapToScreen(Vector point) {
		Level l = level;
		return l == null ? new Vector(point) : l.getCoordsMapToScreen(point, new Vector());
	}

	@Override
	public void onResume() {
		super.onResume();
		synchronized (this) {
			paused = false;
			if (lp != null) {
				lp.resume();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		synchronized (this) {
			paused = true;
			if (lp != null) {
				lp.uit.pause();
				lp.level.onPause();
			}
		}
	}

	/** Leaving the game hands the player's base back to the server. */
	@Override
	public void onStop() {
		super.onStop();
		Level l = level;
		if (lp != null && l instanceof YourBaseLevel && isSignedIn()) {
			saveBaseAndAsyncUpload(l, getAccountName(), null, true);
		}
	}

	/** The level goes with the activity: a new start in the same process begins clean. */
	@Override
	protected void onDestroy() {
		clearCurrentLevel();
		super.onDestroy();
	}

	public void setOnBackPressedHandler(Runnable handler) {
		onBackPressedHandler = handler;
	}

	@Override
	public void onBackPressed() {
		Runnable handler = onBackPressedHandler;
		if (handler != null) {
			handler.run();
		} else {
			super.onBackPressed();
		}
	}

	public void setSavedInstanceStateAlready(boolean already) {
		savedInstanceStateAlready = already;
	}

	// ---- saved games ----

	public ArrayList<SavedGame> getSavedGameFiles() {
		File[] files = getFilesDir().listFiles();
		if (files == null) {
			files = new File[0];
		}
		ArrayList<SavedGame> games = GameFileIO2.getFiles(files, ".kc");
		games.addAll(GameFileIO2.getFiles(files, ".ckc"));
		return games;
	}

	public void deleteThisGame(SavedGame savedGame) {
		GameFileIO2.deleteThisGame(savedGame);
	}

	public void deleteAllGames() {
		for (SavedGame sg : getSavedGameFiles()) {
			GameFileIO2.deleteThisGame(sg);
		}
	}

	// ---- messages ----

	public void alert(final String message, final int length) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(KingsCastle.this, message, length).show();
			}
		});
	}

	public void showAlreadyLoggedInDialog(String message) {
		showRetryDialog(message);
	}

	public void showDisconnectedMessage() {
		showDisconnectedMessage(getString(R.string.disconnected));
	}

	public void showDisconnectedMessage(String message) {
		showRetryDialog(message);
	}

	/**
	 * A dialog whose button loads the player's base again.
	 */
	private void showRetryDialog(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(KingsCastle.this).setMessage(message).setCancelable(false)
						.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!isSignedIn()) {
									beginUserInitiatedSignIn();
								} else {
									YourBaseStarter.startYourBaseLevel(LoadingScreen.show(KingsCastle.this));
								}
							}
						}).show();
			}
		});
	}

	// ---- the server ----

	/** This installation's id, made once and kept in the preferences. */
	private String getInstallationId() {
		SharedPreferences sp = getSharedPreferences(TAG, Context.MODE_PRIVATE);
		String id = sp.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("deviceId", id).commit();
		}
		return id;
	}

	/**
	 * @return the server's answer: "Yes:message" when the account plays on another device
	 */
	public String attemptLogin() throws IOException {
		Response r = ybe.attemptLogin(getAccountName(), getInstallationId()).execute();
		return r == null ? null : r.getValue();
	}

	/**
	 * @return the base the server holds for the player, or null when it holds none
	 * @throws IOException when the server can't be reached or its base can't be read
	 */
	public Level getYourBaseFromServer() throws IOException {
		YourBase yb = orNullIfNotFound(ybe.getMyBase(getAccountName(), getInstallationId()));
		if (yb == null || yb.getYourBase() == null || yb.getYourBase().getValue() == null) {
			return null;
		}
		long away = yb.getTimestamp() == null ? 0 : System.currentTimeMillis() - yb.getTimestamp();
		Level base;
		// The base's caps (population, workers) are read in base mode, as a new base is made.
		Settings.yourBaseMode = true;
		Settings.loadingYourBase = true;
		try {
			base = SavedGameLoader.loadYourBaseFromInputStream(new ByteArrayInputStream(
					yb.getYourBase().getValue().getBytes(StandardCharsets.UTF_8)), new MM(), Math.max(0, away));
		} finally {
			Settings.loadingYourBase = false;
		}
		if (!(base instanceof YourBaseLevel)) {
			throw new IOException("Could not read the base from the server");
		}
		YourBaseLevel ybl = (YourBaseLevel) base;
		if (yb.getRestockTime() != null) {
			ybl.setRestockAt(yb.getRestockTime());
		}
		if (yb.getProtectedUntil() != null) {
			ybl.setProtectedUntil(yb.getProtectedUntil());
		}
		// Attacks while the player was away changed the resources in the extras.
		Team t = base.getMM().getTeam(Teams.BLUE);
		if (t != null && yb.getExtras() != null) {
			String[] extras = Obfuscator2.unobfuscate(yb.getExtras(), "Extras").split(":");
			PR pr = t.getPR();
			pr.set(Integer.parseInt(extras[0]), Integer.parseInt(extras[1]), Integer.parseInt(extras[2]),
					pr.getMetalAvailable());
		}
		if (yb.getLoses() != null) {
			String[] lost = Obfuscator2.unobfuscate(yb.getLoses(), "StolenResources").split(":");
			alert("While you were away, raiders took " + lost[0] + " gold, " + lost[1] + " food and "
					+ lost[2] + " wood.", Toast.LENGTH_LONG);
		}
		return base;
	}

	/**
	 * @return the base the request asks for, or null when the server has none (404)
	 */
	private static YourBase orNullIfNotFound(YourbaseendpointRequest<YourBase> request) throws IOException {
		try {
			return request.execute();
		} catch (HttpResponseException e) {
			if (e.getStatusCode() == 404) {
				return null;
			}
			throw e;
		}
	}

	/**
	 * Saves the base and uploads it on another thread, under the given id; the listener, when
	 * there is one, hears whether the upload worked.
	 * @param finishedWithBase true hands the base back to the server (finishedWithMyBase)
	 */
	public void saveBaseAndAsyncUpload(Level base, final String id, final OnCompletionListener cl,
			final boolean finishedWithBase) {
		final YourBase yb;
		try {
			yb = toYourBase(base, id);
		} catch (Exception e) {
			Log.e(TAG, "Could not save the base", e);
			if (cl != null) {
				cl.onTaskCompleted(false);
			}
			return;
		}
		new Thread("UploadBase") {
			@Override
			public void run() {
				boolean success = false;
				try {
					if (finishedWithBase) {
						ybe.finishedWithMyBase(yb).execute();
					} else {
						ybe.updateMyBase(yb).execute();
					}
					success = true;
				} catch (IOException e) {
					Log.e(TAG, "Could not upload the base", e);
				}
				if (cl != null) {
					cl.onTaskCompleted(success);
				}
			}
		}.start();
	}

	private YourBase toYourBase(Level base, String id) throws IOException {
		MM mm = base.getMM();
		StringWriter sw = new StringWriter();
		Settings.savingYourBase = true;
		try {
			GameFileIO2.saveGame(new BufferedWriter(sw), mm, base.getLevelSize(), base.getLevelType(),
					base.getResourceAmounts(), base.getClass().getSimpleName(), base);
		} finally {
			Settings.savingYourBase = false;
		}
		YourBase yb = new YourBase().setYourBase(new Text().setValue(sw.toString()))
				.setDeviceRegistrationID(id).setTimestamp(System.currentTimeMillis());
		if (base instanceof YourBaseLevel) {
			YourBaseLevel ybl = (YourBaseLevel) base;
			yb.setRestockTime(ybl.getRestockAt()).setProtectedUntil(ybl.getProtectedUntil());
		}
		Team t = mm.getTeam(Teams.BLUE);
		if (t != null) {
			PR pr = t.getPR();
			String extras = pr.getGold() + ":" + pr.getFood() + ":" + pr.getWood() + ":"
					+ pr.getMetalAvailable() + ":" + pr.getMD() + ":" + pr.getPopCurr() + ":"
					+ pr.getPopMax() + ":" + t.getTcLevel() + ":" + t.getAge();
			yb.setExtras(Obfuscator2.obfuscate(extras, "Extras")).setTcLevel(t.getTcLevel());
		}
		return yb;
	}

	/**
	 * Asks the server for a base to invade and makes it ready: its owner, extras and the fifth of
	 * its gold, food and wood that can be won.
	 * @return null when the server has no base to offer
	 * @throws CouldNotFullFillRequestException when the offered base can't be read
	 */
	public InvadeLevel getCityToInvade(int tcLevel, ProgressBar pb, String cursor)
			throws CouldNotFullFillRequestException, IOException {
		Yourbaseendpoint.GetEnemyBase request = ybe.getEnemyBase(tcLevel);
		if (cursor != null) {
			request.setCursor(cursor);
		}
		YourBase yb = orNullIfNotFound(request);
		pb.setProgress(20);
		if (yb == null || yb.getYourBase() == null || yb.getYourBase().getValue() == null) {
			return null;
		}
		Level enemyBase;
		Settings.loadingBaseToInvade = true;
		try {
			enemyBase = SavedGameLoader.loadEnemyBasetoInvade(new ByteArrayInputStream(
					yb.getYourBase().getValue().getBytes(StandardCharsets.UTF_8)), new MM());
		} finally {
			Settings.loadingBaseToInvade = false;
		}
		pb.setProgress(40);
		String enemyId = yb.getDeviceRegistrationID();
		if (!(enemyBase instanceof InvadeLevel)) {
			ybe.notAttackingThisEnemy(enemyId).execute();
			throw new CouldNotFullFillRequestException("Could not read the base of " + enemyId);
		}
		InvadeLevel il = (InvadeLevel) enemyBase;
		String extras = Obfuscator2.unobfuscate(yb.getExtras(), "Extras");
		il.setYbe(new Obfuscator2(), ybe, enemyId, extras);
		String[] ex = extras.split(":");
		// The fifth is the pot (the maxes); the player has won nothing yet.
		PR earnable = new PR();
		earnable.setMaxes(Integer.parseInt(ex[0]) / 5, Integer.parseInt(ex[1]) / 5, Integer.parseInt(ex[2]) / 5);
		il.setEarnablePr(earnable);
		// The next search starts after this base.
		il.setCursor(enemyId);
		return il;
	}

	/**
	 * Tells the server that the base of the level is no longer attacked; callers are on a
	 * background thread.
	 */
	public void cancelAttackOnEnemy(InvadeLevel il) {
		try {
			ybe.notAttackingThisEnemy(il.getDeviceId()).execute();
		} catch (IOException e) {
			Log.e(TAG, "Could not cancel the attack", e);
		}
	}

	/**
	 * Uploads the player's army on another thread.
	 */
	public void updatePlayersArmyAsync(final Army army) {
		final String id = getAccountName();
		new Thread("UploadArmy") {
			@Override
			public void run() {
				try {
					StringWriter sw = new StringWriter();
					BufferedWriter bw = new BufferedWriter(sw);
					army.saveYourSelf(bw);
					bw.close();
					ybe.updateArmy(id, new Text().setValue(sw.toString())).execute();
				} catch (IOException e) {
					Log.e(TAG, "Could not upload the army", e);
				}
			}
		}.start();
	}

	/**
	 * Pings the server, and watches for inactivity, while the base is shown; both monitors need
	 * the main thread.
	 */
	public void startConnectionMonitor() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				connectionMonitor.start(KingsCastle.this, ybe);
				InactivityMonitor.getInstance().start(KingsCastle.this);
			}
		});
	}

	public void stopConnectionMonitor() {
		connectionMonitor.stop();
		InactivityMonitor.getInstance().stop();
	}

	/** Every touch counts as activity for the InactivityMonitor. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		InactivityMonitor.getInstance().onTouch(null, ev);
		return super.dispatchTouchEvent(ev);
	}

	// ---- games services ----

	public void unlockAchievement(int achievementResId) {
		unlockAchievement(getString(achievementResId));
	}

	public void setSteps(int achievementResId, int steps) {
		setAchievementSteps(getString(achievementResId), steps);
	}

	public void showHSLeaderBoard() {
		showLeaderboard(getString(R.string.leaderboard_top_players));
	}

	// ---- purchases ----

	/** A paid pack's dust is the player's; the level saves at its next update (your base to the server). */
	public void onBuyMagicDust(int amount) {
		if (bought("magicdust" + amount)) {
			player.getPR().add(RT.MAGIC_DUST, amount);
			level.setNextAutoSave(0L);
		}
	}

	@Override
	public boolean onBuyRaceButtonClicked(Races r) {
		return bought("race" + r);
	}

	@Override
	public boolean onBuyCheatPointsClicked(int i) {
		if (!bought("cheatpoints" + i)) {
			return false;
		}
		cheatCodePoints += i;
		return true;
	}

	/** Asks the store for the product; unpaid, the player is told. */
	private boolean bought(String product) {
		if (Store.purchase(product)) {
			purchaseChanged = true;
			return true;
		}
		alert("The purchase was not paid, so nothing was bought.", Toast.LENGTH_SHORT);
		return false;
	}

	/**
	 * @return whether a purchase came in since the last call
	 */
	public boolean purchaseStatusChanged() {
		boolean changed = purchaseChanged;
		purchaseChanged = false;
		return changed;
	}

	public boolean doesPlayerOwnDwarfRace() {
		return Store.owns("race" + Races.DWARF);
	}

	public boolean doesPlayerOwnHolyRace() {
		return Store.owns("race" + Races.HOLY);
	}

	public boolean doesPlayerOwnOrcRace() {
		return Store.owns("race" + Races.ORC);
	}

	public boolean doesPlayerOwnUndeadRace() {
		return Store.owns("race" + Races.UNDEAD);
	}

	public int getCheatCodePoints() {
		return cheatCodePoints;
	}

	public void clearCheats() {
		cheatCodePoints = 0;
	}
}
