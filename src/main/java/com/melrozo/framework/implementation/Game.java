/*
 * Base activity for a full-screen game. onCreate sets up the window, derives the frame-buffer size
 * and touch scale from the display metrics, builds the graphics, audio, file and input services,
 * installs the initial screen and computes text sizes. The lifecycle hooks keep a wake lock, the
 * render view, the game thread and the current screen in step: onResume acquires and resumes them,
 * and onPause releases and pauses them, disposing the screen only when the activity is finishing.
 * Subclasses supply state, level, player, UI, coordinate conversion and the first screen. The
 * service fields stay null until onCreate runs.
 */
package com.melrozo.framework.implementation;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.google.example.games.basegameutils.BaseGameActivity;
import com.melrozo.framework.Audio;
import com.melrozo.framework.Graphics;
import com.melrozo.framework.Input;
import com.melrozo.framework.Screen;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.HumanPlayer;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastlelib.GameScreen;
import com.melrozo.kingscastlelib.GameThread;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.UIThread;

import java.io.File;

public abstract class Game extends BaseGameActivity {
    /**
     * Whether or not the system UI should be auto-hidden after
     * {@link #AUTO_HIDE_DELAY_MILLIS} milliseconds.
     */
    public static final boolean AUTO_HIDE = true;

    /**
     * Three seconds; the first hide, in onPostCreate, uses its own 100 ms delay instead.
     */
    public static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    public static final boolean TOGGLE_ON_CLICK = false;

    public static final int HIDER_FLAGS = 0;
    /**
     * The activity's content view, which input is also attached to; its onResume and onPause are
     * driven from this class.
     */
    protected AndroidFastRenderView renderView;
    /**
     * Game loop thread, resumed by onResume and startThread and paused by onPause.
     */
    protected GameThread gt;
    protected UIThread uit;
    private Graphics graphics;
    private Audio audio;
    private Input input;
    private Screen screen;
    /**
     * Created in onCreate, but held only between onResume and onPause.
     */
    private PowerManager.WakeLock wakeLock;
    private AndroidFileIO fileIO;
    /**
     * Pixels per density-independent pixel, read from the onedp dimension; 0 means not yet read,
     * which makes getDp read it on demand.
     */
    private float dp;
    private float smallTextSize;
    private float smallestTextSize;
    private int largeTitleTextSize;
    /**
     * Frame-buffer-to-screen scale factors from onCreate; AndroidInput gets the same values to map
     * touches.
     */
    public float origScaleX;
    public float origScaleY;
    /**
     * Raw display size in pixels from DisplayMetrics, not swapped for orientation the way the
     * frame-buffer size is.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // setContentView further down.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Enable Google Play Services
        setRequestedClients(3);
        super.onCreate(savedInstanceState);
        gt = new GameThread(this);
        uit = new UIThread();
        boolean isPortrait = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int realWidthPixels = metrics.widthPixels;
        final int realHeightPixels = metrics.heightPixels;
        // These hold the display's dots per inch on each axis, and determineScreenSize compares
        // them against its thresholds.
        final float heightInInches = metrics.ydpi;
        final float widthInInches = metrics.xdpi;
        setSize(determineScreenSize(widthInInches, heightInInches));
        // In portrait, width and height are swapped, so a 1080x1920 portrait display gives a
        // 1920x1080 frame buffer; in landscape they are kept as they are.
        final int frameBufferWidth = isPortrait ? realHeightPixels : realWidthPixels;
        final int frameBufferHeight = isPortrait ? realWidthPixels : realHeightPixels;
        System.out.println("Screen size is = " + getSize());
        System.out.println("Screen density is " + metrics.densityDpi);
        // In landscape both factors are 1; for 1080x1920 portrait, scaleX = 1920/1080 ≈ 1.78 and
        // scaleY = 1080/1920 = 0.5625.
        final float scaleX = (float)frameBufferWidth
                / realWidthPixels;
        final float scaleY = (float)frameBufferHeight
                / realHeightPixels;
        origScaleX = scaleX;
        origScaleY = scaleY;
        renderView = new AndroidFastRenderView(this);
        // The graphics draw into a buffer of the frame-buffer size, not the raw display size.
        graphics = new AndroidGraphics(getAssets(), getResources(),
                frameBufferWidth,
                frameBufferHeight);
        audio = new AndroidAudio(this);
        fileIO = new AndroidFileIO(this);
        input = new AndroidInput(this, renderView,
                scaleX, scaleY);
        // setScreen resumes and updates the first screen, and this happens before the view is
        // attached as content.
        setScreen(getInitScreen());
        setContentView(renderView);
        renderView.onResume(this);
        final PowerManager powerManager = (PowerManager)getSystemService(
                Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "KingsCastle");
        // Reads and caches the same value that getDp would load on demand.
        dp = getResources().getDimension(R.dimen.onedp);
        // Text sizes
        loadSmallestTextSizes(metrics);
        Rpg.setTextSize(smallTextSize);
        Rpg.setSmallestTextSize(
                smallestTextSize);
        screenWidth = realWidthPixels;
        screenHeight = realHeightPixels;
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Trigger the initial hide() shortly after the activity has been
        // created.
        input.delayedHide(100);
    }

    /**
     * The smallest size starts at half the small size, then is scaled for low densities: with a
     * small size of 24 px, 240 dpi gives 12 × 1.5 = 18, 160 dpi gives 24, 120 dpi gives 30, and
     * any other density keeps 12.
     */
    private void loadSmallestTextSizes(DisplayMetrics metrics) {
        smallTextSize = getResources().getDimension(R.dimen.game_info);
        smallestTextSize = smallTextSize / 2;
        if(metrics.densityDpi == 240) {
            smallestTextSize *= 1.5;
        } else if(metrics.densityDpi == 160) {
            smallestTextSize *= 2;
        } else if(metrics.densityDpi == 120) {
            smallestTextSize *= 2.5;
        }
    }

