/*
 * Toggleable button standing for a group of units of one class: it shows the first unit's icon, a
 * live count of the group, and a border overlay while selected. A click flips the selection
 * through setSelected. That shows or hides the border and tells the registered listener, but only
 * when the button becomes selected. The unit list is guarded by the button's monitor. Each change
 * to it posts a counter refresh through the handler made in the constructor, so the text is set on
 * that handler's thread.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.ImageDrawable;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.ui.UIUtil;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class UnitButton extends SButton {
	private static final String TAG = "UnitButton";
	/**
	 * Only addUnit filters by class; the constructor and addUnits take whatever list they are
	 * given.
	 */
	private final ArrayList<Unit> units = new ArrayList<Unit>();
	private final TextView counter;
	private final Handler handler;
	private OnSetSelectedListener selectedListener;
	private final ImageView selectedBorder;
	private boolean selected;
	private static final Image selectedOverlayImage = Assets.loadImage(R.drawable.selected_overlay_150x150);
    private static final Paint paint = new Paint();
    private static final Paint selectedPaint = new Paint();
	/**
	 * One drawable, built once from the overlay image, is shared by the selection border of every
	 * button.
	 */
	private static final ImageDrawable selectedOverlay;
    static {
    	UIUtil.applyKcStyle(paint);
        paint.setColor(Color.YELLOW);
        paint.setMaskFilter(UIUtil.emf);
        selectedPaint.setMaskFilter(UIUtil.emf);
        selectedOverlay = new ImageDrawable(selectedOverlayImage.getBitmap(), 0, 0, new Paint()); 
    }
	public UnitButton(Context context,ArrayList<Unit> lts)
	{
		super(context);
		units.addAll(lts);
		View.OnClickListener cl=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles from the stored field, which setSelected writes last.
				setSelected(!selected);
			}
		};
		this.setOnClickListener(cl);
		// The button draws into a software layer that is composited with the yellow paint carrying
		// the mask filter.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
		// With an empty list no icon is set; otherwise the icon comes from the first unit only.
		if(lts.size()>0)
		{

			Image buttonImage = UnitPurchaseButton.getImageFor(lts.get(0));
			ImageDrawable id = 
					new ImageDrawable(buttonImage.getBitmap(), 0, 0, new Paint()) {
						@Override
						public void draw(Canvas canvas) {
							super.draw(canvas);
						}
					};
					this.setForeground(id);
		}
		counter=new TextView(context);
		UIUtil.applyKcStyle(counter);
		counter.setLines(1);
		counter.setX(Rpg.fiveDp);
		counter.setTextColor(Color.rgb(255, 106, 0));
		counter.setText(""+this.getUnitCount());
		this.addView(counter,new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		selectedBorder=new ImageView(context);
		selectedBorder.setImageDrawable(selectedOverlay);
		selectedBorder.setVisibility(View.INVISIBLE);
		this.addView(selectedBorder,new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT  ));
		// The handler binds to the thread running this constructor, and updateCounter posts to it.
		handler=new Handler();
	}
	public synchronized int getUnitCount()
	{
		return units.size();
	}
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// The listener runs before the border changes and before the field is written, so it still
		// sees the previous selected value.
		if(selected && selectedListener!=null)
			selectedListener.onSelected(this);
		if(selected)
		{
			selectedBorder.setVisibility(VISIBLE);
		}else
		{
			selectedBorder.setVisibility(INVISIBLE);
		}
		this.selected=selected;
	}

	public static UnitButton getInstance(Context context,Unit lt)
	{
		ArrayList<Unit> lts = new ArrayList<Unit>();
		lts.add(lt);
		UnitButton ab = new UnitButton(context,lts);
		return ab;
	}
	
	// posts the counter refresh to the handler's thread
	private void updateCounter()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				counter.setText(""+getUnitCount());
			}
		});
	}
	public synchronized boolean addUnit(Unit unit)
	{
		boolean b=false;
		// On an empty button isThisYourUnit is false, so nothing can be added here and false is
		// returned.
		if(isThisYourUnit(unit))
		{
			b=units.add(unit);
			updateCounter();
		}
		return b;
	}
	public synchronized boolean removeUnit(Unit unit)
	{
		boolean b =units.remove(unit);
		updateCounter();
		return b;
	}
	public synchronized boolean addUnits(ArrayList<Unit> units)
	{
		boolean b =this.units.addAll(units);
		updateCounter();
		return b;
	}
	public synchronized boolean removeUnits(ArrayList<Unit> units)
	{
		boolean b =this.units.removeAll(units);
		updateCounter();
		return b;
	}
	public synchronized Unit remove(int i)
	{
		Unit unit = null;
		// A negative index or one past the end returns null and leaves the list and counter
		// untouched.
		if(i>=0 && i<this.units.size())
		{
			unit = this.units.get(i);
			this.removeUnit(unit);
		}
		return unit;
	}
	public synchronized Unit removeAUnit()
	{
		Unit unit = null;
		if(units.size()>0)
		{
			// Takes the last unit; with three units it removes index 2.
			unit = this.units.get(this.units.size()-1);
			this.removeUnit(unit);
		}
		return unit;
	}
	
	public void setOnSetSelectedListener(OnSetSelectedListener listener)
	{
		selectedListener = listener;
	}
	public synchronized boolean isThisYourUnit(Unit u)
	{
		boolean yes = false;
		if(units.size()>0)
		{
			LivingThing lt =units.get(0);
			if(u.getClass()==lt.getClass())
			{
				yes=true;
			}
		}
		return yes;
	}
	
	@Override
	public synchronized UnitButton clone() {
			// The new button copies the unit list but starts unselected and with no listener.
			UnitButton ab = new UnitButton(this.getContext(),units);
			return ab;
	}
	
	public static interface OnSetSelectedListener
	{
		public void onSelected(View view);
	}
	
	@Override
	public synchronized boolean equals(Object o) {
		boolean b = false;
		if(o instanceof UnitButton)
		{
			UnitButton ub = (UnitButton)o;
			// Buttons match when their first units share a class; an empty button equals nothing,
			// not even itself.
			if(ub.units.size()>0 && this.units.size()>0)
			{
				LivingThing lt = ub.units.get(0);
				LivingThing mlt = this.units.get(0);
				if(lt.getClass()==mlt.getClass())
				{
					b=true;
				}

			}
		}
		return b;
	}

}
