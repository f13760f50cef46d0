/*
 * Drives the in-game HUD through one shared instance: get() builds it on first use, and the
 * constructor also stores each new instance as the shared one. Each frame, update() passes the
 * touch events to a chain of tools (wall placer, building builder, movers, unit orders, troop
 * selector and others). The first tool that accepts an event consumes it; if none does, a
 * one-finger drag scrolls the map. The class also converts between map and screen coordinates
 * around the centeredOn point using the Zoomer scales, paints the HUD pieces and an optional fps
 * count, and passes selection calls to a SelectedUnits store. The Android HUD view can attach
 * after construction, so visibility and a requested minimap mark are held until setUIView; reset
 * and resetEverything clear pending tools and displays.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout.LayoutParams;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Input.TouchEvent;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.squads.Squad;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.buttons.TroopSelectorButton;
import com.melrozo.kingscastle27.ui.buttons.ViewArmyButton;
import com.melrozo.kingscastle27.ui.buttons.Zoomer;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.KingsCastle.GameState;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.util.ArrayList;
import java.util.List;

public class UI implements CoordConverter {
	
	private static final String TAG = "UI";
	/**
	 * Static switch for the Log output in touch handling and map scrolling; it is off by default.
	 */
	public static boolean showDebugMessages = false;
	
	private Paint whiteRight;
	/**
	 * Counts frames painted since lastCalc. A lastCalc of -1 means timing has not started. onPause
	 * sets lastCalc to Long.MAX_VALUE, so the one-second check stays false and the count is never
	 * flushed while paused.
	 */
	private int frameCount = 0;
	private long lastCalc = -1;
	
	/**
	 * Creates the instance from the current game and KingsCastle.level only when none exists yet.
	 */
	public static UI get() {
		if (ui == null) {
			ui = new UI(Rpg.getGame(), KingsCastle.level);
		}
		return ui;
	}
	
	private static UI ui;
	
	/**
	 * When false, analyzeTouchEvent skips the TroopSelector, so unconsumed events fall straight
	 * through to map dragging.
	 */
	private boolean troopSelectorEnabled = true;
	
	private KingsCastle kc;
	
	private final Level level;
	
	/**
	 * Kept here so that setUIView can apply it to a view that attaches later.
	 */
	protected int uiViewVisibility = View.INVISIBLE;
	
	/**
	 * Pointer id that started the current map drag, or -1 when there is no drag. Only this pointer
	 * scrolls the map.
	 */
	private int pointerId = -1;

	/**
	 * Last position of the dragging pointer. checkPointer sets both values to 0 when a tool
	 * consumes an event from that pointer, and the ACTION_MOVE branch needs both to be nonzero
	 * before it scrolls.
	 */
	private int currentX, currentY;

	/**
	 * Map point drawn at the screen centre. It is null until setCenteredOn is called, and every
	 * coordinate conversion reads it.
	 */
	private Vector centeredOn;
	
	private GameState state;
	
	UIView uiView;
	
	public final WallPlacer wallPlacer;
	
	public final TroopDeployLocPlacer tdlp;
	
	/** The buildings selectedUI that appears when you select an existing building in the game.*/
	public final BuildingOptions bo;
	
	/** The units selectedUI that appears when you select an existing unit in the game.*/
	public final UnitOptions uo;
	
	/** Deals with what types of things the user has selected */
	public final Selecter selecter;
	
	/** Deals with building building things */
	public final BuildingBuilder bb;
	
	public final UIUpdater uiUpdater;
	
	/**
	 * Deals with giving orders to units, not creating or ending them, but
	 * moving, attacking, capturing, repairing or any other order
	 */
	public final UnitOrders uOrders;
	
	public final TroopSelector tSelector;

	public final UnitCommands uc;

	public final TroopSelectorButton tsb;

	final SelectedUnits selectedThings;

	private float textSize;

	private int width;

	private int height;

	/**
	 * The same rectangle is given to each minimap that is built; getScreenWidth and
	 * getScreenHeight divide its size by the zoom scale.
	 */
	private final RectF onScreenArea;
	
	/**same as canvas.getHeight() / 2 */
	private final int heightDiv2;

	/**
	 * This is used to manage colliding elements on the screen. 
	 * buttons, text boxes, unit selecters, confirmaton 
	 * dialogs and anything else witht he same problem of 
	 * potentially colliding with other elelments on the screen 
	 * should get an instance of this class.
	 */
	public final SelectedUI selUI;
	
	/**
	 * Set through setSoldierPlacer and cleared by reset(). When it is null, the touch chain skips
	 * it.
	 */
	SoldierPlacer sPlacer;
	/**
	 * Replacing it through setMover cancels the previous mover first.
	 */
	private Mover mover;

	BuildingMover bMover;
	
	/**
	 * act() runs before any input. For an ACTION_UP, the tools' pointerLeftScreen calls come after
	 * analyzeTouchEvent, so each handler sees the release before being told the pointer has gone.
	 */
	public void update() {
		final List<TouchEvent> touchEvents = kc.getInput().getTouchEvents();
		act();
		for (int i = 0; i < touchEvents.size(); i++) {
			TouchEvent event = touchEvents.get(i);
			analyzeTouchEvent(event);
			if(event.type == MotionEvent.ACTION_UP) {
				pointerLeftScreen(event.pointer);
			}
		}
	}

	void act() {
		ObjectivesDisplay.getInstance().checkObjectives();
	}

	/**
	 * Acts only while the state is InGamePlay. If the drag pointer lifts, the drag is reset before
	 * the handlers run, so a tool that then consumes the up leaves no drag behind. The first five
	 * handlers also call checkPointer, so a move from the drag pointer that one of them consumed
	 * freezes scrolling. The later handlers consume events without that step.
	 */
	void analyzeTouchEvent(TouchEvent event) {
		GameState state = kc.getState();
		if(showDebugMessages) {
			if(state != GameState.InGamePlay) {
				Log.e(TAG, state + " != GameState.InGamePlay");
			}
		}
		if (state == GameState.InGamePlay) {
			if (event.type == MotionEvent.ACTION_UP 
					&& event.pointer == pointerId) {
				pointerId = -1;
				currentX = -1;
				currentY = -1;
			}
			if(AbilityCaster.getInstance().giveOrders(event)) {
				checkPointer(event);
			} else if (tsb.analyzeTouchEvent(event)) {
				checkPointer(event);
			} else if (wallPlacer.analyzeTouchEvent(event)) {
				checkPointer(event);
			} else if (bb.analyzeTouchEvent(event)) {
				checkPointer(event);
				if(showDebugMessages) {
					Log.d(TAG, " buildingBuilder used up touch event");
				}
			} else if (mover != null && mover.analyzeTouchEvent(event)) {
				checkPointer(event);
			} else if (sPlacer != null && sPlacer.analyseTouchEvent(event)) {
			} else if(uOrders.isThereAPendingOrder() && uOrders.giveOrders(event)){
			} else if(uc.act(event)) {
			} else if (tdlp.analyzeTouchEvent(event)) {
			} else if (troopSelectorEnabled 
					&& tSelector.analyzeTouchEvent(event)) {
			} else {
				// No tool took the event. A down starts a drag only if none is active; a move from
				// the dragging pointer scrolls by the change since the last position.
				if (event.type == MotionEvent.ACTION_DOWN) {
					if (pointerId == -1) {
						currentX = event.x;
						currentY = event.y;
						pointerId = event.pointer;
					}
				} else if (event.type == MotionEvent.ACTION_MOVE) {
					// A value of 0 here means a tool consumed an earlier event from this pointer,
					// so the drag is not resumed.
					if (currentX != 0 && currentY != 0) {
						if (event.pointer == pointerId) {
							if(showDebugMessages) {
								Log.d(TAG, 
									"event.pointer == pointerId sliding background.");
							}
							int newX = event.x;
							int newY = event.y;
							// Moves reported exactly at (0,0) are ignored.
							if(newX != 0 || newY != 0) {
								scrollMapBy(newX, newY);
							}
						}
					}
				}
				// Runs for every event that no tool consumed, after the drag handling. Its result
				// is only used for logging.
				if(tSelector.checkForReselection(event)) {
					if(showDebugMessages) {
						Log.d(TAG, " troopselector used up touch event");
					}
				}
			} 
		}
	}

	/**
	 * 
	 * @param newX rawX exposed by TouchEvent
	 * @param newY rawY exposed by TouchEvent
	 */
	private void scrollMapBy(int newX, int newY) {
		if(showDebugMessages) {
			Log.d(TAG, "Scrolling map by: " + newX + "," + newY);
		}
		Level level = kc.getLevel();
		if (level != null) {
			// The offset is the old position minus the new one. For example, a drag from (300,200)
			// to (280,210) calls scrollBy(20,-10). The new position is then stored, so each move
			// scrolls only by its own step.
			level.getBackground().scrollBy(currentX - newX, currentY - newY);
		}
		currentX = newX;
		currentY = newY;
	}


	/**
	 * Reads the screen size and text size again only if either dimension is 0. Every state except
	 * GAME_OVER paints the same HUD elements; GAME_OVER only runs the info message.
	 */
	public void paint() {
		Graphics g = kc.getGraphics();
		if (width == 0 || height == 0) {
			width = g.getWidth();
			height = g.getHeight();
			textSize = kc.getTextSize();
		}
		state = kc.getState();
		if(state == GameState.PausedInGame 
				|| state == GameState.InGameMenuOpened 
				|| state == GameState.TransparentScreenOverGame) {
			paintUIElements(g, level);	
		} else if(state == GameState.GAME_OVER) {
			InfoMessage.getInstance().runOnUIThread();
		} else {
			paintUIElements(g, level);
		}
	}

	/**
	 * Paints the in-game UI elements and, when enabled, the fps counter.
	 */
	public void paintUIElements(Graphics g, CoordConverter cc) {
		wallPlacer.paint(g, cc);
		
		selUI.runOnUIThread();
		
		tsb.paint(g);
		
		ObjectivesDisplay.getInstance().paint(g);

		ResourceDisplay.getInstance().paint(g);

		tdlp.paint(g);
		
		// puts fps on the right edge of the screen:
		frameCount++;
		// The first painted frame starts the one-second fps window.
		if (lastCalc == -1) {
			lastCalc = System.currentTimeMillis();
		}
		// The count is only flushed and drawn on a frame more than 1000 ms after lastCalc. It is
		// drawn right-aligned at the screen's right edge and half height, and only in testing
		// builds.
		if(Settings.showFps) {
			if (System.currentTimeMillis() - lastCalc > 1000) {
				if (KingsCastle.testingVersion) {
					g.drawString("" + frameCount, width, 
							heightDiv2, whiteRight);
				}
				frameCount = 0;
				lastCalc = System.currentTimeMillis();
			}
		}
	}

	@Override
	public Vector getCoordsMapToScreen(Vector v, Vector V) {
		return getCoordsMapToScreen(v.x, v.y, V);
	}

	
	/**
	 * @param mapX - x position on the map to convert to screen positions
	 * @param mapY - y position on the map to convert to screen positions
	 * @param screenVector - the vector to put the result in
	 * @return screenVector
	 */
	@Override
	public Vector getCoordsMapToScreen(float mapX, float mapY, Vector screenVector) {
		// Scales the offset from centeredOn and shifts it to the screen centre. For example, with
		// centeredOn (100,50), x scale 2 and half width 400, a mapX of 120 gives (120-100)*2+400 =
		// 440.
		screenVector.set((mapX - centeredOn.x) * Zoomer.getxScale()
				+ Rpg.getWidthDiv2(), (mapY
				- centeredOn.y)
				* Zoomer.getyScale()
				+ Rpg.getHeightDiv2());
		return screenVector;
	}

	
	public Vector getCoordsMapToScreen(float mapX, float mapY) {
		// Allocates a new Vector on every call; the three-argument form fills a vector the caller
		// supplies.
		return getCoordsMapToScreen(mapX, mapY, new Vector());
	}

	
	@Override
	public Vector getCoordsScreenToMap(float scrX, float scrY, Vector mV) {
		// Inverse of getCoordsMapToScreen. With the same numbers, a scrX of 440 gives
		// (440-400)/2+100 = 120.
		mV.set(((scrX - Rpg.getWidthDiv2()) / Zoomer.getxScale() 
				+ centeredOn.x),
				((scrY - Rpg.getHeightDiv2()) / Zoomer.getyScale() 
						+ centeredOn.y));
		return mV;
	}


	public Vector getCoordsScreenToMap(float scrX, float scrY) {
		return getCoordsScreenToMap(scrX, scrY, new Vector());
	}

	
	@Override
	public Vector getCoordsScreenToMap(Vector scrVec, Vector mapVec) {
		return getCoordsScreenToMap(scrVec.x, scrVec.y, mapVec);
	}


	/**
	 * Sets the drag position to 0 so the ACTION_MOVE branch stops scrolling until a new drag
	 * begins.
	 */
	private void checkPointer(TouchEvent event) {
		if (event.pointer == pointerId) {
			currentX = 0;
			currentY = 0;
		}
	}

	/**
	 * Tells the building builder, the unit options and the wall placer that this pointer went up.
	 */
	private void pointerLeftScreen(int pointer) {
		bb.pointerLeftScreen(pointer);
		uo.pointerLeftScreen(pointer);
		wallPlacer.pointerLeftScreen(pointer);
	}

	/**
	 * Needs textSize to be set first; the constructor calls this after reading it.
	 */
	private void definePaints() {
		whiteRight = new Paint();
		whiteRight.setTextSize(textSize);
		whiteRight.setTextAlign(Paint.Align.RIGHT);
		whiteRight.setAntiAlias(true);
		whiteRight.setColor(Color.WHITE);
	}
	

	public void reset()  {
		reset(Rpg.getGame());
	}

	/**
	 * Rebinds the game and clears any pending building, the objectives, the cost display, pending
	 * orders, the soldier placer and the troop selection. It then rebuilds the minimap from
	 * KingsCastle.level using the Rpg map sizes. uiView is used here without a null check, so the
	 * view must already be attached.
	 */
	public void reset(KingsCastle king) {
		kc = king;
		bb.resetScroller();
		bb.clearScrollersButtons();
		bb.setPendingBuilding(null);
		ObjectivesDisplay.getInstance().clearObjectives();
		CostDisplay.getInstance().setCostToDisplay(null);
		bb.setPendingBuilding(null);
		uOrders.cancel();
		ObjectivesDisplay.getInstance().clearObjectives();
		sPlacer = null;
		tSelector.cancel();
		
		final Level level = KingsCastle.level;
		uiView.createMiniMap(				
				level.getFogGrid().getFogGrid(),
				level.getBackground(), 
				onScreenArea,
				Rpg.getMapWidthInPx(),
				Rpg.getMapHeightInPx());
		InfoMessage.getInstance().clearMessages();
		
		tdlp.setStateToPlacingFlag(null);
	}

	

	/**
	 * The order of construction matters: selUI comes first because most tools take it, tdlp comes
	 * before bo, selecter before bb, bb before uOrders, uOrders before tSelector, and bo and uo
	 * before tsb. The tools get the level, not this UI, as their coordinate converter.
	 */
	public UI(KingsCastle king, Level newLevel) {
		kc = king;
		level = newLevel;
		ui = this;
		CoordConverter cc = level;

		onScreenArea = new RectF();
		selUI = new SelectedUI(this);
		wallPlacer = new WallPlacer(cc, selUI);
		tdlp = new TroopDeployLocPlacer(cc);
		bo = new BuildingOptions(tdlp, selUI, this, newLevel);
		uo = new UnitOptions(selUI, this);
		selecter = new Selecter(this);
		bb = new BuildingBuilder(this, selUI, selecter, selUI.infDisplay);
		uiUpdater = new UIUpdater(selUI, selecter);
		uOrders = new UnitOrders(cc, bb);
		tSelector = new TroopSelector(this, selecter, uOrders);
		uc = new UnitCommands(this, newLevel.getGrid(), cc, selecter, uo);
		tsb = new TroopSelectorButton(this, cc, selecter, bo, uo);
		
		selectedThings = new SelectedUnits();
		UIView.showUIView(king, level, this);
		
		// The dimension is cut to a whole number before it becomes the paint's text size.
		textSize = (int) king.getResources().getDimension(R.dimen.game_info);
		
		width = king.getGraphics().getWidth();
		height = king.getGraphics().getHeight();

		heightDiv2 = king.getGraphics().getHeightDiv2();
		
		definePaints();
		
	}	

	public void onResume() {
		// Puts the start of the fps window 100 ms in the future, so the first flush after resuming
		// comes later than one second.
		lastCalc = System.currentTimeMillis() + 100;
	}

	public void onPause() {
		lastCalc = Long.MAX_VALUE;
	}

	public void onStop() {	
	}
	/** Shows the message to the user in a dialog. */
	public void warn(String message) {
		// A null message is ignored. The dialog is built on whatever Rpg.getGame() returns at call
		// time, not on the kc field.
		if(message != null) {
			KingsCastle kc = Rpg.getGame();
			new DialogBuilder(kc)
			.setPositiveButton(0, null)
			.setText(message)
			.show();
		}
	}

	/** A minimap mark asked for before the HUD was set; setUIView shows it. */
	private OnClickListener pendingExclamation;

	/**
	 * Synchronized with setUIView, so a mark requested while the view is attaching is either shown
	 * directly or picked up as pending.
	 */
	public synchronized void showMiniMapExclamationMark(OnClickListener listener) {
		if(uiView != null) {
			uiView.showMiniMapExclamationMark(listener);
		} else {
			pendingExclamation = listener;
		}
	}

	/**
	 * With no view attached, any pending mark is dropped so that setUIView will not show it later.
	 */
	public synchronized void hideMiniMapExclamationMark() {
		if(uiView != null) {
			uiView.hideMiniMapExclamationMark();
		} else {
			pendingExclamation = null;
			Log.e(TAG, "hideMiniMapExclamationMark() and uiView == null");
		}
	}
	
	public void setSoldierPlacer(SoldierPlacer soldierPlacer) {
		this.sPlacer = soldierPlacer;
	}
	
	/**
	 * Cancels any current building mover before storing the new one.
	 */
	public void setBuildingMover(BuildingMover mover) {
		if(bMover != null) {
			bMover.cancel();
		}
		this.bMover = mover;
	}
	
	public void setMover(Mover mover) {
		if(this.mover != null) {
			this.mover.cancel();
		}
		this.mover = mover;
	}
	
	public Vector getCenteredOn() {
		return centeredOn;
	}

	public void setCenteredOn(Vector centeredOn) {
		this.centeredOn = centeredOn;
	}
	
	/**
	 * Returns the level, not this UI, even though UI also implements CoordConverter.
	 */
	public CoordConverter getCc() {
		return level;
	}

	public Selecter getSelecter() {
		return selecter;
	}
	
	public void refreshSelectedUI() {
		selUI.refreshUI();
	}

	public void hideSelectedUI() {
		selUI.clearSelections();
	}

	public void nullify() {
		kc = null;
	}

	/** Clears what this UI shows and takes its views off the screen, as its level goes away. */
	public void resetEverything() {
		selecter.clearSelection();
		selUI.infDisplay.hide();
		TrainSoldiers.reset();
		bb.setPendingBuilding(null);
		uOrders.cancel();
		wallPlacer.cancel();
		tdlp.setStateToPlacingFlag(null);
		AbilityCaster.getInstance().cancel();
		InfoMessage.getInstance().clearMessages();
		CostDisplay.getInstance().setCostToDisplay(null);
		DialogBuilder.hideAll();
		hide();
	}

	public void hide() {
		if(uiView != null) {
			uiView.hide();
		}
	}
	
	public void showUIView(KingsCastle kingsCastle) {
		
	}
	
	/**
	 * 
	 * @param isVisible - True means the view is visible. False means invisible
	 */
	public void setUIViewVisibility(boolean isVisible) {
		// The choice is stored as well as applied, so a view attached later gets the same
		// visibility.
		if(isVisible) {
			uiViewVisibility = View.VISIBLE;
		} else if(!isVisible) {
			uiViewVisibility = View.INVISIBLE;
		}
		if(uiView != null) {
			uiView.setUIViewVisibility(isVisible);
		}
	}


	/**
	 * Passing null detaches the view. A non-null view shows any pending minimap mark, takes the
	 * stored visibility and gets a minimap sized from the level field's own pixel dimensions.
	 */
	public synchronized void setUIView(UIView view) {
		uiView = view;
		if(view != null) {
			if(pendingExclamation != null) {
				view.showMiniMapExclamationMark(pendingExclamation);
				pendingExclamation = null;
			}
			view.setVisibility(uiViewVisibility);
			if(level != null) {
				view.createMiniMap(
						level.getFogGrid().getFogGrid(),
						level.getBackground(), onScreenArea,
						level.getLevelWidthInPx(),
						level.getLevelHeightInPx());
			}
		}
	}

	public void hideMenuButton() {
		if(uiView != null) {
			View menu = uiView.findViewById(R.id.imageButtonMenuButton);
			if(menu != null) {
				menu.setVisibility(View.INVISIBLE);
			}
		}
		
	}

	public void paintBeforePendingBuilding(Graphics g) {
		bb.paintBeforePendingBuilding(g);
	}

	public void paintAfterPendingBuilding(Graphics g) {
		bb.paintAfterPendingBuilding(g);
	}
	
	public void addContentViewToLevelLayer(View v, LayoutParams layoutParams) {
		UIView.addContentViewToLevelLayer(v, layoutParams);
	}

	public void enableTroopSelector() {
		this.troopSelectorEnabled = true;
	}

	public void disableTroopSelector() {
		this.troopSelectorEnabled = false;
	}

	public void showTroopSelectorButton() {
		if(uiView != null) {
			uiView.showTroopSelectorButton();
		}
	}

	public void hideTroopSelectorButton() {
		if(uiView != null) {
			uiView.hideTroopSelectorButton();
		}
	}

	public void setSelected(LivingThing soldier) {
		selectedThings.setSelected(soldier);
	}
	
	/**
	 * Updates both the selection store and the selected-UI panel; setSelected(ArrayList) does the
	 * same, while the other setters only update the store.
	 */
	public void setSelectedThing(GameElement element) {
		selectedThings.setSelectedThing(element);
		selUI.setSelected(element);
	}

	public void setSelected(ArrayList<? extends GameElement> gameElements) {
		selectedThings.setSelected(gameElements);
		selUI.setSelectedThings(gameElements);
	}
	
	public void setSelectedUnit(LivingThing soldier) {
		selectedThings.setSelectedUnit(soldier);
	}

	public void setSelectedUnits(ArrayList<LivingThing> soldiers) {
		selectedThings.setSelected(soldiers);
	}

	public void setSelectedBuilding(LivingThing building) {
		selectedThings.setSelectedBuilding(building);
	}

	public void setSelectedSquad(Squad squad) {
		selectedThings.setSelectedSquad(squad);
	}

	public void clearSelected() {
		selectedThings.clearSelected();
		selUI.clearSelections();
	}

	public void clearSelectedBuilding() {
		selectedThings.clearSelectedBuilding();
	}

	public void clearSelectedUnit() {
		selectedThings.clearSelectedUnit();
	}

	public void clearSelectedUnits() {
		selectedThings.clearSelectedThings();
	}

	/**
	 * Clears the Selecter as well once nothing is left selected.
	 */
	public void setUnSelected(GameElement unit) {
		selectedThings.setUnSelected(unit);
		if(!somethingIsSelected()) {
			selecter.clearSelection();
		}
	}

	
	/** @return the single selected soldier, or null. 
	 * @see SelectedUnits#getSelectedUnit() for details. */
	public LivingThing getSelectedUnit() {
		return selectedThings.getSelectedUnit();
	}

	public void moveSelected(Vector inDirection) {
		selectedThings.moveSelected(inDirection);
	}

	public void moveThese(ArrayList<LivingThing> these, Vector dest) {
		selectedThings.moveThese(these, dest);
	}

	public void makeSelectedAttackInDirectionUnitVector(
			Vector inDirectionUnitVector) {
		selectedThings.makeSelectedAttackInDirectionUnitVector(
				inDirectionUnitVector);
	}

	public void makeSelectedAttackInDirection(
			Vector inDirectionTowards) {
		selectedThings.makeSelectedAttackInDirection(
				inDirectionTowards);
	}

	public boolean singleMoveableThingIsSelected() {
		return selectedThings.singleMoveableThingIsSelected();
	}

	public boolean somethingIsSelected() {
		return selectedThings.somethingIsSelected();
	}

	public boolean multipleThingsAreSelected() {
		return selectedThings.multipleThingsAreSelected();
	}

	public LivingThing getSelectedBuilding() {
		return selectedThings.getSelectedBuilding();
	}

	public GameElement getSelectedThing() {
		return selectedThings.getSelectedThing();
	}
	
	public Squad getSelectedSquad() {
		return selectedThings.getSelectedSquad();
	}

	public ArrayList<? extends GameElement> getSelectedUnits() {
		return selectedThings.getSelectedUnits();
	}


	public RectF getOnScreenArea() {
		return onScreenArea;
	}


	@Override
	public int getMapWidth() {
		return level.getMapWidth();
	}


	@Override
	public int getMapHeight() {
		return level.getMapHeight();
	}


	/**
	 * Gives the visible width in map units. For example, an area 800 px wide at an x scale of 2
	 * gives 400.
	 */
	public int getScreenWidth() {
		return (int) (onScreenArea.width() / Zoomer.getxScale());
	}
	
	public int getScreenHeight() {
		return (int) (onScreenArea.height() / Zoomer.getyScale());
	}

	/**
	 * Removes the view from its ViewGroup parent. It does this directly when the current thread's
	 * name matches KingsCastle.uiThreadName, and otherwise posts the removal to the UI thread. A
	 * null view, or a parent that is not a ViewGroup, leaves everything unchanged.
	 */
	public static void removeThis(final View v) {
		if(v == null) {
			return;
		} else {
			final String currentThreadName = Thread.currentThread().getName();
			if(KingsCastle.uiThreadName.equals(currentThreadName)) {
				ViewParent vp = v.getParent();
				if(vp instanceof ViewGroup) {
					((ViewGroup) vp).removeView(v);
				}
			} else {
				KingsCastle game = Rpg.getGame();
				game.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ViewParent vp = v.getParent();
						if(vp instanceof ViewGroup) {
							((ViewGroup) vp).removeView(v);
						}
					}
				});
			}
		}
	}


}