    /**
     * The checks run from largest to smallest, and either axis reaching a threshold is enough; for
     * example, 420 and 420 misses 470 on width but reaches 320 on height, so the result is Normal.
     */
    private ScreenSize determineScreenSize(float widthInInches,
            float heightInInches) {
        if(widthInInches >= 960 || heightInInches >= 720) {
            return ScreenSize.XLarge;
        } else if(widthInInches >= 640 || heightInInches >= 480) {
            return ScreenSize.Large;
        } else if(widthInInches >= 470 || heightInInches >= 320) {
            return ScreenSize.Normal;
        } else {
            return ScreenSize.Small;
        }
    }

    public abstract void buildUI();

    /**
     * Reads the dimension on demand when onCreate has not set it, or if it came out as 0.
     */
    public float getDp() {
        if(dp == 0) {
            dp = getResources().getDimension(R.dimen.onedp);
        }
        return dp;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each acquire here is matched by the release in onPause, so the screen stays awake only
        // while the activity is in the foreground.
        wakeLock.acquire();
        Screen s = getScreen();
        if(s != null) {
            s.resume();
        }
        renderView.onResume(this);
        gt.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing a reference-counted wake lock that is not held throws, so the release is
        // guarded.
        if(wakeLock.isHeld())
            wakeLock.release();
        renderView.onPause();
        gt.pause();
        uit.pause();
        Screen s = getScreen();
        if(s != null) {
            s.pause();
            // A paused screen is kept for a later resume; it is disposed only when the activity is
            // going away for good.
            if(isFinishing())
                s.dispose();
        }
    }

    /**
     * Reuses onPause to release the wake lock and pause the view, the threads and the screen.
     */
    public void backButton() {
        onPause();
    }

