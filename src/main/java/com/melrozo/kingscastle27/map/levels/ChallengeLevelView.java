/*
 * Manages one full-screen overlay for a challenge battle: showing it, hiding it, and writing a win
 * or lose message onto it. Each public method runs its work at once when the current thread's name
 * equals KingsCastle.uiThreadName, and otherwise posts the same runnable to the game's UI thread.
 * The static challengeView holds the overlay last added by ShowChallengeView; hide detaches it,
 * and the won and lost runnables edit it, doing nothing while it is null. Leaving through the exit
 * button or the back key asks for confirmation, hides the overlay, shows a loading screen and
 * starts the home base level on a new thread.
 */
package com.melrozo.kingscastle27.map.levels;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.ui.CTextView2;
import com.melrozo.kingscastle27.ui.LoadingScreen;
import com.melrozo.kingscastle27.ui.UIUtil;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

public class ChallengeLevelView {

    /**
     * Set only at the end of ShowChallengeView.run and not reset by hide, so the won and lost
     * runnables only test it for null.
     */
    private static View challengeView;
    /**
     * Detaches the current overlay from its parent; with no overlay, or one that has no parent, it
     * does nothing.
     */
    private static Runnable hide = new Runnable() {
        @Override
        public void run() {
            final View v = challengeView;
            if (v != null) {
                final ViewGroup vg = (ViewGroup)v.getParent();
                if (vg != null) {
                    vg.removeView(v);
                }
            }
        }
    };
    private static final String TAG = "ChallengeLevelView";

    public static void showChallengeLevelView(final InvadeLevelView.OnReturnHomeListener rhl) {
        // A matching thread name runs the work before this method returns; any other thread only
        // queues it, so the view changes later.
        if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
            new ShowChallengeView(rhl).run();
        } else {
            Rpg.getGame().runOnUiThread(new ShowChallengeView(rhl));
        }
    }

    public static void hide() {
        if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
            hide.run();
        } else {
            Rpg.getGame().runOnUiThread(hide);
        }
    }

    public static void showWonScreen(Cost reward) {
        if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
            new ShowWonMsg(reward).run();
        } else {
            Rpg.getGame().runOnUiThread(new ShowWonMsg(reward));
        }
    }

    public static void showLoseScreen(Cost reward) {
        if (KingsCastle.uiThreadName.equals(Thread.currentThread().getName())) {
            new ShowLostMsg(reward).run();
        } else {
            Rpg.getGame().runOnUiThread(new ShowLostMsg(reward));
        }
    }

    public static class ShowChallengeView implements Runnable {
        private final boolean roundHasStarted = false;
        final InvadeLevelView.OnReturnHomeListener rhl;

        public ShowChallengeView(InvadeLevelView.OnReturnHomeListener rhl) {
            this.rhl = rhl;
        }

        @Override
        public void run() {
            final KingsCastle kc = Rpg.getGame();
            // Removes any earlier overlay first, so a second show replaces the first instead of
            // stacking on it.
            final View v = challengeView;
            if (v != null) {
                final ViewGroup vg = (ViewGroup)v.getParent();
                if (vg != null) {
                    vg.removeView(v);
                }
            }
            // Inflated with no parent because it is attached below through addContentView with
            // match-parent (-1, -1) params.
            View nChallengeView = kc.getLayoutInflater().inflate(R.layout.challenge_level_view, null);
            // The exit button and the back key both run this handler, so both go through the same
            // confirmation dialog.
            final Runnable onBackPressedHandler = new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(kc)
                            .setTitle("Really Exit?")
                            .setMessage("Are you sure you want to exit this battle?")
                            .setNegativeButton(android.R.string.no, null)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    hide();
                                    final ProgressBar pb = LoadingScreen.show(kc);
                                    // Starts the base level on a new thread with the loading
                                    // screen's progress bar; when a listener was given, the result
                                    // of its onReturnHome is passed along.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            if (rhl != null) {
                                                YourBaseStarter.startYourBaseLevel(pb, rhl.onReturnHome());
                                            } else {
                                                YourBaseStarter.startYourBaseLevel(pb);
                                            }
                                        }
                                    }.start();
                                    // Clears the back handler so later back presses stop opening
                                    // this dialog.
                                    kc.setOnBackPressedHandler(null);
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
            };
            final CTextView2 back = (CTextView2) nChallengeView.findViewById(R.id.challengeLevelViewExitBattle);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressedHandler.run();
                }
            });
            // Back presses are routed to the confirmation from this point on.
            kc.setOnBackPressedHandler(onBackPressedHandler);
            kc.addContentView(nChallengeView, new ViewGroup.LayoutParams(-1, -1));
            final ViewTreeObserver observer = nChallengeView.getViewTreeObserver();
            // Waits for the first layout pass so that back.getY() returns the laid-out position.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final float origY = back.getY();
                    // Slides the button up from 90 dp below its place to its place over 200 ms;
                    // with Rpg.getDp() at 2, it starts 180 below origY.
                    final ValueAnimator animation = ValueAnimator.ofFloat(90 * Rpg.getDp(), 0);
                    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            back.setY(origY + (Float) animation.getAnimatedValue());
                        }
                    });
                    animation.setDuration(200);
                    animation.start();
                    // Unregisters itself so the slide plays only once, not on every later layout
                    // pass.
                    observer.removeGlobalOnLayoutListener(this);
                }
            });
            challengeView = nChallengeView;
        }
    }

    private static class ShowLostMsg implements Runnable {
        private final Cost reward;

        public ShowLostMsg(Cost reward) {
            this.reward = reward;
        }

        @Override
        public void run() {
            final KingsCastle kc = Rpg.getGame();
            final View v = challengeView;
            if (v != null) {
                // Half-transparent black (alpha 128 of 255) dims the battle behind the message.
                v.setBackgroundColor(Color.argb(128, 0, 0, 0));
                final TextView tView = (TextView) v.findViewById(R.id.challengeLevelViewWinOrLoseMessage);
                UIUtil.applyKcStyle(tView);
                tView.setVisibility(View.VISIBLE);
                tView.setText(kc.getString(R.string.you_lost));
            }
        }
    }

    private static class ShowWonMsg implements Runnable {
        private final Cost reward;

        public ShowWonMsg(Cost reward) {
            this.reward = reward;
        }

        @Override
        public void run() {
            final View v = challengeView;
            if (v != null) {
                v.setBackgroundColor(Color.argb(128, 0, 0, 0));
                final CTextView2 tView = (CTextView2) v.findViewById(R.id.challengeLevelViewWinOrLoseMessage);
                UIUtil.applyKcStyle(tView);
                tView.setVisibility(View.VISIBLE);
                // Shows the won text in the same message view that the lost screen uses.
                tView.setText(Rpg.getGame().getString(R.string.you_won));
                final CTextView2 tView1 = (CTextView2) v.findViewById(R.id.challengeLevelViewWinnings);
                UIUtil.applyKcStyle(tView1);
                tView1.setVisibility(View.VISIBLE);
                // Builds the you_earned string, a space, then reward.toResString(), so reward must
                // not be null when this runs.
                tView1.setText(Rpg.getGame().getString(R.string.you_earned) + " " + reward.toResString());
            }
        }
    }
}
