/*
 * Builds a button that offers to level up a unit type or a building for a team, drawing its icon
 * with a level-up overlay and its gold, food and wood costs. The constructor first runs the team's
 * upgrade step on the unit. It then reads the team's verdict to choose among three setups: an
 * active click handler, a grayed-out button that warns, or a grayed-out button with no handler. A
 * click goes through OnULvlUpClickListener, which prices the level-up and asks for confirmation in
 * a dialog. On confirmation it spends resources or magic dust, queues a LevelUpTechnology at a
 * building and grays the button out. Icons are built once per source image and shared through
 * UnitPurchaseButton's cache.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.framework.Input;
import com.melrozo.framework.implementation.AndroidImage;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.Technologies.LevelUpTechnology;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.Catapult;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.ui.CostDisplay;
import com.melrozo.kingscastle27.ui.DialogBuilder;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastle27.util.MDRC;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

public class UnitLevelUpButton extends SButton {
	private static final String TAG = "UnitLevelUpButton";
	private final Paint paint=new Paint();
	private final LivingThing unit;
	private final Building buildingToSpawnAt;
	private final Team team;
	private static final Paint grayscalePaint = new Paint();
	private final UI ui;
	static {
    	ColorMatrix cm = new ColorMatrix();
    	cm.setSaturation(0);
    	grayscalePaint.setColorFilter(new ColorMatrixColorFilter(cm));
	}
	private static final Image levelUpOverlay = 
			Assets.loadImage(R.drawable.level_up);

	public UnitLevelUpButton(Context context, LivingThing lt,Building b,Team t,UI ui_) {
		super(context);
		ui=ui_;
		// Runs before canThisLevelUp and getCosts so both see the unit after the team's upgrade
		// step.
		t.upgradeThisToItsProperLevel(lt);
		unit = lt;
		buildingToSpawnAt=b;
		team = t;
		OnClickListener cl;
		// answer is "Yes", "Error" or a reason followed by ":" and the message to show
		String[] sthrsrt= t.canThisLevelUp(lt).split(":");
		// Only the first piece of the split picks the case; in the third case the second piece
		// becomes the warning, so "Reason:Some text" warns with "Some text".
		if(sthrsrt[0].equals("Yes"))
			cl = new OnULvlUpClickListener(lt,b,t,this);
		else if(sthrsrt[0].equals("Error"))
		{
			this.setGrayedOut(true);
			// Grayed out with no click handler at all.
			cl=null;
		}
		else{
			this.setGrayedOut(true);
			cl = new MustAdvanceOnClickListener(sthrsrt[1], ui);
		}
		this.setOnClickListener(cl);
		// Buildings use their single image and other units their second image; that image is also
		// the cache key.
		Image ltImage = lt instanceof Building ? lt.getImage() : lt.getImages()[1];
		// Icons are cached with UnitPurchaseButton, keyed on the unit's second image (a building's own image), so each
		// image is converted only once. Catapults use a fixed icon.
		Image buttonImage = UnitPurchaseButton.buttonIcons.get(ltImage);
		if(buttonImage==null)
		{
			if(lt instanceof Catapult)
			{
				buttonImage = catapultImage;
			}
			else{
				buttonImage = getIconImage(ltImage);
			}
			UnitPurchaseButton.buttonIcons.put(ltImage,buttonImage);
		}

		ImageDrawable id = 
		new ImageDrawable(buttonImage.getBitmap(), 0, 0, new Paint()) {
			@Override
			public void draw(Canvas canvas) {
				super.draw(canvas);
				// The level-up overlay is drawn over the icon from the top-left corner with the
				// button's plain paint.
				canvas.drawBitmap(levelUpOverlay.getBitmap(), 0, 0, paint);
			}
		};
		this.setForeground(id);
		TextView tv = new TextView(context);
		tv.setLines(3);
		tv.setTypeface(Rpg.getImpact());
		tv.setX(Rpg.fiveDp);
		Cost c=lt.getCosts();
		StringBuilder sb=new StringBuilder();
		// Each cost takes its own line, and a zero cost leaves its line blank so the rows stay
		// fixed: gold 100, food 0, wood 50 gives "100", "" and "50".
		if(c.getGoldCost()!=0)
			sb.append(c.getGoldCost());
		sb.append("\n");
		if(c.getFoodCost()!=0)
			sb.append(c.getFoodCost());
		sb.append("\n");
		if(c.getWoodCost()!=0)
			sb.append(c.getWoodCost());
		tv.setText(sb.toString());
		this.addView(tv,new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	}
	private static final Image catapultImage = Assets.loadImage(R.drawable.catapult_icon);
	
	
	public static UnitLevelUpButton getInstance(Context context, LivingThing lt,Building b, Team t, UI ui)
	{
		UnitLevelUpButton ab = new UnitLevelUpButton(context,lt,b,t,ui);
		return ab;
	}
	
	public boolean doInitialTouchDownAction(Input.TouchEvent event)
	{
		// Pressing shows the unit's costs in the shared cost display at the touch height; dragging
		// off clears it.
		CostDisplay.getInstance().setCostToDisplay(unit.getCosts(),event.y);
		return true;
	}
	
	public boolean doDraggedOffButtonAction(Input.TouchEvent event)
	{
		CostDisplay.getInstance().setCostToDisplay(null);
		return true;
	}
	@Override
	public void setGrayedOut(boolean grayedOut)
	{
		if(grayedOut)
		{
			// A hardware layer drawn through the zero-saturation colour matrix grays the whole
			// button, icon and cost text alike; false drops the layer.
			this.setLayerType(View.LAYER_TYPE_HARDWARE, grayscalePaint);
		}
		else{
			this.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}

	@Override
	public boolean equals(Object o) {
		// Buttons are equal only when they hold the very same unit object.
		return (o instanceof UnitLevelUpButton && getUnit()==((UnitLevelUpButton)o).getUnit());
	}
	public static class OnULvlUpClickListener implements OnClickListener
	{
		private final LivingThing lt;
		final Building  fromHere;


		final UnitLevelUpButton ulub;
		/**
		 * Time of the last handled click in milliseconds; it starts at 0, so the first click
		 * always passes.
		 */
		private long lastClicked;
		private final Team team;
		public OnULvlUpClickListener(LivingThing lt,Building fromHere,Team t,UnitLevelUpButton ulub_)
		{
			this.lt = lt;
			this.fromHere=fromHere;
			this.team=t;
			this.ulub=ulub_;
		}
		@Override
		public void onClick(View v) {
			// ignore clicks within 500 ms of the last handled one
			if(lastClicked+500<=System.currentTimeMillis())
			{
				// A click handled at 1000 ms blocks one at 1400 ms and lets one at 1500 ms
				// through. The time is stamped before any work, so a click that ends in an
				// exception still counts.
				lastClicked=System.currentTimeMillis();
				if(lt!=null)
				{
					final KingsCastle kc = Rpg.getGame();                   
					try {
						// Repeated at click time so the cost read next follows the unit after the
						// team's upgrade step, not its state when the button was built.
						team.upgradeThisToItsProperLevel(lt);
						final Cost lvlUpCost = lt.getLvlUpCost();
						final Player p=team.getPlayer();
						// Affordability ignores population. When it fails, MDRC.getMds prices the
						// whole cost in magic dust, and dust is offered only if the team holds at
						// least that much.
						if(!team.canAffordIgnorePop(lvlUpCost))
						{
							final int mdCost = MDRC.getMds(lvlUpCost);
							if(team.getPR().getMD()>=mdCost)
							{
								String message = "Sorry you cannot afford the "+lvlUpCost.toResString()+". "+
										"Would you like to spend "+mdCost+" magic dusts to purchase these resources?";
								DialogBuilder db = new DialogBuilder(kc);
								db.setPositiveButton(1,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Dust is charged only on confirmation; if the spend fails
										// nothing is queued and the button is not grayed.
										if(p.getPR().spend(Workable.RT.MAGIC_DUST, mdCost))
										{
											
											// A building being leveled takes the technology into
											// its own queue; any other unit is queued at fromHere.
											if(lt instanceof Building)
											{
												LevelUpTechnology lut = new LevelUpTechnology(p,fromHere,lt);
												((Building) lt).addToBuildQueue(lut);
												p.getTeam().onTechResearchStarted((Building) lt, lut);
											}else{
												LevelUpTechnology lut = new LevelUpTechnology(p,fromHere,lt);
												fromHere.addToBuildQueue(lut);
												p.getTeam().onTechResearchStarted(fromHere, lut);
											}
											ulub.setGrayedOut(true);
										}
									}
								}).setNegativeButton(0, null)
								.setText(message).show(); 
							}
							else{
								String message = "Sorry you cannot afford the "+lvlUpCost.toResString()+".";
								new DialogBuilder(kc).setPositiveButton(0, null)
								.setText(message).show();
							}
						}else{
							// The wording names one building or all units of the type; the target
							// level is one above lq's level, so level 2 reads "to level 3".
							String message = "Do you want to level up "+((lt instanceof Building)?"this "+lt.getName():"all "+lt.getName()+"s")+" to level "+
									(lt.lq.getLevel()+1)+" for "+lvlUpCost.toResString()+"?";
							DialogBuilder db = new DialogBuilder(kc);
							db.setPositiveButton(1,new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Payment is settled by spendCosts when the player confirms,
									// not by the earlier check; a failure only shows an alert.
									if(p.spendCosts(lvlUpCost))
									{
										if(lt instanceof Building)
										{
											LevelUpTechnology lut = new LevelUpTechnology(p,fromHere,lt);
											fromHere.addToBuildQueue(lut);
											p.getTeam().onTechResearchStarted(fromHere, lut);
										}else{
											LevelUpTechnology lut = new LevelUpTechnology(p,fromHere,lt);
											fromHere.addToBuildQueue(lut);
											p.getTeam().onTechResearchStarted(fromHere, lut);
										}
										// Graying out only changes the layer; the listener stays
										// attached, so later clicks still reach this handler.
										ulub.setGrayedOut(true);
									}
									else{
										DialogBuilder.alert("Sorry, you cannot afford this.");
									}
								}
							}).setNegativeButton(0, null).setText(message).show();
						}
					} catch (Exception e) {
						// A failure while pricing or building the dialogs is only logged, and the
						// player sees no message.
						e.printStackTrace();
						
					}
				}
			}
		}
	}
	public LivingThing getUnit() {
		return unit;
	}
	
	private Image getIconImage(Image ltImage)
	{
		Image iconImage;
		// Draws onto a transparent square 75 dp wide. With a density of 1, a square image lands in
		// (25,6)-(75,56). An image half as wide as tall gets width (int)(56*0.5)=28 and lands in
		// (37,4)-(65,60). Either way the left part stays clear for the cost text, and only an
		// exact ratio of 1 takes the square branch.
		float whRatio = (float)ltImage.getWidth()/ltImage.getHeight();
		int width = (int)(75*Rpg.getDp());
		int height= (int)(75*Rpg.getDp());
		int imgWidth;
		Bitmap iconBitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(iconBitmap);
		c.drawColor(Color.TRANSPARENT);
		if(whRatio==1)
		{
			c.drawBitmap(ltImage.getBitmap(), 
					new Rect(0,0,ltImage.getWidth(),ltImage.getHeight()), 
					new Rect(width/3, height/12, width, (int)(height*4.5)/6), paint);
		}
		else{
			imgWidth = (int)((6*height/8)*whRatio);
			c.drawBitmap(ltImage.getBitmap(), 
					new Rect(0,0,ltImage.getWidth(),ltImage.getHeight()), 
					new Rect(width/2, height/16, width/2+imgWidth, (int)(height*6.5)/8), paint);
		}
		iconImage = new AndroidImage(iconBitmap,Graphics.ImageFormat.RGB565);
		return iconImage;
	}
	public static class MustAdvanceOnClickListener implements android.view.View.OnClickListener
	{
		private final String msg;
		private final UI ui;
		public MustAdvanceOnClickListener(String msg, UI ui_)
		{
			this.msg=msg;
			this.ui=ui_;
		}
		@Override
		public void onClick(View v) {
			// Shows the text taken from canThisLevelUp's answer through the UI's warning.
			ui.warn(msg);
		}
	}
}
