/*
 * Turns the selection into the panel: a single building or living thing goes to ui.bo or ui.uo,
 * any other element gets a panel titled with its class name, and groups are cut down to their
 * living things. getPanel inflates the view once, lazily, and work on its views is posted to the
 * main thread. Wall placing borrows the build and cancel buttons, which end placing and redraw the
 * selection through refreshUI. A painting thread calls runOnUIThread every frame, which queues at
 * most one health and info refresh at a time, about every 250 ms.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.resources.Mine;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.buttons.DestroyResourceButton;
import com.melrozo.kingscastle27.ui.buttons.SButton;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * The panel of the selected thing (layout selected_ui) at the bottom of the HUD: its name, its
 * health, an info button, a close button and the scroller of its option buttons (which
 * BuildingOptions and UnitOptions fill). While walls are being laid out it offers build and
 * cancel instead.
 */
public class SelectedUI {

	private final UI ui;
	public final InfoDisplay infDisplay;
	private View panel;
	/**
	 * What the info button describes and whose health is written; shownHp and shownMaxHp hold the
	 * last values written so viewUpdate rewrites the text only when they change.
	 */
	private LivingThing shown;
	private int shownHp = -1, shownMaxHp = -1;

	public SelectedUI(UI ui) {
		this.ui = ui;
		infDisplay = new InfoDisplay(ui);
	}

	UI getUI() {
		return ui;
	}

	private static void onUiThread(Runnable r) {
		Rpg.getGame().runOnUiThread(r);
	}

	public void setSelected(GameElement ge) {
		if (ge == null) {
			clearSelections();
		} else if (ge instanceof Building) {
			ui.bo.showBuildingOptionsScroller((Building) ge);
		} else if (ge instanceof LivingThing) {
			ui.uo.showScroller((LivingThing) ge);
		} else {
			ArrayList<SButton> buttons = new ArrayList<SButton>();
			if (ge instanceof Mine) {
				buttons.add(getDestroyResourceButton(ge));
			}
			// lt is null, so the info button is hidden and no health is shown; anything but a Mine
			// gets an empty scroller.
			showPanel(ge.getClass().getSimpleName(), null, buttons);
		}
	}

