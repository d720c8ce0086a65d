/*
 * Overlay that darkens everything outside a centred square frame and outlines the frame in white.
 * The static frame method supplies the frame geometry and is also used by ClipImageView.
 */
package com.ralnodor.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 头像裁剪的取景框：中央的正方形，其余部分变暗
 */
public class ClipView extends View {
	private Paint paint = new Paint();
	/**
	 * Zero means nothing is drawn, and setStart with any other value turns the overlay on.
	 */
	private int start;

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 居中的正方形，边长为宽高较小者的 4/5 */
	public static Rect frame(int width, int height) {
		// Integer maths truncates. Example: a 1080×1920 view gives side 864, left 108 and top 528.
		int side = Math.min(width, height) * 4 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/** 开始显示取景框 */
	public void setStart(int start) {
		this.start = start;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (start == 0) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		Rect f = frame(w, h);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xaa000000);
		// Four rectangles — above, below, left and right of the frame — cover the dark area
		// without overlapping the frame.
		canvas.drawRect(0, 0, w, f.top, paint);
		canvas.drawRect(0, f.bottom, w, h, paint);
		canvas.drawRect(0, f.top, f.left, f.bottom, paint);
		canvas.drawRect(f.right, f.top, w, f.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xffffffff);
		paint.setStrokeWidth(2);
		canvas.drawRect(f, paint);
	}
}
