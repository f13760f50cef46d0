package com.melrozo.kingscastle27.newGameCreation;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.ui.Palette;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Steps through a list of choices with left and right arrows. The arrow images, text paint and
 * base size are shared by all instances.
 */
public class ToggleButton<T> {
	private final static Image buttonImage = null, leftArrow, rightArrow;
	private final static Paint centerWhite;

	private final static Rect staticArea;

	/**
	 * Draws the left and right arrow images.
	 */
	private Drawable arrows;

	/**
	 * Touch areas around the left and right arrows, padded by ten dp on each side.
	 */
	private final RectF leftButtonArea = new RectF();
	private final RectF rightButtonArea = new RectF();
	/**
	 * Whether stepping past either end of the choices wraps around to the other end.
	 */
	private boolean cycle = true;

	/**
	 * Stores all of the selections that can be chosen.
	 */
	private ArrayList<T> choices = new ArrayList<T>();

	/**
	 * A value from [0, choices.size()-1]
	 * which represents the current option that the user has selected
	 * from the choices.
	 */
	private int selectedsIndex = 0;

	private T selectedOption;
	private final Vector middleXTopY;

	static {
		leftArrow = Assets.loadImage(R.drawable.left_arrow);
		rightArrow = Assets.loadImage(R.drawable.right_arrow);
		centerWhite = new Paint(Palette.getPaint(
				Paint.Align.CENTER,
				Color.rgb(214, 214, 214),
				Rpg.getTextSize()*2.0f));

		// Shrink the text until one line fits in 1/24 of the screen height
		float maxHeight = 0.0416666666667f * Rpg.getHeight();
		while (centerWhite.getFontSpacing() > maxHeight){
			centerWhite.setTextSize(centerWhite.getTextSize()-1);
		}

		// 80x18 on the 600x500 reference, scaled. For example, a 1200x1000 screen gives 160x36.
		staticArea = new Rect(0, 0, Rpg.getWidth()*80/600, Rpg.getHeight()*18/500);
	}

	/**
	 * Keeps the given list itself, not a copy. A null or empty list leaves the selected option
	 * null.
	 */
	public ToggleButton(ArrayList<T> choices, Vector middleXTopY){
		this.choices = choices;

		if (choices != null && choices.size() > 0) {
			selectedOption = choices.get(0);
		}

		this.middleXTopY = middleXTopY;

		initialize(middleXTopY);
	}

	/**
	 * Right steps forward and left steps back. With cycle off, a step past either end changes
	 * nothing. Returns false in every case.
	 */
	boolean doAction(boolean right){

		if (right) {
			if (selectedsIndex == choices.size()-1 && !cycle) {
				return false;
			}
			selectedsIndex++;
			// Wraps to the start. For example, with 3 choices the index goes 2, then 0.
			if (selectedsIndex >= choices.size()) {
				selectedsIndex = 0;
			}

		} else {
			if (selectedsIndex == 0 && !cycle) {
				return false;
			}
			selectedsIndex--;
			if (selectedsIndex < 0) {
				selectedsIndex = choices.size() - 1;
			}
		}
		selectedOption = choices.get(selectedsIndex);

		return false;
	}

	void remeasure(){
	}

	/**
	 * Arrows sit on either side of the widest choice plus eightDp. For example, widest 100,
	 * eightDp 8 and middle x 300 put the left arrow's right edge at 246 and the right arrow's left
	 * edge at 354.
	 */
	void findArrowButtonLocations(ArrayList<T> choices, Paint paint, Vector middleXTopY){

		final float paddingBetweenArrows = Rpg.eightDp;

		final float leftsLeft, rightsLeft;
		final float top;
		// Width of the widest choice text; the arrows sit on either side of it
		float longest = 0f;
		for (T option : choices) {
			float temp = paint.measureText(option.toString());
			if (temp > longest) {
				longest = temp;
			}
		}

		longest += paddingBetweenArrows;

		leftsLeft = middleXTopY.x-longest/2-leftArrow.getWidth();
		leftButtonArea.set((leftsLeft), middleXTopY.y, (leftsLeft+leftArrow.getWidth()), (middleXTopY.y+leftArrow.getHeight()));
		// A negative inset grows the rectangle by tenDp on every side.
		leftButtonArea.inset(-Rpg.tenDp, -Rpg.tenDp);

		rightsLeft = middleXTopY.x+longest/2;
		rightButtonArea.set((rightsLeft), middleXTopY.y, (rightsLeft+rightArrow.getWidth()), (middleXTopY.y+rightArrow.getHeight()));
		rightButtonArea.inset(-Rpg.tenDp, -Rpg.tenDp);

		top = middleXTopY.y;
		// Captures the positions at this moment, so it must be rebuilt whenever the choices
		// change.
		arrows = new Drawable(){
			@Override
			public void paint(Graphics g) {
				g.drawImage(leftArrow, (leftsLeft), top);
				g.drawImage(rightArrow, (rightsLeft), top);
			}
		};
	}

	private void initialize(Vector middleXTopY) {

		int top = middleXTopY.getIntY();

		Rect area = new Rect(staticArea);
		int left = middleXTopY.getIntX()-area.width()/2;
		area.offsetTo(left, top);
	}

	public ArrayList<T> getChoices() {
		return choices;
	}

	/**
	 * Resets the index to the first choice. The selected option stays unchanged until the next
	 * step.
	 */
	public void setChoices(ArrayList<T> choices) {
		this.choices = choices;
		remeasure();
		selectedsIndex = 0;
	}

	public T getSelectedOption() {
		return selectedOption;
	}

	/**
	 * Does not move the index, so the next step starts from the old index.
	 */
	public void setSelectedOption(T selectedOption) {
		this.selectedOption = selectedOption;
	}

	public boolean isCycle() {
		return cycle;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	/**
	 * The base paint draws nothing.
	 */
	public static class Drawable{
		public void paint(Graphics g){}
	}

}
