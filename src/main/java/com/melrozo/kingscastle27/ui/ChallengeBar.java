/*
 * A RelativeLayout subclass with no added behavior; its constructors only pass to the parent, and
 * ChallengeView inflates one per challenge row.
 */
package com.melrozo.kingscastle27.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChallengeBar extends RelativeLayout {

	public ChallengeBar(Context context) {
		super(context);
	}

	public ChallengeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChallengeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
