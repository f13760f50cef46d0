package com.melrozo.kingscastle27.ui;

import android.graphics.Paint;

import com.melrozo.kingscastle27.physics.Vector;

/**
 * A line of text drawn at a screen location with its paint (Graphics.drawTextLabel).
 */
public class TextLabel {
	private String msg;
	private final Vector loc;
	private final Paint paint;

	public TextLabel(String msg, Vector loc, Paint paint) {
		this.msg = msg;
		this.loc = loc;
		this.paint = paint;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Vector getLoc() {
		return loc;
	}

	public Paint getPaint() {
		return paint;
	}
}
