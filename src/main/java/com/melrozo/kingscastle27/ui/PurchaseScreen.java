/*
 * Builds and shows an overlay for buying magic dust and for spending it to refill gold, food and
 * wood, and fades the overlay out on request. showPurchaseScreen inflates the layout, wires the
 * buttons and adds the view to the game's content; CenterLayoutListener handles centering. A
 * scale-and-fade-in animation notifies the registered OnWindowOpenedListeners when it ends. The
 * static view fields are shared with HideScreenTask, HideEndListener and OutsideTouchListener,
 * which read them to hide the screen and clear them after removal.
 */
package com.melrozo.kingscastle27.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.resources.Workable.RT;
import com.melrozo.kingscastle27.inAppPurchases.PurchaseButton;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.util.MDRC;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * This class is responsible for opening a screen, where in game purchases can be made
 * @see KingsCastle
 * 
 */
public class PurchaseScreen{
	/**
	 * Root of the overlay currently shown, or null after HideEndListener has removed it.
	 */
	static View purchaseScreen;
	/**
	 * Inner panel that is sized, centered and faded, always paired with purchaseScreen.
	 */
	static View purchaseRelLayout;
	/**
	 * A single task instance is reused by every hide call.
	 */
	private static Runnable hide = new HideScreenTask();
	/**
	 * Listeners told when the open animation finishes; every access locks on the list itself.
	 */
	private static final ArrayList<OnWindowOpenedListener> wols = new ArrayList<>();
	public static void showPurchaseScreen(){
		final KingsCastle game = Rpg.getGame();
		// Any earlier overlay is detached before a new one is built, so two overlays are not
		// stacked.
		if(purchaseScreen != null){
			final ViewGroup vg = (ViewGroup)purchaseScreen.getParent();
			if(vg != null){
				vg.removeView(purchaseScreen);
			}
		}
		// Without a player or its PR no screen is built, because the fill buttons below need the
		// PR.
		final Player p = KingsCastle.player;
		if(p == null)
			return;
		final PR pr = p.getPR();
		if(pr == null)
			return;
		final View purchaseScreen = game.getLayoutInflater().inflate(R.layout.purchase_screen, null, false);
		final View purchaseRelLayout = purchaseScreen.findViewById(R.id.relativeLayoutPurchaseScreen);
		
		// The back button hides the screen through the same path as an outside touch.
		final ImageButton back = (ImageButton) purchaseScreen.findViewById(R.id.imageButtonArmyBack);
		back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				hide();
			}
		});
		// Each magic dust button passes its amount to the game's purchase handler, and the labels
		// beside it are fixed text.
		final PurchaseButton md10Button= (PurchaseButton) purchaseScreen.findViewById(R.id.imageButtonMD10);
		md10Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				game.onBuyMagicDust(10);
			}
		});
		md10Button.setMessage("10 Magic");
		md10Button.setMessage2("Dusts");
		md10Button.setCost(null, "1.00 $USD");
		final PurchaseButton md100Button= (PurchaseButton) purchaseScreen.findViewById(R.id.imageButtonMD100);
		md100Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				game.onBuyMagicDust(100);
			}
		});
		md100Button.setMessage("100 Magic");
		md100Button.setMessage2("Dusts");
		md100Button.setCost(null, "4.99 $USD");
		final PurchaseButton md400Button= (PurchaseButton) purchaseScreen.findViewById(R.id.imageButtonMD400);
		md400Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				game.onBuyMagicDust(400);
			}
		});
		md400Button.setMessage("400 Magic");
		md400Button.setMessage2("Dusts");
		md400Button.setCost(null, "9.99 $USD");
		final PurchaseButton md1600Button= (PurchaseButton) purchaseScreen.findViewById(R.id.purchaseButtonMD1600);
		md1600Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				game.onBuyMagicDust(1600);
			}
		});
		md1600Button.setMessage("1600 Magic");
		md1600Button.setMessage2("Dusts");
		md1600Button.setCost(null, "19.99 $USD");
		final PurchaseButton md6400Button= (PurchaseButton) purchaseScreen.findViewById(R.id.imageButtonMD6400);
		md6400Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				game.onBuyMagicDust(6400);
			}
		});
		md6400Button.setMessage("6400 Magic");
		md6400Button.setMessage2("Dusts");
		md6400Button.setCost(null, "39.99 $USD");
		final PurchaseButton md32000Button= (PurchaseButton) purchaseScreen.findViewById(R.id.imageButtonMD32000);
		md32000Button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				game.onBuyMagicDust(32000);
			}
		});
		md32000Button.setMessage("32000 Magic");
		md32000Button.setMessage2("Dusts");
		md32000Button.setCost(null, "99.99 $USD");
		
		final PurchaseButton qpb = (PurchaseButton) purchaseScreen.findViewById(R.id.ImageButtonQuaterFill);
		final PurchaseButton hpb = (PurchaseButton) purchaseScreen.findViewById(R.id.ImageButtonHalfFill);
		final PurchaseButton fpb = (PurchaseButton) purchaseScreen.findViewById(R.id.ImageButtonFill);

		// Each fill button prices the refill in resources, converts that price to magic dust with
		// MDRC, and fills only when the player can pay. It then refreshes all three prices,
		// because the gap to the maximum has changed.
		qpb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				Cost c = getCostToFill(pr, 0.25f);
				int 
					qFill = MDRC.getMds(c);
				if(pr.canAfford(RT.MAGIC_DUST, qFill)){
					pr.spend(RT.MAGIC_DUST, qFill);
					pr.fillGFW(0.25f);
					updateMdCosts(pr, qpb, hpb, fpb);
				}
			}
		});
		qpb.setMessage("Fill Resources");
		qpb.setMessage2("by 25%");
		hpb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				Cost c = getCostToFill(pr, 0.5f);
				int
					hFill = MDRC.getMds(c);
				// The && short-circuits, so spend runs only after canAfford succeeds, and the fill
				// happens only when spend reports success.
				if(pr.canAfford(RT.MAGIC_DUST, hFill) && pr.spend(RT.MAGIC_DUST, hFill)){
					pr.fillGFW(0.5f);
					updateMdCosts(pr, qpb, hpb, fpb);
				}
			}
		});
		hpb.setMessage("Fill Resources");
		hpb.setMessage2("by 50%");
		fpb.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				Cost c = getCostToFill(pr, 1f);
				int 
					fFill = MDRC.getMds(c);
				if(pr.canAfford(RT.MAGIC_DUST, fFill)){
					if(pr.spend(RT.MAGIC_DUST, fFill)){
						pr.fillGFW(1f);
						updateMdCosts(pr, qpb, hpb, fpb);
					}
				}
			}
		});
		fpb.setMessage("Fill Resources");
		fpb.setMessage2("by 100%");
		// Prices are set before the overlay is shown, so the labels reflect the current stock.
		updateMdCosts(pr, qpb, hpb, fpb);
		final ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The panel is three quarters of the game width, so 1000 gives 750, and its height follows
		// its content.
		purchaseRelLayout.setLayoutParams(new RelativeLayout.LayoutParams(Rpg.getWidth() * 3/4, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The overlay fills the content area so that it can catch touches outside the panel.
		game.addContentView(purchaseScreen, lParams);

		// Centering waits for layout, because the panel's size is unknown until it is measured.
		final ViewTreeObserver observer = purchaseScreen.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new CenterLayoutListener(purchaseScreen, purchaseRelLayout, observer));
		// Scale and alpha of the whole overlay grow together from 0 to 1 over 200 ms.
		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
			public void onAnimationUpdate(ValueAnimator animation){
				purchaseScreen.setScaleX((Float)animation.getAnimatedValue());
				purchaseScreen.setScaleY((Float)animation.getAnimatedValue());
				purchaseScreen.setAlpha((Float)animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator anim){
				// The lock is held while iterating, so addWol or removeWol on another thread
				// cannot change the list mid-loop.
				synchronized(wols){
					for(OnWindowOpenedListener wol: wols){
						wol.onScreenOpened();
					}
				}
			}
		});
		animator.start();
		// The static fields are set right after start, so a hide issued during the open animation
		// already sees this screen.
		PurchaseScreen.purchaseScreen = purchaseScreen;
		PurchaseScreen.purchaseRelLayout = purchaseRelLayout;
	}

	/**
	 * Recomputes the magic dust price of each fill level from the current resources, writes it to
	 * the matching button and posts a redraw, since this call can follow a purchase.
	 */
	private static void updateMdCosts(final PR pr, final PurchaseButton quarterPb, final PurchaseButton halfPb, final PurchaseButton fullPb){
		// Fill resources by 25%
		Cost c = getCostToFill(pr, 0.25f);
		int	qFill = MDRC.getMds(c);
		quarterPb.setCost(qFill + "", "Magic Dusts");
		quarterPb.postInvalidate();
		// Fill resources by 50%
		c = getCostToFill(pr, 0.5f);
		int hFill = MDRC.getMds(c);
		halfPb.setCost(hFill + "", "Magic Dusts");
		halfPb.postInvalidate();
		// Fill resources by 100%
		c = getCostToFill(pr, 1f);
		int fFill = MDRC.getMds(c);
		fullPb.setCost(fFill + "", "Magic Dusts");
		fullPb.postInvalidate();
	}

	/**
	 * Returns the gold, food and wood a fill of perc would add, each capped at perc of its maximum
	 * and never above the missing amount. With max 1000, current 900 and perc 0.25 the result is
	 * 100; with current 200 it is 250 instead of 800. Fractional caps are truncated, and the
	 * fourth Cost component stays 0.
	 */
	private static Cost getCostToFill(final PR pr, final float perc){
		int dGold = pr.getMaxGold() - pr.getGold();
		dGold = (int) (dGold > pr.getMaxGold() * perc ? pr.getMaxGold() * perc : dGold);

		int dFood = pr.getMaxFood() - pr.getFood();
		dFood = (int) (dFood > pr.getMaxFood() * perc ? pr.getMaxFood() * perc : dFood);

		int dWood = pr.getMaxWood() - pr.getWood();
		dWood = (int) (dWood > pr.getMaxWood() * perc ? pr.getMaxWood() * perc : dWood);

		Cost c = new Cost(dGold, dFood, dWood, 0);
		return c;
	}

	/**
	 * Runs the hide task directly when called on the thread named as the UI thread, and otherwise
	 * posts it there, because view changes must happen on the UI thread.
	 */
	public static void hide(){
		if(KingsCastle.uiThreadName.equals(Thread.currentThread().getName())){
			hide.run();
		}else{
			Rpg.getGame().runOnUiThread(hide);
		}
	}

	/**
	 * Adds a listener for the end of the open animation; duplicates are kept, and each one is
	 * notified.
	 */
	public static void addWol(OnWindowOpenedListener wol){
		synchronized(wols){
			wols.add(wol);
		}
	}

	/**
	 * Removes one occurrence and reports whether the listener was present.
	 */
	public static boolean removeWol(OnWindowOpenedListener wol){
		synchronized(wols){
			return wols.remove(wol);
		}
	}
	
}
