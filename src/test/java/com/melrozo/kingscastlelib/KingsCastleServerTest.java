/*
 * Runs the whole game under Robolectric against a local YourBaseServer and checks the jobs that go
 * through it: uploading and reloading the player's base, invading another stored base and
 * reporting the loot, a stopped server, a login held on another device, and shop purchases. Each
 * test gets a new server from setUp and a client bound to its port, which the tests use to read
 * back what the game stored. Game state lives in statics such as KingsCastle.level and
 * KingsCastle.player, so a test closes the game with Start.close and calls Settings.reset before
 * launching again, and sets or clears the kingscastle.account property to play as another account.
 * Every wait polls through waitFor, which fails the test after 30 seconds.
 */
package com.melrozo.kingscastlelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.melrozo.billing.Store;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.levels.InvadeLevel;
import com.melrozo.kingscastle27.map.levels.InvadeLevelStarter;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.LoadingScreen;
import com.melrozo.kingscastle27.ui.Palette;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.yourbaseendpoint.Yourbaseendpoint;
import com.melrozo.kingscastle27.yourbaseendpoint.model.YourBase;
import com.melrozo.kingscastle27.yourbaseendpoint.server.YourBaseServer;
import com.melrozo.obfuscator.Obfuscator2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The jobs that cross the server, from the program's start with the server stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KingsCastleServerTest {

	/**
	 * The account the tests expect the game to store under when kingscastle.account is unset;
	 * stored bases are matched to it by their device registration ID.
	 */
	private static final String PLAYER = "player@localhost";
	private YourBaseServer server;
	private Yourbaseendpoint client;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port; getPort gives the one it bound, which both
		// this client and Start.launch use.
		server = YourBaseServer.start(0);
		// The request initializer is null, and the root URL points at the server's /_ah/api/ path
		// on the loopback address.
		client = new Yourbaseendpoint.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
				.setRootUrl("http://127.0.0.1:" + server.getPort() + "/_ah/api/").build();
	}

	@After
	public void tearDown() throws Exception {
		// Closes the game before stopping the server and clears the account property, so the next
		// test launches as PLAYER.
		Start.close();
		System.clearProperty("kingscastle.account");
		server.stop();
	}

	private static void waitFor(String what, BooleanSupplier condition) throws Exception {
		// Start.waitUntil returns false on timeout, which the assertion turns into a failure
		// naming what was awaited.
		assertTrue("timed out waiting for " + what, Start.waitUntil(30000, condition::getAsBoolean));
	}

	private KingsCastle launchToBase() throws Exception {
		KingsCastle kc = Start.launch(server.getPort(), 0);
		// All three conditions must hold before the base counts as ready for the test to use.
		waitFor("the base", () -> kc.getLevel() instanceof YourBaseLevel
				&& kc.getState() == KingsCastle.GameState.InGamePlay && kc.getUI() != null);
		return kc;
	}

	/** The base the server holds for the account, or null. */
	private YourBase stored(String account) throws Exception {
		// getItems is null when nothing is stored; the first base whose device registration ID
		// equals the account wins.
		List<YourBase> items = client.listYourBase().execute().getItems();
		if (items != null) {
			for (YourBase yb : items) {
				if (account.equals(yb.getDeviceRegistrationID())) {
					return yb;
				}
			}
		}
		return null;
	}

	private String[] storedExtras(String account) throws Exception {
		YourBase yb = stored(account);
		// Null when there is no base or no extras; otherwise the decoded extras split on colons,
		// whose first three fields the tests read as the resources and whose fifth as the dust
		// count.
		return yb == null || yb.getExtras() == null ? null
				: Obfuscator2.unobfuscate(yb.getExtras(), "Extras").split(":");
	}

	private static Team blue() {
		// The BLUE team of the level now loaded is the player's side in these tests.
		return KingsCastle.level.getMM().getTeam(Teams.BLUE);
	}

	@Test
	public void newPlayersBaseIsUploadedAndTheBaseLeftIsLoadedAtTheNextStart() throws Exception {
		// The server starts empty, so the base found by the poll below can only come from this
		// launch.
		assertNull(stored(PLAYER));
		launchToBase();
		// A new base is uploaded at once (autosave), before the player leaves.
		waitFor("the new base on the server", () -> {
			// A failed request counts as not yet, so the poll keeps trying until it times out.
			try {
				return stored(PLAYER) != null;
			} catch (Exception e) {
				return false;
			}
		});
		PR pr = KingsCastle.player.getPR();
		// A new base has a population maximum of 20, which the reload must keep.
		assertEquals(20, pr.getPopMax());
		// Distinct non-zero values show after the reload that each field came from the server.
		pr.set(123, 45, 67, 0);
		int buildings = blue().getBm().getBuildings().size;
		int units = blue().getAm().getArmy().size();

		// Closing uploads the base again; only that upload can carry 123 in the first extras
		// field, since the earlier autosave came before the set.
		Start.close();
		waitFor("the base left on the server", () -> {
			try {
				String[] ex = storedExtras(PLAYER);
				return ex != null && ex[0].equals("123");
			} catch (Exception e) {
				return false;
			}
		});

		// The next start is a new process: the modes of the last level are gone.
		Settings.reset();
		launchToBase();
		PR loaded = KingsCastle.player.getPR();
		assertEquals("123 gold, 45 food, 67 wood", loaded.toResString());
		assertEquals(20, loaded.getPopMax());
		// Matching building and unit counts show the reload restored this base rather than making
		// a new one.
		assertEquals(buildings, blue().getBm().getBuildings().size);
		assertEquals(units, blue().getAm().getArmy().size());
	}

	/** Another player's base, stored when that player left. */
	private void storeEnemyBase() throws Exception {
		// Launching under this account stores a second base keyed by it.
		System.setProperty("kingscastle.account", "enemy@localhost");
		launchToBase();
		// With 1000 gold and 250 wood, a fifth of each gives the loot limits of 200 and 50 checked
		// later.
		KingsCastle.player.getPR().set(1000, 500, 250, 0);
		Start.close();
		waitFor("the enemy's base", () -> {
			try {
				String[] ex = storedExtras("enemy@localhost");
				return ex != null && ex[0].equals("1000");
			} catch (Exception e) {
				return false;
			}
		});
		// Back to PLAYER with fresh settings for the launch that follows.
		System.clearProperty("kingscastle.account");
		Settings.reset();
	}

	/** Puts a soldier in the player's army and attacks as the army window's Attack does. */
	private static void attack(KingsCastle kc) throws Exception {
		Team team = blue();
		// One scout gives the army something to send; attackWithNoOtherBaseStoredGoesHome checks
		// it is still there when no enemy is found.
		team.getArmy().add(Unit.getFromString("HumanScout", Teams.BLUE, new Vector()));
		InvadeLevelStarter.findLevelToInvade(team, team.getArmy(), LoadingScreen.show(kc), null);
	}

	private static void waitForInvasion(KingsCastle kc) throws Exception {
		// The level alone is not enough; the attack button is also needed before the test clicks
		// it.
		waitFor("the invaded base", () -> kc.getLevel() instanceof InvadeLevel
				&& kc.findViewById(R.id.imageButtonAttack) != null);
	}

	private static Rect inWindow(View v) {
		// getLocationInWindow fills x then y; adding the size gives a rectangle in window
		// coordinates, comparable for views with different parents.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	/** Exit Battle tapped where it is shown, covering none of the loot counters; Yes. */
	private static void exitBattle(KingsCastle kc) throws Exception {
		View button = kc.findViewById(R.id.buttonExitBattle);
		// The width stays 0 until the button is laid out, and the overlap check needs its real
		// size.
		Start.waitUntil(5000, () -> button.getWidth() > 0);
		for (int counter : new int[] { R.id.MProgressBarGold, R.id.MProgressBarFood, R.id.MProgressBarWood })
			assertFalse(Rect.intersects(inWindow(button), inWindow(kc.findViewById(counter))));
		Start.tap(kc, button);
		// Lets the confirmation dialog appear before it is fetched.
		Start.run(100);
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms leaving the battle.
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void waitForHome(KingsCastle kc) throws Exception {
		waitFor("home", () -> kc.getLevel() instanceof YourBaseLevel && kc.getState() == KingsCastle.GameState.InGamePlay
				&& kc.getUI() != null);
	}

	@Test
	public void invasionFindsAnotherStoredBaseAndItsResultReachesTheServer() throws Exception {
		storeEnemyBase();
		KingsCastle kc = launchToBase();
		attack(kc);
		waitForInvasion(kc);
		InvadeLevel il = (InvadeLevel) kc.getLevel();
		// The enemy's base is the only other one stored, so it must be the one invaded.
		assertEquals("enemy@localhost", il.getDeviceId());
		// The loot is a fifth of the enemy's resources, none of it won yet.
		PR earnable = il.getEarnablePr();
		assertEquals("0 gold, 0 food, 0 wood", earnable.toResString());
		// 1000 / 5 = 200 gold and 250 / 5 = 50 wood.
		assertEquals(200, earnable.getMaxGold());
		assertEquals(50, earnable.getMaxWood());

		kc.findViewById(R.id.imageButtonAttack).performClick();
		// The loot is added directly instead of being won by playing the fight.
		earnable.add(40, 0, 10); // what the fight won
		exitBattle(kc);

		waitFor("the result on the server", () -> {
			try {
				YourBase yb = stored("enemy@localhost");
				return yb != null && yb.getLoses() != null;
			} catch (Exception e) {
				return false;
			}
		});
		YourBase attacked = stored("enemy@localhost");
		// The stolen amounts are stored as gold:food:wood with a trailing colon.
		assertEquals("40:0:10:", Obfuscator2.unobfuscate(attacked.getLoses(), "StolenResources"));
		String[] ex = Obfuscator2.unobfuscate(attacked.getExtras(), "Extras").split(":");
		// The stored resources lose the loot: 1000 − 40 = 960, 500 − 0 = 500, 250 − 10 = 240.
		assertEquals("960 500 240", ex[0] + " " + ex[1] + " " + ex[2]);
		// Home again with the loot.
		waitForHome(kc);
		assertEquals("40 gold, 0 food, 10 wood", KingsCastle.player.getPR().toResString());
		Start.close();

		// The raided player finds the base robbed at the next start.
		System.setProperty("kingscastle.account", "enemy@localhost");
		Settings.reset();
		launchToBase();
		assertEquals("960 gold, 500 food, 240 wood", KingsCastle.player.getPR().toResString());
		// The raided player is told the loss by a toast at the next start.
		assertEquals("While you were away, raiders took 40 gold, 0 food and 10 wood.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void battleLeftBeforeTheRoundReportsNothingAndTheBaseCanBeFoundAgain() throws Exception {
		storeEnemyBase();
		KingsCastle kc = launchToBase();
		attack(kc);
		waitForInvasion(kc);
		exitBattle(kc);
		waitForHome(kc);
		YourBase enemy = stored("enemy@localhost");
		// Leaving before the round records no loss and keeps the gold at 1000, and the same base
		// is chosen again below.
		assertNull(enemy.getLoses());
		assertEquals("1000", Obfuscator2.unobfuscate(enemy.getExtras(), "Extras").split(":")[0]);
		attack(kc);
		waitForInvasion(kc);
		assertEquals("enemy@localhost", ((InvadeLevel) kc.getLevel()).getDeviceId());
	}

	@Test
	public void attackWithNoOtherBaseStoredGoesHome() throws Exception {
		KingsCastle kc = launchToBase();
		attack(kc);
		// Polls for the toast text itself, because the toast shows only after the lookup fails on
		// the server.
		waitFor("the alert", () -> "Could not find an enemy base on server.".equals(ShadowToast.getTextOfLatestToast()));
		waitForHome(kc);
		assertEquals(1, blue().getArmy().size());
	}

	@Test
	public void startWithTheServerDownOffersRetryThatLoadsTheBase() throws Exception {
		// The same port is reused so the retry reaches the restarted server at the address the
		// game was launched with.
		int port = server.getPort();
		server.stop();
		KingsCastle kc = Start.launch(port, 0);
		waitFor("the message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(kc.getString(R.string.disconnected),
				((TextView) d.findViewById(android.R.id.message)).getText().toString());
		server = YourBaseServer.start(port);
		// The positive button retries the connection.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForHome(kc);
	}

	private static final int[] PACKS = { R.id.imageButtonMD10, R.id.imageButtonMD100, R.id.imageButtonMD400,
			R.id.purchaseButtonMD1600, R.id.imageButtonMD6400, R.id.imageButtonMD32000 };

	/** Opens the SHOP from the HUD as a player does; the pack is scrolled into sight as a player swipes. */
	private static View shopPack(KingsCastle kc, int id) throws Exception {
		// The shop is opened only when the pack is not yet in the view tree; the tutorial is
		// closed before the shop button is tapped.
		if (kc.findViewById(id) == null) {
			Start.closeTutorial(kc);
			Start.tap(kc, kc.findViewById(R.id.imageButtonPurchaseScreen));
			waitFor("the shop", () -> kc.findViewById(id) != null && kc.findViewById(id).getWidth() > 0);
			Start.run(300);
		}
		View pack = kc.findViewById(id);
		((View) pack.getParent().getParent()).scrollTo(pack.getLeft(), 0);
		Start.run(100);
		return pack;
	}

	/** Whether the window, drawn on one canvas, shows the buttons' light grey text within v. */
	private static boolean textWithin(KingsCastle kc, View v) throws Exception {
		// Counts pixels exactly equal to Palette.lightGray inside v's window rectangle, with x
		// kept inside the bitmap; more than 20 counts as text shown.
		Bitmap shot = Start.drawWindow(kc);
		Rect r = inWindow(v);
		int n = 0;
		for (int y = r.top; y < r.bottom; y++)
			for (int x = Math.max(0, r.left); x < Math.min(shot.getWidth(), r.right); x++)
				n += shot.getPixel(x, y) == Palette.lightGray ? 1 : 0;
		return n > 20;
	}

	@Test
	public void shopsPacksShowTheirTextAndTappedUnpaidGrantNothingAndSaySo() throws Exception {
		KingsCastle kc = launchToBase();
		PR pr = KingsCastle.player.getPR();
		int md = pr.getMD();
		assertTrue("a fill's text", textWithin(kc, shopPack(kc, R.id.ImageButtonQuaterFill)));
		for (int id : PACKS) {
			int toasts = ShadowToast.shownToastCount();
			assertTrue("a pack's text", textWithin(kc, shopPack(kc, id)));
			Start.tap(kc, shopPack(kc, id));
			// Each tap must raise exactly one new toast.
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("The purchase was not paid, so nothing was bought.", ShadowToast.getTextOfLatestToast());
		}
		// After every unpaid tap the dust count is unchanged.
		assertEquals(md, pr.getMD());
	}

	@Test
	public void packPaidThroughTheStoreShowsItsDustOnTheHudAndInTheBaseOnTheServer() throws Exception {
		KingsCastle kc = launchToBase();
		// The HUD's expected value is fixed before the purchase: the current dust plus 400.
		String dust = String.valueOf(KingsCastle.player.getPR().getMD() + 400);
		// Marks this product as paid so the tap that follows completes the purchase.
		Store.markPaid("magicdust400");
		Start.tap(kc, shopPack(kc, R.id.imageButtonMD400));
		waitFor("the dust on the HUD", () -> dust.equals(((TextView) kc.findViewById(R.id.textViewMD)).getText().toString()));
		waitFor("the dust in the base on the server", () -> {
			try {
				String[] ex = storedExtras(PLAYER);
				return ex != null && ex[4].equals(dust);
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void accountPlayingOnAnotherDeviceIsRefused() throws Exception {
		// Logs PLAYER in from another device ID first, so the game's own login is refused.
		client.attemptLogin(PLAYER, "another-device").execute();
		KingsCastle kc = Start.launch(server.getPort(), 0);
		waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		TextView message = d.findViewById(android.R.id.message);
		assertEquals("You are already playing on another device.", message.getText().toString());
		// The refusal leaves no UI and nothing stored for the account.
		assertNull(kc.getUI());
		assertNull(stored(PLAYER));
	}

	@Test
	public void lostConnectionIsShown() throws Exception {
		KingsCastle kc = launchToBase();
		server.stop();
		// The monitor pings every 20 s of the main looper's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		// A wall-clock bound, because the game runs 200 ms at a time until the dialog appears.
		long end = System.currentTimeMillis() + 30000;
		while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
			Start.run(200);
		}
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		TextView message = d.findViewById(android.R.id.message);
		assertEquals(kc.getString(R.string.disconnected), message.getText().toString());
		// A running server again, so that tearDown has a server to stop.
		server = YourBaseServer.start(0);
	}
}
