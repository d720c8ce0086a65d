/*
 * Image view used for cropping. The image is drawn through a matrix that starts fitted to
 * ClipView's frame, then moves with one finger and zooms with two. fit runs whenever a bitmap is
 * set or the size changes. clip renders the current view into a bitmap the size of that same
 * frame, so the two classes must agree on frame.
 */
package com.ralnodor.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片，clip() 取出 ClipView 取景框内的部分
 */
public class ClipImageView extends ImageView {
	/**
	 * Current image transform. fit resets it, and touch moves are composed onto it.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Last touch position and last two-finger distance, kept between events.
	 */
	private float lastX, lastY, lastDist;

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** 图片居中并铺满取景框 */
	private void fit() {
		Drawable d = getDrawable();
		Rect f = ClipView.frame(getWidth(), getHeight());
		// Does nothing before layout, when the frame has zero width, or when there is no image.
		// onSizeChanged calls fit again once the size is known.
		if (d == null || f.width() <= 0) {
			return;
		}
		// The larger of the two ratios makes the image cover the frame on both axes. Example: a
		// 200×100 image and a 400×400 frame give max(2, 4) = 4, so the image becomes 800×400 and
		// overflows sideways.
		float s = Math.max((float) f.width() / d.getIntrinsicWidth(), (float) f.height() / d.getIntrinsicHeight());
		matrix.setScale(s, s);
		// Moves the scaled image's centre onto the frame's centre.
		matrix.postTranslate(f.centerX() - d.getIntrinsicWidth() * s / 2, f.centerY() - d.getIntrinsicHeight() * s / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = e.getX();
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = distance(e);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, panning resumes from the finger that stays down, so
			// the image does not jump.
			int rest = e.getActionIndex() == 0 ? 1 : 0;
			lastX = e.getX(rest);
			lastY = e.getY(rest);
			break;
		case MotionEvent.ACTION_MOVE:
			if (e.getPointerCount() > 1) {
				float dist = distance(e);
				// lastDist is 0 when the fingers started at the same point, and skipping that case
				// avoids dividing by zero.
				if (lastDist > 0) {
					matrix.postScale(dist / lastDist, dist / lastDist,
							(e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
				}
				lastDist = dist;
			} else {
				// A one-finger move shifts the image by the distance moved since the last event.
				matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
			}
			// Updated after both gestures, so switching back to one finger pans from the current
			// point.
			lastX = e.getX();
			lastY = e.getY();
			setImageMatrix(matrix);
			break;
		}
		// Consumes every event so the rest of the gesture keeps coming to this view.
		return true;
	}

	private static float distance(MotionEvent e) {
		float x = e.getX(0) - e.getX(1);
		float y = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 取景框内的图像 */
	public Bitmap clip() {
		Rect f = ClipView.frame(getWidth(), getHeight());
		Bitmap bitmap = Bitmap.createBitmap(f.width(), f.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting by the frame's top-left corner puts the frame's area at the bitmap's origin.
		// draw renders everything this view draws, not only the image.
		canvas.translate(-f.left, -f.top);
		draw(canvas);
		return bitmap;
	}
}
