package com.melrozo.kingscastle27.effects.animations;

import android.animation.AnimatorListenerAdapter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.physics.Vector;

import java.util.ArrayList;

/**
 * A sequence of frames drawn at a map location plus an offset. Frames advance every tbf ms; a
 * non-looping animation is over after its last frame, a looping one after its alive time (if set).
 * Other animations can be attached behind or in front of it and are drawn relative to it.
 */
public class Animation {

	private static final Paint defaultPaint = new Paint();

	public final Vector loc;
	protected final Vector offs = new Vector();
	protected Image[] images;
	protected Image temp;
	protected Paint paint = defaultPaint;
	protected int tbf = 100;
	protected int frame;
	protected long nextFrameAt;
	protected boolean looping;
	protected int aliveTime;
	protected long startedAt;
	protected boolean over;
	protected boolean visible = true;
	protected float scale = 1;
	private final ArrayList<Animation> behind = new ArrayList<Animation>();
	private final ArrayList<Animation> inFront = new ArrayList<Animation>();
	private ArrayList<AnimatorListenerAdapter> listeners;
	private final Vector childDraw = new Vector();
	private final Rect src = new Rect(), dst = new Rect();

	public Animation() {
		this(new Vector());
	}

	public Animation(Vector loc) {
		this.loc = loc == null ? new Vector() : loc;
		startedAt = System.currentTimeMillis();
	}

	public Animation(Image image) {
		this(new Vector());
		setImage(image);
	}

	public Animation(Image[] images) {
		this(new Vector());
		this.images = images;
	}

	public Animation(Image[] images, int tbf) {
		this(images);
		this.tbf = tbf;
	}

	public Animation(Vector loc, Image[] images, int tbf) {
		this(loc);
		this.images = images;
		this.tbf = tbf;
	}

	/** A fresh copy of a template animation (frames, timing, offset) placed at loc. */
	public Animation(Vector loc, Animation template) {
		this(loc);
		if (template != null) {
			images = template.images;
			temp = template.temp;
			tbf = template.tbf;
			looping = template.looping;
			aliveTime = template.aliveTime;
			scale = template.scale;
			paint = template.paint;
			offs.set(template.offs);
		}
	}

	public static Paint getDefaultpaint() {
		return defaultPaint;
	}

	/**
	 * Steps the frames and the attached animations.
	 * @return true once the animation is over
	 */
	public boolean act() {
		if (over) {
			return true;
		}
		long now = System.currentTimeMillis();
		if (aliveTime > 0 && now - startedAt > aliveTime) {
			setOver(true);
			return true;
		}
		if (images != null && images.length > 0 && now >= nextFrameAt) {
			if (nextFrameAt != 0) {
				frame++;
			}
			nextFrameAt = now + tbf;
			if (frame >= images.length) {
				if (looping || aliveTime > 0) {
					frame = 0;
				} else {
					frame = images.length - 1;
					setOver(true);
					return true;
				}
			}
		} else if (images == null && temp == null && aliveTime == 0 && behind.isEmpty() && inFront.isEmpty()
				&& getClass() == Animation.class) {
			// a plain animation with nothing to show (e.g. a missing template) ends at once
			setOver(true);
			return true;
		}
		actAttached();
		return over;
	}

	/** Acts the attached animations, dropping those that are over. */
	protected void actAttached() {
		actAll(behind);
		actAll(inFront);
	}

	/** Acts every animation in list, dropping those that are over. */
	public static void actAll(ArrayList<Animation> list) {
		Animation[] anims;
		synchronized (list) {
			anims = list.toArray(new Animation[list.size()]);
		}
		for (Animation a : anims) {
			if (a.isOver() || a.act()) {
				synchronized (list) {
					list.remove(a);
				}
			}
		}
	}

	/** Draws at drawVector, the screen position of loc plus this animation's offset. */
	public void paint(Graphics g, Vector drawVector) {
		if (!isVisible()) {
			return;
		}
		paintChildren(g, drawVector, behind);
		temp = getImage();
		if (temp != null) {
			if (scale == 1) {
				g.drawImage(temp, drawVector.x - temp.getWidthDiv2(), drawVector.y - temp.getHeightDiv2(), paint);
			} else {
				float w = temp.getWidthDiv2() * scale, h = temp.getHeightDiv2() * scale;
				src.set(0, 0, temp.getWidth(), temp.getHeight());
				dst.set((int) (drawVector.x - w), (int) (drawVector.y - h), (int) (drawVector.x + w), (int) (drawVector.y + h));
				g.drawImage(temp, src, dst);
			}
		}
		paintChildren(g, drawVector, inFront);
	}

	private void paintChildren(Graphics g, Vector drawVector, ArrayList<Animation> list) {
		Animation[] anims;
		synchronized (list) {
			if (list.isEmpty()) {
				return;
			}
			anims = list.toArray(new Animation[list.size()]);
		}
		for (Animation a : anims) {
			if (!a.isOver()) {
				childDraw.set(drawVector.x + a.offs.x, drawVector.y + a.offs.y);
				a.paint(g, childDraw);
			}
		}
	}

	/** Attaches an animation drawn with this one, in front when inFront is true. */
	public void add(Animation anim, boolean inFront) {
		if (anim == null) {
			return;
		}
		remove(anim);
		anim.over = false;
		ArrayList<Animation> list = inFront ? this.inFront : behind;
		synchronized (list) {
			list.add(anim);
		}
	}

	public void remove(Animation anim) {
		synchronized (behind) {
			behind.remove(anim);
		}
		synchronized (inFront) {
			inFront.remove(anim);
		}
	}

	public Image getImage() {
		if (images != null && images.length > 0) {
			return images[Math.min(frame, images.length - 1)];
		}
		return temp;
	}

	public void setImage(Image image) {
		temp = image;
		images = null;
	}

	public Image[] getImages() {
		return images;
	}

	public void setImages(Image[] images) {
		this.images = images;
		frame = 0;
	}

	public void restart() {
		frame = 0;
		nextFrameAt = 0;
		startedAt = System.currentTimeMillis();
		over = false;
	}

	/** Starts the animation over from its first frame. */
	public void reset() {
		restart();
	}

	public void addAnimationListener(AnimatorListenerAdapter listener) {
		if (listeners == null) {
			listeners = new ArrayList<AnimatorListenerAdapter>();
		}
		listeners.add(listener);
	}

	public boolean isOver() {
		return over;
	}

	public void setOver(boolean over) {
		boolean wasOver = this.over;
		this.over = over;
		if (over && !wasOver && listeners != null) {
			for (AnimatorListenerAdapter l : listeners) {
				l.onAnimationEnd(null);
			}
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Vector getLoc() {
		return loc;
	}

	public Vector getOffs() {
		return offs;
	}

	public void setOffs(Vector v) {
		offs.set(v);
	}

	public void setOffs(float x, float y) {
		offs.set(x, y);
	}

	public void setTbf(int tbf) {
		this.tbf = tbf;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void setAliveTime(int aliveTime) {
		this.aliveTime = aliveTime;
		startedAt = System.currentTimeMillis();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}
}