	/** The sell icon; a tap asks (DestroyResourceButton) whether to destroy the resource. */
	private static SButton getDestroyResourceButton(final GameElement resource) {
		SButton sb = new SButton(Rpg.getGame());
		sb.setBackgroundDrawable(new ImageDrawable(Assets.loadImage(R.drawable.sell).getBitmap(), 0, 0, new Paint()));
		sb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DestroyResourceButton.getInstance(resource).doAction();
			}
		});
		return sb;
	}

	public void setSelectedThings(ArrayList<? extends GameElement> ges) {
		if (ges == null || ges.isEmpty()) {
			clearSelections();
		} else if (ges.size() == 1) {
			setSelected(ges.get(0));
		} else {
			ArrayList<LivingThing> lts = new ArrayList<LivingThing>();
			for (GameElement ge : ges) {
				// Non-living elements are dropped: two soldiers and a mine show the scroller for
				// the two soldiers.
				if (ge instanceof LivingThing) {
					lts.add((LivingThing) ge);
				}
			}
			ui.uo.showScroller(lts);
		}
	}

	/** Shows the selection again, so its buttons reflect the current state. */
	public void refreshUI() {
		ArrayList<? extends GameElement> group = ui.getSelectedUnits();
		// Only a group of two or more is redrawn as a group; a group of one falls through to the
		// single selected thing.
		if (group != null && group.size() > 1) {
			setSelectedThings(group);
		} else if (ui.getSelectedThing() != null) {
			setSelected(ui.getSelectedThing());
		} else {
			clearSelections();
		}
	}

	/**
	 * Shows the panel (on the UI thread) with this title and option buttons; lt, when given, is
	 * what the info button describes and whose health is shown.
	 */
	void showPanel(final String title, final LivingThing lt, final ArrayList<SButton> buttons) {
		onUiThread(new Runnable() {
			@Override
			public void run() {
				View p = getPanel();
				// Set on the main thread, where the info button's listener reads it, so a tap
				// describes what is displayed.
				shown = lt;
				shownHp = -1;
				TextView[] titles = titleViews(p);
				UIUtil.setText(title, titles);
				TextView hp = (TextView) p.findViewById(R.id.textViewHpDisplay);
				if (hp != null) {
					hp.setText("");
				}
				View info = p.findViewById(R.id.buttonSelectedsInfo);
				if (info != null) {
					info.setVisibility(lt != null ? View.VISIBLE : View.GONE);
				}
				// Build and cancel belong to wall placing, so each fresh panel hides them.
				setButtonsVisible(p, false);
				LinearLayout scroller = (LinearLayout) p.findViewById(R.id.scrollerLayout);
				scroller.removeAllViews();
				int dp = (int) Rpg.getDp();
				for (SButton b : buttons) {
					UI.removeThis(b);
					// dp is truncated before multiplying: at a density of 1.5 it becomes 1, giving
					// 75 px buttons 5 px apart; at 2 they are 150 px, 10 px apart.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(75 * dp, 75 * dp);
					lp.setMargins(5 * dp, 0, 0, 0);
					scroller.addView(b, lp);
				}
				p.setVisibility(View.VISIBLE);
				p.bringToFront();
			}
		});
	}

	private View getPanel() {
		// Built on first use only, and only from posted runnables, so its listeners are bound once
		// and the view is made on the main thread.
		if (panel == null) {
			KingsCastle kc = Rpg.getGame();
			final View p = kc.getLayoutInflater().inflate(R.layout.selected_ui, null);
			TextView[] titles = titleViews(p);
			UIUtil.applyCooperBlack(titles);
			UIUtil.setUpForBacking(2, titles);
			View close = p.findViewById(R.id.imageButtonCloseSelDisplay2);
			if (close != null) {
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ui.selecter.clearSelection();
					}
				});
			}
			View info = p.findViewById(R.id.buttonSelectedsInfo);
			if (info != null) {
				info.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Read at tap time, so it follows the latest showPanel; a panel with no
						// living thing does nothing.
						LivingThing lt = shown;
						if (lt != null) {
							infDisplay.showInfoDisplay(lt, teamOf(lt));
						}
					}
				});
			}
			View build = p.findViewById(R.id.imageButtonBuildButton);
			if (build != null) {
				build.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Workers are gathered when the button is tapped; ending placing then
						// hides both buttons and redraws the selection.
						ui.wallPlacer.buildWalls(getSelectedWorkers());
						endWallPlacing();
					}
				});
			}
			View cancel = p.findViewById(R.id.imageButtonCancelButton);
			if (cancel != null) {
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						endWallPlacing();
					}
				});
			}
			setButtonsVisible(p, false);
			UIView uiView = ui.uiView;
			if (uiView != null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// Kept clear of the HUD's bottom buttons (BATTLE and SELECT, 70 dp each), on both
				// sides so that it stays centred.
				int side = (int) (140 * Rpg.getDp());
				lp.setMargins(side, 0, side, 0);
				uiView.addView(p, lp);
			} else {
				kc.addContentView(p, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM
								| android.view.Gravity.CENTER_HORIZONTAL));
			}
			panel = p;
		}
		return panel;
	}

	private static TextView[] titleViews(View p) {
		return new TextView[] { (TextView) p.findViewById(R.id.textViewSelectedsTitle),
				(TextView) p.findViewById(R.id.textViewSelectedsTitle2),
				(TextView) p.findViewById(R.id.textViewSelectedsTitle3) };
	}

	static Team teamOf(LivingThing lt) {
		// Null without a loaded level; otherwise the team matching lt's team name.
		if (KingsCastle.level == null) {
			return null;
		}
		return KingsCastle.level.getMM().getTeam(lt.getTeamName());
	}

	private ArrayList<Worker> getSelectedWorkers() {
		ArrayList<Worker> workers = new ArrayList<Worker>();
		// The single selected unit comes first, then the group's workers; contains keeps a worker
		// that is in both from being listed twice.
		if (ui.getSelectedUnit() instanceof Worker) {
			workers.add((Worker) ui.getSelectedUnit());
		}
		ArrayList<? extends GameElement> group = ui.getSelectedUnits();
		if (group != null) {
			for (GameElement ge : group) {
				if (ge instanceof Worker && !workers.contains(ge)) {
					workers.add((Worker) ge);
				}
			}
		}
		return workers;
	}

	/** Ends wall or building placing. */
	private void endWallPlacing() {
		// Shared by build and cancel; refreshUI comes last so the panel is redrawn for whatever is
		// still selected.
		ui.wallPlacer.cancel();
		ui.bb.setPendingBuilding(null);
		ui.showTroopSelectorButton();
		onUiThread(new Runnable() {
			@Override
			public void run() {
				if (panel != null) {
					setButtonsVisible(panel, false);
				}
			}
		});
		refreshUI();
	}

	private static void setButtonsVisible(View p, boolean visible) {
		int vis = visible ? View.VISIBLE : View.GONE;
		View build = p.findViewById(R.id.imageButtonBuildButton);
		View cancel = p.findViewById(R.id.imageButtonCancelButton);
		if (build != null) {
			build.setVisibility(vis);
		}
		if (cancel != null) {
			cancel.setVisibility(vis);
		}
	}

	/**
	 * Reveals only this one button and the panel; the title, scroller and other button stay as
	 * they were.
	 */
	private void showWallButton(final int id) {
		onUiThread(new Runnable() {
			@Override
			public void run() {
				View p = getPanel();
				View b = p.findViewById(id);
				if (b != null) {
					b.setVisibility(View.VISIBLE);
				}
				p.setVisibility(View.VISIBLE);
			}
		});
	}

	public void showBuildButton() {
		showWallButton(R.id.imageButtonBuildButton);
	}

	public void showCancelButton() {
		showWallButton(R.id.imageButtonCancelButton);
	}

	public void clearScrollerButtons() {
		onUiThread(new Runnable() {
			@Override
			public void run() {
				if (panel != null) {
					((ViewGroup) panel.findViewById(R.id.scrollerLayout)).removeAllViews();
				}
			}
		});
	}

	/** Hides the panel; the selection stays. */
	public void hide() {
		onUiThread(new Runnable() {
			@Override
			public void run() {
				if (panel != null) {
					panel.setVisibility(View.GONE);
				}
			}
		});
	}

	/** Closes the panel; the select soldiers button, hidden while dragging a selection, returns. */
	public void clearSelections() {
		// Cleared at once rather than posted, so the info button and the health refresh stop
		// describing the old thing before the panel is hidden.
		shown = null;
		hide();
		clearScrollerButtons();
		ui.showTroopSelectorButton();
	}

	/**
	 * Called with every UI frame (from the UI's painting thread): draws the held cost and the info
	 * messages, and a few times a second has the main thread refresh the info panel and the
	 * selected thing's health.
	 */
	public void runOnUIThread() {
		KingsCastle kc = Rpg.getGame();
		if (kc == null) {
			return;
		}
		if (kc.getGraphics() != null) {
			CostDisplay.getInstance().paint(kc.getGraphics());
			InfoMessage.getInstance().paint(kc.getGraphics());
		}
		long now = System.currentTimeMillis();
		// viewUpdatePosted keeps at most one refresh queued: a frame at 1000 ms posts and sets the
		// next time to 1250, and frames after 1250 post again only once the main thread has run
		// the earlier refresh.
		if (now >= nextViewUpdate && !viewUpdatePosted) {
			nextViewUpdate = now + 250;
			viewUpdatePosted = true;
			kc.runOnUiThread(viewUpdate);
		}
	}

	private long nextViewUpdate;
	/**
	 * Set on the painting thread and cleared on the main thread.
	 */
	private volatile boolean viewUpdatePosted;
	private final Runnable viewUpdate = new Runnable() {
		@Override
		public void run() {
			// Cleared first, so a frame arriving while this runs can already queue the next
			// refresh.
			viewUpdatePosted = false;
			infDisplay.runOnUIThread();
			// Copied once, as clearSelections may set shown to null from another thread meanwhile.
			final LivingThing lt = shown;
			if (lt != null && panel != null) {
				int hp = lt.getLQ().getHealth();
				int max = lt.getLQ().getFullHealth();
				// Rewritten only on change: 40/100 becoming 35/100 updates the text, an unchanged
				// 40/100 leaves it.
				if (hp != shownHp || max != shownMaxHp) {
					shownHp = hp;
					shownMaxHp = max;
					((TextView) panel.findViewById(R.id.textViewHpDisplay)).setText(hp + "/" + max);
				}
			}
		}
	};
}