    public Input getInput() {
        return input;
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public Audio getAudio() {
        return audio;
    }

    /**
     * Switches screens: the old one is paused and then disposed, and the new one is resumed and
     * updated once before it becomes current. Passing null only tears down the old screen. Passing
     * the current screen disposes it before resuming it again.
     */
    public void setScreen(Screen screen) {
        if(this.screen != null) {
            this.screen.pause();
            this.screen.dispose();
        }
        if(screen != null) {
            screen.resume();
            screen.update();
        }
        this.screen = screen;
    }

    public Screen getCurrentScreen() {
        return getScreen();
    }

    public abstract KingsCastle.GameState getState();

    public abstract void setState(KingsCastle.GameState state);

    public abstract Level getLevel();

    public abstract void setLevel(Level level);

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public abstract HumanPlayer getPlayer();

    public abstract void setPlayer(HumanPlayer player);

    public AndroidFastRenderView getRenderView() {
        return renderView;
    }

    public GameThread getGameThread() {
        return gt;
    }

    /**
     * Makes the same call onResume does, so the game loop can be started outside the lifecycle.
     */
    public void startThread() {
        gt.resume(this);
    }

    public float getTextSize() {
        return smallTextSize;
    }

    public int getLargeTitleTextSize() {
        // Loaded on first use; the cast drops the fraction, so 40.5 px becomes 40.
        if(largeTitleTextSize == 0) {
            largeTitleTextSize = (int)getResources().getDimension(
                    R.dimen.splash_text_size);
        }
        return largeTitleTextSize;
    }

    public AndroidFileIO getFileIO() {
        return fileIO;
    }

    public void setFileIO(AndroidFileIO fileIO) {
        this.fileIO = fileIO;
    }

    protected abstract Screen getInitScreen();

    public abstract boolean isPaused();

    public abstract GameScreen getGameScreen();

    public abstract void startNewGame();

    protected void nullify() {
    }

    /**
     * Null until onCreate has called setSize.
     */
    ScreenSize getSize() {
        return size;
    }

    void setSize(ScreenSize size) {
        this.size = size;
    }

    public float getSmallestTextSize() {
        return smallestTextSize;
    }

    public void setSmallestTextSize(float smallestTextSize) {
        this.smallestTextSize = smallestTextSize;
    }

    protected Screen getScreen() {
        return screen;
    }

    /**
     * Gets the file associated with a given string
     * 
     * @param file
     */
    public abstract File getFileFromString(String file);

    /**
     * Converts a point in x,y screen coordinates to map coordinates
     * 
     * @param x
     * @param y
     * @return the point specified in map coordinates
     */
    public abstract Vector getCoordinatesScreenToMap(int x, int y);

    /**
     * Converts a point in x,y screen coordinates to map coordinates
     * 
     * @param point
     * @return the point specified in map coordinates
     */
    public abstract Vector getCoordinatesScreenToMap(Vector point);

    /**
     * Converts a point in x,y map coordinates to screen coordinates
     * 
     * @param x
     * @param y
     * @return the point specified in screen coordinates
     */
    public abstract Vector getCoordinatesMapToScreen(int x, int y);

    /**
     * Converts a point in x,y map coordinates to screen coordinates
     * 
     * @param point
     * @return the point specified in screen coordinates
     */
    public abstract Vector getCoordinatesMapToScreen(Vector point);

    public abstract UI getUI();

    public static final String savedGameName = "NoYaW4krEgSfAe/dzjcA9SA7ZhmGHsKKAoM01SDEZv42eWF29jeTWJU/n2Fj0Fm7vN0+IKloM8istWb16EUIA/4Ka0iy95+HoUogbhzAuh1h0qb7tC4pFQ3lkIc0krR1IClt7c";
    private ScreenSize size;

    /**
     * Ordered from smallest to largest, matching the order of determineScreenSize's thresholds.
     */
    public static enum ScreenSize {
        Small, Normal, Large, XLarge
    }
}
